package com.elnonix.manager.ui.vouchers

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.models.NasDeviceItem
import com.elnonix.manager.data.models.VoucherPermissions
import com.elnonix.manager.data.models.VoucherPreset
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.card.MaterialCardView
import java.util.Locale

class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding

    private var presets: List<VoucherPreset> = mutableListOf()
    private var activePresetId: Int? = null
    private var permissions = VoucherPermissions()
    private var nasDevices: List<NasDeviceItem> = emptyList()
    private val selectedNasIds: MutableSet<Int> = mutableSetOf()
    private var nextSerialSuggested: String = "100001"
    private var currencySymbol: String = ""

    private fun updateSerialPreview() {
        // With serials disabled the preview is hidden and nothing else is computed.
        if (!binding.switchEnableSerial.isChecked) {
            binding.tvSerialRangePreview.visibility = android.view.View.GONE
            return
        }
        val prefix = binding.inputSerialPrefix.text?.toString()?.trim().orEmpty()
        val rawStart = binding.inputSerialStart.text?.toString()?.trim().orEmpty()
        val start = if (rawStart.isBlank()) nextSerialSuggested else rawStart
        // A non-numeric start still previews from 100001.
        val startLong = start.toLongOrNull() ?: 100001L
        val qty = (binding.inputCount.text?.toString()?.toIntOrNull() ?: 1)
            .coerceAtLeast(1)
        // The range is inclusive, for example start 100001 and count 10 give 100001 to 100010; a
        // blank, non-numeric or zero count counts as 1.
        val endLong = startLong + qty - 1

        // Keep the width of a zero-padded start serial for both ends of the range
        val pad = if (start.length > 1 && start.startsWith("0")) start.length else 0
        val startStr = if (pad > 0) prefix + startLong.toString().padStart(pad, '0') else prefix + startLong
        val endStr = if (pad > 0) prefix + endLong.toString().padStart(pad, '0') else prefix + endLong

        binding.tvSerialRangePreview.visibility = android.view.View.VISIBLE
        binding.tvSerialRangePreview.text = getString(
            R.string.voucher_serial_range_preview_fmt,
            startStr,
            endStr
        )
    }

    private fun showNasPickerDialog() {
        // With no devices there is nothing to restrict, so the picker is skipped and the
        // all-allowed message is shown.
        if (nasDevices.isEmpty()) {
            Toast.makeText(this, R.string.voucher_nas_all_allowed, Toast.LENGTH_SHORT).show()
            return
        }

        val names = nasDevices.map {
            if (!it.ipAddress.isNullOrBlank()) "${it.name} (${it.ipAddress})" else it.name
        }.toTypedArray()
        // The dialog edits this array in place; selectedNasIds changes only on Save or Clear, so
        // Cancel leaves the previous selection untouched.
        val checked = nasDevices.map { selectedNasIds.contains(it.id) }.toBooleanArray()

        AlertDialog.Builder(this)
            .setTitle(R.string.voucher_nas_picker_title)
            .setMultiChoiceItems(names, checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.save) { _, _ ->
                selectedNasIds.clear()
                // Indices of checked match nasDevices order because both arrays were built from
                // that list.
                nasDevices.forEachIndexed { index, item ->
                    if (checked[index]) {
                        selectedNasIds.add(item.id)
                    }
                }
                updateNasSummaryText()
            }
            .setNeutralButton(R.string.clear_filters) { _, _ ->
                selectedNasIds.clear()
                updateNasSummaryText()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun updateNasSummaryText() {
        // An empty selection means every NAS device is allowed, not none.
        binding.tvSelectedNasSummary.text = if (selectedNasIds.isEmpty()) {
            getString(R.string.voucher_nas_all_allowed)
        } else {
            getString(R.string.voucher_nas_selected_count_fmt, selectedNasIds.size)
        }
    }

    private fun renderPresetsBar(query: String) {
        // Cards are rebuilt on every query; without clearing, each call would append duplicates.
        binding.containerPresets.removeAllViews()
        // Locale.US keeps case folding independent of the device language, so the same query
        // matches the same presets everywhere.
        val cleanQuery = query.trim().lowercase(Locale.US)

        val filtered = presets.filter { preset ->
            if (cleanQuery.isEmpty()) return@filter true
            // A preset matches on its name or plan name; a null plan name never matches.
            preset.name.lowercase(Locale.US).contains(cleanQuery) ||
                preset.planName?.lowercase(Locale.US)?.contains(cleanQuery) == true
        }.sortedWith(
            compareByDescending<VoucherPreset> { it.isPinned }
                .thenByDescending { it.updatedAt }
        )

        if (filtered.isEmpty()) {
            binding.tvPresetsEmpty.visibility = android.view.View.VISIBLE
            binding.scrollPresets.visibility = android.view.View.GONE
            return
        }

        binding.tvPresetsEmpty.visibility = android.view.View.GONE
        binding.scrollPresets.visibility = android.view.View.VISIBLE

        for (preset in filtered) {
            // A color key not found in paletteColors falls back to the default hex.
            val color = paletteColors.firstOrNull { it.first == preset.color }?.second ?: "#6366F1"
            val mainColor = Color.parseColor(color)

            val card = MaterialCardView(this).apply {
                radius = 24f
                cardElevation = 0f
                // The active preset is marked with a thicker stroke in its own color.
                strokeWidth = if (activePresetId == preset.id) 4 else 2
                strokeColor = if (activePresetId == preset.id) mainColor else ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.border_color)
                setCardBackgroundColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.bg_subtle))
            }

            val layout = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
                setPadding(24, 14, 16, 14)
            }

            val textContainer = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
            }

            val title = TextView(this).apply {
                text = if (preset.isPinned) "📌 ${preset.name}" else preset.name
                textSize = 13f
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.text_primary))
            }

            val details = mutableListOf<String>()
            details.add("${preset.quantity}×")
            // A non-blank plan name wins over the value; a value of zero or below is left out,
            // leaving only the quantity.
            val valueText = preset.planName?.takeIf { it.isNotBlank() } ?: preset.value?.takeIf { it > 0.0 }?.let { formatAmount(it) + " " + currencySymbol }
            if (valueText != null) {
                details.add(valueText)
            }

            val subtitle = TextView(this).apply {
                text = details.joinToString(" · ")
                textSize = 11f
                setTextColor(ContextCompat.getColor(this@CreateVoucherBatchActivity, R.color.text_secondary))
            }

            textContainer.addView(title)
            textContainer.addView(subtitle)
            layout.addView(textContainer)

            // The quick-generate button is shown only when the permission allows it.
            if (permissions.quickGeneratePreset) {
                val quickButton = ImageButton(this).apply {
                    setImageResource(R.drawable.ic_bolt)
                    background = null
                    imageTintList = ColorStateList.valueOf(mainColor)
                    setPadding(16, 8, 8, 8)
                    setOnClickListener { showQuickGenerateDialog(preset) }
                }
                layout.addView(quickButton)
            }

            card.addView(layout)

            card.setOnClickListener {
                applyPreset(preset)
            }

            card.setOnLongClickListener {
                showPresetActionsDialog(preset)
                // Returning true consumes the long press so the card's click does not also apply
                // the preset.
                true
            }

            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = 16
            }
            binding.containerPresets.addView(card, lp)
        }
    }

}

package com.elnonix.manager.ui.vouchers

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPreset
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding
    private var selectedAdminId: Int? = null
    private val presets = mutableListOf<VoucherPreset>()
    private var currencySymbol = ""

    // ===== Presets =====

    fun refreshPresetsList() {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherPresets()
                if (response.isSuccessful && response.body() != null) {
                    // Cleared only after a successful, non-empty response, so a failed reload
                    // never empties the bar.
                    presets.clear()
                    presets.addAll(response.body()!!.presets)
                    renderPresetsBar(binding.inputPresetSearch.text?.toString().orEmpty())
                }
            } catch (_: Exception) { /* failures keep the current presets */ }
        }
    }

    private fun showSavePresetDialog(editing: VoucherPreset?) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_voucher_preset_save, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()

        val tvTitle = view.findViewById<TextView>(R.id.tvPresetDialogTitle)
        val inputName = view.findViewById<TextInputEditText>(R.id.inputPresetName)
        val inputTemplate = view.findViewById<TextInputEditText>(R.id.inputPresetBatchTemplate)
        val chips = view.findViewById<ChipGroup>(R.id.chipGroupPresetColors)
        val switchPinned = view.findViewById<SwitchMaterial>(R.id.switchPresetPinned)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btnCancelPreset)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirmSavePreset)

        tvTitle.setText(
            if (editing != null) R.string.voucher_preset_edit_title else R.string.voucher_preset_save_title
        )
        inputName.setText(editing?.name.orEmpty())
        inputTemplate.setText(editing?.settings?.batchNameTemplate.orEmpty())
        // New presets start pinned.
        switchPinned.isChecked = editing?.isPinned ?: true

        // Chip de color seleccionable
        var selectedColor = editing?.color ?: "indigo"
        paletteColors.forEach { (key, hex) ->
            val chip = Chip(this).apply {
                id = View.generateViewId()
                // A fixed locale keeps the capitalised label the same on every device, so "indigo"
                // shows as "Indigo".
                text = key.replaceFirstChar { it.titlecase(java.util.Locale.US) }
                isCheckable = true
                isChecked = (key == selectedColor)
                chipStrokeWidth = 2f
                // parseColor throws on a malformed hex string, so every palette entry must be a
                // valid colour.
                chipStrokeColor = android.content.res.ColorStateList.valueOf(Color.parseColor(hex))
                setOnClickListener { selectedColor = key }
            }
            chips.addView(chip)
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val name = inputName.text?.toString()?.trim().orEmpty()
            if (name.isEmpty()) {
                inputName.error = getString(R.string.voucher_preset_name_required)
                return@setOnClickListener
            }
            val payload = buildBatchPayload(includePresetId = false).toMutableMap()
            payload["name"] = name
            payload["color"] = selectedColor
            payload["is_pinned"] = switchPinned.isChecked
            // A count of "0" or "-3" becomes 1, and a blank or non-numeric count falls back to 10.
            payload["quantity"] =
                binding.inputCount.text?.toString()?.toIntOrNull()?.coerceAtLeast(1) ?: 10
            val template = inputTemplate.text?.toString()?.trim().orEmpty()
            if (template.isNotEmpty()) payload["batch_name_template"] = template
            // Disabled while the request runs so repeated taps cannot send duplicate saves. It is
            // re-enabled on an error response or exception, and on success the dialog closes
            // instead.
            btnConfirm.isEnabled = false
            lifecycleScope.launch {
                try {
                    val response = if (editing == null) {
                        ApiClient.api.createVoucherPreset(payload)
                    } else {
                        ApiClient.api.updateVoucherPreset(editing.id, payload)
                    }
                    if (response.isSuccessful) {
                        dialog.dismiss()
                        refreshPresetsList()
                    } else {
                        btnConfirm.isEnabled = true
                    }
                } catch (_: Exception) {
                    btnConfirm.isEnabled = true
                }
            }
        }
        dialog.show()
    }

    private fun showQuickGenerateDialog(preset: VoucherPreset) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_voucher_quick_generate, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()

        val tvName = view.findViewById<TextView>(R.id.tvQuickPresetName)
        val tvMeta = view.findViewById<TextView>(R.id.tvQuickPresetMeta)
        val inputCount = view.findViewById<TextInputEditText>(R.id.inputQuickCount)
        val inputBatchName = view.findViewById<TextInputEditText>(R.id.inputQuickBatchName)
        val btnCancel = view.findViewById<MaterialButton>(R.id.btnCancelQuickGen)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirmQuickGen)

        tvName.text = preset.name
        // Null parts are dropped. For example, type "Time" with no plan and value 5.0 gives "Time
        // · 5.00 $" if formatAmount renders two decimals.
        tvMeta.text = listOfNotNull(
            preset.typeLabel ?: preset.type,
            preset.planName
                ?: preset.value?.let { "${formatAmount(it)} $currencySymbol" }
        ).joinToString(" · ")
        // Presets with a quantity of 0 or less open with 1.
        inputCount.setText(preset.quantity.coerceAtLeast(1).toString())
        inputBatchName.setText(preset.resolvedBatchName.orEmpty())

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            val count = inputCount.text?.toString()?.toIntOrNull()
            // Rejects blank, non-numeric, zero and negative counts before anything in the main
            // form is changed.
            if (count == null || count < 1) {
                inputCount.error = getString(R.string.count_hint)
                return@setOnClickListener
            }
            // The typed count and name are written after applyPreset, so they are the last values
            // in the form when createBatch runs.
            applyPreset(preset)
            binding.inputCount.setText(count.toString())
            val typedName = inputBatchName.text?.toString()?.trim().orEmpty()
            // A blank name leaves the main batch-name field as applyPreset left it.
            if (typedName.isNotEmpty()) binding.inputBatchName.setText(typedName)
            dialog.dismiss()
            createBatch()
        }
        dialog.show()
    }

    // ===== Helpers =====

    private fun Double.round2(): Double = Math.rint(this * 100) / 100.0

    /**
     * Cost falls back from the selected admin's entry in adminPricing, keyed by the admin id as a
     * string, to the plan's adminCost and then to price. With no admin selected the per-admin
     * entry is skipped, and a null plan gives 0.0.
     */
    private fun resolvePlanAdminCost(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.adminCost
                ?: it.adminCost
                ?: it.price
        } ?: 0.0

    private fun resolvePlanLocalPrice(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.localPrice
                ?: it.localPrice
                ?: it.price
        } ?: 0.0

    /**
     * Unlike the cost and local price, the minimum POS price never falls back to price. With no
     * override anywhere it is 0.0.
     */
    private fun resolvePlanMinPosPrice(plan: ServicePlan?): Double =
        plan?.let {
            val aid = selectedAdminId?.toString()
            aid?.let { id -> it.adminPricing?.get(id) }?.minPosPrice
                ?: it.minPosPrice
                ?: 0.0
        } ?: 0.0
}

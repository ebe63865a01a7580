package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPermissions
import com.elnonix.manager.data.models.VoucherPreset
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import kotlinx.coroutines.launch

class CreateVoucherBatchActivity : BaseActivity() {
    private lateinit var binding: ActivityCreateVoucherBatchBinding

    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null

    private var plans: List<ServicePlan> = emptyList()
    private var admins: List<AdminProfile> = emptyList()
    private var permissions: VoucherPermissions = VoucherPermissions()

    private var selectedType: String = "recharge_only"   // API value
    private val selectedNasIds: MutableSet<Int> = mutableSetOf()
    private var currencySymbol: String = ""

    // Reverse maps: API value -> localized display string.
    private val apiToDisplayTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayUserTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayPassOptionMap = mutableMapOf<String, String>()

    private var activePresetId: Int? = null

    // ─── Presets ──────────────────────────────────────────────────

    private fun applyPreset(preset: VoucherPreset) {
        // Set before renderPresetsBar below, so the bar reflects the newly applied preset.
        activePresetId = preset.id
        val d = preset.settings

        // If the preset's admin is not in the loaded list, the current admin selection is kept.
        admins.find { it.id == preset.adminId }?.let { ad ->
            selectedAdminId = ad.id
            binding.inputAdmin.setText("${ad.name} (${ad.username})", false)
        }

        // voucher type
        val typeApi = when (preset.type) {
            "recharge" -> "recharge_only"
            "mac" -> "mac_creation"
            "user" -> "user_creation"
            "activation" -> "recharge_and_activate"
            else -> preset.type
        }
        // An unmapped type has no display string, so the current type and visibility are kept.
        apiToDisplayTypeMap[typeApi]?.let {
            selectedType = typeApi
            binding.inputType.setText(it, false)
            updateVisibility(selectedType)
        }

        // top-level preset ints
        binding.inputCount.setText(preset.quantity.coerceAtLeast(1).toString())
        // Zero or negative values from the preset are shown as 1, e.g. quantity 0 becomes "1".
        binding.inputExpiresIn.setText(preset.expiresInDays.coerceAtLeast(1).toString())
        if (!preset.resolvedBatchName.isNullOrBlank()) {
            binding.inputBatchName.setText(preset.resolvedBatchName)
        }

        // recharge prefill
        if (preset.servicePlanId != null) {
            plans.find { it.id == preset.servicePlanId }?.let { p ->
                selectedPlanId = p.id
                // Shown as "name (price symbol)", using the same formatAmount as the value field.
                binding.inputServicePlan.setText("${p.name} (${formatAmount(p.price)} $currencySymbol)", false)
            }
        }
        preset.value?.let { v ->
            if (v > 0.0) {
                binding.inputValue.setText(formatAmount(v))
            }
        }

        // voucher settings
        d?.let {
            // A null codeLength keeps whatever the field already holds.
            it.codeLength?.let { v -> binding.inputCodeLength.setText(v.toString(), false) }
            binding.inputCodePrefix.setText(it.codePrefix ?: "")
            // Missing flags fall back to fixed defaults: serial on, and MAC lock, FUP relogin,
            // speed overrides, POS and auto-debt off.
            binding.switchEnableSerial.isChecked = it.enableSerial ?: true
            binding.inputSerialPrefix.setText(it.serialPrefix ?: "")

            // User credentials (always prefilled)
            it.usernameType?.let { ut ->
                apiToDisplayUserTypeMap[ut]?.let { binding.inputUsernameType.setText(it, false) }
            }
            it.usernameLength?.let { binding.inputUsernameLength.setText(it.toString()) }
            binding.inputUsernamePrefix.setText(it.usernamePrefix ?: "")
            it.passwordOption?.let { po ->
                apiToDisplayPassOptionMap[po]?.let { binding.inputPasswordOption.setText(it, false) }
            }

            // Missing session count defaults to 1.
            binding.inputSessions.setText((it.simultaneousSessions ?: 1).toString())
            binding.switchMacLock.isChecked = it.macLockEnabled ?: false
            binding.switchFupRelogin.isChecked = it.allowFupRelogin ?: false
            // Cleared first so NAS ids from a previously applied preset do not carry over; a null
            // list leaves the set empty.
            selectedNasIds.clear()
            it.allowedNasDeviceIds?.let { ids -> selectedNasIds.addAll(ids) }
            updateNasSummaryText()

            // Profile / speed override group
            binding.switchCustomSpeed.isChecked = it.customSpeedEnabled ?: false
            binding.switchAllowSpeedCustomization.isChecked = it.allowSpeedCustomization ?: false
            binding.inputMaxSpeedIncrease.setText((it.maxSpeedIncreasePct ?: 0).toString())
            binding.inputMaxSpeedDecrease.setText((it.maxSpeedDecreasePct ?: 0).toString())
            binding.inputMediaSpeedLimit.setText(it.mediaSpeedLimitKbpsOverride?.toString() ?: "")

            // POS section
            selectedPosProfileId = preset.voucherPosProfileId
            // The id is set before the refresh so the dropdown can show it; both branches do this.
            refreshPosProfilesDropdown()
            binding.switchPosEnabled.isChecked = it.isPosEnabled ?: false
            binding.switchAutoDebt.isChecked = it.isAutoDebtEnabled ?: false
            selectPosColorChip(it.posColor ?: "indigo")
            binding.inputPosName.setText(it.posName ?: "")
        } ?: run {
            // No settings on this preset: still honor voucherPosProfileId
            selectedPosProfileId = preset.voucherPosProfileId
            refreshPosProfilesDropdown()
        }

        // Apply defaults from the selected POS profile
        applySelectedPosProfileDefaults()

        // Re-render the presets bar.
        renderPresetsBar(binding.inputPresetSearch.text?.toString().orEmpty())
        // Recomputed last, once every field has been filled.
        updateSerialPreview()
        recalculateCost()
        Toast.makeText(this, getString(R.string.voucher_preset_apply_toast, preset.name), Toast.LENGTH_SHORT).show()
    }

    private fun showPresetActionsDialog(preset: VoucherPreset) {
        val items = mutableListOf<String>()
        // items and actions are parallel lists: the tapped index picks the action, so each label
        // must be added together with its action, in the same order.
        val actions = mutableListOf<() -> Unit>()
        // Apply is always the first entry, so index 0 always applies the preset.
        items.add(getString(R.string.voucher_preset_apply_toast, preset.name))
        actions.add { applyPreset(preset) }
        if (permissions.quickGeneratePreset) {
            items.add(getString(R.string.voucher_preset_quick_gen))
            actions.add { showQuickGenerateDialog(preset) }
        }
        if (permissions.managePresets) {
            items.add(getString(if (preset.isPinned) R.string.voucher_preset_unpin else R.string.voucher_preset_pin))
            actions.add { togglePinPreset(preset) }
            items.add(getString(R.string.voucher_preset_edit))
            actions.add { showSavePresetDialog(editing = preset) }
            items.add(getString(R.string.voucher_preset_delete))
            actions.add { confirmDeletePreset(preset) }
        }
        AlertDialog.Builder(this)
            .setTitle("${preset.name} (${getString(R.string.voucher_preset_used_count_fmt, preset.usageCount)})")
            .setItems(items.toTypedArray()) { _, which -> actions[which]() }
            .show()
    }

    private fun togglePinPreset(preset: VoucherPreset) {
        lifecycleScope.launch { }
    }

    private fun confirmDeletePreset(preset: VoucherPreset) {
        AlertDialog.Builder(this)
            .setTitle(R.string.voucher_preset_delete)
            .setMessage(getString(R.string.voucher_preset_delete_confirm, preset.name))
            .setPositiveButton(R.string.delete) { _, _ ->
                lifecycleScope.launch { }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

}

package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherBatch
import com.elnonix.manager.data.models.VoucherTemplate
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.gson.Gson

// This file holds one part of the CreateVoucherBatchActivity class. This part fills the
// form fields from a batch passed in for cloning, when the clone extra is present.
// Members used here but declared in other parts of the class:
//   private fun selectPosColorChip(colorKey: String)
//   private fun updateVisibility(apiType: String)
//   private fun refreshPosProfilesDropdown()
//   private fun applySelectedPosProfileDefaults()
//   private fun updateNasSummaryText()
//   private fun formatAmount(value: Double): String
class CreateVoucherBatchActivity : BaseActivity() {
    private companion object {
        private const val EXTRA_CLONE_BATCH_JSON = "clone_batch_json"
    }

    lateinit var binding: ActivityCreateVoucherBatchBinding

    private var selectedType = "recharge_only"
    private var defaultExpiresInDays = 180

    private var plans: List<ServicePlan> = emptyList()
    private var admins: List<AdminProfile> = emptyList()
    private var templates: List<VoucherTemplate> = emptyList()

    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null
    private var selectedTemplateId: Int? = null
    private val selectedNasIds = linkedSetOf<Int>()

    private var nextSerialSuggested = "100001"

    private var currencySymbol = ""
    private var clonePrefillDone = false
    private val apiToDisplayTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayUserTypeMap = mutableMapOf<String, String>()
    private val apiToDisplayPassOptionMap = mutableMapOf<String, String>()

    private fun applyCloneExtraIfPresent() {
        // The flag is set only after the extra parses, so a missing or malformed extra leaves it
        // false, while a successful clone is applied at most once.
        if (clonePrefillDone) return

        val json = intent.getStringExtra(EXTRA_CLONE_BATCH_JSON) ?: return
        // Malformed JSON yields null and returns quietly, with no toast.
        val source = runCatching { Gson().fromJson(json, VoucherBatch::class.java) }.getOrNull() ?: return

        // Admin, template and plan are matched against lists already loaded. If a list is still
        // empty, those fields stay unset, and the flag blocks any later retry.
        clonePrefillDone = true
        val details = source.details

        // Admin
        source.adminId?.let { adminId ->
            admins.firstOrNull { it.id == adminId }?.let {
                selectedAdminId = it.id
                binding.inputAdmin.setText("${it.name} (${it.username})", false)
            }
        }

        // Batch type: legacy short names map to the current API values
        val apiTypeValue = when (source.type) {
            "recharge" -> "recharge_only"
            "mac" -> "mac_creation"
            "user" -> "user_creation"
            "activation" -> "recharge_and_activate"
            else -> source.type
        }

        // Types with no display label are skipped, so selectedType keeps its current value, such
        // as the default "recharge_only".
        apiToDisplayTypeMap[apiTypeValue]?.let { displayLabel ->
            selectedType = apiTypeValue
            binding.inputType.setText(displayLabel, false)
            updateVisibility(selectedType)
        }

        if (source.totalCount > 0) {
            binding.inputCount.setText(source.totalCount.toString())
        }

        if (!source.name.isNullOrBlank()) {
            // A blank source name leaves the field as it is; otherwise " (Copy)" is appended.
            binding.inputBatchName.setText("${source.name} (Copy)")
        }

        // Template and service plan
        details?.templateId?.let { templateId ->
            templates.firstOrNull { it.id == templateId }?.let {
                selectedTemplateId = it.id
                binding.inputTemplate.setText(it.name, false)
            }
        }

        (details?.servicePlanId ?: source.servicePlan?.id)?.let { servicePlanId ->
            plans.firstOrNull { it.id == servicePlanId }?.let {
                selectedPlanId = it.id
                binding.inputServicePlan.setText("${it.name} (${formatAmount(it.price)} $currencySymbol)", false)
            }
        }

        // Precedence is displayValue, then value, then the batch-level rechargeValue. A zero or
        // negative result leaves the field untouched.
        val sourceRechargeValue = details?.displayValue ?: details?.value ?: source.rechargeValue

        if (sourceRechargeValue != null && sourceRechargeValue > 0.0) {
            binding.inputValue.setText(formatAmount(sourceRechargeValue))
        }

        // Falls back to details, then the batch, then defaultExpiresInDays (180).
        binding.inputExpiresIn.setText((details?.expiresInDays ?: source.expiresInDays ?: defaultExpiresInDays).toString())

        details?.codeLength?.let { binding.inputCodeLength.setText(it.toString(), false) }
        details?.codePrefix?.let { binding.inputCodePrefix.setText(it) }

        details?.let {
            binding.switchEnableSerial.isChecked = it.enableSerial
            binding.inputSerialPrefix.setText(it.serialPrefix.orEmpty())
            // The serial start is taken from nextSerialSuggested, not from the source batch.
            binding.inputSerialStart.setText(nextSerialSuggested)
        }

        details?.usernameType?.let { userTypeApi ->
            apiToDisplayUserTypeMap[userTypeApi]?.let { display ->
                binding.inputUsernameType.setText(display, false)
            }
        }
        details?.usernameLength?.let { binding.inputUsernameLength.setText(it.toString()) }
        details?.usernamePrefix?.let { binding.inputUsernamePrefix.setText(it) }
        details?.passwordOption?.let { passOptionApi ->
            apiToDisplayPassOptionMap[passOptionApi]?.let { display ->
                binding.inputPasswordOption.setText(display, false)
            }
        }

        // Zero or negative session counts become 1, e.g. 0 shows "1".
        binding.inputSessions.setText((details?.simultaneousSessions ?: source.simultaneousSessions).coerceAtLeast(1).toString())

        binding.switchMacLock.isChecked = details?.macLockEnabled ?: source.macLockEnabled
        binding.switchFupRelogin.isChecked = details?.allowFupRelogin ?: source.allowFupRelogin

        // Clearing first makes the NAS selection exactly the source's list rather than a merge
        // with earlier picks.
        selectedNasIds.clear()
        details?.allowedNasDeviceIds?.let { selectedNasIds.addAll(it) }
        updateNasSummaryText()

        details?.let {
            binding.switchCustomSpeed.isChecked = it.customSpeedEnabled
            binding.switchAllowSpeedCustomization.isChecked = it.allowSpeedCustomization
            binding.inputMaxSpeedIncrease.setText((it.maxSpeedIncreasePct ?: 0).toString())
            binding.inputMaxSpeedDecrease.setText((it.maxSpeedDecreasePct ?: 0).toString())
            it.mediaSpeedLimitKbpsOverride?.let { media ->
                binding.inputMediaSpeedLimit.setText(media.toString())
            }
        }

        binding.switchPosEnabled.isChecked = source.isPosEnabled
        binding.switchAutoDebt.isChecked = source.isAutoDebtEnabled
        selectPosColorChip(source.posColor ?: "indigo")
        // The profile id is assigned before the dropdown refresh and the defaults step that follow
        // it.
        selectedPosProfileId = source.voucherPosProfileId
        refreshPosProfilesDropdown()

        if (!source.posName.isNullOrBlank()) binding.inputPosName.setText(source.posName)
        val posPrice = source.posPrice
        if (posPrice != null && posPrice > 0.0) binding.inputPosPrice.setText(formatAmount(posPrice))

        // This runs after the source's POS name and price have been written.
        applySelectedPosProfileDefaults()

        Toast.makeText(this, R.string.clone_batch_loaded_toast, Toast.LENGTH_SHORT).show()
    }

}

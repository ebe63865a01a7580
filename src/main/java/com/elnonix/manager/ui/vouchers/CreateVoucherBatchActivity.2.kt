package com.elnonix.manager.ui.vouchers

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.data.models.VoucherTemplate
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity

// Wires the form's controls to their handlers and keeps the visible sections in step
// with the selected voucher type.
class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding

    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null
    private var selectedTemplateId: Int? = null

    private var plans = listOf<ServicePlan>()
    private var admins = listOf<AdminProfile>()
    private var templates = listOf<VoucherTemplate>()

    private var filteredPosProfiles = listOf<VoucherPosProfileItem>()


    private val displayToApiTypeMap = mutableMapOf<String, String>()
    private var selectedType: String = "recharge_only"

    private fun setupListeners() {
        binding.inputType.setOnItemClickListener { _, _, pos, _ ->
            val displayValue = binding.inputType.adapter.getItem(pos) as String
            // A label missing from the map falls back to "recharge_only", the same type
            // selectedType starts with.
            val newType = displayToApiTypeMap[displayValue] ?: "recharge_only"
            selectedType = newType
            
            // Sections are updated before pricing so the summary and cost follow the new type.
            updateVisibility(newType)
            updatePosProfilePricingSummary()
            recalculateCost()
        }

        binding.inputServicePlan.setOnItemClickListener { _, _, pos, _ ->
            if (pos in plans.indices) {
                selectedPlanId = plans[pos].id
                applySelectedPosProfileDefaults()
                recalculateCost()
            }
        }

        binding.inputTemplate.setOnItemClickListener { _, _, pos, _ ->
            if (pos in templates.indices) {
                selectedTemplateId = templates[pos].id
            }
        }

        binding.inputAdmin.setOnItemClickListener { _, _, pos, _ ->
            if (pos in admins.indices) {
                selectedAdminId = admins[pos].id
                // The POS profile choices are rebuilt for the new admin before the cost is
                // recalculated.
                refreshPosProfilesDropdown()
                recalculateCost()
            }
        }

        binding.inputPosProfile.setOnItemClickListener { _, _, pos, _ ->
            selectedPosProfileId = if (pos == 0) null else filteredPosProfiles.getOrNull(pos - 1)?.id
            applySelectedPosProfileDefaults()
            recalculateCost()
        }

        // One watcher is shared by the count, value and serial fields, so any edit in them
        // refreshes the summary, cost and serial preview together.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePosProfilePricingSummary()
                recalculateCost()
                updateSerialPreview()
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        binding.inputCount.addTextChangedListener(watcher)
        binding.inputValue.addTextChangedListener(watcher)
        binding.inputSerialPrefix.addTextChangedListener(watcher)
        binding.inputSerialStart.addTextChangedListener(watcher)

        binding.inputPresetSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text is treated as an empty filter.
                renderPresetsBar(s?.toString() ?: "")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.switchEnableSerial.setOnCheckedChangeListener { _, checked ->
            binding.layoutSerialInputs.visibility = if (checked) View.VISIBLE else View.GONE
            updateSerialPreview()
        }

        binding.switchCustomSpeed.setOnCheckedChangeListener { _, checked ->
            binding.layoutCustomSpeed.visibility = if (checked) View.VISIBLE else View.GONE
        }

        binding.switchPosEnabled.setOnCheckedChangeListener { _, checked ->
            binding.layoutPosInputs.visibility = if (checked) View.VISIBLE else View.GONE
        }

        binding.switchAutoDebt.setOnCheckedChangeListener { _, _ ->
            updatePosProfilePricingSummary()
        }

        binding.btnManagePosProfiles.setOnClickListener {
            startActivity(Intent(this, com.elnonix.manager.ui.vouchers.ManageVoucherPosActivity::class.java))
        }

        binding.btnSelectNasDevices.setOnClickListener {
            showNasPickerDialog()
        }

        binding.btnSaveAsPreset.setOnClickListener {
            showSavePresetDialog(null)
        }

        binding.btnCreate.setOnClickListener {
            createBatch()
        }
    }

    private fun updateVisibility(apiType: String) {
        // Reset all
        binding.layoutPlan.visibility = View.GONE
        binding.layoutValue.visibility = View.GONE
        binding.layoutUserOptions.visibility = View.GONE

        when (apiType) {
            "recharge_only" -> {
                binding.layoutValue.visibility = View.VISIBLE
            }
            "user_creation" -> {
                binding.layoutPlan.visibility = View.VISIBLE
                binding.layoutUserOptions.visibility = View.VISIBLE
                // Sessions and MAC lock are set only for the two creation types; other types keep
                // their last state, but their parent section is hidden.
                binding.inputSessions.visibility = View.VISIBLE
                binding.switchMacLock.visibility = View.VISIBLE
            }
            "mac_creation" -> {
                binding.layoutPlan.visibility = View.VISIBLE
                binding.layoutUserOptions.visibility = View.VISIBLE
                binding.inputSessions.visibility = View.GONE
                binding.switchMacLock.visibility = View.GONE
            }
            "recharge_and_activate" -> {
                binding.layoutPlan.visibility = View.VISIBLE
            }
        }
    }

}

package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.NasDeviceItem
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.VoucherPermissions
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.data.models.VoucherPreset
import com.elnonix.manager.data.models.VoucherTemplate
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import kotlinx.coroutines.launch

class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding
    private var plans = listOf<ServicePlan>()
    private var admins = listOf<AdminProfile>()
    private var templates = listOf<VoucherTemplate>()
    private var selectedAdminId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedTemplateId: Int? = null

    private var nasDevices = listOf<NasDeviceItem>()
    private var allPosProfiles = listOf<VoucherPosProfileItem>()

    private var nextSerialSuggested: String = "100001"
    private var currencySymbol: String = ""

    private var presets = mutableListOf<VoucherPreset>()

    private var permissions = VoucherPermissions()
    private var defaultExpiresInDays = 180

    private var cloneApplied = false

    private var absoluteMax = 100000
    private var recommendedMax = 2000

    /**
     * Loads the voucher creation form data from the server and fills the form fields,
     * the template, plan and admin dropdowns, and the presets and cost views.
     */
    private fun loadFormData() {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherCreateData()
                // A failed response or an empty body ends the load silently, so the fields keep
                // their defaults and no dropdown gets an adapter.
                if (!response.isSuccessful) return@launch
                val data = response.body() ?: return@launch

                plans = data.plans
                admins = data.admins ?: emptyList()
                templates = data.templates
                nasDevices = data.nasDevices ?: emptyList()
                allPosProfiles = data.posProfiles ?: emptyList()
                presets = (data.presets ?: emptyList()).toMutableList()
                permissions = data.permissions ?: VoucherPermissions()
                defaultExpiresInDays = data.defaultExpiresInDays ?: 180
                nextSerialSuggested = data.nextSerial ?: "100001"
                absoluteMax = data.absoluteMax ?: 100000
                recommendedMax = data.recommendedMax ?: 2000
                // A blank currency from the server counts as missing and falls back to the
                // session's symbol.
                currencySymbol = data.currencySymbol?.takeIf { it.isNotBlank() }
                    ?: SessionManager.getCurrencySymbol()

                binding.tvCurrency.text = " $currencySymbol"
                binding.inputExpiresIn.setText(defaultExpiresInDays.toString())
                binding.inputSerialStart.setText(nextSerialSuggested)

                val tplNames = templates.map { it.name }
                binding.inputTemplate.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, tplNames))
                if (templates.isNotEmpty()) {
                    // Passing false sets the text without filtering the dropdown; the first
                    // template is preselected so selectedTemplateId is never null while templates
                    // exist.
                    binding.inputTemplate.setText(templates[0].name, false)
                    selectedTemplateId = templates[0].id
                }

                val planNames = plans.map { "${it.name} (${formatAmount(it.price)} $currencySymbol)" }
                binding.inputServicePlan.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, planNames))
                if (plans.isNotEmpty()) {
                    // The text is the exact adapter label, price included, e.g. "Basic (10 $)", so
                    // it matches a list entry.
                    binding.inputServicePlan.setText(planNames[0], false)
                    selectedPlanId = plans[0].id
                }

                // The picker appears only when there is a choice; with one admin or none, the id
                // comes from currentAdminId, then the first admin, else stays null.
                if (admins.size > 1) {
                    binding.layoutAdmin.visibility = View.VISIBLE
                    val adminNames = admins.map { "${it.name} (${it.username})" }
                    binding.inputAdmin.setAdapter(ArrayAdapter(this@CreateVoucherBatchActivity, android.R.layout.simple_dropdown_item_1line, adminNames))
                    // If currentAdminId is absent or not in the list, the first admin is
                    // preselected.
                    val currentAdmin = admins.firstOrNull { it.id == data.currentAdminId } ?: admins[0]
                    binding.inputAdmin.setText("${currentAdmin.name} (${currentAdmin.username})", false)
                    selectedAdminId = currentAdmin.id
                } else {
                    binding.layoutAdmin.visibility = View.GONE
                    selectedAdminId = data.currentAdminId ?: admins.firstOrNull()?.id
                }

                binding.cardPresets.visibility = if (permissions.viewPresets) View.VISIBLE else View.GONE
                binding.btnSaveAsPreset.visibility = if (permissions.managePresets) View.VISIBLE else View.GONE

                // Runs after allPosProfiles is assigned, so the dropdown sees the loaded profiles.
                refreshPosProfilesDropdown()
                renderPresetsBar(binding.inputPresetSearch.text?.toString() ?: "")
                applyCloneExtraIfPresent()
                // cloneApplied is read after the clone step, so the initial POS extra is applied
                // only when no clone was.
                if (!cloneApplied) applyInitialPosExtraIfPresent()
                updateNasSummaryText()
                updateSerialPreview()

                // Runs last, once plan, currency and the other fields are set.
                recalculateCost()
            } catch (e: Exception) {
                Toast.makeText(this@CreateVoucherBatchActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

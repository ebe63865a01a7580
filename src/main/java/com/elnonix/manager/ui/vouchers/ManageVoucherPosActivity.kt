package com.elnonix.manager.ui.vouchers

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.elnonix.manager.data.models.VoucherPosFormDataResponse
import com.elnonix.manager.data.models.VoucherPosPermissions
import com.elnonix.manager.data.models.VoucherPosPlanPriceRow
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.elnonix.manager.databinding.ActivityManageVoucherPosBinding
import com.elnonix.manager.databinding.DialogVoucherPosProfileFormBinding
import com.elnonix.manager.databinding.ItemVoucherPosProfileBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Response

/**
 * POS centers (resellers): list with status/admin filters and search, the create/edit form with
 * per-plan pricing, and the per-center actions, which run through the satellite files beside it.
 */
class ManageVoucherPosActivity : BaseActivity() {

    private lateinit var binding: ActivityManageVoucherPosBinding

    var searchQuery = ""
    var currencySymbol = ""
    private var filterStatus: String? = null
    private var filterAdminId: Int? = null
    private var searchJob: Job? = null
    private var loadJob: Job? = null
    private var admins = listOf<AdminProfile>()
    private var permissions = VoucherPosPermissions()
    private val profiles = mutableListOf<VoucherPosProfileItem>()
    private val adapter = PosProfilesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManageVoucherPosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currencySymbol = SessionManager.getCurrencySymbol()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.rvPosProfiles.layoutManager = LinearLayoutManager(this)
        binding.rvPosProfiles.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { loadProfiles() }

        binding.chipGroupPosStatus.setOnCheckedStateChangeListener { _, checkedIds ->
            filterStatus = when (checkedIds.firstOrNull()) {
                R.id.chipPosActive -> "active"
                R.id.chipPosInactive -> "inactive"
                R.id.chipPosWithDebt -> "with_debt"
                else -> null
            }
            loadProfiles()
        }

        binding.etSearchPos.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchJob?.cancel()
                searchJob = lifecycleScope.launch { applySearchQueryAfterDelay(s) }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.spinnerAdminFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is "all admins".
                val newId = if (position == 0) null else admins.getOrNull(position - 1)?.id
                if (newId == filterAdminId) return
                filterAdminId = newId
                loadProfiles()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.fabAddPos.setOnClickListener { openPosFormSheet(null) }

        loadProfiles()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun loadProfiles() {
        binding.swipeRefresh.isRefreshing = true
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherPosProfiles(searchQuery.takeIf { it.isNotBlank() }, filterStatus, filterAdminId)
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    currencySymbol = data.currencySymbol ?: currencySymbol
                    permissions = data.permissions
                    bindAdminFilter(data.admins)

                    val stats = data.globalStats
                    binding.tvStatTotalCenters.text = stats.totalProfiles.toString()
                    binding.tvStatActivatedCards.text = stats.totalActivated.toString()
                    binding.tvStatTotalDebt.text = money(stats.totalDebt)
                    binding.tvStatTotalPaid.text = money(stats.totalPaid)
                    binding.fabAddPos.visibility = if (permissions.canCreate) View.VISIBLE else View.GONE

                    profiles.clear()
                    profiles.addAll(data.profiles)
                    adapter.notifyDataSetChanged()
                    binding.tvEmptyState.visibility = if (profiles.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    Toast.makeText(this@ManageVoucherPosActivity, extractErrorMessage(response, getString(R.string.generic_error)), Toast.LENGTH_LONG).show()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@ManageVoucherPosActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
            } finally {
                if (isActive) binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    private fun bindAdminFilter(newAdmins: List<AdminProfile>) {
        binding.spinnerAdminFilter.visibility = if (newAdmins.isEmpty()) View.GONE else View.VISIBLE
        if (newAdmins == admins) return
        admins = newAdmins
        val labels = listOf(getString(R.string.filter_all)) + newAdmins.map { it.name ?: it.username ?: "#${it.id}" }
        binding.spinnerAdminFilter.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        val index = newAdmins.indexOfFirst { it.id == filterAdminId }
        binding.spinnerAdminFilter.setSelection(index + 1, false)
    }

    fun extractErrorMessage(response: Response<*>, fallback: String): String {
        return try {
            val errorBody = response.errorBody()?.string()
            if (!errorBody.isNullOrBlank()) {
                JSONObject(errorBody).optString("message", fallback)
            } else fallback
        } catch (e: Exception) {
            fallback
        }
    }

    private fun money(value: Double): String = "${String.format(Locale.US, "%.2f", value)} $currencySymbol"

    // ── Create / edit form ──────────────────────────────────────────────────

    private fun openPosFormSheet(editingPos: VoucherPosProfileItem?) {
        val sheet = BottomSheetDialog(this)
        val form = DialogVoucherPosProfileFormBinding.inflate(layoutInflater)
        sheet.setContentView(form.root)

        form.tvDialogTitle.text = if (editingPos == null) getString(R.string.add) else "${getString(R.string.edit)} · ${editingPos.name}"
        form.switchPosActive.isChecked = editingPos?.isActive ?: true
        editingPos?.let {
            form.etPosName.setText(it.name)
            form.etPosPhone.setText(it.phone ?: "")
            form.etPosContact.setText(it.contactPerson ?: "")
            form.etPosAddress.setText(it.address ?: "")
            form.etPosNotes.setText(it.notes ?: "")
        }
        form.llAdminSelector.visibility = View.GONE
        form.llCustomPctRow.visibility = View.GONE

        val currentTargetAdminId = Ref.ObjectRef<Int?>().apply { element = editingPos?.adminId }
        val currentPolicyIsLocked = Ref.BooleanRef()
        val currentPlans = Ref.ObjectRef<List<VoucherPosPlanPriceRow>>().apply { element = emptyList() }
        val wholesaleInputs = mutableMapOf<Int, EditText>()
        val profitInputs = mutableMapOf<Int, EditText>()

        form.btnApplyPct.setOnClickListener {
            val pct = form.etCustomPct.text?.toString()?.toDoubleOrNull()
            if (pct == null) {
                form.etCustomPct.error = getString(R.string.invalid_amount_error)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                try {
                    fetchPosFormDataByPct(currentTargetAdminId, editingPos, pct, currentPolicyIsLocked, this@ManageVoucherPosActivity,
                        form.llAdminSelector, form.spinnerFormAdmin, form.tvPosPolicyBanner, form.llCustomPctRow, form.btnApplyPct,
                        currentPlans, form.llPlanPricesContainer, wholesaleInputs, profitInputs, form.etCustomPct)
                } catch (e: Exception) {
                    Toast.makeText(this@ManageVoucherPosActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }

        form.btnSavePosProfile.setOnClickListener {
            val name = form.etPosName.text?.toString()?.trim() ?: ""
            if (name.isEmpty()) {
                form.etPosName.error = getString(R.string.error_required_field)
                return@setOnClickListener
            }
            val planPrices = mutableMapOf<String, Any>()
            for (plan in currentPlans.element) {
                val wholesaleInput = wholesaleInputs[plan.planId] ?: continue
                val wholesale = wholesaleInput.text?.toString()?.trim()?.toDoubleOrNull()
                if (wholesale == null) {
                    wholesaleInput.error = getString(R.string.error_required_field)
                    return@setOnClickListener
                }
                val profit = profitInputs[plan.planId]?.text?.toString()?.trim()?.toDoubleOrNull() ?: 0.0
                planPrices[plan.planId.toString()] = mapOf("wholesale_price" to wholesale, "reseller_profit" to profit)
            }
            val payload = mutableMapOf<String, Any>(
                "name" to name,
                "phone" to (form.etPosPhone.text?.toString()?.trim() ?: ""),
                "contact_person" to (form.etPosContact.text?.toString()?.trim() ?: ""),
                "address" to (form.etPosAddress.text?.toString()?.trim() ?: ""),
                "notes" to (form.etPosNotes.text?.toString()?.trim() ?: ""),
                "is_active" to form.switchPosActive.isChecked,
                "plan_prices" to planPrices
            )
            currentTargetAdminId.element?.let { payload["admin_id"] = it }
            if (form.llCustomPctRow.visibility == View.VISIBLE) {
                form.etCustomPct.text?.toString()?.toDoubleOrNull()?.let { payload["custom_percentage"] = it }
            }
            form.btnSavePosProfile.isEnabled = false
            lifecycleScope.launch { savePosForm(editingPos, payload, sheet, form.btnSavePosProfile) }
        }

        sheet.show()
        lifecycleScope.launch {
            loadPosFormData(currentTargetAdminId, editingPos, currentPolicyIsLocked, form.llAdminSelector, form.spinnerFormAdmin,
                form.tvPosPolicyBanner, form.llCustomPctRow, form.btnApplyPct, currentPlans, form.llPlanPricesContainer,
                wholesaleInputs, profitInputs, form.etCustomPct)
        }
    }

    fun renderFormData(
        currentTargetAdminId: Ref.ObjectRef<Int?>,
        currentPolicyIsLocked: Ref.BooleanRef,
        activity: ManageVoucherPosActivity,
        llAdminSelector: LinearLayout,
        spinnerFormAdmin: Spinner,
        tvPolicyBanner: TextView,
        llCustomPctRow: LinearLayout,
        btnApplyPct: MaterialButton,
        currentPlans: Ref.ObjectRef<List<VoucherPosPlanPriceRow>>,
        llPlans: LinearLayout,
        wholesaleInputs: Map<Int, EditText>,
        profitInputs: Map<Int, EditText>,
        editingPos: VoucherPosProfileItem?,
        etCustomPct: TextInputEditText,
        formData: VoucherPosFormDataResponse
    ) = openPosFormSheetRenderFormData(currentTargetAdminId, currentPolicyIsLocked, activity, llAdminSelector, spinnerFormAdmin,
        tvPolicyBanner, llCustomPctRow, btnApplyPct, currentPlans, llPlans, wholesaleInputs, profitInputs, editingPos, etCustomPct, formData)

    companion object {
        /**
         * Fills the form sheet from the server's form data: target admin, policy, and one
         * wholesale/profit row per plan. The input maps are the sheet's own mutable maps.
         */
        fun openPosFormSheetRenderFormData(
            currentTargetAdminId: Ref.ObjectRef<Int?>,
            currentPolicyIsLocked: Ref.BooleanRef,
            activity: ManageVoucherPosActivity,
            llAdminSelector: LinearLayout,
            spinnerFormAdmin: Spinner,
            tvPolicyBanner: TextView,
            llCustomPctRow: LinearLayout,
            btnApplyPct: MaterialButton,
            currentPlans: Ref.ObjectRef<List<VoucherPosPlanPriceRow>>,
            llPlans: LinearLayout,
            wholesaleInputs: Map<Int, EditText>,
            profitInputs: Map<Int, EditText>,
            editingPos: VoucherPosProfileItem?,
            etCustomPct: TextInputEditText,
            formData: VoucherPosFormDataResponse
        ) {
            currentTargetAdminId.element = formData.targetAdminId
            val policy = formData.policy
            currentPolicyIsLocked.element = policy.isLocked

            if (formData.canAssignAdmin && formData.admins.isNotEmpty()) {
                llAdminSelector.visibility = View.VISIBLE
                spinnerFormAdmin.onItemSelectedListener = null
                spinnerFormAdmin.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                    formData.admins.map { it.name ?: it.username ?: "#${it.id}" })
                val index = formData.admins.indexOfFirst { it.id == formData.targetAdminId }
                if (index >= 0) spinnerFormAdmin.setSelection(index, false)
                spinnerFormAdmin.onItemSelectedListener = FormAdminSelectionListener(formData, currentTargetAdminId, activity, editingPos,
                    currentPolicyIsLocked, llAdminSelector, spinnerFormAdmin, tvPolicyBanner, llCustomPctRow, btnApplyPct,
                    currentPlans, llPlans, wholesaleInputs, profitInputs, etCustomPct)
            } else {
                llAdminSelector.visibility = View.GONE
            }

            if (policy.hasPolicy) {
                tvPolicyBanner.visibility = View.VISIBLE
                tvPolicyBanner.text = activity.getString(R.string.pos_policy_banner_fmt,
                    fmt(policy.defaultPct), fmt(policy.minPct), fmt(policy.maxPct))
            } else {
                tvPolicyBanner.visibility = View.GONE
            }
            val canCustom = policy.canCustom && !policy.isLocked
            llCustomPctRow.visibility = if (canCustom) View.VISIBLE else View.GONE
            btnApplyPct.isEnabled = canCustom
            if (etCustomPct.text.isNullOrBlank()) etCustomPct.setText(fmt(policy.defaultPct))

            val symbol = formData.currencySymbol ?: activity.currencySymbol
            currentPlans.element = formData.plans
            @Suppress("UNCHECKED_CAST") val wholesaleMap = wholesaleInputs as MutableMap<Int, EditText>
            @Suppress("UNCHECKED_CAST") val profitMap = profitInputs as MutableMap<Int, EditText>
            wholesaleMap.clear()
            profitMap.clear()
            llPlans.removeAllViews()
            for (plan in formData.plans) {
                val title = TextView(activity).apply {
                    text = "${plan.planName} · ${activity.getString(R.string.label_price)}: ${fmt(plan.retailPrice)} $symbol"
                }
                val row = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
                val etWholesale = priceInput(activity, activity.getString(R.string.pos_field_wholesale), plan.wholesalePrice, !policy.isLocked)
                val etProfit = priceInput(activity, activity.getString(R.string.pos_field_profit), plan.resellerProfit, !policy.isLocked)
                row.addView(etWholesale)
                row.addView(etProfit)
                llPlans.addView(title)
                llPlans.addView(row)
                wholesaleMap[plan.planId] = etWholesale
                profitMap[plan.planId] = etProfit
            }
        }

        private fun priceInput(activity: ManageVoucherPosActivity, hintText: String, value: Double, enabled: Boolean): EditText =
            EditText(activity).apply {
                hint = hintText
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                setText(fmt(value))
                isEnabled = enabled
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }

        private fun fmt(value: Double): String = String.format(Locale.US, "%.2f", value)
    }

    // ── Distribution (DistributeSheet.kt) ───────────────────────────────────

    fun refreshPreview(
        autoDebtButton: RadioButton,
        response: VoucherPosAvailableBatchesResponse,
        manualQuotaButton: RadioButton,
        qtyInput: TextInputEditText,
        pricePreview: TextView,
        currencySymbol: String,
        option: VoucherPosDistributeBatchOption
    ) = com.elnonix.manager.ui.vouchers.refreshPreview(autoDebtButton, response, manualQuotaButton, qtyInput, pricePreview, this, currencySymbol, option)

    suspend fun confirmDistribution(
        pos: VoucherPosProfileItem,
        selected: VoucherPosDistributeBatchOption,
        distType: String,
        qty: Int,
        etNotes: TextInputEditText,
        activity: ManageVoucherPosActivity,
        sheet: BottomSheetDialog,
        btnConfirm: MaterialButton
    ) = activity.distributeVoucherBatch(pos, selected, distType, qty, etNotes, sheet, btnConfirm)

    // ── Per-center dialogs ──────────────────────────────────────────────────

    private fun showPayDialog(pos: VoucherPosProfileItem) {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 28, 48, 12)
        }
        val etAmount = EditText(this).apply {
            hint = getString(R.string.amount)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(String.format(Locale.US, "%.2f", pos.summary.remainingDebt))
        }
        val methods = listOf("cash", "bank_transfer", "vodafone_cash", "instapay")
        val methodSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@ManageVoucherPosActivity, android.R.layout.simple_spinner_dropdown_item, methods)
        }
        val etNotes = EditText(this).apply { hint = getString(R.string.pos_field_notes) }
        container.addView(etAmount)
        container.addView(methodSpinner)
        container.addView(etNotes)

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pos_btn_collect_payment))
            .setView(container)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val amount = etAmount.text?.toString()?.toDoubleOrNull()
                if (amount == null || amount <= 0) {
                    Toast.makeText(this, getString(R.string.invalid_amount_error), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val method = methodSpinner.selectedItem?.toString() ?: "cash"
                lifecycleScope.launch { collectVoucherPayment(pos, amount, method, etNotes.text?.toString()?.trim() ?: "") }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showAdjustDialog(pos: VoucherPosProfileItem) {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 28, 48, 12)
        }
        val modes = listOf("credit", "debt")
        val modeSpinner = Spinner(this).apply {
            adapter = ArrayAdapter(this@ManageVoucherPosActivity, android.R.layout.simple_spinner_dropdown_item, modes)
        }
        val etAmount = EditText(this).apply {
            hint = getString(R.string.amount)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val etNotes = EditText(this).apply { hint = getString(R.string.pos_field_notes) }
        modeSpinner.onItemSelectedListener = AdjustModeSelectionListener(modes, etAmount)
        container.addView(modeSpinner)
        container.addView(etAmount)
        container.addView(etNotes)

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pos_adjust_balance))
            .setView(container)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val mode = modes[modeSpinner.selectedItemPosition]
                val amount = etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
                if (amount <= 0) {
                    Toast.makeText(this, getString(R.string.invalid_amount_error), Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                lifecycleScope.launch { adjustVoucherBalance(pos, mode, amount, etNotes) }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showMoreActions(pos: VoucherPosProfileItem) {
        val actions = mutableListOf<Pair<String, () -> Unit>>()
        if (permissions.canEdit) actions.add(getString(R.string.edit) to { openPosFormSheet(pos) })
        if (permissions.canEdit) actions.add(getString(R.string.pos_adjust_balance) to { showAdjustDialog(pos) })
        actions.add(getString(R.string.pos_send_statement) to { lifecycleScope.launch { requestPosStatement(pos) }; Unit })
        if (permissions.canDelete) actions.add(getString(R.string.delete) to {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.confirm_delete))
                .setPositiveButton(getString(R.string.delete)) { _, _ -> lifecycleScope.launch { confirmDeletePos(pos) } }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
            Unit
        })
        AlertDialog.Builder(this)
            .setTitle(pos.name)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    // ── List adapter ────────────────────────────────────────────────────────

    inner class PosProfilesAdapter : RecyclerView.Adapter<PosProfilesAdapter.VH>() {

        inner class VH(val b: ItemVoucherPosProfileBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(ItemVoucherPosProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = profiles.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val pos = profiles[position]
            val b = holder.b
            val s = pos.summary
            val symbol = pos.currencySymbol ?: currencySymbol

            b.tvPosName.text = pos.name
            b.tvPosStatusBadge.text = getString(if (pos.isActive) R.string.status_active else R.string.status_stopped)
            b.tvPosContactMeta.text = listOfNotNull(pos.contactPerson, pos.phone).filter { it.isNotBlank() }.joinToString(" · ").ifEmpty { "--" }
            b.tvPosAdminAddress.text = listOfNotNull(pos.adminName, pos.address).filter { it.isNotBlank() }.joinToString(" · ").ifEmpty { "--" }
            b.tvPosCardsMetric.text = "${getString(R.string.pos_metric_cards)}: ${s.activated}/${s.distributed}"
            b.tvPosPaidDebtMetric.text = "${getString(R.string.pos_metric_paid_debt)}: ${String.format(Locale.US, "%.2f/%.2f", s.paidWithCredit, s.debt)} $symbol"
            b.tvPosSalesProfitMetric.text = "${getString(R.string.pos_metric_sales_profit)}: ${String.format(Locale.US, "%.2f/%.2f", s.retailSales, s.profit)} $symbol"
            if (s.surplusCredit > 0.009) {
                b.tvPosRemainingLabel.text = getString(R.string.pos_metric_surplus_credit)
                b.tvPosRemainingMetric.text = "+${String.format(Locale.US, "%.2f", s.surplusCredit)} $symbol"
            } else {
                b.tvPosRemainingLabel.text = getString(R.string.pos_metric_remaining)
                b.tvPosRemainingMetric.text = "${String.format(Locale.US, "%.2f", s.remainingDebt)} $symbol"
            }

            b.btnPosDistribute.visibility = if (permissions.canDistribute) View.VISIBLE else View.GONE
            b.btnPosLedger.visibility = if (permissions.canViewLedger) View.VISIBLE else View.GONE
            b.btnPosPay.visibility = if (permissions.canCollectPayment) View.VISIBLE else View.GONE
            b.btnPosSettle.visibility = if (s.canSettle) View.VISIBLE else View.GONE

            b.btnPosDistribute.setOnClickListener { lifecycleScope.launch { loadDistributeSheet(pos) } }
            b.btnPosLedger.setOnClickListener {
                startActivity(Intent(this@ManageVoucherPosActivity, VoucherPosLedgerActivity::class.java).apply {
                    putExtra("pos_id", pos.id)
                    putExtra("pos_name", pos.name)
                })
            }
            b.btnPosPay.setOnClickListener { showPayDialog(pos) }
            b.btnPosSettle.setOnClickListener {
                AlertDialog.Builder(this@ManageVoucherPosActivity)
                    .setTitle(getString(R.string.hub_settle))
                    .setMessage(getString(R.string.pos_settle_confirm_msg, pos.name))
                    .setPositiveButton(getString(R.string.confirm)) { _, _ -> lifecycleScope.launch { confirmSettleCycle(pos) } }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
            b.btnPosMore.setOnClickListener { showMoreActions(pos) }
        }
    }
}

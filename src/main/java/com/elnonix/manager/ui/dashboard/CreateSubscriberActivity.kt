/*
 * Collects subscriber fields in one form and sends them as a loosely typed map. It chooses create
 * or edit mode by whether a subscriber could be parsed from the launching intent. onCreate wires
 * the listeners, preselects the with-plan and paid toggles, fills the form when editing, syncs
 * section visibility, and then starts two independent loads for the plan and group dropdowns.
 * handleSubmit validates the fields, builds the payload shared by both modes, and adds the
 * mode-specific keys. It then disables the submit button and hands the map to
 * submitSubscriberUpdate or submitNewSubscriber on lifecycleScope. Plan and group choices are held
 * in selectedPlanId and selectedGroupId, which are set by dropdown taps rather than read back from
 * the dropdown text.
 */
package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Group
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.databinding.ActivityCreateSubscriberBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Creates a subscriber (POST subscribers), or edits one when started with extra "subscriber_json"
 * (PUT subscribers/{id}).
 */
class CreateSubscriberActivity : BaseActivity() {

    /**
     * Set first in onCreate; the view getters below throw UninitializedPropertyAccessException if
     * they are read before that.
     */
    private lateinit var binding: ActivityCreateSubscriberBinding

    /** Set in edit mode from the "subscriber_json" extra; null when creating. */
    var editingSubscriber: Subscriber? = null

    /**
     * Kept in dropdown order, so a tapped position indexes straight into this list.
     */
    private var plans: List<ServicePlan> = emptyList()
    /**
     * Each group sits one position after its dropdown entry, because the dropdown starts with a
     * no-group entry.
     */
    private var groups: List<Group> = emptyList()
    /**
     * Null until a plan is tapped, and required at submit unless the subscriber joins without a
     * plan.
     */
    private var selectedPlanId: Int? = null
    /**
     * Null means no group; when editing it is preset from the subscriber.
     */
    private var selectedGroupId: Int? = null

    // Offer preview views used by loadOfferPreview
    val cardNewSubOfferPreview: MaterialCardView get() = binding.cardNewSubOfferPreview
    val tvNewSubOfferIcon: TextView get() = binding.tvNewSubOfferIcon
    val tvNewSubOfferTitle: TextView get() = binding.tvNewSubOfferTitle
    val tvNewSubOfferTiming: TextView get() = binding.tvNewSubOfferTiming
    val tvNewSubOfferBadge: TextView get() = binding.tvNewSubOfferBadge
    val tvNewSubOfferReward: TextView get() = binding.tvNewSubOfferReward
    val tvNewSubOfferRenewals: TextView get() = binding.tvNewSubOfferRenewals

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateSubscriberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra and malformed JSON both yield null, so either one opens the create form.
        editingSubscriber = intent.getStringExtra("subscriber_json")?.let {
            try { Gson().fromJson(it, Subscriber::class.java) } catch (e: Exception) { null }
        }

        // Both sections start hidden, and nothing in onCreate shows them.
        binding.cardNewSubOfferPreview.visibility = View.GONE
        binding.layoutSubscriberTaxSection.visibility = View.GONE

        // Join mode: with a plan, without a plan, or already expired
        binding.rgJoinModeToggle.addOnButtonCheckedListener { _, _, isChecked ->
            if (isChecked) updateJoinModeViews()
        }
        // Only the checked event refreshes the views, because a toggle group fires once for the
        // button losing its check and once for the button gaining it.
        binding.rgPaymentStatusToggle.addOnButtonCheckedListener { _, _, isChecked ->
            if (isChecked) updateJoinModeViews()
        }
        // These calls run after the listeners are registered, so the default selections already
        // pass through updateJoinModeViews.
        binding.rgJoinModeToggle.check(R.id.rbWithPlan)
        binding.rgPaymentStatusToggle.check(R.id.rbPaid)

        binding.swCustomQuota.setOnCheckedChangeListener { _, _ -> updateCustomQuotaViews() }

        binding.etActivationDate.setOnClickListener { pickDate(binding.etActivationDate) }
        binding.etDueDate.setOnClickListener { pickDate(binding.etDueDate) }

        // Positions map directly onto plans, because the plan dropdown has no leading entry.
        binding.spinnerPlan.setOnItemClickListener { _, _, position, _ ->
            val plan = plans.getOrNull(position) ?: return@setOnItemClickListener
            selectedPlanId = plan.id
            // Each tap starts a separate preview load for the tapped plan's ID.
            lifecycleScope.launch { loadOfferPreview(plan.id) }
        }
        // Position 0 maps to index -1, which getOrNull turns into null; for example, position 3
        // selects groups[2].
        binding.spinnerGroup.setOnItemClickListener { _, _, position, _ ->
            // Position 0 is "no group"
            selectedGroupId = groups.getOrNull(position - 1)?.id
        }

        val sub = editingSubscriber
        // Edit mode fills the form from the parsed subscriber and retitles the screen; create mode
        // only sets the title and defaults the status switch to on.
        if (sub != null) {
            binding.tvTitle.text = getString(R.string.edit_subscriber)
            binding.toolbar.title = getString(R.string.edit_subscriber)
            fillFromSubscriber(sub)
        } else {
            binding.tvTitle.text = getString(R.string.create_subscriber)
            binding.toolbar.title = getString(R.string.create_subscriber)
            binding.swStatus.isChecked = true
        }
        // Runs once edit mode is known, so the plan sections are hidden when editing whatever
        // state the toggles are in.
        updateJoinModeViews()
        updateCustomQuotaViews()

        binding.btnCreate.setOnClickListener { handleSubmit() }

        // Started last; each dropdown stays empty until its own request returns.
        loadLists()
    }

    private fun fillFromSubscriber(sub: Subscriber) {
        binding.etName.setText(sub.name)
        binding.etUsername.setText(sub.username)
        binding.etPhone.setText(sub.phone)
        binding.etAddress.setText(sub.address)
        binding.etContractNumber.setText(sub.contractNumber ?: "")
        // Left blank when the subscriber has no session value, so submit puts null for it.
        sub.simultaneousSessions?.let { binding.etSimultaneousSessions.setText(it.toString()) }
        // Passing false keeps the dropdown from filtering or opening on this preset text.
        binding.spinnerAutoRenewalType.setText(sub.autoRenewalType ?: "", false)
        // When isActive is absent, the status string decides; for example, a status of suspended
        // leaves the switch unchecked.
        binding.swStatus.isChecked = sub.isActive ?: (sub.status == "active")
        selectedGroupId = sub.group?.id
        // Only the label is set and no adapter item is selected, so the group is carried by
        // selectedGroupId above.
        sub.group?.let { binding.spinnerGroup.setText(it.name, false) }
        binding.swCustomQuota.isChecked = sub.hasCustomQuota
        sub.customTotalTrafficLimitGb?.let { binding.etCustomTotalQuota.setText(it.toString()) }
        sub.customDailyTrafficLimitGb?.let { binding.etCustomDailyQuota.setText(it.toString()) }
        // The plan, payment and opening balance belong to creation only
        binding.rgJoinModeToggle.visibility = View.GONE
        // These fields stay visible but disabled, and handleSubmit leaves initial_balance and
        // activation_date out when editing.
        binding.etInitialBalance.isEnabled = false
        binding.etActivationDate.isEnabled = false
    }

    /**
     * Derives section visibility from the mode and toggles. When creating, the plan picker shows
     * for with_plan or expired, payment status shows only for with_plan, and the due date shows
     * only when that payment is deferred; for example, creating with expired shows the plan picker
     * but hides payment and due date. When editing, all three sections are hidden.
     */
    private fun updateJoinModeViews() {
        val editing = editingSubscriber != null
        val joinMode = binding.rgJoinModeToggle.checkedButtonId
        val withPlan = !editing && joinMode != R.id.rbNoPlan
        binding.layoutPlan.visibility = if (withPlan) View.VISIBLE else View.GONE
        binding.layoutPaymentStatus.visibility = if (withPlan && joinMode == R.id.rbWithPlan) View.VISIBLE else View.GONE
        val deferred = binding.rgPaymentStatusToggle.checkedButtonId == R.id.rbDeferred
        binding.layoutDueDate.visibility = if (withPlan && joinMode == R.id.rbWithPlan && deferred) View.VISIBLE else View.GONE
        // Leaving the plan path also hides any offer preview left from an earlier plan pick.
        if (!withPlan) binding.cardNewSubOfferPreview.visibility = View.GONE
    }

    private fun updateCustomQuotaViews() {
        val custom = binding.swCustomQuota.isChecked
        binding.layoutCustomQuotaFields.visibility = if (custom) View.VISIBLE else View.GONE
        // The apply-to-active option is shown only for an existing subscriber that has a custom
        // quota.
        binding.layoutApplyToActiveSub.visibility = if (custom && editingSubscriber != null) View.VISIBLE else View.GONE
    }

    private fun pickDate(target: TextInputEditText) {
        val cal = Calendar.getInstance()
        // The picker opens on today's date. Its month is zero-based, hence m + 1; for example, m =
        // 2 and d = 5 are written as month 03 and day 05 in yyyy-MM-dd form.
        DatePickerDialog(this, { _, y, m, d ->
            target.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d))
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Plans from GET plans, groups from GET subscribers/filter-data. */
    private fun loadLists() {
        // The two loads run as separate coroutines, so groups can arrive before plans, and one
        // failing does not stop the other.
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.getPlans()
                if (resp.isSuccessful && resp.body() != null) {
                    // Stored before the adapter is set, so tap positions index the same list that
                    // the dropdown shows.
                    plans = resp.body()!!
                    binding.spinnerPlan.setAdapter(ArrayAdapter(this@CreateSubscriberActivity,
                        android.R.layout.simple_dropdown_item_1line, plans.map { it.name }))
                } else {
                    showErrorDialog(getString(R.string.failed_load_plans))
                }
            } catch (e: Exception) {
                showErrorDialog(getString(R.string.failed_load_plans))
            }
        }
        // Group load failures are silent, and the group dropdown then stays empty.
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.getFilterData()
                if (resp.isSuccessful && resp.body() != null) {
                    groups = resp.body()!!.groups
                    // The no-group label is prepended, which is why the group listener subtracts
                    // one from the position.
                    val names = listOf(getString(R.string.label_no_group)) + groups.map { it.name }
                    binding.spinnerGroup.setAdapter(ArrayAdapter(this@CreateSubscriberActivity,
                        android.R.layout.simple_dropdown_item_1line, names))
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Null text becomes an empty string, and surrounding spaces are dropped before validation and
     * sending.
     */
    private fun text(et: TextInputEditText): String = et.text?.toString()?.trim() ?: ""

    private fun handleSubmit() {
        val editing = editingSubscriber != null
        val name = text(binding.etName)
        val username = text(binding.etUsername)
        val password = text(binding.etPassword)
        // Any toggle state other than no-plan or expired, including nothing checked, counts as
        // with_plan.
        val joinMode = when (binding.rgJoinModeToggle.checkedButtonId) {
            R.id.rbNoPlan -> "no_plan"
            R.id.rbExpired -> "expired"
            else -> "with_plan"
        }

        // Required: name, username, a password when creating, and a plan unless joining without one
        var valid = true
        if (name.isEmpty()) { binding.etName.error = getString(R.string.error_required_field); valid = false }
        if (username.isEmpty()) { binding.etUsername.error = getString(R.string.error_required_field); valid = false }
        if (!editing && password.isEmpty()) { binding.etPassword.error = getString(R.string.error_required_field); valid = false }
        // The else branch clears an earlier plan error so it does not linger once a plan is
        // chosen.
        if (!editing && joinMode != "no_plan" && selectedPlanId == null) {
            binding.layoutPlan.error = getString(R.string.error_required_field); valid = false
        } else {
            binding.layoutPlan.error = null
        }
        // The method returns only after every check has run, so all empty fields are flagged at
        // once.
        if (!valid) return

        // Keys are snake_case field names. Any? admits nulls; for example, an empty contract
        // number and a non-numeric session count both go in as null.
        val payload = mutableMapOf<String, Any?>(
            "name" to name,
            "username" to username,
            "phone" to text(binding.etPhone),
            "address" to text(binding.etAddress),
            "contract_number" to text(binding.etContractNumber).ifEmpty { null },
            "simultaneous_sessions" to text(binding.etSimultaneousSessions).toIntOrNull(),
            "group_id" to selectedGroupId,
            "auto_renewal_type" to binding.spinnerAutoRenewalType.text?.toString()?.trim()?.ifEmpty { null },
            "is_active" to binding.swStatus.isChecked,
            "mac_lock_enabled" to binding.swMacLock.isChecked,
            "has_custom_quota" to binding.swCustomQuota.isChecked
        )
        // An empty password leaves the key out, so when editing the password is included only if
        // one was typed.
        if (password.isNotEmpty()) payload["password"] = password
        if (binding.swCustomQuota.isChecked) {
            // Only numeric entries are added; for example, 50 becomes 50.0, and abc leaves the key
            // out.
            text(binding.etCustomTotalQuota).toDoubleOrNull()?.let { payload["custom_total_traffic_limit_gb"] = it }
            text(binding.etCustomDailyQuota).toDoubleOrNull()?.let { payload["custom_daily_traffic_limit_gb"] = it }
        } else {
            // With custom quota off, both limit keys are put in the map explicitly as null rather
            // than left out.
            payload["custom_total_traffic_limit_gb"] = null
            payload["custom_daily_traffic_limit_gb"] = null
        }

        // Disabled before the request is launched to stop a second submit while it runs; the
        // button is passed on to the submit function.
        binding.btnCreate.isEnabled = false
        if (editing) {
            // Added only when editing, taking the switch state even when the custom quota switch
            // is off and the option is hidden.
            payload["apply_to_active_subscription"] = binding.swApplyToActiveSub.isChecked
            lifecycleScope.launch { submitSubscriberUpdate(payload, binding.btnCreate) }
        } else {
            payload["join_mode"] = joinMode
            // with_plan and expired both carry plan_id, which validation has already ensured is
            // non-null here.
            if (joinMode != "no_plan") payload["plan_id"] = selectedPlanId
            if (joinMode == "with_plan") {
                val deferred = binding.rgPaymentStatusToggle.checkedButtonId == R.id.rbDeferred
                payload["payment_status"] = if (deferred) "deferred" else "paid"
                // A deferred payment with no due date entered puts null in due_date.
                if (deferred) payload["due_date"] = text(binding.etDueDate).ifEmpty { null }
            }
            // A blank or non-numeric opening balance becomes 0.0.
            payload["initial_balance"] = text(binding.etInitialBalance).toDoubleOrNull() ?: 0.0
            // A blank activation date goes in as null.
            payload["activation_date"] = text(binding.etActivationDate).ifEmpty { null }
            lifecycleScope.launch { submitNewSubscriber(payload, binding.btnCreate) }
        }
    }
}

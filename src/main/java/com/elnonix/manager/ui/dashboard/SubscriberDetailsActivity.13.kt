package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.RetrofitClient
import com.elnonix.manager.data.models.AdjustExpiryRequest
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.ApiErrorHandler
import com.elnonix.manager.util.normalizeArabicDigits
import com.elnonix.manager.util.TaxHelper
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import retrofit2.Response

class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null

    private fun showAdjustExpiryDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_adjust_expiry, null)
        val tvCurrentExpiry = view.findViewById<TextView>(R.id.tvCurrentExpiry)
        val toggleMode = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryMode)
        val tilDays = view.findViewById<View>(R.id.tilDays)
        val etDays = view.findViewById<android.widget.EditText>(R.id.etDays)
        val tilDate = view.findViewById<View>(R.id.tilDate)
        val etDate = view.findViewById<android.widget.EditText>(R.id.etDate)
        val toggleFinancial = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryFinancialMode)
        val layoutExpiryPaidSection = view.findViewById<View>(R.id.layoutExpiryPaidSection)
        val etExpiryAmount = view.findViewById<android.widget.EditText>(R.id.etExpiryAmount)
        val toggleExpiryPayment = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryPayment)
        val chipGroupExpiryTaxes = view.findViewById<ChipGroup>(R.id.chipGroupExpiryTaxes)
        val tvExpiryTaxSummary = view.findViewById<TextView>(R.id.tvExpiryTaxSummary)
        val btnApply = view.findViewById<View>(R.id.btnApply)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        val currency = currentSubscriber?.currencySymbol ?: SessionManager.currencySymbol
        val expiryTaxRules = mutableListOf<TaxRule>()
        val selectedExpiryTaxIds = mutableSetOf<Int>()
        // Refs let the tax-rule coroutine below update values that the listeners captured before
        // the load finished. The rate stays 1.0 and taxes stay disabled until the load succeeds.
        var expiryTaxEnabledRef = Ref.BooleanRef()
        var expiryTaxRate = Ref.DoubleRef().apply { element = 1.0 }

        toggleFinancial?.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                layoutExpiryPaidSection?.visibility = if (checkedId == R.id.btnExpiryPaid) View.VISIBLE else View.GONE
                updateExpiryTaxSummary(toggleFinancial, etExpiryAmount, tvExpiryTaxSummary, expiryTaxRules, expiryTaxRate, currency, this, selectedExpiryTaxIds)
            }
        }

        etExpiryAmount?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateExpiryTaxSummary(toggleFinancial, etExpiryAmount, tvExpiryTaxSummary, expiryTaxRules, expiryTaxRate, currency, this@SubscriberDetailsActivity, selectedExpiryTaxIds)
            }
        })

        // Tax rules load after the dialog is built. If the load fails, the rule list stays empty
        // and the rate stays 1.0, so a paid adjustment is computed without taxes.
        lifecycleScope.launch {
            try {
                val countryId = SessionManager.getSelectedCountryId()
                val res = RetrofitClient.instance.getTaxRules(SessionManager.getCachedToken(), countryId)
                expiryTaxEnabledRef.element = res.enabled == 1
                expiryTaxRate.element = res.data?.rate ?: 1.0
                expiryTaxRules.addAll(res.data?.rules ?: emptyList())
                if (expiryTaxEnabledRef.element && expiryTaxRules.isNotEmpty()) {
                    tvExpiryTaxSummary?.text = getString(R.string.apply_taxes_on_paid_adjustment_hint)
                }
                setupTaxChips(chipGroupExpiryTaxes, expiryTaxRules, selectedExpiryTaxIds, currency, this@SubscriberDetailsActivity)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Silent fail
            }
        }

        val currentExpiry = currentSubscriber?.activeSubscription?.expiresAt
        val expiryStr = if (!currentExpiry.isNullOrEmpty()) {
            val date = parseDateFlexible(currentExpiry)
            // Formatted only for display, in Arabic with a 12-hour clock. An unparseable value is
            // shown as received.
            if (date != null) SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar")).format(date)
            else currentExpiry
        } else "--"
        tvCurrentExpiry.text = getString(R.string.current_expiry_prefix, expiryStr)

        toggleMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                tilDays.visibility = if (checkedId == R.id.btnModeDays) View.VISIBLE else View.GONE
                tilDate.visibility = if (checkedId == R.id.btnModeDate) View.VISIBLE else View.GONE
            }
        }

        etDate.setOnClickListener {
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.action_set_date)).build()
            picker.addOnPositiveButtonClickListener { selection ->
                val cal = Calendar.getInstance().apply { timeInMillis = selection }
                // Locale.US keeps ASCII digits in the yyyy-MM-dd value sent to the server,
                // whatever the device locale.
                val formatted = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
                etDate.setText(formatted)
            }
            picker.show(supportFragmentManager, "expiry_picker")
        }

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnApply.setOnClickListener {
            val isDaysMode = toggleMode.checkedButtonId == R.id.btnModeDays
            var daysVal: Int? = null
            var dateVal: String? = null

            if (isDaysMode) {
                daysVal = etDays.text.toString().toIntOrNull()
                // Only whole days of 1 or more are accepted. Zero, negatives and non-numeric text
                // are rejected.
                if (daysVal == null || daysVal <= 0) {
                    etDays.error = getString(R.string.required)
                    return@setOnClickListener
                }
            } else {
                dateVal = etDate.text.toString()
                if (dateVal.isEmpty()) {
                    etDate.error = getString(R.string.required)
                    return@setOnClickListener
                }
            }

            val extraParams = mutableMapOf<String, Any>()
            // The !! holds because each mode's branch above returns when its value is missing.
            if (isDaysMode) extraParams["add_days"] = daysVal!!
            else extraParams["new_expiry_date"] = dateVal!!

            val financialMode = toggleFinancial?.checkedButtonId
            if (financialMode == R.id.btnExpiryPaid) {
                // Arabic-Indic digits are normalized before parsing. Text that does not parse
                // becomes 0.0 and is rejected below.
                val paidAmount = etExpiryAmount?.text?.toString()?.normalizeArabicDigits()?.toDoubleOrNull() ?: 0.0
                if (paidAmount <= 0.0) { etExpiryAmount?.error = getString(R.string.required); return@setOnClickListener }
                // No selection, or any other button, falls back to "by_admin".
                val paymentMethod = when (toggleExpiryPayment?.checkedButtonId) {
                    R.id.btnExpiryPaySubBal -> "from_subscriber_balance"
                    R.id.btnExpiryPayDeferred -> "deferred"
                    else -> "by_admin"
                }
                val selectedTaxes = expiryTaxRules.filter { selectedExpiryTaxIds.contains(it.id) }
                val taxResult = TaxHelper.calculate(paidAmount, selectedTaxes, expiryTaxRate.element, currency)
                // The balance check uses the total including tax. For example, 100 with 15% tax
                // needs a balance of at least 115. A null balance counts as 0 and always fails.
                if (paymentMethod == "from_subscriber_balance") {
                    val subBal = currentSubscriber?.balance ?: 0.0
                    if (subBal < taxResult.totalAmount) {
                        Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.insufficient_subscriber_balance), Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                }
                extraParams["financial_mode"] = "paid"
                extraParams["amount"] = paidAmount
                extraParams["payment_method"] = paymentMethod
                // tax_ids is sent only when taxes are enabled and rules loaded. If no chip is
                // selected, it is sent as an empty list.
                if (expiryTaxEnabledRef.element && expiryTaxRules.isNotEmpty()) {
                    extraParams["tax_ids"] = selectedExpiryTaxIds.toList()
                }
            } else {
                extraParams["financial_mode"] = "free"
            }

            // The dialog closes before confirmation, so declining the confirmation discards
            // everything entered.
            dialog.dismiss()
            confirmAction {
                performActionWithReload("adjustExpiry", getString(R.string.expiry_updated)) {
                    RetrofitClient.instance.adjustExpiry(SessionManager.getCachedToken(), AdjustExpiryRequest(username, extraParams))
                }
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Recalculates and updates the tax summary text of the expiry dialog's paid mode. */
    private fun updateExpiryTaxSummary(
        toggleFinancial: MaterialButtonToggleGroup?,
        etExpiryAmount: android.widget.EditText?,
        tvExpiryTaxSummary: TextView?,
        expiryTaxRules: List<TaxRule>,
        expiryTaxRate: Ref.DoubleRef,
        currency: String,
        ctx: SubscriberDetailsActivity,
        selectedExpiryTaxIds: MutableSet<Int>
    ) {
        // The summary is hidden unless paid mode is checked and the amount parses above zero.
        val isPaid = toggleFinancial != null && toggleFinancial.checkedButtonId == R.id.btnExpiryPaid
        val paidAmount = etExpiryAmount?.text?.toString()?.normalizeArabicDigits()?.toDoubleOrNull() ?: 0.0
        if (!isPaid || paidAmount <= 0.0) { tvExpiryTaxSummary?.visibility = View.GONE; return }
        val selectedTaxes = expiryTaxRules.filter { selectedExpiryTaxIds.contains(it.id) }
        val taxResult = TaxHelper.calculate(paidAmount, selectedTaxes, expiryTaxRate.element, currency)
        // Shown whenever rules exist, even with no taxes selected and a zero tax amount, so
        // subtotal and total stay visible.
        if (taxResult.taxAmount > 0.0 || expiryTaxRules.isNotEmpty()) {
            tvExpiryTaxSummary?.visibility = View.VISIBLE
            tvExpiryTaxSummary?.text = "🧾 ${ctx.getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(taxResult.subtotalAmount, currency)}" +
                " | ${ctx.getString(R.string.tax_total_tax_label)}: ${TaxHelper.formatMoney(taxResult.taxAmount, currency)}" +
                " | ${ctx.getString(R.string.tax_final_total_label)}: ${TaxHelper.formatMoney(taxResult.totalAmount, currency)}"
        } else {
            tvExpiryTaxSummary?.visibility = View.GONE
        }
    }

    /**
     * The subscriber reloads only on a successful response. A non-successful response shows
     * nothing. Thrown errors, including coroutine cancellation, go to ApiErrorHandler.
     */
    private fun <T> performActionWithReload(
        actionName: String,
        successMsg: String,
        call: suspend () -> Response<T>
    ) {
        lifecycleScope.launch {
            try {
                val res = call()
                if (res.isSuccessful) {
                    showSuccess(successMsg)
                    loadSubscriberDetails(forceRefresh = true)
                }
            } catch (e: Exception) {
                ApiErrorHandler.handleError(this@SubscriberDetailsActivity, binding.root, e, "Subscriber Action")
            }
        }
    }

    // OPTIONS MENU

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_subscriber_details, menu)
        return true
    }

    /**
     * Each item's visibility follows one or more permissions. The safe calls skip ids that the
     * inflated menu does not contain.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Renew: requires at least one renewal-related permission
        val hasRenewPerm = SessionManager.hasAnyPermission(
            "view subscriber renewal page",
            "renew subscription with cash",
            "renew subscription from balance",
            "create unpaid renewal invoice",
            "change subscriber service plan"
        )
        // Renew is shown if any one of these permissions is held.
        menu.findItem(R.id.action_renew)?.isVisible = hasRenewPerm

        // Financial group
        menu.findItem(R.id.action_add_balance)?.isVisible =
            SessionManager.hasPermission("add subscriber balance")
        menu.findItem(R.id.action_adjust_quota)?.isVisible =
            SessionManager.hasPermission("edit subscriber quota")
        menu.findItem(R.id.action_adjust_expiry)?.isVisible =
            SessionManager.hasPermission("edit subscriber expiration")

        // Operations group
        menu.findItem(R.id.action_reset_usage)?.isVisible =
            SessionManager.hasPermission("reset subscriber usage")
        menu.findItem(R.id.action_reset_daily_usage)?.isVisible =
            SessionManager.hasPermission("reset subscriber daily usage")
        menu.findItem(R.id.action_voucher)?.isVisible =
            SessionManager.hasPermission("recharge subscriber via voucher")
        // Invoice is shown with either the unpaid-invoice or the cash-renewal permission.
        val hasInvoicePerm = SessionManager.hasPermission("create unpaid renewal invoice") ||
                             SessionManager.hasPermission("renew subscription with cash")
        menu.findItem(R.id.action_invoice)?.isVisible = hasInvoicePerm

        // Profile group
        val hasEditPerm = SessionManager.hasPermission("edit subscriber profile")
        // This single profile permission controls all six items below.
        menu.findItem(R.id.action_edit_profile)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_toggle_status)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_whatsapp_opt_in)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_whatsapp_reset)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_sessions)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_edit_credentials)?.isVisible = hasEditPerm

        // Advanced group
        menu.findItem(R.id.action_disconnect)?.isVisible =
            SessionManager.hasPermission("disconnect subscriber session")
        menu.findItem(R.id.action_speed_limit)?.isVisible =
            SessionManager.hasPermission("override subscriber speed")
        menu.findItem(R.id.action_mac_lock)?.isVisible =
            SessionManager.hasPermission("change subscriber mac lock")

        return super.onPrepareOptionsMenu(menu)
    }

}

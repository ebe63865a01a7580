package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.OfferDetails
import com.elnonix.manager.data.models.OfferSummary
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.TaxHelper
import com.elnonix.manager.util.normalizeArabicDigits
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale

class SubscriberDetailsActivity : BaseActivity() {

    var currentSubscriber: Subscriber? = null
    private var currentOffersSummary: OfferSummary? = null

    // Loads plans and settings, then builds the advanced renewal dialog with its
    // payment tiles, timing options and the live tax and balance summary.
    private fun showAdvancedRenewDialog() {
        lifecycleScope.launch {
            val plansResponse = ApiClient.api.getPlans()
            val settingsResponse = ApiClient.api.getSettings()

            if (!plansResponse.isSuccessful) {
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.failed_load_plans))
                    .setPositiveButton(getString(R.string.ok), null).show()
                return@launch
            }

            val plans = plansResponse.body() ?: emptyList()
            val settings = settingsResponse.body()

            // Add check for unpaid invoices
            val unpaidCount = currentSubscriber?.unpaidInvoicesCount ?: 0
            val allowRenewWithInvoice = settings?.get("postpaid_allow_renewal_with_invoice")?.toString()?.toBoolean() ?: false
            
            if (unpaidCount > 0 && !allowRenewWithInvoice) {
                val canBypass = SessionManager.hasPermission("bypass unpaid invoice restriction") 
                if (!canBypass) {
                    AlertDialog.Builder(this@SubscriberDetailsActivity)
                        .setTitle(getString(R.string.unpaid_invoices_restriction_title))
                        .setMessage(getString(R.string.unpaid_invoices_restriction_msg))
                        .setPositiveButton(getString(R.string.view_invoices)) { _, _ ->
                            findViewById<ViewPager2>(R.id.viewPager)?.setCurrentItem(1)
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
                    return@launch
                }
            }

            val dialogView = layoutInflater.inflate(R.layout.dialog_renew_plan, null)
            val spinnerPlan = dialogView.findViewById<Spinner>(R.id.spinnerPlan)

            // Custom payment tiles
            val tileAdmin = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileAdmin)
            val tileBalance = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileBalance)
            val tileDeferred = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileDeferred)
            val rbAdmin = dialogView.findViewById<android.widget.RadioButton>(R.id.rbAdmin)
            val rbBalance = dialogView.findViewById<android.widget.RadioButton>(R.id.rbBalance)
            val rbDeferred = dialogView.findViewById<android.widget.RadioButton>(R.id.rbDeferred)

            val etCycles = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etCycles)
            val etNotes = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etNotes)

            // Queuing config
            val rbQueued = dialogView.findViewById<android.widget.RadioButton>(R.id.rbQueued)

            val cardSummary = dialogView.findViewById<View>(R.id.cardSummary)
            val tvCostValue = dialogView.findViewById<TextView>(R.id.tvCostValue)
            val tvBalanceValue = dialogView.findViewById<TextView>(R.id.tvBalanceValue)
            val tvStatus = dialogView.findViewById<TextView>(R.id.tvSummaryStatus)
            val tvTaxSummary = dialogView.findViewById<TextView>(R.id.tvRenewTaxSummary)
            val chipGroupRenewTaxes = dialogView.findViewById<ChipGroup>(R.id.chipGroupRenewTaxes)
            // Card holding the status text, if the status text sits directly inside one
            val cardSummaryView = tvStatus.parent as? MaterialCardView
            val layoutDeferred = dialogView.findViewById<View>(R.id.layoutDeferredOptions)
            val etPartialAmount = dialogView.findViewById<TextInputEditText>(R.id.etPartialAmount)
            val etDueDate = dialogView.findViewById<TextInputEditText>(R.id.etDueDate)

            val cbImmediate = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbImmediate)
            val cbQueue = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbQueue)
            val cbCustomDate = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCustomDate)
            val cbOnQuotaExhaustion = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbOnQuota)
            val tilCustomDate = dialogView.findViewById<View>(R.id.tilCustomDate)
            val etCustomDate = dialogView.findViewById<EditText>(R.id.etCustomDate)
            val cbCarryOverQuota = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCarryOver)
            val cbCarryOverTime = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCarryOverTime)

            val btnProcessRenewal = dialogView.findViewById<MaterialButton>(R.id.btnProcessRenewal)
            val tvCurrentPlanLabel = dialogView.findViewById<TextView>(R.id.tvCurrentPlanLabel)

            val currentSub = currentSubscriber?.activeSubscription
            val planName = currentSub?.servicePlan?.name ?: currentSubscriber?.servicePlan?.name ?: "---"
            val usageStr = currentSubscriber?.usageString ?: ""
            tvCurrentPlanLabel.text = if (usageStr.isNotEmpty()) "${getString(R.string.label_current_active_plan, planName)} ($usageStr)" else getString(R.string.label_current_active_plan, planName)
            
            val currencySymbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)

            // Populate plan names with their prices
            val planNames = plans.map { "${it.name} (${it.price})" }
            val planAdapter = ArrayAdapter(this@SubscriberDetailsActivity, android.R.layout.simple_spinner_dropdown_item, planNames)
            spinnerPlan.adapter = planAdapter

            // Set default selected plan to current active plan
            val currentPlanId = currentSub?.servicePlan?.id ?: currentSubscriber?.servicePlan?.id
            if (currentPlanId != null) {
                val selectionIndex = plans.indexOfFirst { it.id == currentPlanId }
                if (selectionIndex >= 0) spinnerPlan.setSelection(selectionIndex)
            }

            val hasAdminPerm = SessionManager.hasPermission("renew subscription with cash")
            val hasBalancePerm = SessionManager.hasPermission("renew subscription from balance")
            val hasDeferredPerm = SessionManager.hasPermission("create unpaid renewal invoice")

            // Without any renewal permission, the admin and balance tiles are shown
            if (!hasAdminPerm && !hasBalancePerm && !hasDeferredPerm) {
                tileAdmin.visibility = View.VISIBLE
                tileBalance.visibility = View.VISIBLE
                tileDeferred.visibility = View.GONE
            } else {
                tileAdmin.visibility = if (hasAdminPerm) View.VISIBLE else View.GONE
                tileBalance.visibility = if (hasBalancePerm) View.VISIBLE else View.GONE
                tileDeferred.visibility = if (hasDeferredPerm) View.VISIBLE else View.GONE
            }

            val cardRenewOfferBanner = dialogView.findViewById<View>(R.id.cardRenewOfferBanner)
            val tvRenewOfferReward = dialogView.findViewById<TextView>(R.id.tvRenewOfferReward)

            var selectedOffer: OfferDetails? = currentOffersSummary?.applicableOffer
            val taxRules = ArrayList<TaxRule>()
            val selectedTaxIds = LinkedHashSet<Int>()
            var taxesEnabled = false
            var taxRate = 1.0

            fun updateSummary() {
                if (plans.isEmpty()) return
                val plan = plans[spinnerPlan.selectedItemPosition]
                val cycles = normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1

                // ── Calculate Total with discounts ──
                val originalTotal = plan.price * cycles
                val customDiscount = currentSubscriber?.getCustomDiscountAmount(originalTotal, cycles) ?: 0.0
                val offerDiscount = selectedOffer?.discountAmount ?: 0.0

                val totalDiscount = customDiscount + offerDiscount
                val discountedTotal = maxOf(0.0, originalTotal - totalDiscount)

                // --- إظهار تفاصيل الضرائب المفعّلة (محسوبة) ---
                val selRules = taxRules.filter { selectedTaxIds.contains(it.id) }
                val breakdown = TaxHelper.calculate(discountedTotal, selRules, taxRate, currencySymbol)
                val finalTotal = breakdown.totalAmount

                cardSummary.visibility = View.VISIBLE
                if (totalDiscount > 0) {
                    if (offerDiscount > 0 && customDiscount > 0) {
                        tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.discount)}: -$totalDiscount | ${getString(R.string.offer_badge_tag)}: -$offerDiscount)"
                    } else if (offerDiscount > 0) {
                        tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.offer_badge_tag)}: -$offerDiscount)"
                    } else {
                        tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.discount)}: -$customDiscount)"
                    }
                } else {
                    tvCostValue.text = "$finalTotal $currencySymbol"
                }

                // ── سطر الضريبة المحسوبة لحظياً في الملخص ────────
                if (breakdown.taxAmount > 0 || selRules.isNotEmpty()) {
                    tvTaxSummary.visibility = View.VISIBLE
                    val rulesNames = breakdown.appliedTaxes.joinToString(" + ") { it.name ?: getString(R.string.tax_label) }
                    tvTaxSummary.text = "🧾 ${getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(breakdown.subtotalAmount, currencySymbol)} | $rulesNames: ${TaxHelper.formatMoney(breakdown.taxAmount, currencySymbol)}"
                } else {
                    tvTaxSummary.visibility = View.GONE
                }

                val isInsufficient = if (rbAdmin.isChecked) {
                    val adminBalance = SessionManager.getUser()?.balance ?: 0.0
                    tvBalanceValue.text = "$adminBalance $currencySymbol"
                    adminBalance < finalTotal
                } else if (rbBalance.isChecked) {
                    val subscriberBalance = currentSubscriber?.balance ?: 0.0
                    tvBalanceValue.text = "$subscriberBalance $currencySymbol"
                    subscriberBalance < finalTotal
                } else {
                    if (rbDeferred.isChecked) {
                        tvBalanceValue.text = "---"
                    }
                    false
                }

                if (isInsufficient) {
                    tvStatus.text = getString(R.string.status_insufficient)
                    tvStatus.setTextColor(ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_error))
                    cardSummaryView?.setCardBackgroundColor(ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.bg_badge_error_light))
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
                    tvStatus.compoundDrawablePadding = 12
                    layoutDeferred.visibility = if (rbDeferred.isChecked) View.VISIBLE else View.GONE
                } else {
                    tvStatus.text = getString(R.string.status_sufficient)
                    tvStatus.setTextColor(ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_success))
                    cardSummaryView?.setCardBackgroundColor(ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.bg_badge_success_light))
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle, 0, 0, 0)
                    tvStatus.compoundDrawablePadding = 12
                    layoutDeferred.visibility = if (rbDeferred.isChecked) View.VISIBLE else View.GONE
                }
            }

            fun onTileSelected(tileId: Int, animate: Boolean = true) {
                // Reset border colors and selection badges
                val primaryColor = ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.brand_primary)
                val dividerColor = ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.divider_light)

                listOf(tileAdmin, tileBalance, tileDeferred).forEach {
                    it.strokeColor = dividerColor
                    it.strokeWidth = (1 * resources.displayMetrics.density).toInt()
                    if (animate) {
                        it.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                    } else {
                        it.scaleX = 1.0f
                        it.scaleY = 1.0f
                    }
                    it.elevation = 0f
                }

                rbAdmin.isChecked = false
                rbBalance.isChecked = false
                rbDeferred.isChecked = false

                val selectedCard = when(tileId) {
                    R.id.tileAdmin -> {
                        rbAdmin.isChecked = true
                        tileAdmin
                    }
                    R.id.tileBalance -> {
                        rbBalance.isChecked = true
                        tileBalance
                    }
                    R.id.tileDeferred -> {
                        rbDeferred.isChecked = true
                        // Calculate default grace date
                        val graceDays = (settings?.get("postpaid_grace_period_days") as? Number)?.toInt() ?: 7
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_YEAR, graceDays)
                        val dateStr = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
                        if (etDueDate.text.isNullOrEmpty()) {
                            etDueDate.setText(dateStr)
                        }
                        tileDeferred
                    }
                    else -> null
                }

                selectedCard?.let {
                    it.strokeColor = primaryColor
                    it.strokeWidth = (2.5 * resources.displayMetrics.density).toInt() // Thicker border on selection
                    if (animate) {
                        it.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250).start()
                        it.elevation = 8f * resources.displayMetrics.density
                    } else {
                        it.scaleX = 1.05f
                        it.scaleY = 1.05f
                        it.elevation = 6f * resources.displayMetrics.density
                    }
                }

                updateSummary()
            }

            // ── Listeners for Plan / Cycles updates ──
            fun refreshRenewalOffer() {
                if (plans.isEmpty()) return
                val selIdx = spinnerPlan.selectedItemPosition
                val plan = plans[selIdx]
                this@SubscriberDetailsActivity.lifecycleScope.launch {
                    try {
                        val res = ApiClient.api.getAvailableOffers(plan.id)
                        val data = res.body() ?: emptyList()
                        selectedOffer = data.firstOrNull()
                        val offer = selectedOffer
                        if (offer != null) {
                            tvRenewOfferReward.text = "-${offer.discountAmount} $currencySymbol"
                            cardRenewOfferBanner.visibility = View.VISIBLE
                        } else {
                            cardRenewOfferBanner.visibility = View.GONE
                        }
                    } catch (_: Exception) {
                        selectedOffer = null
                        cardRenewOfferBanner.visibility = View.GONE
                    }
                    updateSummary()
                }
            }

            spinnerPlan.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshRenewalOffer()
                }
                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
            etCycles.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    refreshRenewalOffer()
                }
            })

            refreshRenewalOffer()

            // ── اجلب الضرائب المفعّلة لصيغ إعادة التجديد المحلي ──
            lifecycleScope.launch {
                try {
                    val tr = ApiClient.api.getTaxRules(SessionManager.getCompanyId(), "active", false)
                    if (tr.isSuccessful) {
                        taxRules.clear()
                        taxRules.addAll(tr.body()?.data ?: emptyList())
                    }
                    val settr = ApiClient.api.getSettings()
                    if (settr.isSuccessful) {
                        taxesEnabled = settr.body()?.get("tax_enabled")?.toString() != "false"
                        taxRate = settr.body()?.get("tax_rate")?.toString()?.toDoubleOrNull() ?: 1.0
                    }

                    if (taxesEnabled && taxRules.any { it.isActive }) {
                        chipGroupRenewTaxes.removeAllViews()
                        
                        taxRules.filter { it.isActive }.forEach { rule ->
                            val chip = com.google.android.material.chip.Chip(this@SubscriberDetailsActivity).apply {
                                text = "${rule.name} (${String.format(Locale.US, "%.2f", rule.rate)}%)"
                                isCheckable = true
                                isChecked = selectedTaxIds.contains(rule.id)
                                setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        selectedTaxIds.add(rule.id)
                                    } else {
                                        selectedTaxIds.remove(rule.id)
                                    }
                                    updateSummary()
                                }
                            }
                            chipGroupRenewTaxes.addView(chip)
                        }
                        
                        chipGroupRenewTaxes.parent?.let { (it as? View)?.visibility = View.VISIBLE }
                    } else {
                        chipGroupRenewTaxes.visibility = View.GONE
                    }
                    updateSummary()
                } catch (_: Exception) {
                    chipGroupRenewTaxes.visibility = View.GONE
                }
            }

            fun updateChecks(box1: MaterialCheckBox, box2: MaterialCheckBox, box3: MaterialCheckBox, box4: MaterialCheckBox, customContainer: View, selectedId: Int) {
                if (selectedId == R.id.cbImmediate) {
                    if (box1.isChecked) { box2.isChecked = false; box3.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbQueue) {
                    if (box2.isChecked) { box1.isChecked = false; box3.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbCustomDate) {
                    if (box3.isChecked) { box1.isChecked = false; box2.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbOnQuota) {
                    if (box4.isChecked) { box1.isChecked = false; box2.isChecked = false; box3.isChecked = false }
                }
                customContainer.visibility = if (box3.isChecked) View.VISIBLE else View.GONE
            }

            // Checkbox logic for Timing
            cbImmediate.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbImmediate)
            }
            cbQueue.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbQueue)
            }
            cbCustomDate.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbCustomDate)
            }
            cbOnQuotaExhaustion.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbOnQuota)
            }

            fun showDatePicker(editText: EditText) {
                val cal = Calendar.getInstance()
                DatePickerDialog(this@SubscriberDetailsActivity, { _, y, m, d ->
                    val dateStr = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                    editText.setText(dateStr)
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
            }

            // Date/Time pickers
            etCustomDate.setOnClickListener {
                val cal = Calendar.getInstance()
                DatePickerDialog(this@SubscriberDetailsActivity, { _, y, m, d ->
                    val dateStr = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                    TimePickerDialog(this@SubscriberDetailsActivity, { _, h, min ->
                        val timeStr = String.format(Locale.US, "%02d:%02d", h, min)
                        etCustomDate.setText("$dateStr $timeStr")
                    }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
            }

            etDueDate.setOnClickListener {
                showDatePicker(etDueDate)
            }

            val dialog = AlertDialog.Builder(this@SubscriberDetailsActivity)
                .setView(dialogView)
                .create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Selection State listeners
            tileAdmin.setOnClickListener { onTileSelected(R.id.tileAdmin) }
            tileBalance.setOnClickListener { onTileSelected(R.id.tileBalance) }
            tileDeferred.setOnClickListener { onTileSelected(R.id.tileDeferred) }

            // Set default selected tile silently before showing dialog
            val paymentMode = settings?.get("default_invoice_payment_mode")?.toString() ?: "by_admin"

            val initialTileId = when (paymentMode) {
                "from_subscriber_balance" -> {
                    if (hasBalancePerm) R.id.tileBalance
                    else if (hasAdminPerm) R.id.tileAdmin
                    else R.id.tileDeferred
                }
                "deferred" -> {
                    if (hasDeferredPerm) R.id.tileDeferred
                    else if (hasAdminPerm) R.id.tileAdmin
                    else R.id.tileBalance
                }
                else -> {
                    if (hasAdminPerm) R.id.tileAdmin
                    else if (hasBalancePerm) R.id.tileBalance
                    else R.id.tileDeferred
                }
            }
            onTileSelected(initialTileId, animate = false)

            dialog.show()

            // Execute Renew
            btnProcessRenewal.setOnClickListener {
                if (plans.isEmpty()) return@setOnClickListener
                val selIdx = spinnerPlan.selectedItemPosition
                val selPlan = plans[selIdx]

                val finalMode = if (rbBalance.isChecked) "from_subscriber_balance" else if (rbDeferred.isChecked) "deferred" else "by_admin"
                
                // Timing selection
                val timingMode = if (cbQueue.isChecked) "next_renewal" else if (cbCustomDate.isChecked) "custom" else if (cbOnQuotaExhaustion.isChecked) "on_quota_exhaustion" else "immediate"
                
                if (timingMode == "custom" && etCustomDate.text.isNullOrEmpty()) {
                    etCustomDate.error = getString(R.string.required)
                    return@setOnClickListener
                }

                val cycles = normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1
                
                // Queuing mode for multiple cycles
                val multiCycleMode = if (rbQueued.isChecked) "queued" else "lump_sum"

                val payload = mutableMapOf<String, Any>(
                    "new_plan_id" to selPlan.id,
                    "payment_method" to finalMode,
                    "schedule" to timingMode,
                    "carry_over_quota" to cbCarryOverQuota.isChecked,
                    "carry_over_time" to cbCarryOverTime.isChecked,
                    "activate_on_quota_exhaustion" to cbOnQuotaExhaustion.isChecked,
                    "cycles" to cycles,
                    "multi_cycle_mode" to multiCycleMode
                )

                if (timingMode == "custom") {
                    payload["custom_date"] = normalizeArabicDigits(etCustomDate.text.toString()).trim()
                }

                if (rbDeferred.isChecked) {
                    val dueDate = normalizeArabicDigits(etDueDate.text.toString()).trim()
                    if (dueDate.isEmpty()) {
                        etDueDate.error = getString(R.string.required)
                        return@setOnClickListener
                    }
                    payload["due_date"] = dueDate
                    payload["create_unpaid"] = true
                    val partialAmt = normalizeArabicDigits(etPartialAmount.text.toString()).toDoubleOrNull()
                    if (partialAmt != null && partialAmt > 0.0) {
                        payload["partial_payment_amount"] = partialAmt
                    }
                }

                val notesVal = etNotes.text?.toString()?.trim()
                if (!notesVal.isNullOrEmpty()) {
                    payload["notes"] = notesVal
                }

                // ── ضرائب محددة للإرسال إلى الخادم ──
                if (taxesEnabled && taxRules.isNotEmpty()) {
                    payload["tax_ids"] = selectedTaxIds.toList()
                }

                dialog.dismiss()
                confirmAction { performRenewal(payload) }
            }
        }
    }
}

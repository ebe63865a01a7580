package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.TaxCalculationResult
import com.elnonix.manager.util.TaxHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class SubscriberDetailsActivity : BaseActivity() {

    /**
     * Wires the quota adjustment dialog: every toggle change rebuilds the preview, and submit
     * sends the request that matches the current toggle states.
     */
    private fun showAdjustQuotaDialog(
        dialog: AlertDialog,
        toggleAction: MaterialButtonToggleGroup,
        toggleUnit: MaterialButtonToggleGroup,
        btnFinOption1: MaterialButton,
        btnFinOption2: MaterialButton,
        etQuota: EditText,
        toggleFin: MaterialButtonToggleGroup,
        layoutPrice: View,
        layoutPaymentMethod: View,
        etPrice: EditText,
        allTaxRules: List<TaxRule>,
        taxPriceFactor: Ref.DoubleRef,
        appCurrencyLabel: String,
        tvPreviewAmount: TextView,
        cardTaxBreakdown: View,
        tvTaxBreakdown: TextView,
        currentTotal: Ref.LongRef,
        tvOldTotal: TextView,
        currentRemaining: Ref.LongRef,
        tvOldRemaining: TextView,
        currentUsed: Ref.LongRef,
        pbOldUsage: ProgressBar,
        pbNewUsage: ProgressBar,
        sub: Subscriber,
        tvMethodTitle: TextView,
        tvNewTotal: TextView,
        toggleSource: MaterialButtonToggleGroup,
        btnActionAdd: MaterialButton,
        btnActionRemove: MaterialButton,
        btnUnitMb: MaterialButton,
        btnUnitGb: MaterialButton,
        btnPayCash: MaterialButton,
        btnPayDeferred: MaterialButton,
        btnPayBalance: MaterialButton,
        selectedTaxRuleIds: Set<Int>,
        applyTaxes: Ref.BooleanRef,
        btnCancel: View,
        btnSubmit: View,
    ) {
        fun updateCalculations() {
            // If no button is checked, checkedButtonId matches neither id, so the preview falls
            // back to remove, MB and the unpaid mode.
            val isAdd = (toggleAction.checkedButtonId == R.id.btnActionAdd)
            val isGb = (toggleUnit.checkedButtonId == R.id.btnUnitGb)
            
            // Update toggle texts dynamically
            if (isAdd) {
                btnFinOption1.text = getString(R.string.mode_paid)
                btnFinOption2.text = getString(R.string.mode_free)
            } else {
                btnFinOption1.text = getString(R.string.mode_refund)
                btnFinOption2.text = getString(R.string.mode_no_refund)
            }
            
            updateToggleVisuals(
                toggleAction,
                btnActionAdd,
                btnActionRemove,
                toggleUnit,
                btnUnitMb,
                btnUnitGb,
                toggleFin,
                btnFinOption1,
                btnFinOption2,
                toggleSource,
                btnPayCash,
                btnPayDeferred,
                btnPayBalance,
            )
            
            val rawVal = etQuota.text.toString().toDoubleOrNull() ?: 0.0
            // Bytes per unit: 1 GB is 1073741824 bytes and 1 MB is 1048576 bytes, so 1.5 GB gives
            // 1610612736 bytes. toLong() drops any fractional byte.
            val multiplier = if (isGb) 1024L * 1024L * 1024L else 1024L * 1024L
            val qChangeBytes = (rawVal * multiplier).toLong()
            
            // Calculate quota change based on ACTUAL physical adjustment
            val qChangeGbCalc = if (isGb) rawVal else rawVal / 1024.0
            
            // Financial calculation based on paid/no refund logic
            val isPaid = (toggleFin.checkedButtonId == R.id.btnFinOption1)
            if (isPaid) {
                layoutPrice.visibility = View.VISIBLE
                if (isAdd) layoutPaymentMethod.visibility = View.VISIBLE else layoutPaymentMethod.visibility = View.GONE
            } else {
                layoutPrice.visibility = View.GONE
                layoutPaymentMethod.visibility = View.GONE
            }
            
            val pricePerGb = etPrice.text.toString().toDoubleOrNull() ?: 0.0
            
            // Rounds to cents before any tax is added. For example, 500 MB at 3.0 per GB is 500 /
            // 1024 × 3.0 ≈ 1.4648, which becomes 1.46.
            var finalTotalAmount = Math.round((qChangeGbCalc * pricePerGb) * 100.0) / 100.0
            
            var taxCalcResult: TaxCalculationResult? = null

            // Tax Calculation for Preview
            if (isAdd && isPaid && allTaxRules.isNotEmpty() && finalTotalAmount > 0) {
                // Tax applies only when adding, in paid mode, with a positive subtotal. Selected
                // ids that match no rule are ignored.
                val selectedRules = allTaxRules.filter { selectedTaxRuleIds.contains(it.id) }
                taxCalcResult =
                    TaxHelper.calculate(
                        finalTotalAmount,
                        selectedRules,
                        taxPriceFactor.element,
                        appCurrencyLabel,
                    )
            }

            if (taxCalcResult != null) {
                // After tax, the displayed amount is the taxed total rather than the subtotal.
                finalTotalAmount = taxCalcResult.totalAmount
            }

            // UI: Preview Amount (Total to Pay)
            tvPreviewAmount.text = String.format(java.util.Locale.US, "%.2f %s", finalTotalAmount, appCurrencyLabel)
            
            // UI: Tax Breakdown
            if (isAdd && isPaid && allTaxRules.isNotEmpty()) {
                // The card stays visible in paid add mode even when no tax was computed, such as
                // on a zero amount. Only the breakdown line is hidden then.
                cardTaxBreakdown.visibility = View.VISIBLE
                if (taxCalcResult != null && taxCalcResult.taxAmount > 0) {
                    tvTaxBreakdown.visibility = View.VISIBLE
                    // Construct simple breakdown: Subtotal: X + Tax: Y
                    val breakdown = "${getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(
                        taxCalcResult.subtotalAmount,
                        appCurrencyLabel,
                    )} + ${getString(R.string.tax_label)}: ${TaxHelper.formatMoney(
                        taxCalcResult.taxAmount,
                        appCurrencyLabel,
                    )}"
                    tvTaxBreakdown.text = "🧾 $breakdown"
                } else {
                    tvTaxBreakdown.visibility = View.GONE
                }
            } else {
                cardTaxBreakdown.visibility = View.GONE
            }
            
            // Removal clamps at zero so a large removal never yields a negative quota. Adding has
            // no upper clamp.
            val newTotalBytes = if (isAdd) currentTotal.element + qChangeBytes else max(0L, currentTotal.element - qChangeBytes)
            val newRemainingBytes = if (isAdd) currentRemaining.element + qChangeBytes else max(0L, currentRemaining.element - qChangeBytes)
            
            tvOldTotal.text = formatBytes(newTotalBytes)
            tvOldRemaining.text = formatBytes(newRemainingBytes)
            
            if (newTotalBytes > 0) {
                // Usage percent against the new total. For example, 3 GB used of a new 4 GB total
                // is 75%, so the bar shows 25.
                val newPercentUsed = ((currentUsed.element.toDouble() / newTotalBytes) * 100.0).toInt()
                pbOldUsage.progress = 100 - min(100, max(0, newPercentUsed))
                // Remaining space is measured against the old total and capped at 100. For
                // example, 4 of 10 GB remaining plus 2 GB added gives 6/10, so the bar shows 60.
                pbNewUsage.progress = if (currentTotal.element > 0) min(100, ((newRemainingBytes.toDouble() / currentTotal.element) * 100.0).toInt()) else 100
            } else {
                pbOldUsage.progress = 100
                pbNewUsage.progress = 100
            }
            
            val userBalance = sub.balance
            val colorBrand = ContextCompat.getColor(this, R.color.status_info)
            val colorSuccess = ContextCompat.getColor(this, R.color.status_success)
            val colorWarning = ContextCompat.getColor(this, R.color.status_warning)
            val colorError = ContextCompat.getColor(this, R.color.status_error)

            // Unpaid modes move no money, so no amount is shown.
            if (!isPaid) {
                tvMethodTitle.text = getString(R.string.subscriber_balance_label)
                tvNewTotal.text = getString(R.string.mode_free)
                tvNewTotal.setTextColor(colorBrand)
            } else {
                if (isAdd) {
                    // Any method other than cash or deferred, including none checked, is previewed
                    // as a charge on the subscriber balance.
                    val method = toggleSource.checkedButtonId
                    if (method == R.id.btnPayCash) {
                        tvMethodTitle.text = getString(R.string.payment_method_cash)
                        tvNewTotal.text = String.format(java.util.Locale.US, "%.2f %s", finalTotalAmount, appCurrencyLabel)
                        tvNewTotal.setTextColor(colorSuccess)
                    } else if (method == R.id.btnPayDeferred) {
                        tvMethodTitle.text = getString(R.string.total_debt_label)
                        tvNewTotal.text = String.format(java.util.Locale.US, "+%.2f %s", finalTotalAmount, appCurrencyLabel)
                        tvNewTotal.setTextColor(colorWarning)
                    } else {
                        tvMethodTitle.text = getString(R.string.final_balance_label)
                        // Use calculated finalTotalAmount for preview
                        val remaining = userBalance - finalTotalAmount
                        tvNewTotal.text = String.format(java.util.Locale.US, "%.2f %s", remaining, appCurrencyLabel)
                        tvNewTotal.setTextColor(if (remaining < 0) colorError else colorBrand)
                    }
                } else {
                    tvMethodTitle.text = getString(R.string.mode_refund)
                    tvNewTotal.text = String.format(java.util.Locale.US, "+%.2f %s", finalTotalAmount, appCurrencyLabel)
                    tvNewTotal.setTextColor(colorSuccess)
                }
            }
        }

        // Recalculate the preview whenever a toggle gets a new checked button
        toggleAction.addOnButtonCheckedListener { _, _, isChecked -> if (isChecked) updateCalculations() }
        toggleUnit.addOnButtonCheckedListener { _, _, isChecked -> if (isChecked) updateCalculations() }
        toggleFin.addOnButtonCheckedListener { _, _, isChecked -> if (isChecked) updateCalculations() }
        toggleSource.addOnButtonCheckedListener { _, _, isChecked -> if (isChecked) updateCalculations() }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnSubmit.setOnClickListener {
            val amountStr = etQuota.text.toString()
            val amount = amountStr.toDoubleOrNull()

            // Rejects empty, unparseable, zero and negative amounts before anything is sent.
            if (amount == null || amount <= 0) {
                android.widget.Toast.makeText(
                    this, getString(R.string.quota_amount_required_error), android.widget.Toast.LENGTH_SHORT,
                ).show()
                return@setOnClickListener
            }

            val isAdd = (toggleAction.checkedButtonId == R.id.btnActionAdd)
            val action = if (isAdd) "add" else "remove"
            val unit = if (toggleUnit.checkedButtonId == R.id.btnUnitGb) "gb" else "mb"
            val isPaid = (toggleFin.checkedButtonId == R.id.btnFinOption1)
            
            // Map logic to backend API: paid vs no_refund / refund
            val finMode = if (isAdd) (if (isPaid) "paid" else "free") else (if (isPaid) "refund" else "no_refund")
            
            // The payment method applies only to a paid addition. The empty string marks it
            // absent, so it is left out of the body.
            val paymentMethod = if (isAdd && isPaid) {
                // As in the preview, an unchecked source falls through to the subscriber balance.
                when (toggleSource.checkedButtonId) {
                    R.id.btnPayCash -> "by_admin"
                    R.id.btnPayDeferred -> "deferred"
                    else -> "from_subscriber_balance"
                }
            } else {
                ""
            }
            
            // The price is sent in every mode. Unparseable text is sent as 0.0.
            val priceVal = etPrice.text.toString().toDoubleOrNull() ?: 0.0

            // The amount is sent in the chosen unit, not in bytes. The server receives the unit
            // separately.
            val bodyMap = mutableMapOf<String, Any>(
                "amount" to amount,
                "unit" to unit,
                "action" to action,
                "financial_mode" to finMode,
                "price_per_gb" to priceVal
            )
            if (paymentMethod.isNotEmpty()) {
                bodyMap["payment_method"] = paymentMethod
            }
            
            // Add tax_ids if applicable and Add mode is Paid
            if (isAdd && isPaid && applyTaxes.element && allTaxRules.isNotEmpty()) {
                // Unlike the preview, tax ids are sent only when applyTaxes is set.
                bodyMap["tax_ids"] = selectedTaxRuleIds.toList()
            }

            // The dialog closes before the confirmation step runs.
            dialog.dismiss()
            confirmAction {
                performActionWithReload(
                    "adjustQuota",
                    getString(R.string.quota_adjusted),
                ) { api.adjustQuota(bodyMap) }
            }
        }
        
    }
}

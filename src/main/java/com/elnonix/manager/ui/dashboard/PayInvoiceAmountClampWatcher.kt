/*
 * Keeps the discount and amount fields of the pay-invoice form within bounds after each edit, then
 * refreshes the preview. The edited text is read as the discount and clamped to payingTotal, then
 * the amount is capped at payingTotal minus the discount, and updatePayInvoicePreview redraws the
 * totals. Each programmatic setText is wrapped in the shared isInternalTextChange flag, so the
 * text-change callbacks it fires return early instead of re-entering this logic.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import java.util.Locale

class PayInvoiceAmountClampWatcher(
    private val isInternalTextChange: Ref.BooleanRef,
    private val payingTotal: Double,
    private val etDiscount: TextInputEditText,
    private val etAmount: TextInputEditText,
    private val tvPreviewTotal: TextView,
    private val symbol: String,
    private val rowPreviewDiscount: View,
    private val tvPreviewDiscount: TextView,
    private val tvPreviewPaid: TextView,
    private val tvPreviewChange: TextView,
    private val tvPreviewRemaining: TextView,
    private val layoutPreviewChange: View,
    private val layoutPreviewRemaining: View,
    private val layoutFullSettlementBadge: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Skips writes made by code that raised the flag, including this method's own setText
        // calls below, which would otherwise recurse.
        if (isInternalTextChange.element) return
        
        // The discount may not exceed the total
        val customDiscount = s?.toString()?.toDoubleOrNull() ?: 0.0
        // Example: with payingTotal 100, a typed discount of 120 is replaced by "100.00".
        if (customDiscount > payingTotal) {
            isInternalTextChange.element = true
            etDiscount.setText(String.format(Locale.US, "%.2f", payingTotal))
            // Moves the cursor to the end of the replaced text so typing continues after it.
            etDiscount.setSelection(etDiscount.text?.length ?: 0)
            isInternalTextChange.element = false
        }
        
        // The amount is capped at what remains after the discount
        val effectiveDiscount = max(0.0, payingTotal - (etDiscount.text.toString().toDoubleOrNull() ?: 0.0))
        val currentAmount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
        // An amount still at the full total is also reset. With a total of 100, a discount of 20
        // and an amount of 100.00, the amount becomes "80.00".
        if (currentAmount > effectiveDiscount || abs(currentAmount - payingTotal) < 0.01) {
            isInternalTextChange.element = true
            etAmount.setText(String.format(Locale.US, "%.2f", effectiveDiscount))
            isInternalTextChange.element = false
        }
        updatePayInvoicePreview(etDiscount, etAmount, payingTotal, tvPreviewTotal, symbol, rowPreviewDiscount, tvPreviewDiscount, tvPreviewPaid, tvPreviewChange, tvPreviewRemaining, layoutPreviewChange, layoutPreviewRemaining, layoutFullSettlementBadge)
    }
}

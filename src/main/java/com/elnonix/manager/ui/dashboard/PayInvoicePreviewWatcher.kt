/*
 * Recomputes the pay-invoice preview whenever the watched field changes. The work is skipped while
 * code that shares the isInternalTextChange flag is writing field text itself.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

class PayInvoicePreviewWatcher(
    private val isInternalTextChange: Ref.BooleanRef,
    private val etDiscount: TextInputEditText,
    private val etAmount: TextInputEditText,
    private val payingTotal: Double,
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
        // Writers such as the clamp watcher in this package raise the flag around setText, so
        // their intermediate values do not trigger a preview pass.
        if (isInternalTextChange.element) return
        // The edited text s is not used, because updatePayInvoicePreview reads both the discount
        // and amount fields directly.
        updatePayInvoicePreview(etDiscount, etAmount, payingTotal, tvPreviewTotal, symbol, rowPreviewDiscount, tvPreviewDiscount, tvPreviewPaid, tvPreviewChange, tvPreviewRemaining, layoutPreviewChange, layoutPreviewRemaining, layoutFullSettlementBadge)
    }
}

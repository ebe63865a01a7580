/*
 * Recomputes the smart-pay preview on each text edit by passing every value and view it was built
 * with to updateCalculations. Only onTextChanged does any work, and the other two callbacks are
 * empty.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

/**
 * totalDebt and currency are fixed when the watcher is built, so the preview uses the debt from
 * that moment.
 */
class SmartPayTextWatcher(
    private val etDiscount: TextInputEditText,
    private val etAmount: TextInputEditText,
    private val totalDebt: Double,
    private val rowPreviewDiscount: View,
    private val tvPreviewDiscount: TextView,
    private val currency: String,
    private val tvPreviewPaid: TextView,
    private val tvPreviewChange: TextView,
    private val activity: SubscriberDetailsActivity,
    private val layoutPreviewChange: View,
    private val tvPreviewRemaining: TextView,
    private val layoutPreviewRemaining: View,
    private val layoutFullSettlementBadge: View
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Runs on every edit of the field it is attached to, before afterTextChanged.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateCalculations(
            etDiscount, etAmount, totalDebt, rowPreviewDiscount, tvPreviewDiscount,
            currency, tvPreviewPaid, tvPreviewChange, activity,
            layoutPreviewChange, tvPreviewRemaining, layoutPreviewRemaining, layoutFullSettlementBadge
        )
    }

    override fun afterTextChanged(s: Editable?) {}
}

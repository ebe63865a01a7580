/*
 * Recomputes the expiry tax summary on every edit of the amount field by passing its captured
 * views, tax list, shared rate holder, currency and selected tax ids to
 * SubscriberDetailsActivity.updateExpiryTaxSummary. Only onTextChanged does any work.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.elnonix.manager.data.models.TaxRule
import com.google.android.material.button.MaterialButtonToggleGroup

import kotlin.jvm.internal.Ref

class ExpiryTaxSummaryWatcher(
    private val toggleExpiryFinancial: MaterialButtonToggleGroup,
    private val etExpiryAmount: EditText,
    private val tvExpiryTaxSummary: TextView,
    private val expiryTaxes: List<TaxRule>,
    private val expiryTaxRate: Ref.DoubleRef,
    private val expiryCurrency: String,
    private val activity: SubscriberDetailsActivity,
    private val expirySelectedTaxIds: Set<Int>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        SubscriberDetailsActivity.updateExpiryTaxSummary(
            toggleExpiryFinancial, etExpiryAmount, tvExpiryTaxSummary,
            expiryTaxes, expiryTaxRate, expiryCurrency, activity, expirySelectedTaxIds)
    }
    override fun afterTextChanged(s: Editable?) {}
}

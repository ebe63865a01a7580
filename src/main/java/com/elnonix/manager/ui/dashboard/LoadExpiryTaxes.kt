/*
 * Fetches the subscription taxes and updates in place the tax list, selected-id set, loaded flag
 * and rate holder that the caller owns. Because these objects are updated rather than replaced, an
 * ExpiryTaxSummaryWatcher holding the same objects sees the new values. It then binds the tax
 * chips, whose changes recompute the summary, and computes the summary once. An unsuccessful
 * response changes nothing, and exceptions are swallowed without any log.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.EditText
import android.widget.TextView

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.util.TaxHelper
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.ChipGroup

import kotlin.jvm.internal.Ref

suspend fun SubscriberDetailsActivity.loadExpiryTaxes(
    expiryTaxes: MutableList<TaxRule>,
    expirySelectedTaxIds: MutableSet<Int>,
    expiryTaxesLoaded: Ref.BooleanRef,
    chipGroupExpiryTaxes: ChipGroup?,
    expiryCurrency: String,
    expiryTaxRate: Ref.DoubleRef,
    toggleExpiryFinancial: MaterialButtonToggleGroup,
    etExpiryAmount: EditText,
    tvExpiryTaxSummary: TextView
) {
    try {
        val response = ApiClient.api.getTaxes("subscriptions")
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()!!
            // The list is cleared and refilled rather than reassigned, because the watcher and the
            // chip callback hold this same instance.
            expiryTaxes.clear()
            expiryTaxes.addAll(data.taxes)
            expirySelectedTaxIds.clear()
            // Preselect the taxes the server reports as auto-applied
            expirySelectedTaxIds.addAll(data.autoAppliedTaxIds)
            
            data.currency?.let { c ->
                if (c.exchangeRate > 0) expiryTaxRate.element = c.exchangeRate
            }
            // The flag is set even when the server returned no taxes.
            expiryTaxesLoaded.element = true
            // Bind chips
            if (expiryTaxes.isNotEmpty() && chipGroupExpiryTaxes != null) {
                TaxHelper.bindTaxChips(this, chipGroupExpiryTaxes, expiryTaxes,
                    expirySelectedTaxIds, expiryCurrency) {
                    SubscriberDetailsActivity.updateExpiryTaxSummary(toggleExpiryFinancial, etExpiryAmount, tvExpiryTaxSummary,
                        expiryTaxes, expiryTaxRate, expiryCurrency, this, expirySelectedTaxIds)
                }
            }
            // Initial calc
            SubscriberDetailsActivity.updateExpiryTaxSummary(toggleExpiryFinancial, etExpiryAmount, tvExpiryTaxSummary,
                expiryTaxes, expiryTaxRate, expiryCurrency, this, expirySelectedTaxIds)
        }
    } catch (e: Exception) {}
}

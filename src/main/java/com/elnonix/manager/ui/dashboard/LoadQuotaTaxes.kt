/*
 * Fetches the "services" tax rules from the API, stores them in collections and Ref holders owned
 * by the caller, and then refreshes the quota adjustment form. The tax list and the selected IDs
 * are replaced in place, and the exchange rate is taken from the response's currency only when it
 * is positive. The loaded flag is also set. When there are taxes, chips are bound with a callback
 * that reruns updateCalculations. updateCalculations is then run once directly. A failed request
 * leaves the form without a recalculation.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.ChipGroup

/**
 * Receives every view and mutable Ref that the calculation needs, so updateCalculations gets the
 * same arguments from the chip callback and at the end of a load. The Ref parameters let the
 * caller see writes made here.
 */
suspend fun SubscriberDetailsActivity.loadQuotaTaxes(
        quotaTaxes: MutableList<com.elnonix.manager.data.models.TaxRule>, quotaSelectedTaxIds: MutableSet<Int>, quotaTaxesLoaded: kotlin.jvm.internal.Ref.BooleanRef, chipGroupQuotaTaxes: ChipGroup,
        currencyCode: String, quotaTaxRate: kotlin.jvm.internal.Ref.DoubleRef, toggleAction: MaterialButtonToggleGroup, toggleUnit: MaterialButtonToggleGroup,
        btnFinOption1: MaterialButton, btnFinOption2: MaterialButton, etAmount: android.widget.EditText, toggleFinancialMode: MaterialButtonToggleGroup,
        layoutPriceDetails: View, layoutPaymentMethod: View, etPricePerGb: android.widget.EditText, tvTotalCost: android.widget.TextView,
        layoutQuotaTaxSection: View, tvQuotaTaxBreakdown: android.widget.TextView, totalQuotaBytes: kotlin.jvm.internal.Ref.LongRef,
        tvPreviewQuota: android.widget.TextView, remainingQuotaBytes: kotlin.jvm.internal.Ref.LongRef, tvPreviewRemainingQuota: android.widget.TextView,
        usedQuotaBytes: kotlin.jvm.internal.Ref.LongRef, pbQuotaPreview: android.widget.ProgressBar, pbRemainingPreview: android.widget.ProgressBar,
        subscriber: Subscriber, tvPreviewBalanceLabel: android.widget.TextView, tvPreviewBalance: android.widget.TextView,
        togglePaymentMethod: MaterialButtonToggleGroup, btnActionAdd: MaterialButton, btnActionRemove: MaterialButton,
        btnUnitGb: MaterialButton, btnUnitMb: MaterialButton, btnPayBalance: MaterialButton, btnPayCash: MaterialButton, btnPayDeferred: MaterialButton
) {
    // Any exception from the request or the chip binding is caught here, so the load ends with no
    // recalculation and no error shown.
    try {
        val response = ApiClient.api.getTaxes("services")
        // An unsuccessful status or a null body skips everything below, so the lists, the rate,
        // the flag and the displayed totals keep their earlier values.
        if (response.isSuccessful && response.body() != null) {
            val data = response.body()!!
            // Contents are replaced rather than reassigned, because the caller and the chip
            // callback hold these same collection objects.
            quotaTaxes.clear()
            quotaTaxes.addAll(data.taxes)
            // The selection is reset to the server's auto-applied tax IDs on each load, which
            // drops any earlier choice.
            quotaSelectedTaxIds.clear()
            quotaSelectedTaxIds.addAll(data.autoAppliedTaxIds)

            // A missing currency, or a rate of zero or less, keeps the existing rate; for example,
            // an exchangeRate of 0.0 leaves an earlier 1.5 in place.
            data.currency?.let {
                if (it.exchangeRate > 0) quotaTaxRate.element = it.exchangeRate
            }

            // Set on any successful response, including one that carries no taxes.
            quotaTaxesLoaded.element = true
            // With an empty tax list the chip group is not bound at all.
            if (quotaTaxes.isNotEmpty()) {
                com.elnonix.manager.util.TaxHelper.bindTaxChips(
                        this@loadQuotaTaxes,
                        chipGroupQuotaTaxes,
                        quotaTaxes,
                        quotaSelectedTaxIds,
                        currencyCode
                ) {
                    // Runs whenever bindTaxChips invokes its callback, and recomputes with the
                    // current contents of quotaSelectedTaxIds and quotaTaxRate.
                    updateCalculations(
                            toggleAction,
                            toggleUnit,
                            btnFinOption1,
                            this,
                            btnFinOption2,
                            etAmount,
                            toggleFinancialMode,
                            layoutPriceDetails,
                            layoutPaymentMethod,
                            etPricePerGb,
                            quotaTaxes,
                            quotaTaxRate,
                            currencyCode,
                            tvTotalCost,
                            layoutQuotaTaxSection,
                            tvQuotaTaxBreakdown,
                            totalQuotaBytes,
                            tvPreviewQuota,
                            remainingQuotaBytes,
                            tvPreviewRemainingQuota,
                            usedQuotaBytes,
                            pbQuotaPreview,
                            pbRemainingPreview,
                            subscriber,
                            tvPreviewBalanceLabel,
                            tvPreviewBalance,
                            togglePaymentMethod,
                            btnActionAdd,
                            btnActionRemove,
                            btnUnitGb,
                            btnUnitMb,
                            btnPayBalance,
                            btnPayCash,
                            btnPayDeferred,
                            quotaSelectedTaxIds
                    )
                }
            }
            // Runs once after every successful load, with or without taxes, so the totals show the
            // new rate and the auto-applied selection at once.
            updateCalculations(
                    toggleAction,
                    toggleUnit,
                    btnFinOption1,
                    this,
                    btnFinOption2,
                    etAmount,
                    toggleFinancialMode,
                    layoutPriceDetails,
                    layoutPaymentMethod,
                    etPricePerGb,
                    quotaTaxes,
                    quotaTaxRate,
                    currencyCode,
                    tvTotalCost,
                    layoutQuotaTaxSection,
                    tvQuotaTaxBreakdown,
                    totalQuotaBytes,
                    tvPreviewQuota,
                    remainingQuotaBytes,
                    tvPreviewRemainingQuota,
                    usedQuotaBytes,
                    pbQuotaPreview,
                    pbRemainingPreview,
                    subscriber,
                    tvPreviewBalanceLabel,
                    tvPreviewBalance,
                    togglePaymentMethod,
                    btnActionAdd,
                    btnActionRemove,
                    btnUnitGb,
                    btnUnitMb,
                    btnPayBalance,
                    btnPayCash,
                    btnPayDeferred,
                    quotaSelectedTaxIds
            )
        }
    } catch (e: Exception) {
        // Silent fail
    }
}

/*
 * Fetches the invoice taxes and, on a successful reply, replaces the shared renewal tax list and
 * selection with the server's taxes and auto-applied ids. It then refreshes the renewal summary.
 * The Ref boxes let the caller see the new exchange rate and the loaded flag after this suspend
 * call returns. The chips are bound with a callback that reruns updateSummary over the same shared
 * objects, so chip changes and the initial load reach the summary the same way.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.OfferDetails
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.util.TaxHelper
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.internal.Ref

/** Loads the invoice taxes, pre-selects the auto-applied ones and binds them as chips for the renewal summary. */
internal suspend fun loadRenewTaxes(renewTaxes: MutableList<TaxRule>, renewSelectedTaxIds: MutableSet<Int>, renewTaxesLoaded: Ref.BooleanRef, chipGroupRenewTaxes: ChipGroup, activity: SubscriberDetailsActivity, currencySymbol: String, renewTaxRate: Ref.DoubleRef, plans: MutableList<ServicePlan>, spinner: Spinner, etCycles: TextInputEditText, activeRenewOffer: Ref.ObjectRef<OfferDetails?>, cardSummary: View, tvCostValue: TextView, tvRenewTaxSummary: TextView, rbAdmin: RadioButton, tvBalanceValue: TextView, rbBalance: RadioButton, rbDeferred: RadioButton, tvSummaryStatus: TextView, cardStatus: MaterialCardView?, layoutDeferredOptions: View) {
    try {
        val response = ApiClient.api.getTaxes("invoices")
        // An unsuccessful status or a missing body skips every update below, including the final
        // summary refresh, and renewTaxesLoaded keeps its previous value.
        if (response.isSuccessful && response.body() != null) {
            val taxResponse = response.body()!!
            // Clearing before adding replaces the list rather than appending, so repeated loads do
            // not duplicate taxes.
            renewTaxes.clear()
            renewTaxes.addAll(taxResponse.taxes)

            renewSelectedTaxIds.clear()
            // The selection is reset to the server's auto-applied ids, which drops any ids chosen
            // before this reload.
            renewSelectedTaxIds.addAll(taxResponse.autoAppliedTaxIds)

            // Only a positive rate replaces the stored one: an exchangeRate of 1.5 is stored,
            // while 0, a negative rate or a missing currency keeps the previous value.
            taxResponse.currency?.let { if (it.exchangeRate > 0) renewTaxRate.element = it.exchangeRate }
            renewTaxesLoaded.element = true

            // With no taxes the chip group's visibility is left as it was and no chips are bound,
            // but the summary below still refreshes.
            if (renewTaxes.isNotEmpty()) {
                chipGroupRenewTaxes.visibility = View.VISIBLE
                TaxHelper.bindTaxChips(
                        activity, chipGroupRenewTaxes, renewTaxes, renewSelectedTaxIds, currencySymbol
                ) { updateSummary(plans, spinner, etCycles, activity, activeRenewOffer, renewTaxes, renewTaxRate, currencySymbol, cardSummary, tvCostValue, tvRenewTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvSummaryStatus, cardStatus, layoutDeferredOptions, renewSelectedTaxIds) }
            }

            // Runs after the list and selection are filled, so the summary reflects the
            // auto-applied taxes even if no chip is ever toggled.
            updateSummary(
                    plans, spinner, etCycles, activity, activeRenewOffer, renewTaxes,
                    renewTaxRate, currencySymbol, cardSummary, tvCostValue, tvRenewTaxSummary,
                    rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvSummaryStatus, cardStatus,
                    layoutDeferredOptions, renewSelectedTaxIds
            )
        }
    } catch (e: Exception) {
        // Failures while loading taxes are ignored
    }
}

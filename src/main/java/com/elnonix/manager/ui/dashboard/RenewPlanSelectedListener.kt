/*
 * Handles a plan choice in the renewal spinner by launching a coroutine in the activity's
 * lifecycle scope. The coroutine looks up the selected plan and the cycle count and passes them,
 * with all the renewal views and shared state, to refreshOfferAndSummary. RenewTextWatcher builds
 * the same arguments, so picking a plan and editing the cycle count refresh the offer banner and
 * summary the same way.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.data.models.OfferDetails
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.TaxRule
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText

import com.elnonix.manager.util.normalizeArabicDigits
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The list, set and Ref boxes are held by reference, so any change made through them is seen by
 * every other holder of the same instances.
 */
internal class RenewPlanSelectedListener(val plans: MutableList<ServicePlan>, val spinner: Spinner, val etCycles: TextInputEditText, val activity: SubscriberDetailsActivity, val activeRenewOffer: Ref.ObjectRef<OfferDetails?>, val cardRenewOfferBanner: View, val tvRenewOfferTitle: TextView, val tvRenewOfferReward: TextView, val tvRenewOfferProgress: TextView, val tvRenewOfferBadge: TextView, val renewTaxes: MutableList<TaxRule>, val renewTaxRate: Ref.DoubleRef, val currencySymbol: String, val cardSummary: View, val tvCostValue: TextView, val tvRenewTaxSummary: TextView, val rbAdmin: RadioButton, val tvBalanceValue: TextView, val rbBalance: RadioButton, val rbDeferred: RadioButton, val tvSummaryStatus: TextView, val cardStatus: MaterialCardView, val layoutDeferredOptions: View, val renewSelectedTaxIds: MutableSet<Int>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The plan comes from spinner.selectedItemPosition, not the position argument. A position
        // outside plans, such as -1 or any index into an empty list, ends the coroutine without a
        // refresh. Cycles go through normalizeArabicDigits and then toIntOrNull: "12" gives 12, ""
        // or "abc" falls back to 1, and "0" stays 0. The work is tied to lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        activity.lifecycleScope.launch { refreshOfferAndSummary(activity, plans.getOrNull(spinner.selectedItemPosition) ?: return@launch, normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1, activeRenewOffer, cardRenewOfferBanner, tvRenewOfferTitle, tvRenewOfferReward, tvRenewOfferProgress, tvRenewOfferBadge, plans, spinner, etCycles, renewTaxes, renewTaxRate, currencySymbol, cardSummary, tvCostValue, tvRenewTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvSummaryStatus, cardStatus, layoutDeferredOptions, renewSelectedTaxIds) }
    }

    /**
     * Clearing the selection leaves the banner and summary as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

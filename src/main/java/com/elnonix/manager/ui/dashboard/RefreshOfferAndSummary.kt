/*
 * Fetches the offer that would apply when renewing the subscriber on a chosen plan for a given
 * number of cycles. It then shows or hides the offer banner from that offer and recomputes the
 * renewal summary through updateSummary. The offer sits in a shared Ref holder, so whatever is
 * stored here is what updateSummary reads. A lookup that throws, fails or returns no body leaves
 * the earlier offer in the holder.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.OfferDetails
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.TaxRule
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref

suspend fun refreshOfferAndSummary(
    activity: SubscriberDetailsActivity,
    selectedPlan: ServicePlan,
    cyclesVal: Int,
    activeRenewOffer: Ref.ObjectRef<OfferDetails?>,
    cardRenewOfferBanner: View?,
    tvRenewOfferTitle: TextView?,
    tvRenewOfferReward: TextView?,
    tvRenewOfferProgress: TextView?,
    tvRenewOfferBadge: TextView?,
    plans: MutableList<ServicePlan>,
    spinnerPlan: Spinner,
    etCycles: TextInputEditText,
    renewTaxes: List<TaxRule>,
    renewTaxRate: Ref.DoubleRef,
    currencySymbol: String,
    cardSummary: View,
    tvSummaryCost: TextView,
    tvRenewTaxSummary: TextView,
    rbReasonAdmin: RadioButton,
    tvBalanceValue: TextView,
    rbReasonBalance: RadioButton,
    rbReasonDeferred: RadioButton,
    tvSummaryStatus: TextView,
    cardSummaryStatus: com.google.android.material.card.MaterialCardView?,
    layoutDeferredDateOptions: View,
    renewSelectedTaxIds: MutableSet<Int>
) {
    try {
        // The server picks the offer from the subscriber, the plan id and the cycle count, so any
        // change to plan or cycles needs a new call.
        val response = ApiClient.api.getApplicableOffer(activity.subscriberId, selectedPlan.id, cyclesVal)
        if (response.isSuccessful && response.body() != null) {
            val summary = response.body()!!
            // An offer that already applies wins over an upcoming one. When both are null the
            // holder is reset to null, and the banner below is hidden.
            activeRenewOffer.element = summary.applicableOffer ?: summary.upcomingOffer
        }
    } catch (e: Exception) {
        // Offer lookup is optional; keep the previously known offer and continue with the summary
    }

    if (activeRenewOffer.element != null) {
        cardRenewOfferBanner?.visibility = View.VISIBLE
        // An offer that starts from the second month gets an hourglass prefix instead of a gift,
        // marking it as waiting rather than applied now.
        val isWaiting = activeRenewOffer.element?.startsFromSecondMonth == true
        tvRenewOfferTitle?.text = (if (isWaiting) "⏳ " else "🎁 ") + activeRenewOffer.element?.name
        tvRenewOfferReward?.text = activeRenewOffer.element?.rewardDescription ?: ""
        tvRenewOfferProgress?.text = activeRenewOffer.element?.renewalProgressText ?: ""
        // Uses a localized default badge when the offer supplies no badge text.
        tvRenewOfferBadge?.text = activeRenewOffer.element?.badgeText ?: activity.getString(R.string.offer_applied_auto)
    } else {
        cardRenewOfferBanner?.visibility = View.GONE
    }

    // Runs after every lookup, successful or not, so the summary is always rebuilt from the
    // current offer holder, tax rules and selected tax ids.
    updateSummary(plans, spinnerPlan, etCycles, activity, activeRenewOffer, renewTaxes, renewTaxRate, currencySymbol,
        cardSummary, tvSummaryCost, tvRenewTaxSummary, rbReasonAdmin, tvBalanceValue, rbReasonBalance, rbReasonDeferred, tvSummaryStatus, cardSummaryStatus, layoutDeferredDateOptions, renewSelectedTaxIds)
}

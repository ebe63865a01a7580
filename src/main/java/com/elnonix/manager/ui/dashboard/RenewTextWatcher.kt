/*
 * Refreshes the renewal offer banner and summary whenever watched text changes, launching
 * refreshOfferAndSummary in the activity's lifecycle scope with the current plan and cycle count.
 * It builds the same arguments as RenewPlanSelectedListener, so editing the cycles and changing
 * the plan take the same path.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
 * The fields match RenewPlanSelectedListener's, and the list, set and Ref boxes are shared
 * instances rather than snapshots.
 */
internal class RenewTextWatcher(val plans: MutableList<ServicePlan>, val spinner: Spinner, val etCycles: TextInputEditText, val activity: SubscriberDetailsActivity, val activeRenewOffer: Ref.ObjectRef<OfferDetails?>, val cardRenewOfferBanner: View, val tvRenewOfferTitle: TextView, val tvRenewOfferReward: TextView, val tvRenewOfferProgress: TextView, val tvRenewOfferBadge: TextView, val renewTaxes: MutableList<TaxRule>, val renewTaxRate: Ref.DoubleRef, val currencySymbol: String, val cardSummary: View, val tvCostValue: TextView, val tvRenewTaxSummary: TextView, val rbAdmin: RadioButton, val tvBalanceValue: TextView, val rbBalance: RadioButton, val rbDeferred: RadioButton, val tvSummaryStatus: TextView, val cardStatus: MaterialCardView, val layoutDeferredOptions: View, val renewSelectedTaxIds: MutableSet<Int>) : TextWatcher {
    /**
     * Left empty; only onTextChanged reacts.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Reads etCycles directly instead of s, so the count always comes from that field
        // whichever view the watcher is attached to. Each change launches its own coroutine:
        // typing "1" then "2" starts one run with 1 cycle and another with 12. The plan lookup and
        // the fallback to 1 work as in the spinner listener.
        activity.lifecycleScope.launch { refreshOfferAndSummary(activity, plans.getOrNull(spinner.selectedItemPosition) ?: return@launch, normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1, activeRenewOffer, cardRenewOfferBanner, tvRenewOfferTitle, tvRenewOfferReward, tvRenewOfferProgress, tvRenewOfferBadge, plans, spinner, etCycles, renewTaxes, renewTaxRate, currencySymbol, cardSummary, tvCostValue, tvRenewTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvSummaryStatus, cardStatus, layoutDeferredOptions, renewSelectedTaxIds) }
    }

    /**
     * Left empty; the refresh is already launched from onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) {}
}

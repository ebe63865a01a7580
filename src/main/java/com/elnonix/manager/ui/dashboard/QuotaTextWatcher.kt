/*
 * Reruns updateCalculations on every text change, forwarding the toggles, inputs, preview views,
 * tax list, selected tax ids and shared boxes the watcher was built with. Only onTextChanged does
 * any work, and it makes one recalculation call per change event.
 */
package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.TaxRule
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

import kotlin.jvm.internal.Ref

/**
 * The Ref.LongRef and Ref.DoubleRef fields hold the boxes themselves, not copies of their values,
 * so whatever another holder writes into them before a change event is what the next recalculation
 * receives.
 */
internal class QuotaTextWatcher(val toggleAction: MaterialButtonToggleGroup, val toggleUnit: MaterialButtonToggleGroup, val btnFinOption1: MaterialButton, val activity: SubscriberDetailsActivity, val btnFinOption2: MaterialButton, val etAmount: EditText, val toggleFinancialMode: MaterialButtonToggleGroup, val layoutPriceDetails: View, val layoutPaymentMethod: View, val etPricePerGb: EditText, val quotaTaxes: MutableList<TaxRule>, val quotaTaxRate: Ref.DoubleRef, val currency: String, val tvTotalCost: TextView, val layoutQuotaTaxSection: View, val tvQuotaTaxBreakdown: TextView, val totalQuotaBytes: Ref.LongRef, val tvPreviewQuota: TextView, val remainingQuotaBytes: Ref.LongRef, val tvPreviewRemainingQuota: TextView, val usedQuotaBytes: Ref.LongRef, val pbQuotaPreview: ProgressBar, val pbRemainingPreview: ProgressBar, val subscriber: Subscriber, val tvPreviewBalanceLabel: TextView, val tvPreviewBalance: TextView, val togglePaymentMethod: MaterialButtonToggleGroup, val btnActionAdd: MaterialButton, val btnActionRemove: MaterialButton, val btnUnitGb: MaterialButton, val btnUnitMb: MaterialButton, val btnPayBalance: MaterialButton, val btnPayCash: MaterialButton, val btnPayDeferred: MaterialButton, val quotaSelectedTaxIds: MutableSet<Int>) : TextWatcher {
    /**
     * Left empty; all work happens in onTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The changed text and its range are not passed on, so the call is identical whichever watched
     * field fired.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Called directly rather than in a coroutine, so the recalculation starts during the text
        // event itself, before afterTextChanged runs.
        updateCalculations(toggleAction, toggleUnit, btnFinOption1, activity, btnFinOption2, etAmount, toggleFinancialMode, layoutPriceDetails, layoutPaymentMethod, etPricePerGb, quotaTaxes, quotaTaxRate, currency, tvTotalCost, layoutQuotaTaxSection, tvQuotaTaxBreakdown, totalQuotaBytes, tvPreviewQuota, remainingQuotaBytes, tvPreviewRemainingQuota, usedQuotaBytes, pbQuotaPreview, pbRemainingPreview, subscriber, tvPreviewBalanceLabel, tvPreviewBalance, togglePaymentMethod, btnActionAdd, btnActionRemove, btnUnitGb, btnUnitMb, btnPayBalance, btnPayCash, btnPayDeferred, quotaSelectedTaxIds)
    }

    override fun afterTextChanged(s: Editable?) {}
}

/*
 * Fetches the offer a new subscriber on the given plan would get and fills the offer preview card
 * in CreateSubscriberActivity. The card is hidden on an unsuccessful response, a null body, no
 * offer, or any exception. When both offers are present, the applicable offer wins over the
 * upcoming one, and that choice sets the icon, timing text, badge text and badge colour. The
 * reward and renewal lines are filled the same way in both cases.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun CreateSubscriberActivity.loadOfferPreview(planId: Int) {
    try {
        val resp = ApiClient.api.checkCreationOffer(planId)
        val body = resp.body()
        if (!resp.isSuccessful || body == null) {
            cardNewSubOfferPreview.visibility = View.GONE
            return
        }
        // If both are non-null, the upcoming offer is ignored entirely.
        val offer = body.applicableOffer ?: body.upcomingOffer
        if (offer == null) {
            cardNewSubOfferPreview.visibility = View.GONE
            return
        }
        cardNewSubOfferPreview.visibility = View.VISIBLE
        // The code checks applicableOffer again because offer alone doesn't show which source it
        // came from.
        if (body.applicableOffer != null) {
            tvNewSubOfferIcon.text = "🎉"
            tvNewSubOfferTitle.text = offer.name
            tvNewSubOfferTiming.text = getString(R.string.new_subscriber_offer_available)
            // The server's badge text is used when present, otherwise a fixed string resource.
            tvNewSubOfferBadge.text = offer.badgeText
                ?: getString(R.string.offer_badge_tag)
            tvNewSubOfferBadge.setTextColor(
                androidx.core.content.ContextCompat.getColor(this@loadOfferPreview, R.color.text_success)
            )
        } else {
            tvNewSubOfferIcon.text = "⏳"
            tvNewSubOfferTitle.text = offer.name
            tvNewSubOfferTiming.text = getString(R.string.new_subscriber_offer_upcoming)
            tvNewSubOfferBadge.text = "يبدأ الشهر الثاني"
            tvNewSubOfferBadge.setTextColor(
                androidx.core.content.ContextCompat.getColor(this@loadOfferPreview, R.color.brand_primary)
            )
        }
        tvNewSubOfferReward.text = offer.rewardDescription ?: ""
        // A missing count is shown as 1, so null shows 1 and 3 shows 3.
        val renewals = offer.remainingRenewals ?: 1
        tvNewSubOfferRenewals.text = "يستفيد المشترك لـ $renewals تجديدات"
    } catch (_: Exception) {
        // Hiding on failure means a card filled for a previously chosen plan doesn't stay visible.
        cardNewSubOfferPreview.visibility = View.GONE
    }
}

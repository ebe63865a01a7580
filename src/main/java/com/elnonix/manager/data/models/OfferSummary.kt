/*
 * Holds the offer state: a has-offer flag plus an applicable and an upcoming OfferDetails, each
 * null when absent.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class OfferSummary(
    @SerializedName("has_offer")       val hasOffer: Boolean = false,
    @SerializedName("applicable_offer") val applicableOffer: OfferDetails? = null,
    @SerializedName("upcoming_offer")  val upcomingOffer: OfferDetails? = null
)

/*
 * Holds one offer as Gson parses it from snake_case JSON. Each @SerializedName maps a JSON key
 * onto a camelCase property, and OfferSummary nests two of these objects.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson uses.
 * Keys missing from the JSON therefore keep these defaults: zero, false, empty text, or null for
 * the optional texts and the renewal count.
 */
data class OfferDetails(
    val id: Int = 0,
    val name: String = "",
    val type: String = "",
    @SerializedName("target_audience")    val targetAudience: String? = null,
    @SerializedName("reward_description") val rewardDescription: String? = null,
    @SerializedName("discount_amount")    val discountAmount: Double = 0.0,
    @SerializedName("bonus_quota_mb")     val bonusQuotaMb: Long = 0,
    @SerializedName("is_double_quota")           val isDoubleQuota: Boolean = false,
    @SerializedName("remaining_renewals")        val remainingRenewals: Int? = null,
    @SerializedName("renewal_progress_text")     val renewalProgressText: String? = null,
    @SerializedName("starts_from_second_month")  val startsFromSecondMonth: Boolean = false,
    @SerializedName("badge_text")                val badgeText: String? = null
)

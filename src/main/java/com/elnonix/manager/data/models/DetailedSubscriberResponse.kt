/*
 * Holds the JSON body for one subscriber's detailed view as Gson reads it, combining the
 * subscriber with its invoices, transactions, subscription history, daily usage and debt totals;
 * snake_case keys are bound through SerializedName and the other properties use their own names as
 * keys.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must null-check each section; values in stats arrive from
 * Gson as Double, String, Boolean, List or Map.
 */
data class DetailedSubscriberResponse(
    @SerializedName("subscriber") val subscriber: Subscriber?,
    @SerializedName("offers_summary") val offersSummary: OfferSummary? = null,
    val invoices: List<Invoice>? = null,
    val transactions: List<Transaction>? = null,
    @SerializedName("subscriptions_history") val subscriptionsHistory: List<Subscription>? = null,
    @SerializedName("scheduled_subscription") val scheduledSubscription: Subscription? = null,
    @SerializedName("daily_usage") val dailyUsage: List<DailyUsageHistoryItem>? = null,
    val stats: Map<String, Any>? = null,
    @SerializedName("is_online") val isOnline: Boolean? = false,
    @SerializedName("status_tags") val statusTags: StatusTags? = null,

    @SerializedName("total_unpaid_debt") val totalUnpaidDebt: Double? = null,
    @SerializedName("unpaid_invoices_count") val unpaidInvoicesCount: Int? = null
)

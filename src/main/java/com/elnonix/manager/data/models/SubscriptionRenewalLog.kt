/*
 * Holds one subscription-renewal log record as Gson reads it from JSON. Each snake_case key is
 * mapped to a property through @SerializedName. Money amounts, flags, byte counts and the cycle
 * count are non-null with defaults, while text, IDs and times are nullable, so a missing key
 * leaves null rather than failing. Several values arrive both raw and already formatted, such as
 * createdAt with createdAtFormatted and createdAtHuman, so display code can show the server's text
 * without parsing dates. Implementing Serializable lets a whole record be written through Java
 * serialization.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy use every property listed here. Two records
 * with the same id but, say, a different isReversed value compare unequal.
 */
data class SubscriptionRenewalLog(
    val id: Int,
    @SerializedName("subscriber_id") val subscriberId: Int?,
    @SerializedName("subscriber_name") val subscriberName: String?,
    @SerializedName("subscriber_username") val subscriberUsername: String?,
    @SerializedName("subscriber_phone") val subscriberPhone: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("previous_plan_name") val previousPlanName: String?,
    @SerializedName("action_type") val actionType: String?,
    @SerializedName("action_type_label") val actionTypeLabel: String?,
    val channel: String?,
    @SerializedName("channel_label") val channelLabel: String?,

    @SerializedName("formatted_quota") val formattedQuota: String?,
    @SerializedName("formatted_duration") val formattedDuration: String?,
    @SerializedName("formatted_speed") val formattedSpeed: String?,

    @SerializedName("formatted_carried_quota") val formattedCarriedQuota: String?,
    @SerializedName("carry_over_time") val carryOverTime: Boolean = false,
    @SerializedName("carry_over_quota") val carryOverQuota: Boolean = false,
    @SerializedName("carried_quota_bytes") val carriedQuotaBytes: Long = 0L,
    @SerializedName("total_traffic_limit_bytes") val totalTrafficLimitBytes: Long = 0L,

    val price: Double = 0.0,
    val cost: Double = 0.0,
    val discount: Double = 0.0,
    @SerializedName("paid_amount") val paidAmount: Double = 0.0,
    @SerializedName("remaining_amount") val remainingAmount: Double = 0.0,
    @SerializedName("payment_status") val paymentStatus: String?,
    @SerializedName("payment_method") val paymentMethod: String?,
    @SerializedName("payment_method_label") val paymentMethodLabel: String?,
    @SerializedName("currency_symbol") val currencySymbol: String = "ج.م",

    @SerializedName("renewal_cycles") val renewalCycles: Int = 1,
    @SerializedName("starts_at") val startsAt: String?,
    @SerializedName("starts_at_formatted") val startsAtFormatted: String?,
    @SerializedName("new_expires_at") val newExpiresAt: String?,
    @SerializedName("new_expires_at_formatted") val newExpiresAtFormatted: String?,

    @SerializedName("admin_id") val adminId: Int?,
    @SerializedName("admin_name") val adminName: String?,
    @SerializedName("performed_by_type") val performedByType: String?,

    @SerializedName("invoice_id") val invoiceId: Int?,
    @SerializedName("invoice_number") val invoiceNumber: String?,

    val status: String?,
    @SerializedName("is_reversed") val isReversed: Boolean = false,
    @SerializedName("reversed_at") val reversedAt: String?,
    @SerializedName("reversal_reason") val reversalReason: String?,
    val notes: String?,

    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("created_at_formatted") val createdAtFormatted: String?,
    @SerializedName("created_at_human") val createdAtHuman: String?,
) : Serializable {
    // Gson uses a no-argument constructor, even a private one, when the class has one. Without it,
    // Gson allocates the object without running any constructor, so Kotlin defaults would not
    // apply: a missing renewal_cycles would read 0 instead of 1, and currencySymbol would be null
    // despite its non-null type. Here id is 0, every nullable field is null, and the omitted
    // parameters take their declared defaults. Gson then overwrites only the keys present in the
    // JSON.
    private constructor() : this(
        id = 0, subscriberId = null, subscriberName = null, subscriberUsername = null,
        subscriberPhone = null, planName = null, previousPlanName = null, actionType = null,
        actionTypeLabel = null, channel = null, channelLabel = null, formattedQuota = null,
        formattedDuration = null, formattedSpeed = null, formattedCarriedQuota = null,
        paymentStatus = null, paymentMethod = null, paymentMethodLabel = null,
        startsAt = null, startsAtFormatted = null, newExpiresAt = null, newExpiresAtFormatted = null,
        adminId = null, adminName = null, performedByType = null, invoiceId = null,
        invoiceNumber = null, status = null, reversedAt = null, reversalReason = null, notes = null,
        createdAt = null, createdAtFormatted = null, createdAtHuman = null,
    )
}

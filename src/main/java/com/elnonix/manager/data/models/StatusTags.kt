/*
 * Groups boolean status flags that Gson maps from snake_case JSON keys.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so flags missing
 * from the JSON stay false.
 */
data class StatusTags(
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("has_unpaid_invoices") val hasUnpaidInvoices: Boolean = false,
    @SerializedName("is_daily_limit_reached") val isDailyLimitReached: Boolean = false,
    @SerializedName("is_quota_finished") val isQuotaFinished: Boolean = false,
    @SerializedName("on_hold") val onHold: Boolean = false
)

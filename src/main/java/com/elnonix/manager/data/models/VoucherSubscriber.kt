/*
 * Gson model of one voucher subscriber as the server sends it: identity and credentials,
 * connection type and online flag, expiry text, quota usage as raw bytes, a percentage and
 * preformatted strings, and MAC binding limits. Every constructor parameter has a default, so
 * Kotlin emits a no-argument constructor that Gson uses. As a result, fields absent from the JSON
 * keep their defaults of false, 0 or null instead of being left uninitialised.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherSubscriber(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("fullname") val fullname: String? = null,
    @SerializedName("username") val username: String? = null,
    @SerializedName("original_username") val originalUsername: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("connection_type") val connectionType: String? = null,
    @SerializedName("is_online") val isOnline: Boolean = false,
    @SerializedName("subscription_expires_at") val subscriptionExpiresAt: String? = null,
    @SerializedName("quota_total_bytes") val quotaTotalBytes: Long = 0L,
    @SerializedName("quota_used_bytes") val quotaUsedBytes: Long = 0L,
    @SerializedName("quota_percentage") val quotaPercentage: Double = 0.0,
    @SerializedName("quota_total_formatted") val quotaTotalFormatted: String? = null,
    @SerializedName("quota_used_formatted") val quotaUsedFormatted: String? = null,
    @SerializedName("is_mac_locked") val isMacLocked: Boolean = false,
    @SerializedName("bound_macs_count") val boundMacsCount: Int = 0,
    @SerializedName("mac_limit") val macLimit: Int? = null,
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int? = null
)

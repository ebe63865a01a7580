/*
 * One device session of a subscriber, filled by Gson from the snake_case JSON keys named in
 * SerializedName; only both ids are non-null.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AppSession(
    val id: Int,
    @SerializedName("subscriber_id") val subscriberId: Int,
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("last_ip_address") val lastIpAddress: String?,
    @SerializedName("last_used_at") val lastUsedAt: String?,
    @SerializedName("created_at") val createdAt: String?
)

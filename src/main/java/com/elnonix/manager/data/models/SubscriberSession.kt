/*
 * Describes one subscriber connection session, mapping snake_case JSON keys onto camelCase
 * properties through Gson annotations.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id, sessionStart and totalBytes are non-nullable and have no defaults, so every other field
 * may come back null.
 */
data class SubscriberSession(
    val id: Int,
    @SerializedName("session_start") val sessionStart: String,
    @SerializedName("session_end") val sessionEnd: String?,
    @SerializedName("total_bytes") val totalBytes: Long,
    @SerializedName("total_download") val totalDownload: Long?,
    @SerializedName("total_upload") val totalUpload: Long?,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("mac_address") val macAddress: String?,
    @SerializedName("connection_type") val connectionType: String?,
    @SerializedName("device_type") val deviceType: String?
)

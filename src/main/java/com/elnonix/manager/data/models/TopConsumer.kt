/*
 * Carries one subscriber's traffic as Gson reads it from snake_case keys: raw byte counts for
 * total, download and upload, each paired with a preformatted display string.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-nullable and has no default.
 */
data class TopConsumer(
    val id: Int,
    val name: String?,
    val username: String?,
    val phone: String?,
    @SerializedName("total_bytes") val totalBytes: Long = 0,
    @SerializedName("download_bytes") val downloadBytes: Long = 0,
    @SerializedName("upload_bytes") val uploadBytes: Long = 0,
    @SerializedName("total_formatted") val totalFormatted: String? = null,
    @SerializedName("download_formatted") val downloadFormatted: String? = null,
    @SerializedName("upload_formatted") val uploadFormatted: String? = null
)

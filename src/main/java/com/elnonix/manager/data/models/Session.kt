/*
 * Describes one session parsed by Gson from snake_case JSON keys, with a start time, an optional
 * stop time, addresses and upload and download byte counts.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class Session(
    val id: String,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("stop_time") val stopTime: String?,
    @SerializedName("upload_bytes") val uploadBytes: Long,
    @SerializedName("download_bytes") val downloadBytes: Long,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("mac_address") val macAddress: String?
)

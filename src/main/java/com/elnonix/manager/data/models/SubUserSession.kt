/*
 * Gson model of one live connection: addresses are nullable strings, while uptime and byte
 * counters are Longs defaulting to 0.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class SubUserSession(
    val ip: String? = null,
    val mac: String? = null,
    @SerializedName("nas_ip") val nasIp: String? = null,
    val uptime: Long = 0,
    @SerializedName("upload_bytes") val uploadBytes: Long = 0,
    @SerializedName("download_bytes") val downloadBytes: Long = 0
)

package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * NAS device item
 */
data class NasDeviceItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("ip_address")
    val ipAddress: String? = null
)

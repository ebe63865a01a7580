package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * MAC address model
 */
data class MacAddress(
    val id: Int,
    @SerializedName("mac_address")
    val macAddress: String,
    @SerializedName("created_at")
    val createdAt: String?
)

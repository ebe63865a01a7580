package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * NAS restriction response.
 * Describes which NAS devices are allowed.
 */
data class NasRestrictionResponse(
    @SerializedName("allowed_nas_device_ids")
    val allowedNasDeviceIds: List<Int> = emptyList(),
    @SerializedName("available_nas_servers")
    val availableNasServers: List<NasServerItem> = emptyList(),
    @SerializedName("is_restricted")
    val isRestricted: Boolean = false,
    val permissions: Map<String, Boolean>? = null
)

/*
 * Holds one sub-user account parsed by Gson, mapping snake_case JSON keys to camelCase properties;
 * activeSession carries live connection details when present.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only isActive and isOnline are var, so just these can change on an existing instance.
 */
data class SubUser(
    val id: Int,
    val name: String,
    val username: String,
    val password: String,
    @SerializedName("download_speed") val downloadSpeed: Int? = null,
    @SerializedName("upload_speed") val uploadSpeed: Int? = null,
    @SerializedName("quota_limit_bytes") val quotaLimitBytes: Long? = null,
    @SerializedName("quota_gb") val quotaGb: Double? = null,
    @SerializedName("is_active") var isActive: Boolean = true,
    val notes: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("is_online") var isOnline: Boolean = false,
    @SerializedName("active_session") val activeSession: SubUserSession? = null
)

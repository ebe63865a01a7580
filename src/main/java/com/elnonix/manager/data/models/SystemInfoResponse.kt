/*
 * Holds the decoded system info reply, covering license, app branding, user counts, plan details,
 * hosting settings and app update data, with snake_case JSON keys mapped to Kotlin properties
 * through SerializedName.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * The license key may come under either license_key or licenseKey, so both are kept as separate
 * nullable fields; latestVersion is null whenever systemAppsUpdates or its manager entry is
 * absent.
 */
data class SystemInfoResponse(
    @SerializedName("license_key") val licenseKey: String?,
    @SerializedName("licenseKey") val licenseKeyCamel: String? = null,
    @SerializedName("app_name") val appName: String?,
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("logo_path") val logoPath: String? = null,
    val status: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("max_users") val maxUsers: Int? = 0,
    @SerializedName("current_users") val currentUsers: Int? = 0,
    @SerializedName("is_linked") val isLinked: Boolean? = false,
    @SerializedName("plan_details") val planDetails: Map<String, Any>? = null,
    @SerializedName("admin_prefix") val adminPrefix: String? = "admin",
    @SerializedName("hosting_type") val hostingType: String? = "local",
    @SerializedName("system_apps_updates") val systemAppsUpdates: SystemAppsUpdates? = null
) {
    // Convenience property to get the latest version
    val latestVersion: AppUpdateInfo?
        get() = systemAppsUpdates?.manager
}

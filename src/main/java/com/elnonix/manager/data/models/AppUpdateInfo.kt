package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

// Helper Model for App Updates
data class AppUpdateInfo(
    @SerializedName("version_code") val versionCode: Int,   // يطابق الـ JSON
    @SerializedName("version_name") val versionName: String, // يطابق الـ JSON
    @SerializedName("file_url") val url: String,             // يطابق الـ JSON (رابط التحميل)
    @SerializedName("changelog") val changelog: String?,     // وصف التحديث
    @SerializedName("force_update") val forceUpdate: Boolean = false
)

/*
 * Holds one dated entry of download and upload byte totals.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class UsageHistory(
    @SerializedName(value = "total_download", alternate = ["download_bytes", "download"])
    val totalDownload: Long = 0,
    @SerializedName(value = "total_upload", alternate = ["upload_bytes", "upload"])
    val totalUpload: Long = 0,
    val date: String? = null
)

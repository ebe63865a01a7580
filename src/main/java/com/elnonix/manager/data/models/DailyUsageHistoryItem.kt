/*
 * Gson reads one day's traffic record whose JSON keys may vary, because each byte field also
 * accepts several alternate key names. When a record carries none of a field's keys, that byte
 * count stays zero.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class DailyUsageHistoryItem(
    @SerializedName(value = "date", alternate = ["usage_date"]) val date: String,
    @SerializedName(
        value = "total_bytes",
        alternate = ["total_usage", "totalUsage", "total"],
    ) val totalBytes: Long = 0,
    @SerializedName(
        value = "download_bytes",
        alternate = ["total_download", "download", "totalDownload"],
    ) val downloadBytes: Long = 0,
    @SerializedName(
        value = "upload_bytes",
        alternate = ["total_upload", "upload", "totalUpload"],
    ) val uploadBytes: Long = 0,
    @SerializedName("total_formatted") val totalFormatted: String? = null,
    @SerializedName("download_formatted") val downloadFormatted: String? = null,
    @SerializedName("upload_formatted") val uploadFormatted: String? = null,
) {
    /**
     * A positive totalBytes wins; otherwise the parts are summed, so total 0 with download 300 and
     * upload 200 gives 500.
     */
    val resolvedTotalBytes: Long
        get() = if (totalBytes > 0) totalBytes else downloadBytes + uploadBytes
}

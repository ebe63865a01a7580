/*
 * Holds one already generated voucher export file for Gson, binding snake_case JSON keys to
 * fields; when a key is missing, its default is kept, so the extension falls back to pdf.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherExistingExportFile(
    @SerializedName("file_name") val fileName: String = "",
    @SerializedName("file_extension") val fileExtension: String = "pdf",
    @SerializedName("file_size_human") val fileSizeHuman: String = "",
    @SerializedName("download_url") val downloadUrl: String = ""
)

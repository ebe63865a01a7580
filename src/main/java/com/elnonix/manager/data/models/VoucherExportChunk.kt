/*
 * Describes one slice of a voucher export for Gson, bounded by offset and limit (defaults 0 and
 * 200, part 1), with its own label and download URL.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherExportChunk(
    @SerializedName("index") val index: Int = 0,
    @SerializedName("part") val part: Int = 1,
    @SerializedName("offset") val offset: Int = 0,
    @SerializedName("limit") val limit: Int = 200,
    @SerializedName("label") val label: String = "",
    @SerializedName("download_url") val downloadUrl: String = ""
)

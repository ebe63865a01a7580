/*
 * Holds one progress snapshot of a full voucher export as sent in JSON, with each property bound
 * to a snake_case key through Gson's SerializedName.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a call with no arguments gives status idle, zero counts and
 * times, a pdf extension, and null for the other nullable fields.
 */
data class VoucherFullExportState(
    @SerializedName("status") val status: String = "idle",
    @SerializedName("stage_label") val stageLabel: String? = null,
    @SerializedName("total_cards") val totalCards: Int = 0,
    @SerializedName("processed_cards") val processedCards: Int = 0,
    @SerializedName("total_slices") val totalSlices: Int = 0,
    @SerializedName("current_slice") val currentSlice: Int = 0,
    @SerializedName("progress_pct") val progressPct: Int = 0,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("file_extension") val fileExtension: String? = "pdf",
    @SerializedName("file_size_human") val fileSizeHuman: String? = null,
    @SerializedName("elapsed_seconds") val elapsedSeconds: Int = 0,
    @SerializedName("eta_seconds") val etaSeconds: Int? = null,
    @SerializedName("error") val error: String? = null,
)

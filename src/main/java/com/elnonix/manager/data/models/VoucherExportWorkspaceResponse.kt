/*
 * Holds the export settings for one voucher batch as read from JSON, with each property bound to a
 * snake_case key through Gson's SerializedName: the batch identity, template choices, page grid
 * and size, tool flags, slicing figures, and any existing file, full-export state and chunks.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * absent from the JSON keeps the default shown here, such as gridX 1 or pageSize A4.
 */
data class VoucherExportWorkspaceResponse(
    @SerializedName("batch_id_num") val batchIdNum: Int = 0,
    @SerializedName("batch_code") val batchCode: String = "",
    @SerializedName("batch_name") val batchName: String = "",
    @SerializedName("selected_template_id") val selectedTemplateId: Int = 1,
    @SerializedName("templates") val templates: List<VoucherTemplate> = emptyList(),
    @SerializedName("total_vouchers") val totalVouchers: Int = 0,
    @SerializedName("grid_x") val gridX: Int = 1,
    @SerializedName("grid_y") val gridY: Int = 1,
    @SerializedName("cards_per_page") val cardsPerPage: Int = 1,
    @SerializedName("page_size") val pageSize: String = "A4",
    @SerializedName("orientation") val orientation: String = "portrait",
    @SerializedName("has_pdf_merger") val hasPdfMerger: Boolean = false,
    @SerializedName("has_chromium") val hasChromium: Boolean = false,
    @SerializedName("recommended_max") val recommendedMax: Int = 400,
    @SerializedName("recommended_slice_size") val recommendedSliceSize: Int = 400,
    @SerializedName("estimated_slices") val estimatedSlices: Int = 1,
    @SerializedName("direct_threshold") val directThreshold: Int = 250,
    @SerializedName("direct_download_url") val directDownloadUrl: String = "",
    @SerializedName("existing_file") val existingFile: VoucherExistingExportFile? = null,
    @SerializedName("full_export_state") val fullExportState: VoucherFullExportState? = null,
    @SerializedName("chunks") val chunks: List<VoucherExportChunk> = emptyList()
)

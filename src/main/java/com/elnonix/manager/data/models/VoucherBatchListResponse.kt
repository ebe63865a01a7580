/*
 * Holds one Gson-parsed page of voucher batches, with current_page, last_page and total left null
 * when the JSON omits them.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherBatchListResponse(
    val data: List<VoucherBatch> = emptyList(),
    @SerializedName("current_page") val currentPage: Int? = null,
    @SerializedName("last_page") val lastPage: Int? = null,
    @SerializedName("total") val total: Int? = null
)

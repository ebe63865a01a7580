/*
 * Pairs one voucher batch with its vouchers and, when sent, integer stock counts keyed by string.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class BatchVouchersResponse(
    @SerializedName("batch") val batch: VoucherBatch,
    @SerializedName("vouchers") val vouchers: List<VoucherModel>,
    @SerializedName("stock_stats") val stockStats: Map<String, Int>? = null
)

/*
 * Holds one activated voucher decoded from JSON, mapping snake_case keys to camelCase properties
 * through SerializedName.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id must be supplied when constructing; code defaults to an empty string, soldPrice to 0.0
 * and the rest to null.
 */
data class VoucherPosActivatedVoucherItem(
    val id: Int,
    val code: String = "",
    val serial: String? = null,
    val status: String? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("batch_code") val batchCode: String? = null,
    @SerializedName("batch_name") val batchName: String? = null,
    @SerializedName("sold_price") val soldPrice: Double = 0.0,
    @SerializedName("activated_by_username") val activatedByUsername: String? = null,
    @SerializedName("activated_at") val activatedAt: String? = null,
)

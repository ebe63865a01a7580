/*
 * Gson-parsed result of a voucher lookup, where status defaults to "success" and data and message
 * may be null.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherCheckResponse(
    @SerializedName("status") val status: String = "success",
    @SerializedName("data") val data: VoucherDetails? = null,
    @SerializedName("message") val message: String? = null
)

/*
 * Describes one payment record read through Gson, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default; the numeric amounts fall back to 0.0 and every text field to null, so a
 * missing remaining debt reads as zero.
 */
data class VoucherPosPaymentItem(
    val id: Int,
    @SerializedName("receipt_number")
    val receiptNumber: String? = null,
    val amount: Double = 0.0,
    @SerializedName("payment_method")
    val paymentMethod: String? = null,
    @SerializedName("remaining_debt_after")
    val remainingDebtAfter: Double = 0.0,
    @SerializedName("collector_name")
    val collectorName: String? = null,
    @SerializedName("batch_code")
    val batchCode: String? = null,
    val notes: String? = null,
    @SerializedName("settled_at")
    val settledAt: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null
)

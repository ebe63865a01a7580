/*
 * Records one payment against an invoice, with its amount, method, creation time, admin and notes,
 * mapped from snake_case JSON keys.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class InvoicePayment(
    val id: Int,
    @SerializedName("invoice_id") val invoiceId: Int = 0,
    val amount: Double = 0.0,
    @SerializedName("payment_method") val paymentMethod: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    val admin: AdminProfile? = null,
    val notes: String? = null
)

/*
 * Holds one invoice as read from JSON, with SerializedName mapping snake_case keys onto Kotlin
 * properties; amounts are nullable Doubles, while dates and status stay raw strings.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property except id is nullable, so callers must handle missing amounts, tax summary and
 * items; total reads the key total_amount.
 */
data class Invoice(
    val id: Int,
    @SerializedName("invoice_number") val invoice_number: String?,
    @SerializedName("total_amount") val total: Double?,
    @SerializedName("subtotal_amount") val subtotalAmount: Double? = null,
    @SerializedName("tax_amount") val taxAmount: Double? = 0.0,
    @SerializedName("tax_summary") val taxSummary: TaxSummary? = null,
    val status: String?,
    val currency: String?,
    @SerializedName("created_at") val created_at: String?,
    @SerializedName("paid_amount") val paidAmount: Double? = 0.0,
    @SerializedName("remaining_amount") val remainingAmount: Double? = 0.0,
    @SerializedName("reversed_at") val reversedAt: String? = null,
    @SerializedName("payment_method") val paymentMethod: String? = null,
    @SerializedName("due_date") val dueDate: String? = null,
    val items: List<InvoiceItem>? = null
)

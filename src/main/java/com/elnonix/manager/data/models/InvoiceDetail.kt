/*
 * Holds one invoice as parsed from JSON, mapping snake_case keys through Gson's SerializedName and
 * nesting its line items, payments, tax summary, subscriber and admin profiles.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class InvoiceDetail(
    val id: Int,
    @SerializedName("invoice_number") val invoiceNumber: String?,
    @SerializedName("subtotal_amount") val subtotalAmount: Double? = null,
    @SerializedName("tax_amount") val taxAmount: Double? = 0.0,
    @SerializedName("total_amount") val totalAmount: Double?,
    @SerializedName("paid_amount") val paidAmount: Double? = 0.0,
    @SerializedName("discount_amount") val discountAmount: Double? = 0.0,
    @SerializedName("discount_by_admin_id") val discountByAdminId: Int? = null,
    @SerializedName("discount_by_admin") val discountByAdmin: AdminProfile? = null,
    val status: String?,
    @SerializedName("payment_method") val paymentMethod: String?,
    @SerializedName("paid_at") val paidAt: String?,
    @SerializedName("due_date") val dueDate: String?,
    @SerializedName("created_at") val createdAt: String?,
    val notes: String?,
    @SerializedName("tax_summary") val taxSummary: TaxSummary? = null,
    val items: List<InvoiceDetailItem>? = null,
    val payments: List<InvoicePayment>? = null,
    val subscriber: com.elnonix.manager.data.models.Subscriber? = null,
    val admin: AdminProfile? = null,
    val sponsor: AdminProfile? = null
)

/*
 * Holds one per-tax-rule row of a tax report: the rule's identity and rate text, plus its invoice
 * count and money totals.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Rate and calculation mode stay as strings with no parsing here, while counts and amounts default
 * to zero when absent and descriptive fields to null.
 */
data class TaxReportRuleRow(
    @SerializedName("tax_id") val taxId: Int? = null,
    val name: String? = null,
    val code: String? = null,
    @SerializedName("tax_number") val taxNumber: String? = null,
    val type: String? = null,
    @SerializedName("formatted_rate") val formattedRate: String? = null,
    @SerializedName("calculation_mode") val calculationMode: String? = null,
    @SerializedName("invoice_count") val invoiceCount: Int = 0,
    @SerializedName("subtotal_amount") val subtotalAmount: Double = 0.0,
    @SerializedName("tax_amount") val taxAmount: Double = 0.0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("collected_tax") val collectedTax: Double = 0.0,
    @SerializedName("deferred_tax") val deferredTax: Double = 0.0
)

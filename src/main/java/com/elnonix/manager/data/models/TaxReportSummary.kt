/*
 * Holds aggregate invoice counts and money totals for a tax report, read from JSON by Gson, with
 * each SerializedName tying a snake_case key such as tax_total to its camelCase property.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a summary built with no arguments reads as zero counts and 0.0
 * totals.
 */
data class TaxReportSummary(
    @SerializedName("invoice_count") val invoiceCount: Int = 0,
    @SerializedName("taxed_invoice_count") val taxedInvoiceCount: Int = 0,
    @SerializedName("gross_total") val grossTotal: Double = 0.0,
    @SerializedName("subtotal_total") val subtotalTotal: Double = 0.0,
    @SerializedName("tax_total") val taxTotal: Double = 0.0,
    @SerializedName("collected_tax_total") val collectedTaxTotal: Double = 0.0,
    @SerializedName("deferred_tax_total") val deferredTaxTotal: Double = 0.0,
    @SerializedName("paid_gross_total") val paidGrossTotal: Double = 0.0,
    @SerializedName("unpaid_gross_total") val unpaidGrossTotal: Double = 0.0
)

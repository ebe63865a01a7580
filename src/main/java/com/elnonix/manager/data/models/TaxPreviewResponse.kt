/*
 * Holds a tax preview result that Gson fills from the JSON keys named in the SerializedName
 * annotations.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so fields missing from the JSON keep zero amounts, empty lists
 * and null tax id or currency.
 */
data class TaxPreviewResponse(
    @SerializedName("tax_id") val taxId: Int? = null,
    @SerializedName("tax_ids") val taxIds: List<Int> = emptyList(),
    @SerializedName("subtotal_amount") val subtotalAmount: Double = 0.0,
    @SerializedName("tax_amount") val taxAmount: Double = 0.0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("applied_taxes") val appliedTaxes: List<AppliedTaxItem> = emptyList(),
    val currency: TaxCurrency? = null
)

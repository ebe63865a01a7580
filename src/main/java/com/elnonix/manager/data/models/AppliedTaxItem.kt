/*
 * One tax applied to an amount, read by Gson from snake_case keys, with a raw and a preformatted
 * text form of both rate and amount.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AppliedTaxItem(
    val id: Int? = null,
    val name: String? = null,
    val code: String? = null,
    @SerializedName("tax_number") val taxNumber: String? = null,
    val type: String? = null,
    val rate: Double? = null,
    @SerializedName("formatted_rate") val formattedRate: String? = null,
    @SerializedName("calculation_mode") val calculationMode: String? = null,
    @SerializedName("tax_amount") val taxAmount: Double = 0.0,
    @SerializedName("formatted_tax_amount") val formattedTaxAmount: String? = null
)

/*
 * Pairs a currency symbol with an exchange rate that defaults to 1.0.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class TaxCurrency(
    val symbol: String? = "EGP",
    @SerializedName("exchange_rate") val exchangeRate: Double = 1.0
)

/*
 * Gson model of a tax: id, title, amount and amount type, all nullable.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class Tax(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("amount_type") val amountType: String? = null
)

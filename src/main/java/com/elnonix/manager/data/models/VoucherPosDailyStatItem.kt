/*
 * Gson model for one day's voucher sales figures, with snake_case JSON keys mapped onto properties
 * by SerializedName and every field given a default.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherPosDailyStatItem(
    val date: String = "",
    @SerializedName("day_name") val dayName: String? = null,
    @SerializedName("formatted_date") val formattedDate: String? = null,
    val count: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    val percent: Double = 0.0,
    val label: String? = null
)

/*
 * Holds one debt entry read by Gson; date takes the preformatted date_formatted string, and
 * description and date may be null.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AdminDebt(
    val id: Int,
    val type: String,
    @SerializedName("total_amount") val totalAmount: Double,
    @SerializedName("remaining_amount") val remainingAmount: Double,
    val description: String?,
    @SerializedName("date_formatted") val date: String?
)

/*
 * One transaction record with amount, type, optional description and a creation timestamp string.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class Transaction(
    val id: Int,
    val amount: Double,
    val type: String,
    val description: String?,
    @SerializedName("created_at") val created_at: String?
)

/*
 * One wallet transaction parsed by Gson; the created_at JSON key fills createdAt.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AdminWalletTransaction(
    val id: Int,
    val amount: Double,
    val type: String?,
    val description: String?,
    @SerializedName("created_at") val createdAt: String?
)

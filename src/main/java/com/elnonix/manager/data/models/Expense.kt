/*
 * Holds one expense record as Gson reads it, with nested category and creator objects.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class Expense(
    val id: Int,
    val title: String,
    val amount: Double?,
    val date: String?,
    val description: String?,

    @SerializedName("category") val category: ExpenseCategory?,

    @SerializedName("creator") val creator: User?
)

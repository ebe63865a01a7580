package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Carries one page of expenses, with current_page mapped to currentPage.
 */
data class ExpenseListResponse(
    @SerializedName("current_page") val currentPage: Int,
    val data: List<Expense>,
    val total: Int
)

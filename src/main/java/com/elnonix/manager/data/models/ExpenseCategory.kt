package com.elnonix.manager.data.models

/**
 * Pairs an expense category id with its name.
 */
data class ExpenseCategory(
    val id: Int,
    val name: String
)

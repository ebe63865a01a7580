/*
 * One invoice line: quantity, price and an optional description.
 */
package com.elnonix.manager.data.models

data class InvoiceItem(
    val id: Int,
    val description: String?,
    val quantity: Int,
    val price: Double
)

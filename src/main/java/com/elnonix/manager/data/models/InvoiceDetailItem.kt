/*
 * Holds one invoice line; quantity defaults to 1 and price to 0.0.
 */
package com.elnonix.manager.data.models

data class InvoiceDetailItem(
    val id: Int = 0,
    val description: String?,
    val quantity: Int = 1,
    val price: Double = 0.0
)

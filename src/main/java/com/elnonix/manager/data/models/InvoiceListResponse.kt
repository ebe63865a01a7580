/*
 * Wraps a list of invoices together with a nullable total.
 */
package com.elnonix.manager.data.models

data class InvoiceListResponse(
    val data: List<Invoice>,
    val total: Int?
)

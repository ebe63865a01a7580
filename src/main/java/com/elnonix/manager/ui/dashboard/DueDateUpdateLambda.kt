/*
 * Changes the due date of one invoice on the server with a suspending API call and returns the raw
 * Response for the caller to check.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

/**
 * Scoped function object for updating an invoice's due date.
 */
internal class DueDateUpdateLambda(private val invoice: Invoice, private val formattedDate: String) {
    suspend operator fun invoke(): Response<SimpleResponse> {
        // The date string is sent exactly as given under the due_date key, with no format check
        // here.
        return ApiClient.api.updateInvoiceDueDate(invoice.id, mapOf("due_date" to formattedDate))
    }
}

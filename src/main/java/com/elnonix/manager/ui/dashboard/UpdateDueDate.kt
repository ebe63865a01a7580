/*
 * Sends a new due date for the invoice and shows a toast with the result, reloading the invoice
 * only when the request succeeds.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.InvoiceDetail

internal suspend fun updateDueDate(activity: InvoiceDetailsActivity, formattedDate: String, invoice: InvoiceDetail) {
        try {
            // formattedDate is sent unchanged as due_date, so the caller decides its format.
            val response = ApiClient.api.updateInvoiceDueDate(
                invoice.id,
                mapOf("due_date" to formattedDate)
            )
            if (response.isSuccessful) {
                Toast.makeText(activity, activity.getString(R.string.due_date_updated_success), Toast.LENGTH_SHORT).show()
                activity.loadInvoice()
            } else {
                // Unlike the reversal flow, any error body is ignored here and a fixed message is
                // shown instead.
                Toast.makeText(activity, "تعذر تعديل تاريخ الاستحقاق", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
        }
    }

/*
 * Sends a reversal request with a reason for the given invoice and reports the result in a toast.
 * On success it closes the dialog and reloads the invoice. On failure the dialog stays open with
 * the confirm button usable again.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.InvoiceDetail
import com.google.android.material.button.MaterialButton

internal suspend fun reverseInvoice(activity: InvoiceDetailsActivity, reason: String, invoice: InvoiceDetail, btnConfirm: MaterialButton, dialog: AlertDialog) {
        try {
            val response = ApiClient.api.reverseInvoice(
                invoice.id,
                mapOf("reason" to reason)
            )
            // The button is re-enabled as soon as any response arrives, whatever its status, so
            // the user can retry from the same dialog.
            btnConfirm.isEnabled = true
            if (response.isSuccessful) {
                Toast.makeText(activity, activity.getString(R.string.invoice_reverse_success), Toast.LENGTH_LONG).show()
                dialog.dismiss()
                activity.loadInvoice()
            } else {
                // The raw server error body is shown as is, with a fixed message when the body is
                // absent.
                val errorMessage = response.errorBody()?.string() ?: "تعذر إلغاء الفاتورة"
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            btnConfirm.isEnabled = true
            Toast.makeText(activity, e.message ?: activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }

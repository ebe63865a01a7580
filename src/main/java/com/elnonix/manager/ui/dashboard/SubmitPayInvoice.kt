/*
 * Posts the payment payload for the invoice and reports the result in a toast. On success it
 * closes the sheet and reloads the invoice. Whatever happens, the finally block returns every
 * dialog control to its idle state and clears isProcessing.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.InvoiceDetail
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

internal suspend fun submitPayInvoice(
    activity: InvoiceDetailsActivity,
    invoice: InvoiceDetail,
    payload: Map<String, Any>,
    dialog: BottomSheetDialog,
    isProcessing: Ref.BooleanRef,
    btnConfirm: MaterialButton,
    pbLoading: ProgressBar,
    btnDialogCancel: MaterialButton,
    btnClose: ImageButton
) {
    try {
        val response = ApiClient.api.payInvoiceDirect(invoice.id, payload)

        if (response.isSuccessful) {
            Toast.makeText(activity, activity.getString(R.string.pay_invoice_success), Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            activity.loadInvoice()
        } else {
            // parseApiError receives the raw body, which may be null, together with the HTTP
            // status code to build the message.
            val errorMessage = activity.parseApiError(response.errorBody()?.string(), response.code())
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
    } finally {
        isProcessing.element = false
        btnConfirm.isEnabled = true
        btnConfirm.text = activity.getString(R.string.invoice_confirm_pay)
        btnConfirm.setIconResource(R.drawable.ic_check)
        pbLoading.visibility = View.GONE
        btnDialogCancel.isEnabled = true
        btnClose.isEnabled = true
        dialog.setCancelable(true)
    }
}

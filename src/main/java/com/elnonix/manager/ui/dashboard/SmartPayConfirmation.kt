/*
 * Sends a smart-pay request for the current subscriber and reacts to the result on the details
 * screen. On success it closes the bottom sheet and shows a success dialog whose OK button calls
 * loadData(false). On an error response or an exception it shows a long toast built by
 * parseApiError, clears isProcessing and returns the confirm button, its icon and the loading bar
 * to their ready state.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.utils.DialogUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import kotlin.jvm.internal.Ref

suspend fun SubscriberDetailsActivity.confirmSmartPay(
    payload: MutableMap<String, Any>,
    bottomSheetDialog: BottomSheetDialog,
    isProcessing: Ref.BooleanRef,
    btnConfirm: MaterialButton,
    pbLoading: ProgressBar?
) {
    try {
        // The call suspends until the server answers, and network failures arrive as exceptions
        // caught below.
        val response = ApiClient.api.smartPay(subscriberId, payload)
        // A missing body or a body without "success": false counts as success
        if (response.isSuccessful && response.body()?.get("success") != false) {
            bottomSheetDialog.dismiss()
            // The server's "message" is shown when present; otherwise the op_success string is
            // used.
            val msg = response.body()?.get("message")?.toString() ?: getString(R.string.op_success)
            DialogUtils.showSuccess(
                context = this,
                title = getString(R.string.success_title),
                message = msg,
                onOk = { loadData(false) }
            )
        } else {
            val errorText = parseApiError(response.errorBody()?.string(), response.code())
            Toast.makeText(this, errorText, Toast.LENGTH_LONG).show()
            // Clearing the shared flag allows the user to try confirming again.
            isProcessing.element = false
            btnConfirm.isEnabled = true
            btnConfirm.text = getString(R.string.invoice_confirm_pay)
            btnConfirm.setIconResource(R.drawable.ic_check)
            pbLoading?.visibility = View.GONE
        }
    } catch (e: Exception) {
        isProcessing.element = false
        btnConfirm.isEnabled = true
        btnConfirm.text = getString(R.string.invoice_confirm_pay)
        btnConfirm.setIconResource(R.drawable.ic_check)
        pbLoading?.visibility = View.GONE
        // Code 0 is passed because no HTTP response exists here, and the exception message may be
        // null.
        Toast.makeText(this, parseApiError(e.message, 0), Toast.LENGTH_LONG).show()
    }
}

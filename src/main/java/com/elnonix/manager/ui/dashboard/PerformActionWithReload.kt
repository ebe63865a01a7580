/*
 * Runs a suspend API action for the subscriber details screen and reports the outcome in a dialog.
 * On success it shows a success dialog whose callback reloads data; an HTTP error or thrown
 * exception shows an error alert instead, with no reload.
 */
package com.elnonix.manager.ui.dashboard

import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.utils.DialogUtils
import retrofit2.Response

private suspend fun SubscriberDetailsActivity.performActionWithReload(
    action: suspend () -> Response<*>,
    successMsg: String,
) {
    try {
        val response = action()
        if (response.isSuccessful) {
            // Prefer the server's message when the body is a map carrying one
            val body = response.body() as? Map<*, *>
            val msg = body?.get("message")?.toString() ?: successMsg
            DialogUtils.showSuccess(this, getString(R.string.success_title), msg, {
                // Runs as the success dialog's callback, so the reload follows the dialog.
                loadData(false)
            })
        } else {
            // Shows the raw error body text, or the update_failed string when there is none.
            val error = response.errorBody()?.string() ?: getString(R.string.update_failed)
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.action_failed_prefix, error))
                .setPositiveButton(getString(R.string.ok), null)
                .show()
        }
    } catch (e: Exception) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.error))
            .setMessage(getString(R.string.error_opening_details, e.message))
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }
}

/*
 * Runs any passed-in suspend request and shows its result in a dialog. On success the message
 * comes from a map body's message entry or else successMsg, and the dialog callback reloads data
 * with true. HTTP errors show the error body.
 */
package com.elnonix.manager.ui.dashboard

import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.utils.DialogUtils
import retrofit2.Response

private suspend fun SubscriberDetailsActivity.performSimpleAction(
    call: suspend () -> Response<*>,
    successMsg: String
) {
    try {
        val res = call()
        if (res.isSuccessful) {
            // The safe cast lets bodies that are not maps through without throwing, and they fall
            // back to successMsg.
            val msg = (res.body() as? Map<*, *>)?.get("message")?.toString() ?: successMsg
            DialogUtils.showSuccess(
                this,
                getString(R.string.success_title),
                msg,
                onSuccess = { loadData(true) })
        } else {
            val err = res.errorBody()?.string() ?: getString(R.string.update_failed)
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.action_failed_prefix, err))
                .setPositiveButton(getString(R.string.ok), null)
                .show()
        }
    } catch (e: Exception) {
        val errorMsg =
            if (e.message?.contains("type variable", ignoreCase = true) == true)
                getString(R.string.system_error)
            else e.message
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.error))
            .setMessage(getString(R.string.error_opening_details, errorMsg))
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }
}

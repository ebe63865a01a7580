/*
 * Sends a deposit confirmation for this screen's subscriber and shows the outcome in a dialog. On
 * success it passes a callback to the dialog that reloads data with false.
 */
package com.elnonix.manager.ui.dashboard

import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.utils.DialogUtils

internal suspend fun SubscriberDetailsActivity.runAutomatedDeposit(
    phone: String,
    amount: Double
) {
    try {
        // The request body pairs the caller's phone and amount under fixed keys, sent along with
        // subscriberId.
        val body = mapOf("phone" to phone, "amount" to amount)
        val res = ApiClient.api.confirmDeposit(subscriberId, body)
        if (res.isSuccessful) {
            val msg =
                res.body()?.get("message")?.toString() ?: getString(R.string.balance_added)
            DialogUtils.showSuccess(
                this,
                getString(R.string.success_title),
                msg,
                onSuccess = { loadData(false) })
        } else {
            // The error body is read as a string here; a null body falls back to the generic
            // update-failed text.
            val err = res.errorBody()?.string() ?: getString(R.string.update_failed)
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(getString(R.string.action_failed_prefix, err))
                .setPositiveButton(getString(R.string.ok), null)
                .show()
        }
    } catch (e: Exception) {
        DialogUtils.showError(this, getString(R.string.error), e.message ?: "Unknown Error")
    }
}

/*
 * Sends an add-balance request for the current subscriber and reports the result. The success
 * dialog prefers the server's message and reloads data through its callback; HTTP errors show the
 * error body, and exceptions show their message, in an alert.
 */
package com.elnonix.manager.ui.dashboard

import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.utils.DialogUtils

internal suspend fun SubscriberDetailsActivity.runAddBalance(amount: Double) {
    try {
        // A one-entry map, e.g. amount 25.0 sends mapOf("amount" to 25.0).
        val payload = mapOf("amount" to amount)
        val response = ApiClient.api.addBalance(subscriberId, payload)
        if (response.isSuccessful) {
            // Falls back to balance_added when the body or its message key is null.
            val msg = response.body()?.get("message")?.toString()
                ?: getString(R.string.balance_added)

            DialogUtils.showSuccess(this, getString(R.string.success_title), msg, {
                loadData(false)
            })
        } else {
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
            .setMessage(e.message)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }
}

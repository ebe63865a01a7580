/*
 * Sends the batch parameters to the voucher-batch API and reports the outcome in a dialog: a
 * success dialog on a successful response, otherwise an error dialog whose text comes from
 * parseApiError or from the exception message.
 */
package com.elnonix.manager.ui.vouchers

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

/**
 * CreateBatch helper
 */
suspend fun CreateVoucherBatchActivity.createBatch(params: Map<String, Any>) {
            try {
                val response = ApiClient.api.createVoucherBatch(params)
                // The button is enabled before branching, so it works again after either a success
                // or an error response.
                binding.btnCreate.isEnabled = true

                if (response.isSuccessful) {
                    showSuccessDialog()
                } else {
                    val errorBody = response.errorBody()?.string()
                    val fallbackMsg = response.message() ?: getString(R.string.action_failed)
                    val readable = parseApiError(errorBody, fallbackMsg)
                    showCustomDialog(getString(R.string.error), readable)
                }
            } catch (e: Exception) {
                // This is needed here too, because an exception from the call skips the earlier
                // enable.
                binding.btnCreate.isEnabled = true
                showCustomDialog(
                    getString(R.string.error),
                    e.localizedMessage ?: getString(R.string.generic_error)
                )
            }

}

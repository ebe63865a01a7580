/*
 * Asks the server to toggle a voucher's print status, hides the activity's check progress bar once
 * the call returns or throws, and reports the outcome in a toast.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal class TogglePrintTask(private val voucherId: Int, private val activity: CheckVoucherActivity) {
    suspend fun run() {
        try {
            val response = ApiClient.api.toggleVoucherPrintStatus(voucherId)
            activity.binding.progressCheck.visibility = android.view.View.GONE
            if (response.isSuccessful) {
                // The toast uses the body's "message" entry when it is a string and otherwise
                // falls back to the generic success text.
                val msg = response.body()?.get("message") as? String ?: activity.getString(R.string.success)
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                // The current voucher is then re-checked by its code so its shown print state
                // refreshes.
                activity.currentVoucher?.let { 
                    it.code?.let { code -> activity.checkVoucher(code) }
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            activity.binding.progressCheck.visibility = android.view.View.GONE
            Toast.makeText(activity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }
}

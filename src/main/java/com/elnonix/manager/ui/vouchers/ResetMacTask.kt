/*
 * Asks the server to reset a voucher's MAC binding and shows the outcome as a short toast on the
 * given activity.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal class ResetMacTask(private val voucherId: Int, private val activity: CheckVoucherActivity) {
    suspend fun run() {
        try {
            val response = ApiClient.api.resetVoucherMac(voucherId)
            if (response.isSuccessful) {
                Toast.makeText(activity, activity.getString(R.string.voucher_reset_mac_success), Toast.LENGTH_SHORT).show()
                // On success, the activity re-checks its current voucher by code so the shown
                // details refresh; if there is no current voucher or it has no code, the toast is
                // the only feedback.
                activity.currentVoucher?.let { 
                    it.code?.let { code -> activity.checkVoucher(code) }
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Extension on CheckVoucherActivity that sends a code to the subscriber's redeem endpoint. It
 * hides the progress indicator on every path and shows a long toast for success, rejection or
 * exception.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

/**
 * Redeems the voucher code for the subscriber, then reloads the voucher.
 */
internal suspend fun CheckVoucherActivity.runRedeemVoucher(subscriberId: Int, code: String) {
    try {
        val response = ApiClient.api.redeemVoucher(subscriberId, mapOf("code" to code))
        binding.progressCheck.visibility = View.GONE
        if (response.isSuccessful) {
            Toast.makeText(this, getString(R.string.redeem_success_msg), Toast.LENGTH_LONG).show()
            // Uses the passed code rather than currentVoucher, so the refresh runs even when no
            // voucher is held.
            checkVoucher(code) // Refresh status
        } else {
            Toast.makeText(this, getString(R.string.action_failed), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        binding.progressCheck.visibility = View.GONE
        Toast.makeText(this, "Error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    }
}

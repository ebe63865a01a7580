/*
 * Extension on CheckVoucherActivity that posts an amount and a fixed notes text to the
 * subscriber's balance endpoint. It hides the progress indicator on every path, then reports the
 * outcome in a toast.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

/**
 * Adds the given amount to the subscriber's balance, then reloads the current voucher.
 */
internal suspend fun CheckVoucherActivity.runQuickDeposit(subscriberId: Int, amount: Double) {
    try {
        val response = ApiClient.api.addBalance(subscriberId, mapOf("amount" to amount, "notes" to "إيداع سريع من فحص الكرت"))
        binding.progressCheck.visibility = View.GONE
        if (response.isSuccessful) {
            Toast.makeText(this, "تم إيداع الرصيد بنجاح!", Toast.LENGTH_SHORT).show()
            // Re-runs the check with the code of the voucher still on screen; if currentVoucher or
            // its code is null, no refresh happens.
            currentVoucher?.code?.let { checkVoucher(it) } // Refresh
        } else {
            Toast.makeText(this, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        binding.progressCheck.visibility = View.GONE
        Toast.makeText(this, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
    }
}

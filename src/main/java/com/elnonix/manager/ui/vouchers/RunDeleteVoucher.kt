/*
 * Extension on CheckVoucherActivity that asks the API to delete one voucher by id. On success it
 * swaps the result panel for the intro panel. A failed response or a thrown exception only shows a
 * toast and leaves the screen as it was.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

/**
 * Deletes the voucher and returns the screen to its initial state.
 */
internal suspend fun CheckVoucherActivity.runDeleteVoucher(voucherId: Int) {
    try {
        val response = ApiClient.api.deleteSingleVoucher(voucherId)
        if (response.isSuccessful) {
            Toast.makeText(this, getString(R.string.voucher_delete_success), Toast.LENGTH_SHORT).show()
            binding.layoutResultContainer.visibility = View.GONE
            binding.layoutIntroState.visibility = View.VISIBLE
            // Clearing the held voucher means later actions that read currentVoucher find none.
            currentVoucher = null
        } else {
            Toast.makeText(this, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
    }
}

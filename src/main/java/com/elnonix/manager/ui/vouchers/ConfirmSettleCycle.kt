/*
 * Settles the current cycle of a voucher POS profile through the API, shows the server's message
 * or a fallback in a long toast, and reloads profiles on success.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem

internal suspend fun ManageVoucherPosActivity.confirmSettleCycle(pos: VoucherPosProfileItem) {
    try {
        val resp = ApiClient.api.settleVoucherPosCycle(pos.id)
        if (resp.isSuccessful) {
            val msg = resp.body()?.message ?: getString(R.string.op_success)
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            loadProfiles()
        } else {
            Toast.makeText(this, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
    }
}

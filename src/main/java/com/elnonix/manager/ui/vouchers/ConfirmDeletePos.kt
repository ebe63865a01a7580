/*
 * Deletes a voucher POS profile through the API from ManageVoucherPosActivity and reports the
 * result in a toast; only a successful response triggers loadProfiles, while error responses and
 * exceptions just show a message.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem

// ══════════════════════════════════════════════════════════════════════════
// دوال مساعدة
// ══════════════════════════════════════════════════════════════════════════

internal suspend fun ManageVoucherPosActivity.confirmDeletePos(pos: VoucherPosProfileItem) {
    try {
        val resp = ApiClient.api.deleteVoucherPosProfile(pos.id)
        if (resp.isSuccessful) {
            // The server's message is preferred; the generic success string is used when the body
            // or its message is null.
            val msg = resp.body()?.message ?: getString(R.string.op_success)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            loadProfiles()
        } else {
            Toast.makeText(this, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
    }
}

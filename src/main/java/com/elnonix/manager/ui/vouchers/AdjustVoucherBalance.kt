/*
 * Sends a balance adjustment for one voucher POS profile to the API and reports the outcome in a
 * toast. Success also calls loadProfiles, while an error response or a thrown exception only shows
 * a longer toast.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.EditText
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem

suspend fun ManageVoucherPosActivity.adjustVoucherBalance(pos: VoucherPosProfileItem, mode: String, amt: Double, etNotes: EditText) {
    try {
        // Null notes text becomes an empty string, so the notes entry in the payload is never
        // null.
        val payload = mapOf<String, Any>("mode" to mode, "amount" to amt, "notes" to (etNotes.text?.toString()?.trim() ?: ""))
        val resp = ApiClient.api.adjustVoucherPosBalance(pos.id, payload)
        if (resp.isSuccessful) {
            Toast.makeText(this@adjustVoucherBalance, resp.body()?.message ?: getString(R.string.op_success), Toast.LENGTH_SHORT).show()
            loadProfiles()
        } else {
            Toast.makeText(this@adjustVoucherBalance, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this@adjustVoucherBalance, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
    }
}

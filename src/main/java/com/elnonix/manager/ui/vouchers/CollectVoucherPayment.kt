/*
 * Posts a payment collection for one voucher POS profile, sending the amount, payment method and
 * notes as given, and shows the result as a toast; success also calls loadProfiles.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem

suspend fun ManageVoucherPosActivity.collectVoucherPayment(pos: VoucherPosProfileItem, amt: Double, method: String, notes: String) {
    try {
        val payload = mapOf<String, Any>(
            "amount" to amt, "payment_method" to method, "notes" to notes
        )
        val resp = ApiClient.api.collectVoucherPosPayment(pos.id, payload)
        // The server's message in the body is shown first; op_success is used only when the body
        // or its message is null.
        if (resp.isSuccessful) {
            Toast.makeText(this@collectVoucherPayment, resp.body()?.message ?: getString(R.string.op_success), Toast.LENGTH_SHORT).show()
            loadProfiles()
        } else {
            Toast.makeText(this@collectVoucherPayment, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        Toast.makeText(this@collectVoucherPayment, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
    }
}

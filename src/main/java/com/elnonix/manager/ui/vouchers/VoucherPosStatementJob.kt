/*
 * Asks the server to send a statement for one POS and reports the outcome in a long toast. A
 * successful reply shows its own message, or a generic success text when it has none. A failed
 * reply shows the extracted error, and a thrown exception shows the generic error with its
 * message.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem

internal suspend fun ManageVoucherPosActivity.requestPosStatement(pos: VoucherPosProfileItem) {
    try {
        val response = ApiClient.api.sendVoucherPosStatement(pos.id)
        val message = if (response.isSuccessful) {
            response.body()?.message
        } else {
            extractErrorMessage(response, getString(R.string.action_failed))
        }
        Toast.makeText(
            this,
            message ?: getString(R.string.op_success),
            Toast.LENGTH_LONG
        ).show()
    } catch (e: Exception) {
        Toast.makeText(this, "${getString(R.string.generic_error)}: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    }
}

/*
 * Sends a voucher batch distribution to one POS profile and manages the sheet that started it. The
 * payload combines the chosen batch's id and unit retail price with the distribution type, the
 * quantity and the trimmed notes. On success the sheet is dismissed and loadProfiles is called. On
 * an error response or an exception, the sheet stays open and the confirm button is enabled again.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

suspend fun ManageVoucherPosActivity.distributeVoucherBatch(pos: VoucherPosProfileItem, option: VoucherPosDistributeBatchOption, type: String, qty: Int, etNotes: TextInputEditText, sheet: BottomSheetDialog, btnConfirm: MaterialButton) {
    try {
        val payload = mapOf<String, Any?>(
            "voucher_batch_id" to option.id,
            "distribution_type" to type,
            "quantity" to qty,
            "unit_retail_price" to option.unitRetailPrice,
            "notes" to etNotes.text?.toString()?.trim()
        )
        val resp = ApiClient.api.distributeVoucherBatchToPos(pos.id, payload as Map<String, Any>)
        if (resp.isSuccessful) {
            Toast.makeText(this@distributeVoucherBatch, resp.body()?.message ?: getString(R.string.op_success), Toast.LENGTH_SHORT).show()
            sheet.dismiss()
            loadProfiles()
        } else {
            Toast.makeText(this@distributeVoucherBatch, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
            // The button is enabled again so the user can retry from the sheet, which is still
            // open.
            btnConfirm.isEnabled = true
        }
    } catch (e: Exception) {
        Toast.makeText(this@distributeVoucherBatch, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
        btnConfirm.isEnabled = true
    }
}

/*
 * Saves the profile form, creating a new voucher POS profile when editingPos is null and otherwise
 * updating that profile with the same payload. On success it shows a toast, dismisses the bottom
 * sheet and reloads profiles. On an error response or exception it reports the failure and
 * re-enables the save button.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

internal suspend fun ManageVoucherPosActivity.savePosForm(
    editingPos: VoucherPosProfileItem?,
    payload: Map<String, Any>,
    sheet: BottomSheetDialog,
    btnSave: MaterialButton
) {
    try {
        val resp = if (editingPos == null) {
            ApiClient.api.createVoucherPosProfile(payload)
        } else {
            ApiClient.api.updateVoucherPosProfile(editingPos.id, payload)
        }
        if (resp.isSuccessful) {
            val msg = resp.body()?.message ?: getString(R.string.op_success)
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            sheet.dismiss()
            loadProfiles()
        } else {
            Toast.makeText(this, extractErrorMessage(resp, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
            // The button is re-enabled only on failure so the user can retry; on success the sheet
            // closes instead.
            btnSave.isEnabled = true
        }
    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
        btnSave.isEnabled = true
    }
}

/*
 * Saves a preset from the edit dialog, updating the existing preset when editing is non-null and
 * creating a new one otherwise. On success it shows a toast, dismisses the dialog and reloads the
 * preset list. On an error response or exception it enables btnSave again and shows an error
 * toast, leaving the dialog open for another try.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPreset
import com.google.android.material.button.MaterialButton

/**
 * SavePreset helper
 */
suspend fun CreateVoucherBatchActivity.savePreset(editing: VoucherPreset?, payload: Map<String, Any>, dialog: AlertDialog, btnSave: MaterialButton) {
            try {
                val resp = if (editing != null) {
                    ApiClient.api.updateVoucherPreset(editing.id, payload)
                } else {
                    ApiClient.api.createVoucherPreset(payload)
                }
                if (resp.isSuccessful) {
                    Toast.makeText(this, R.string.voucher_preset_saved, Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    refreshPresetsList()
                } else {
                    // Only the failure paths enable the button; on success the dialog is dismissed
                    // instead.
                    btnSave.isEnabled = true
                    val errBody = resp.errorBody()?.string()
                    val msg = resp.message()
                    Toast.makeText(this, parseApiError(errBody, msg), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                btnSave.isEnabled = true
                Toast.makeText(this, e.localizedMessage ?: getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }

}

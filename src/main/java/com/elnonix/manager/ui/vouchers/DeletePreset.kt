/*
 * Deletes a preset through the API. On a successful response it clears the preset as active if it
 * was selected, shows a toast and reloads the preset list; other responses and exceptions change
 * nothing.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPreset

/**
 * DeletePreset helper
 */
suspend fun CreateVoucherBatchActivity.deletePreset(preset: VoucherPreset) {
                        try {
                            val response = ApiClient.api.deleteVoucherPreset(preset.id)
                            if (response.isSuccessful) {
                                // If this preset was active, clear it
                                if (activePresetId == preset.id) {
                                    activePresetId = null
                                }
                                // This runs only on success, so the list is reloaded only when the
                                // server accepted the deletion.
                                Toast.makeText(this, R.string.voucher_preset_deleted, Toast.LENGTH_SHORT).show()
                                refreshPresetsList()
                            }
                        } catch (_: Exception) {
                        }

}

/*
 * Asks the API to flip a preset's pinned state and reloads the preset list only when the response
 * is successful; error responses and exceptions leave the list unchanged.
 */
package com.elnonix.manager.ui.vouchers

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPreset

/**
 * TogglePinPreset helper
 */
suspend fun CreateVoucherBatchActivity.togglePinPreset(preset: VoucherPreset) {
                        try {
                            val response = ApiClient.api.togglePinVoucherPreset(preset.id)
                            if (response.isSuccessful) {
                                refreshPresetsList()
                            }
                        } catch (_: Exception) {
                        }

}

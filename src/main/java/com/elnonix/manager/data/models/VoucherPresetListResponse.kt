/*
 * Wraps the presets from a JSON "presets" array, falling back to an empty list when the key is
 * absent.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherPresetListResponse(
    @SerializedName("presets") val presets: List<VoucherPreset> = emptyList()
)

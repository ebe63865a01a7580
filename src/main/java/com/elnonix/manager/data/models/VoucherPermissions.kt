/*
 * Carries four voucher permission flags read from JSON, and each defaults to true, so a flag left
 * out at construction is granted.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherPermissions(
    @SerializedName("view_presets") val viewPresets: Boolean = true,
    @SerializedName("manage_presets") val managePresets: Boolean = true,
    @SerializedName("quick_generate_preset") val quickGeneratePreset: Boolean = true,
    @SerializedName("clone_batch") val cloneBatch: Boolean = true
)

/*
 * Holds a JSON reply with an optional status, message, pin flag and preset; each field is null
 * when its key is absent.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherPresetSaveResponse(
    @SerializedName("status")     val status: String? = null,
    @SerializedName("message")    val message: String? = null,
    @SerializedName("is_pinned")  val isPinned: Boolean? = null,
    @SerializedName("preset")     val preset: VoucherPreset? = null
)

/*
 * Decodes a batch option list and the can_enable_auto_debt flag, which default to empty and false.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherPosAvailableBatchesResponse(
    @SerializedName("can_enable_auto_debt") val canEnableAutoDebt: Boolean = false,
    val batches: List<VoucherPosDistributeBatchOption> = emptyList(),
)

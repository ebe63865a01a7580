/*
 * Carries one page of activated voucher items with its paging numbers from JSON.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * With no arguments this is an empty page 1 of 1.
 */
data class VoucherPosActivatedVouchersPage(
    val data: List<VoucherPosActivatedVoucherItem> = emptyList(),
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("last_page") val lastPage: Int = 1,
    val total: Int = 0,
)

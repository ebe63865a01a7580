/*
 * Holds the option lists the server returns for building filters, one list per category; only the
 * two voucher source lists need explicit JSON key mappings.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor for this class.
 */
data class FilterDataResponse(
    val plans: List<ServicePlan> = emptyList(),
    val nas: List<Nas> = emptyList(),
    val devices: List<NetworkDevice> = emptyList(),
    val groups: List<Group> = emptyList(),
    val admins: List<AdminProfile> = emptyList(),
    val protocols: List<FilterItem> = emptyList(),
    @SerializedName("voucher_pos_sources") val voucherPosSources: List<VoucherSourceFilterItem> = emptyList(),
    @SerializedName("voucher_batch_sources") val voucherBatchSources: List<VoucherSourceFilterItem> = emptyList()
)

/*
 * Top-level payload for the profile listing: the profile items, their global totals, admin
 * profiles, a currency symbol, a cycle-columns flag and permissions.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Defaults cover omitted keys. currencySymbol is nullable, so an explicit JSON null replaces its
 * default symbol.
 */
data class VoucherPosIndexResponse(
    val profiles: List<VoucherPosProfileItem> = emptyList(),
    @SerializedName("global_stats") val globalStats: VoucherPosGlobalStats = VoucherPosGlobalStats(),
    val admins: List<AdminProfile> = emptyList(),
    @SerializedName("currency_symbol") val currencySymbol: String? = "ج.م",
    @SerializedName("has_cycle_columns") val hasCycleColumns: Boolean = true,
    val permissions: VoucherPosPermissions = VoucherPosPermissions(),
)

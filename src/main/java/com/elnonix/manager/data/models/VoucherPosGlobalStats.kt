/*
 * Holds the aggregate VoucherPos counts and money totals. Gson maps its snake_case JSON keys onto
 * the camelCase properties through @SerializedName.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a zero default, so VoucherPosGlobalStats() yields an all-zero value, which
 * VoucherPosIndexResponse uses as its fallback.
 */
data class VoucherPosGlobalStats(
    @SerializedName("total_profiles") val totalProfiles: Int = 0,
    @SerializedName("active_profiles") val activeProfiles: Int = 0,
    @SerializedName("total_distributed") val totalDistributed: Int = 0,
    @SerializedName("total_activated") val totalActivated: Int = 0,
    @SerializedName("total_debt") val totalDebt: Double = 0.0,
    @SerializedName("total_paid") val totalPaid: Double = 0.0,
    @SerializedName("total_reseller_profit") val totalResellerProfit: Double = 0.0,
    @SerializedName("total_reseller_sales") val totalResellerSales: Double = 0.0,
)

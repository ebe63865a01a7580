/*
 * Describes one voucher batch offered for distribution, as parsed by Gson from snake_case JSON
 * keys, with its plan, total and available counts and per-unit retail, wholesale and
 * reseller-profit amounts.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, so Kotlin code building this class must always pass it.
 */
data class VoucherPosDistributeBatchOption(
    val id: Int,
    @SerializedName("batch_id") val batchId: String = "",
    val name: String? = null,
    @SerializedName("plan_id") val planId: Int? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("available_count") val availableCount: Int = 0,
    @SerializedName("unit_retail_price") val unitRetailPrice: Double = 0.0,
    @SerializedName("unit_wholesale_price") val unitWholesalePrice: Double = 0.0,
    @SerializedName("reseller_profit_per_unit") val resellerProfitPerUnit: Double = 0.0,
    @SerializedName("has_existing_distributions") val hasExistingDistributions: Boolean = false
)

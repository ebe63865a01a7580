package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson can build this through the no-argument constructor. Both price maps are two-level
 * string-keyed tables of Double and may be null, which differs from an empty map.
 */
data class VoucherPosProfileItem(
    val id: Int = 0,
    @SerializedName("admin_id") val adminId: Int? = null,
    @SerializedName("admin_name") val adminName: String? = null,
    val name: String = "",
    val phone: String? = null,
    @SerializedName("contact_person") val contactPerson: String? = null,
    val address: String? = null,
    @SerializedName("default_retail_price") val defaultRetailPrice: Double = 0.0,
    @SerializedName("default_wholesale_price") val defaultWholesalePrice: Double = 0.0,
    @SerializedName("credit_balance") val creditBalance: Double = 0.0,
    @SerializedName("last_settled_at") val lastSettledAt: String? = null,
    val notes: String? = null,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("currency_symbol") val currencySymbol: String? = null,
    @SerializedName("plan_prices") val planPrices: Map<String, Map<String, Double>>? = null,
    @SerializedName("resolved_plan_prices") val resolvedPlanPrices: Map<String, Map<String, Double>>? = null,
    val summary: VoucherPosSummary = VoucherPosSummary()
)

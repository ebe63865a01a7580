/*
 * Represents one plan's pricing row, pairing fixed price inputs with adjustable profit figures.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * The first five properties are read-only, while wholesalePrice, resellerProfit and managerProfit
 * are var, so these three can be changed in place after construction.
 */
data class VoucherPosPlanPriceRow(
    @SerializedName("plan_id") val planId: Int,
    @SerializedName("plan_name") val planName: String = "",
    @SerializedName("retail_price") val retailPrice: Double = 0.0,
    @SerializedName("admin_cost") val adminCost: Double = 0.0,
    @SerializedName("min_pos_price") val minPosPrice: Double = 0.0,
    @SerializedName("wholesale_price") var wholesalePrice: Double = 0.0,
    @SerializedName("reseller_profit") var resellerProfit: Double = 0.0,
    @SerializedName("manager_profit") var managerProfit: Double = 0.0
)

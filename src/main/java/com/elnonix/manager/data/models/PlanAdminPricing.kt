/*
 * Holds three optional plan prices, each null when its JSON key is missing.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class PlanAdminPricing(
    @SerializedName("admin_cost")    val adminCost: Double? = null,
    @SerializedName("local_price")   val localPrice: Double? = null,
    @SerializedName("min_pos_price") val minPosPrice: Double? = null
)

/*
 * Models a service plan read from JSON through Gson, with id, name and price required, and admin
 * cost, local and minimum POS prices, speeds and sub-user limits optional.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * adminPricing maps string keys to PlanAdminPricing entries. taxes is a nullable list whose items
 * may also be null, so callers must check both levels. Speeds and sub-user limits default to 0 but
 * can still be null.
 */
data class ServicePlan(
    val id: Int,
    val name: String,
    val price: Double,
    @SerializedName("admin_cost")
    val adminCost: Double? = null,
    @SerializedName("local_price")
    val localPrice: Double? = null,
    @SerializedName("min_pos_price")
    val minPosPrice: Double? = null,
    @SerializedName("admin_pricing")
    val adminPricing: Map<String, PlanAdminPricing>? = null,
    @SerializedName("download_speed")
    val downloadSpeed: Int? = 0,
    @SerializedName("upload_speed")
    val uploadSpeed: Int? = 0,
    @SerializedName("allow_sub_users")
    val allowSubUsers: Boolean = false,
    @SerializedName("max_sub_users")
    val maxSubUsers: Int? = 0,
    @SerializedName("max_sub_users_count")
    val maxSubUsersCount: Int? = 0,
    val taxes: List<Tax?>? = null
)

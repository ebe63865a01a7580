/*
 * Holds one voucher batch record read from JSON with Gson, each property bound to its snake_case
 * key by @SerializedName. Nested plan, admin and details objects are parsed into their own model
 * types, while counts, status, pricing, point-of-sale, session and lock settings sit as flat
 * fields beside them.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so Gson can build the object through it and a key missing from the JSON keeps the default shown
 * here. For example, a batch sent without "status" or "simultaneous_sessions" reads as "completed"
 * with 1 session, and nullable fields such as expiresInDays stay null.
 */
data class VoucherBatch(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("batch_id") val batchId: String = "",
    @SerializedName("admin_id") val adminId: Int? = null,
    @SerializedName("type") val type: String = "user_creation",
    @SerializedName("name") val name: String? = null,
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("processed_count") val processedCount: Int = 0,
    @SerializedName("used_vouchers_count") val usedVouchersCount: Int = 0,
    @SerializedName("online_vouchers_count") val onlineVouchersCount: Int = 0,
    @SerializedName("status") val status: String = "completed",
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("service_plan") val servicePlan: ServicePlan? = null,
    @SerializedName("service_plan_name") val servicePlanName: String? = null,
    @SerializedName("service_plan_price") val servicePlanPrice: Double? = null,
    @SerializedName("admin") val admin: AdminProfile? = null,
    @SerializedName("recharge_value") val rechargeValue: Double? = null,
    @SerializedName("display_rate") val displayRate: Double = 1.0,
    @SerializedName("currency_symbol") val currencySymbol: String? = null,
    @SerializedName("is_pos_enabled") val isPosEnabled: Boolean = false,
    @SerializedName("pos_name") val posName: String? = null,
    @SerializedName("pos_color") val posColor: String? = "indigo",
    @SerializedName("effective_pos_name") val effectivePosName: String? = null,
    @SerializedName("pos_price") val posPrice: Double? = null,
    @SerializedName("voucher_pos_profile_id") val voucherPosProfileId: Int? = null,
    @SerializedName("pos_profile_name") val posProfileName: String? = null,
    @SerializedName("is_auto_debt_enabled") val isAutoDebtEnabled: Boolean = false,
    @SerializedName("reseller_name") val resellerName: String? = null,
    @SerializedName("expires_in_days") val expiresInDays: Int? = null,
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int = 1,
    @SerializedName("mac_lock_enabled") val macLockEnabled: Boolean = false,
    @SerializedName("allow_fup_relogin") val allowFupRelogin: Boolean = false,
    @SerializedName("details") val details: VoucherBatchDetails? = null
)

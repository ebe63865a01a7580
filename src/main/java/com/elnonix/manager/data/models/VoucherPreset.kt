/*
 * Holds one voucher preset as Gson reads it from snake_case JSON keys. It carries the preset's
 * owner, its plan and POS profile links, quantity, value, expiry in days, pin state and nested
 * settings.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and Gson leaves
 * keys missing from the JSON at these values, such as quantity 10 and expiresInDays 180. Nullable
 * fields such as typeLabel and planName stay null when their key is absent.
 */
data class VoucherPreset(
    @SerializedName("id")              val id: Int = 0,
    @SerializedName("admin_id")        val adminId: Int = 0,
    @SerializedName("admin_name")      val adminName: String? = null,
    @SerializedName("name")            val name: String = "",
    @SerializedName("icon")            val icon: String = "ticket",
    @SerializedName("color")           val color: String = "indigo",
    @SerializedName("type")            val type: String = "recharge_only",
    @SerializedName("type_label")      val typeLabel: String? = null,
    @SerializedName("service_plan_id") val servicePlanId: Int? = null,
    @SerializedName("plan_name")       val planName: String? = null,
    @SerializedName("voucher_pos_profile_id") val voucherPosProfileId: Int? = null,
    @SerializedName("pos_profile_name")       val posProfileName: String? = null,
    @SerializedName("quantity")        val quantity: Int = 10,
    @SerializedName("value")           val value: Double? = null,
    @SerializedName("expires_in_days") val expiresInDays: Int = 180,
    @SerializedName("is_pinned")       val isPinned: Boolean = false,
    @SerializedName("usage_count")     val usageCount: Int = 0,
    @SerializedName("resolved_batch_name") val resolvedBatchName: String? = null,
    @SerializedName("updated_at")      val updatedAt: String? = null,
    @SerializedName("settings")        val settings: VoucherPresetSettings? = null
)

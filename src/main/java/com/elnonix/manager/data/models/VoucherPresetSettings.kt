/*
 * Holds one voucher preset's settings as a Gson-mapped model, binding each property to a
 * snake_case JSON key with SerializedName and covering code and serial generation, point-of-sale
 * labelling, username and password rules, session and device limits, and speed adjustments.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor, so Gson
 * starts from these defaults and only keys present in the JSON replace them. An explicit JSON null
 * still yields null, so every property is nullable. allowedNasDeviceIds and
 * mediaSpeedLimitKbpsOverride stay null even when their keys are absent.
 */
data class VoucherPresetSettings(
    @SerializedName("batch_name_template") val batchNameTemplate: String? = "",
    @SerializedName("code_length") val codeLength: Int? = 12,
    @SerializedName("code_prefix") val codePrefix: String? = "",
    @SerializedName("enable_serial") val enableSerial: Boolean? = true,
    @SerializedName("serial_prefix") val serialPrefix: String? = "",
    @SerializedName("is_pos_enabled") val isPosEnabled: Boolean? = false,
    @SerializedName("pos_name") val posName: String? = "",
    @SerializedName("pos_color") val posColor: String? = "indigo", // Default color
    @SerializedName("is_auto_debt_enabled") val isAutoDebtEnabled: Boolean? = false,
    @SerializedName("username_length") val usernameLength: Int? = 6,
    @SerializedName("username_type") val usernameType: String? = "numbers",
    @SerializedName("username_prefix") val usernamePrefix: String? = "",
    @SerializedName("password_option") val passwordOption: String? = "equals_username",
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int? = 1,
    @SerializedName("mac_lock_enabled") val macLockEnabled: Boolean? = false,
    @SerializedName("allow_fup_relogin") val allowFupRelogin: Boolean? = false,
    @SerializedName("allowed_nas_device_ids") val allowedNasDeviceIds: List<Int>? = null,
    @SerializedName("custom_speed_enabled") val customSpeedEnabled: Boolean? = false,
    @SerializedName("allow_speed_customization") val allowSpeedCustomization: Boolean? = false,
    @SerializedName("max_speed_increase_pct") val maxSpeedIncreasePct: Int? = 0,
    @SerializedName("max_speed_decrease_pct") val maxSpeedDecreasePct: Int? = 0,
    @SerializedName("media_speed_limit_kbps_override") val mediaSpeedLimitKbpsOverride: Int? = null
)

/*
 * Holds the settings for one voucher batch as a plain Gson-mapped record, with each Kotlin
 * property tied to a snake_case JSON key by its SerializedName annotation. Its fields cover the
 * plan and value, code, serial, username and password formats, session limits, allowed NAS device
 * ids and speed adjustment bounds.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson can apply
 * these defaults to keys missing from the JSON. Under Gson's default settings, properties left
 * null, such as servicePlanId, are omitted when serialized.
 */
data class VoucherBatchDetails(
    @SerializedName("service_plan_id") val servicePlanId: Int? = null,
    @SerializedName("template_id") val templateId: Int? = null,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("display_value") val displayValue: Double? = null,
    @SerializedName("expires_in_days") val expiresInDays: Int? = null,

    @SerializedName("code_length") val codeLength: Int? = 12,
    @SerializedName("code_prefix") val codePrefix: String? = "",
    @SerializedName("enable_serial") val enableSerial: Boolean = true,
    @SerializedName("serial_prefix") val serialPrefix: String? = "",
    @SerializedName("serial_start_number") val serialStartNumber: String? = null,
    @SerializedName("username_length") val usernameLength: Int? = 6,
    @SerializedName("username_type") val usernameType: String? = "numbers",
    @SerializedName("username_prefix") val usernamePrefix: String? = "",
    @SerializedName("password_option") val passwordOption: String? = "equals_username",
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int? = 1,

    @SerializedName("mac_lock_enabled") val macLockEnabled: Boolean = false,
    @SerializedName("allow_fup_relogin") val allowFupRelogin: Boolean = false,
    @SerializedName("allowed_nas_device_ids") val allowedNasDeviceIds: List<Int>? = null,
    @SerializedName("custom_speed_enabled") val customSpeedEnabled: Boolean = false,
    @SerializedName("allow_speed_customization") val allowSpeedCustomization: Boolean = false,
    @SerializedName("max_speed_increase_pct") val maxSpeedIncreasePct: Int? = 0,
    @SerializedName("max_speed_decrease_pct") val maxSpeedDecreasePct: Int? = 0,
    @SerializedName("media_speed_limit_kbps_override") val mediaSpeedLimitKbpsOverride: Int? = null
)

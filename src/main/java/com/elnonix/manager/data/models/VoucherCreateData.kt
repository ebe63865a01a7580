/*
 * Groups Gson-mapped lists of templates, plans, admins, NAS devices, POS profiles and presets with
 * serial, expiry, maximum and currency settings in one object.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only templates and plans lack defaults, so Kotlin callers must supply them; the other nullable
 * fields fall back when omitted, such as serial 100001, 180 days, maxima 100000 and 2000, and EGP
 * at rate 1.0.
 */
data class VoucherCreateData(
    @SerializedName("templates") val templates: List<VoucherTemplate>,
    @SerializedName("plans") val plans: List<ServicePlan>,
    @SerializedName("admins") val admins: List<AdminProfile>?,
    @SerializedName("nas_devices") val nasDevices: List<NasDeviceItem>? = null,
    @SerializedName("pos_profiles") val posProfiles: List<VoucherPosProfileItem>? = null,
    @SerializedName("presets") val presets: List<VoucherPreset>? = null,
    @SerializedName("next_serial") val nextSerial: String? = "100001",
    @SerializedName("default_expires_in_days") val defaultExpiresInDays: Int? = 180,
    @SerializedName("absolute_max") val absoluteMax: Int? = 100000,
    @SerializedName("recommended_max") val recommendedMax: Int? = 2000,
    @SerializedName("currency_symbol") val currencySymbol: String? = "EGP",
    @SerializedName("currency_rate") val currencyRate: Double? = 1.0,
    @SerializedName("current_admin_id") val currentAdminId: Int? = null,
    @SerializedName("permissions") val permissions: VoucherPermissions? = null
)

/*
 * Carries voucher point-of-sale form data read from JSON through Gson, with admins, policy, plan
 * prices and profile.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for the class.
 */
data class VoucherPosFormDataResponse(
    @SerializedName("target_admin_id")
    val targetAdminId: Int = 0,
    val admins: List<AdminProfile> = emptyList(),
    @SerializedName("can_assign_admin")
    val canAssignAdmin: Boolean = false,
    val policy: VoucherPosPolicy = VoucherPosPolicy(),
    val plans: List<VoucherPosPlanPriceRow> = emptyList(),
    val profile: VoucherPosProfileItem? = null,
    @SerializedName("currency_symbol")
    val currencySymbol: String? = "ج.م"
)

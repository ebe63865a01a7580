/*
 * Holds one voucher record decoded from JSON by Gson, with each property bound to its snake_case
 * key through SerializedName. Nested subscriber and deletion_log objects decode into
 * VoucherSubscriber and DeletionLog, and stay null when their keys are absent.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from
 * a payload therefore keep these defaults: type becomes "user_creation", and value becomes 0.0
 * rather than null. Expiry and price fields such as isExpired, expiresInDays, expiryDiffHuman and
 * formattedPlanPrice are read as sent and are not computed here, so they can disagree with
 * expiresAt or planPrice.
 */
data class VoucherDetails(
    @SerializedName("id") val id:                     Int    = 0,
    @SerializedName("code") val code:                 String = "",
    @SerializedName("status") val status:             String = "",
    @SerializedName("type") val type:                 String = "user_creation",
    @SerializedName("batch_id") val batchId:          Int?   = null,
    @SerializedName("batch_code") val batchCode:      String? = null,
    @SerializedName("used_mac") val usedMac:          String? = null,
    @SerializedName("value") val value:               Double? = 0.0,
    @SerializedName("created_at") val createdAt:      String? = null,
    @SerializedName("used_at") val usedAt:            String? = null,
    @SerializedName("expires_at") val expiresAt:      String? = null,
    @SerializedName("deleted_at") val deletedAt:      String? = null,
    @SerializedName("plan_name") val planName:        String? = null,
    @SerializedName("plan_price") val planPrice:      Double? = null,
    @SerializedName("formatted_plan_price") val formattedPlanPrice: String? = null,
    @SerializedName("admin_name") val adminName:      String? = null,
    @SerializedName("can_redeem") val canRedeem:      Boolean = false,
    @SerializedName("is_printed") val isPrinted:      Boolean = false,
    @SerializedName("printed_at") val printedAt:      String? = null,
    @SerializedName("print_count") val printCount:    Int     = 0,
    @SerializedName("printed_by_name") val printedByName: String? = null,
    @SerializedName("expires_in_days") val expiresInDays: Int? = null,
    @SerializedName("is_expired") val isExpired:      Boolean = false,
    @SerializedName("expiry_diff_human") val expiryDiffHuman: String? = null,
    @SerializedName("subscriber") val subscriber:     VoucherSubscriber? = null,
    @SerializedName("deletion_log") val deletionLog:  DeletionLog? = null,
    @SerializedName("currency_symbol") val currencySymbol: String? = null,
)

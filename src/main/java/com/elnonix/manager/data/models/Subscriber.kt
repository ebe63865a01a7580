/*
 * Holds one subscriber record as the server sends it, with each snake_case JSON key mapped by
 * Gson's SerializedName onto a Kotlin property. Nested objects such as the subscription, plan,
 * invoices and sessions stay nullable, while many scalars carry display defaults. Three helpers
 * turn the raw fields into values for display or billing: a custom discount amount, a usage label
 * built from the active subscription's quota numbers, and a days-remaining label.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, so two records
 * that differ only in a nested list or voucher field are not equal.
 */
data class Subscriber(
    val id: Int,
    val username: String = "",
    val name: String = "",
    val phone: String = "",
    val address: String = "",
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    val status: String = "inactive",
    @SerializedName("status_badges") val statusBadges: List<StatusBadge>? = null,
    @SerializedName("online_status") val onlineStatus: Boolean = false,
    @SerializedName("active_session_type") val activeSessionType: String? = null,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("currency_symbol") val currencySymbol: String = "EGP",
    @SerializedName("current_plan_name") val currentPlanName: String = "No Plan",

    @SerializedName("active_subscription") val activeSubscription: Subscription? = null,
    @SerializedName("latest_subscription") val latestSubscription: Subscription? = null,
    val subscriptions: List<Subscription>? = null,

    @SerializedName("service_plan") val servicePlan: ServicePlan? = null,
    @SerializedName("usage_history") val usageHistory: UsageHistory? = null,
    val invoices: List<Invoice>? = null,
    @SerializedName("active_sessions") val activeSessions: List<SubscriberSession>? = null,
    @SerializedName("mac_limit") val macLimit: Int? = null,
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int? = null,
    @SerializedName("whatsapp_opt_in") val whatsappOptIn: Boolean? = null,
    @SerializedName("whatsapp_status") val whatsappStatus: String? = null,
    @SerializedName("custom_download_limit") val customDownloadLimit: Int? = null,
    @SerializedName("custom_upload_limit") val customUploadLimit: Int? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
    val macs: List<MacAddress>? = null,

    @SerializedName("download_speed") val downloadSpeed: Int? = null,
    @SerializedName("upload_speed") val uploadSpeed: Int? = null,
    @SerializedName("last_seen_at") val lastSeenAt: String? = null,
    @SerializedName("total_unpaid_debt") val totalUnpaidDebt: Double? = 0.0,

    @SerializedName("days_remaining_string") val apiDaysRemaining: String? = null,
    @SerializedName("days_remaining") val daysRemaining: Int? = null,

    @SerializedName("daily_usage_total") val dailyUsageTotal: Long? = 0,
    @SerializedName("daily_limit_max") val dailyLimitMax: Long? = null,
    @SerializedName("daily_limit_formatted") val dailyLimitFormatted: String? = null,
    @SerializedName("daily_usage_percentage") val dailyUsagePercentage: Int? = 0,
    @SerializedName("usage") val usage: UsageSummary? = null,
    @SerializedName("daily_usage_history") val dailyUsageHistory: List<DailyUsageHistoryItem>? = null,

    @SerializedName("expires_at_formatted") val expiresAtFormatted: String? = null,
    val admin: AdminProfile? = null,
    val group: Group? = null,
    @SerializedName("unpaid_invoices_count") val unpaidInvoicesCount: Int? = 0,
    @SerializedName("activated_at") val activatedAt: String? = null,
    @SerializedName("nas_name") val nasName: String? = null,
    @SerializedName("contract_number") val contractNumber: String? = null,
    @SerializedName("auto_renewal_type") val autoRenewalType: String? = null,
    @SerializedName("upcoming_schedule_label") val upcomingScheduleLabel: String? = null,
    @SerializedName("upcoming_schedule_type") val upcomingScheduleType: String? = null,
    @SerializedName("paused_at") val pausedAt: String? = null,
    @SerializedName("is_access_blocked") val isAccessBlocked: Boolean = false,
    @SerializedName("access_schedule") val accessSchedule: Map<String, Any>? = null,
    @SerializedName("access_pin") val accessPin: String? = null,
    @SerializedName("telegram_chat_id") val telegramChatId: String? = null,
    @SerializedName("telegram_status") val telegramStatus: String? = null,
    @SerializedName("is_dashboard_locked") val isDashboardLocked: Boolean = false,
    @SerializedName("allow_sub_users") val allowSubUsers: Boolean = false,
    @SerializedName("can_add_sub_user") val canAddSubUser: Boolean = false,
    @SerializedName("sub_users_count") val subUsersCount: Int = 0,
    @SerializedName("temporary_profile") val temporaryProfile: String? = null,
    @SerializedName("profile_revert_at") val profileRevertAt: String? = null,
    @SerializedName("quota_graph_mode") val quotaGraphMode: String = "consumed",

    // Custom discount + custom traffic plan support
    @SerializedName("custom_discount_type") val customDiscountType: String? = null,
    @SerializedName("custom_discount_value") val customDiscountValue: Double? = 0.0,
    @SerializedName("has_custom_quota") val hasCustomQuota: Boolean = false,
    @SerializedName("custom_total_traffic_limit_gb") val customTotalTrafficLimitGb: Double? = null,
    @SerializedName("custom_daily_traffic_limit_gb") val customDailyTrafficLimitGb: Double? = null,

    // Voucher identity fields (null for non-voucher subscribers)
    @SerializedName("is_voucher") val isVoucher: Boolean = false,
    @SerializedName("voucher_code") val voucherCode: String? = null,
    @SerializedName("voucher_serial") val voucherSerial: String? = null,
    @SerializedName("voucher_type") val voucherType: String? = null,
    @SerializedName("voucher_status") val voucherStatus: String? = null,
    @SerializedName("voucher_sold_price") val voucherSoldPrice: Double? = null,
    @SerializedName("voucher_activated_at") val voucherActivatedAt: String? = null,
    @SerializedName("voucher_source_type") val voucherSourceType: String? = null,
    @SerializedName("voucher_source_name") val voucherSourceName: String? = null,
    @SerializedName("voucher_source_tooltip") val voucherSourceTooltip: String? = null,
    @SerializedName("voucher_pos_profile_id") val voucherPosProfileId: Int? = null,
    @SerializedName("voucher_pos_center_name") val voucherPosCenterName: String? = null,
    @SerializedName("voucher_optional_batch_name") val voucherOptionalBatchName: String? = null,
    @SerializedName("voucher_batch_id_num") val voucherBatchIdNum: Int? = null,
    @SerializedName("voucher_batch_code") val voucherBatchCode: String? = null,
    @SerializedName("voucher_batch_name") val voucherBatchName: String? = null,
    @SerializedName("voucher_reseller_name") val voucherResellerName: String? = null
) {
    /**
     * Calculate the custom subscriber discount amount for the given base price and billing cycles.
     * Returns 0.0 when there is no custom discount set.
     */
    fun getCustomDiscountAmount(basePrice: Double, cycles: Int = 1): Double {
        // The type is read into a local so the when below matches a stable value; "none" and null
        // are both treated as no discount.
        val type = customDiscountType
        val value = customDiscountValue ?: 0.0
        // Any non-positive value or base price short-circuits to 0.0, so the result is never
        // negative and never computed against a zero base.
        if (type == null || type == "none" || value <= 0.0 || basePrice <= 0.0) return 0.0
        // A cycle count of zero or less is treated as one; only the fixed_per_cycle branch uses
        // it.
        val safeCycles = if (cycles < 1) 1 else cycles
        // Each branch rounds to two decimals through Math.round(x * 100) / 100. For percentage 15
        // on a base of 200: 200 * 15 / 100 = 30.0; a value of 150 is clamped to 100 and gives the
        // full base. For fixed_per_cycle 50 over 3 cycles: 150, then capped at a base of 120 to
        // give 120. The fixed_total branch ignores cycles. Unknown type strings yield 0.0.
        return when (type) {
            "percentage"      -> Math.round(basePrice * Math.min(100.0, Math.max(0.0, value)) / 100.0 * 100.0) / 100.0
            "fixed_per_cycle" -> Math.min(basePrice, Math.round(value * safeCycles * 100.0) / 100.0)
            "fixed_total"     -> Math.min(basePrice, Math.round(value * 100.0) / 100.0)
            else               -> 0.0
        }
    }

    // Quota figures are treated as bytes and scaled by powers of 1024. A null active subscription
    // makes all three values 0, which yields "Unlimited".
    fun getUsageString(): String {
        val used   = activeSubscription?.usedQuota      ?: 0L
        val remain = activeSubscription?.remainingQuota ?: 0L
        var total  = activeSubscription?.totalQuota     ?: 0L

        // Fallback: if total is 0 but we have remaining quota, compute total from used + remaining.
        if (total == 0L && remain > 0L) {
            // A total rebuilt this way is used + remaining; for example, 2 GiB used and 3 GiB
            // remaining gives a total of 5 GiB.
            total = used + remain
        }

        // A zero total is treated as uncapped, so only the used amount is shown, or "Unlimited"
        // when nothing has been used.
        if (total == 0L) {
            if (used <= 0L) {
                return "Unlimited"
            }
            val gb = used.toDouble() / (1024.0 * 1024.0 * 1024.0)
            // Usage under 0.1 GiB switches to whole MiB; for example, 50 MiB used shows as "50 MB"
            // rather than "0.05 GB".
            return if (gb < 0.1) {
                String.format("%.0f MB", used.toDouble() / (1024.0 * 1024.0))
            } else {
                String.format("%.2f GB", gb)
            }
        }

        val totalGb = total.toDouble() / (1024.0 * 1024.0 * 1024.0)

        // Caps under 1 GiB show both sides in whole MiB, as in "300 / 512 MB". Larger caps show
        // one decimal in GiB, as in "2.5 / 10.0 GB". String.format uses the default locale, so the
        // decimal separator follows the device.
        return if (totalGb < 1.0) {
            String.format("%.0f / %.0f MB", used.toDouble() / (1024.0 * 1024.0), total.toDouble() / (1024.0 * 1024.0))
        } else {
            String.format("%.1f / %.1f GB", used.toDouble() / (1024.0 * 1024.0 * 1024.0), totalGb)
        }
    }

    fun getDaysRemainingString(): String {
        // The server-formatted string wins. Otherwise the raw expiresAt text is shown after "Exp:
        // ", and "No Plan" appears only when neither exists. The integer daysRemaining is not
        // consulted.
        return apiDaysRemaining ?: activeSubscription?.expiresAt?.let { "Exp: $it" } ?: "No Plan"
    }

    // Reports only the onlineStatus flag; activeSessions and activeSessionType play no part in the
    // answer.
    fun isOnline(): Boolean = onlineStatus
}

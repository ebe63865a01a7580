/*
 * Maps a Subscriber's activity flag, online state, subscription status, session count and unpaid
 * invoice count to a single StatusUI for display. The one method first reduces those fields to
 * booleans and resolves the badge colors from the given Context. It then returns the first case
 * that matches, in a fixed priority order. Manual inactivity outranks everything, and an online
 * connection outranks billing and expiry. A subscriber that matches no case falls back to the
 * offline badge.
 */
package com.elnonix.manager.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Subscriber

/**
 * Utility to calculate status and UI colors for subscribers.
 */
object StatusUtils {

    fun calculateStatusUI(data: Subscriber, context: Context): StatusUI {
        // Only an explicit false counts here; a null isActive leaves the decision to the status
        // string.
        val isInactive = data.isActive == false || data.status == "inactive"
        val onlineStatus = data.onlineStatus
        // A missing subscription yields an empty status, which matches none of the string cases
        // below.
        val status = data.activeSubscription?.status ?: ""
        // Needs two or more sessions: a single session gives 1 > 1, which is false.
        val hasActiveSessions = (data.activeSessions?.size ?: 0) > 1
        val hasUnpaidInvoices = (data.unpaidInvoicesCount ?: 0) > 0
        // Plain "expired" is left out, so an online subscriber with that status falls through to
        // the session or success cases.
        val isExpired = status == "expired_quota" || status == "expired_daily_quota"

        val colorSuccess = ContextCompat.getColor(context, R.color.text_success)
        val colorSuccessLight = ContextCompat.getColor(context, R.color.bg_badge_success_light)
        val colorWarning = ContextCompat.getColor(context, R.color.text_warning)
        val colorWarningLight = ContextCompat.getColor(context, R.color.bg_badge_warning)
        val colorError = ContextCompat.getColor(context, R.color.text_error)
        val colorErrorLight = ContextCompat.getColor(context, R.color.bg_badge_error_light)
        val colorActive = ContextCompat.getColor(context, R.color.text_active)
        val colorActiveLight = ContextCompat.getColor(context, R.color.bg_badge_active)
        val colorInfo = ContextCompat.getColor(context, R.color.text_info)
        val colorInfoLight = ContextCompat.getColor(context, R.color.bg_badge_info_light)
        val colorNeutral = ContextCompat.getColor(context, R.color.text_neutral)
        val colorNeutralLight = ContextCompat.getColor(context, R.color.bg_badge_neutral)

        // Case order sets priority: an online subscriber with unpaid invoices still shows as
        // connected, not as in debt.
        return when {
            isInactive -> StatusUI(
                R.string.stat_manually_paused,
                colorWarning, colorWarningLight, R.drawable.bg_status_badge_amber, isSuspended = true, iconRes = R.drawable.ic_stop
            )
            onlineStatus == true -> {
                when {
                    status == "suspended" -> StatusUI(R.string.stat_connected_suspended, colorWarning, colorWarningLight, R.drawable.bg_status_badge_amber, isOnline = true, isSuspended = true, iconRes = R.drawable.ic_warning)
                    // Quota expiry while online keeps the connected label but switches to warning
                    // colors.
                    isExpired -> StatusUI(R.string.stat_connected, colorWarning, colorWarningLight, R.drawable.bg_status_badge_amber, isOnline = true, iconRes = R.drawable.ic_speed)
                    hasActiveSessions -> StatusUI(R.string.stat_connected, colorInfo, colorInfoLight, R.drawable.bg_status_badge_online, isOnline = true, iconRes = R.drawable.ic_users)
                    else -> StatusUI(R.string.stat_connected, colorSuccess, colorSuccessLight, R.drawable.bg_status_badge_success, isOnline = true, iconRes = R.drawable.ic_wifi)
                }
            }
            // Unpaid invoices choose the debt label even when the status is suspended; suspended
            // alone shows the pending label.
            hasUnpaidInvoices || status == "suspended" -> StatusUI(
                if (hasUnpaidInvoices) R.string.stat_debt_overdue else R.string.stat_pending,
                colorError, colorErrorLight, R.drawable.bg_status_badge_error, isSuspended = true, iconRes = R.drawable.ic_warning
            )
            status == "expired" || status == "expired_quota" || status == "expired_daily_quota" -> StatusUI(
                R.string.stat_expired, colorError, colorErrorLight, R.drawable.bg_status_badge_expired, iconRes = R.drawable.ic_warning
            )
            status == "pending_activation" -> StatusUI(
                R.string.stat_pending, colorActive, colorActiveLight, R.drawable.bg_status_badge_active, iconRes = R.drawable.ic_timer
            )
            else -> StatusUI(
                R.string.stat_offline, colorNeutral, colorNeutralLight, R.drawable.bg_status_badge_neutral, iconRes = R.drawable.ic_signal_off
            )
        }
    }
}

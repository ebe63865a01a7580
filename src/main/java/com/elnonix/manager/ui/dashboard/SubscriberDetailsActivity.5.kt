package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.view.View
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SubscriberDetailsActivity : BaseActivity() {
    /**
     * Stays -1 until a real id is assigned; every request below sends the current value as it is.
     */
    private var subscriberId: Int = -1
    private var currentSubscriber: Subscriber? = null

    private fun onAdvancedRenew() { showAdvancedRenewDialog() }
    private fun onAdditionalServices() { showAdditionalServicesDialog() }
    private fun onAddBalance() { showAddBalanceDialog() }
    private fun onWithdraw() { showWithdrawDialog() }
    private fun onAddDebt() { showAddDebtDialog() }
    private fun onSmartPay() { showSmartPayDialog() }
    private fun onVoucherRedemption() {
        val intent = android.content.Intent(this, VoucherRedemptionActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        startActivity(intent)
    }
    private fun onAdjustQuota() { showAdjustQuotaDialog() }
    private fun onAdjustExpiry() { showAdjustExpiryDialog() }
    private fun onDisconnect() {
        confirmAction(getString(R.string.action_disconnect) + "?") {
            performSimpleAction("disconnectSubscriber", getString(R.string.op_success)) { ApiClient.disconnectSubscriberRequest(subscriberId) }
        }
    }
    /**
     * isActive is the state before the toggle and only picks the prompt and success text. The
     * request carries just subscriberId, so the server decides the new state.
     */
    private fun onToggleStatus(isActive: Boolean) {
        val msg = if (isActive) "هل أنت متأكد من تعطيل حساب المشترك بالكامل؟ سيتم فصله ورفض دخوله للشبكة." else "هل أنت متأكد من إعادة تفعيل حساب المشترك؟"
        confirmAction(msg) {
            performSimpleAction("toggleStatus", if(isActive)"تم تعطيل الحساب بنجاح." else "تم تفعيل الحساب بنجاح.") { ApiClient.toggleStatusRequest(subscriberId) }
        }
    }
    /**
     * isPaused only selects the wording; the same request is sent either way.
     */
    private fun onToggleInternet(isPaused: Boolean) {
        val msg = if (isPaused) "هل أنت متأكد من استئناف وتشغيل الإنترنت للمشترك؟" else "هل أنت متأكد من الإيقاف المؤقت للإنترنت يدوياً للمشترك؟"
        confirmAction(msg) {
            performSimpleAction("toggleInternet", if(isPaused)"تم استئناف الإنترنت بنجاح." else "تم إيقاف الإنترنت مؤقتاً بنجاح.") { ApiClient.toggleInternetRequest(subscriberId) }
        }
    }
    /**
     * isLocked only selects the wording; the same request is sent either way.
     */
    private fun onToggleDashboardLock(isLocked: Boolean) {
        val msg = if (isLocked) "هل أنت متأكد من إلغاء قفل صفحة تحكم المشترك؟" else "قفل صفحة المشترك يمنع تجديد الباقة أو شحن الرصيد من صفحة المشترك إلا برقم PIN. هل تريد تفعيل القفل؟"
        confirmAction(msg) {
            performSimpleAction("toggleDashboardLock", if(isLocked)"تم إلغاء قفل صفحة المشترك." else "تم قفل صفحة المشترك بنجاح.") { ApiClient.toggleDashboardLockRequest(subscriberId) }
        }
    }
    private fun onAccessSchedule() { showAccessScheduleDialog() }
    private fun onResetUsage() {
        confirmAction(getString(R.string.action_reset_usage) + "?") {
            performSimpleAction("resetSubscriberUsage", getString(R.string.op_success)) { ApiClient.resetSubscriberUsageRequest(subscriberId) }
        }
    }
    private fun onResetDailyUsage() {
        confirmAction(getString(R.string.reset_daily_usage) + "?") {
            performSimpleAction("resetDailyUsage", getString(R.string.op_success)) { ApiClient.resetDailyUsageRequest(subscriberId) }
        }
    }
    private fun onSpeedLimit() { showSpeedLimitDialog() }
    private fun onRevokeSpeed() {
        confirmAction(getString(R.string.revoke_speed_confirm)) {
            performSimpleAction("revokeTemporarySpeed", getString(R.string.op_success)) { ApiClient.revokeTemporarySpeedRequest(subscriberId) }
        }
    }
    private fun onMacs() { showMacsDialog() }
    private fun onResetMac() {
        confirmAction("هل أنت متأكد من تصفير عنوان MAC للمشترك؟ سيتم فصله وإعادة تعيين قفل الماك فوراً.") {
            performActionWithReload("resetMac", "تم تصفير الماك بنجاح.") { ApiClient.resetMacRequest(subscriberId) }
        }
    }
    private fun onSessions() { showSessionsDialog() }
    private fun onResetPin() {
        confirmAction(getString(R.string.reset_pin_confirm)) {
            performSimpleAction("resetAccessPin", getString(R.string.op_success)) { ApiClient.resetPinRequest(subscriberId) }
        }
    }
    private fun onDashboardLock() {
        confirmAction(getString(R.string.dashboard_lock_confirm)) {
            performSimpleAction("toggleDashboardLock", getString(R.string.op_success)) { ApiClient.dashboardLockRequest(subscriberId) }
        }
    }
    private fun onAppSessions() { showAppSessionsDialog() }
    private fun onTelegramActions() { showTelegramActionsDialog() }
    private fun onEditSubscriber() {
        // Does nothing until currentSubscriber is loaded. The whole model is passed to the edit
        // screen as JSON under "subscriber_json".
        currentSubscriber?.let {
            val subJson = Gson().toJson(it)
            val intent = Intent(this, CreateSubscriberActivity::class.java)
            intent.putExtra("subscriber_json", subJson)
            startActivity(intent)
        }
    }
    private fun onEditCustomPackage() { showEditCustomPackageDialog() }
    private fun onTransfer() { showTransferDialog() }
    private fun onEditCredentials() { showEditCredentialsDialog() }

    private fun onSubUsers(subscriber: Subscriber?) {
        val intent = android.content.Intent(this, SubUsersActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        // With no subscriber, the screen gets an empty username and is told the account is active.
        intent.putExtra("subscriber_username", subscriber?.username ?: "")
        intent.putExtra("subscriber_active", subscriber?.isActive ?: true)
        startActivity(intent)
    }

    private fun onNasRestriction() { showNasRestrictionDialog() }
    private fun onSessionHistory() {
        val intent = android.content.Intent(this, SessionHistoryActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        startActivity(intent)
    }

    private fun onUsageHistory() {
        val intent = android.content.Intent(this, UsageHistoryActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        startActivity(intent)
    }

    private fun onWhatsappReset() {
        confirmAction(getString(R.string.whatsapp_reset) + "?") {
            performSimpleAction("resetWhatsappStatus", getString(R.string.op_success)) { ApiClient.resetWhatsappRequest(subscriberId) }
        }
    }

    private fun onWhatsappOptIn() {
        confirmAction(getString(R.string.whatsapp_opt_in) + "?") {
            performSimpleAction("toggleWhatsappOptIn", getString(R.string.op_success)) { ApiClient.whatsappOptInRequest(subscriberId) }
        }
    }

    private fun onActionItemClick(item: ActionItem, view: View) {
        item.onClick.invoke()
    }

    // Tries each pattern in turn; patterns with a 'T' separator are read as UTC.
    private fun parseDateFlexible(dateStr: String?): Date? {
        // Null and empty input both give null without trying any pattern.
        if (dateStr.isNullOrEmpty()) return null
        // Order matters: parse(String) may stop before the end of the text, so a shorter pattern
        // such as "yyyy-MM-dd" would also accept a full timestamp and drop its time. The longer
        // patterns must come first.
        val formats = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
        )
        for (fmt in formats) {
            // A failing pattern throws, and the exception is swallowed so the next pattern is
            // tried. The method returns null only after every pattern fails.
            try {
                // A new formatter is made per attempt because its timezone is set on the instance
                // and SimpleDateFormat keeps mutable state. Locale.US keeps digit parsing
                // independent of the device language.
                val sdf = SimpleDateFormat(fmt, Locale.US)
                // Patterns without 'T' use the device default timezone.
                if (fmt.contains("'T'")) {
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                }
                val d = sdf.parse(dateStr)
                if (d != null) return d
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * Null or unlisted icon names give null rather than a default drawable, so the caller picks
     * any fallback.
     */
    private fun getIconRes(iconName: String?): Int? {
        return when (iconName) {
            "signal-slash" -> R.drawable.ic_signal_off
            "banknotes" -> R.drawable.ic_money
            "arrow-trending-down" -> R.drawable.ic_arrow_down
            "no-symbol" -> R.drawable.ic_block
            "check-badge" -> R.drawable.ic_check_circle
            "wifi" -> R.drawable.ic_wifi
            "clock" -> R.drawable.ic_clock
            "globe-alt" -> R.drawable.ic_public
            "exclamation-triangle" -> R.drawable.ic_warning
            "chart-bar" -> R.drawable.ic_chart_bar
            else -> null
        }
    }
}

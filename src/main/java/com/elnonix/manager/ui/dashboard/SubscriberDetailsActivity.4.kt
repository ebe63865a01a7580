package com.elnonix.manager.ui.dashboard

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity

class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null

    // Builds the quick actions for a subscriber, keeps the ones the user may use,
    // and fills the quick-actions container with them in rows of three.
    private fun setupActionGrid(sub: Subscriber? = currentSubscriber) {
        // Shadows the property. An explicit null argument falls back to the stored subscriber, so
        // the grid is built from the property when no subscriber is passed.
        val currentSubscriber = sub ?: this.currentSubscriber
        val actions = mutableListOf<ActionItem>()

        // === 💰 Financial & Packages ===
        if (SessionManager.hasAnyPermission("view subscriber renewal page", "renew subscription with cash", "renew subscription from balance", "create unpaid renewal invoice", "change subscriber service plan")) {
            // The permission is null because the enclosing hasAnyPermission check already gates
            // this item, and the final filter always keeps null-permission items.
            actions.add(ActionItem(
                permission = null,
                iconRes = R.drawable.ic_action_renew,
                label = getString(R.string.renew_subscription),
                iconColorRes = R.color.action_icon_renew,
                bgColorRes = R.color.action_bg_renew
            ) { setupActionGridLambda33(this) })
        }

        // Either permission is enough. The item carries no permission of its own, so the filter
        // does not check it again.
        if (SessionManager.hasPermission("add additional package") || SessionManager.hasPermission("grant loan permission")) {
            actions.add(ActionItem(
                permission = null,
                iconRes = R.drawable.ic_action_add_service,
                label = getString(R.string.add_service),
                iconColorRes = R.color.action_icon_service,
                bgColorRes = R.color.action_bg_service
            ) { setupActionGridLambda34(this) })
        }

        // These items are added unconditionally. Whether they appear depends only on the
        // permission filter at the end.
        actions.add(ActionItem("add subscriber balance", R.drawable.ic_action_add_balance, getString(R.string.add_balance), R.color.action_icon_balance_add, R.color.action_bg_balance_add) { setupActionGridLambda35(this) })
        actions.add(ActionItem("withdraw subscriber balance", R.drawable.ic_action_withdraw_balance, getString(R.string.action_withdraw_balance), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { setupActionGridLambda36(this) })
        actions.add(ActionItem("register debt", R.drawable.ic_action_debt, getString(R.string.action_add_debt), R.color.action_icon_debt, R.color.action_bg_debt) { setupActionGridLambda37(this) })

        // Smart Pay Unpaid Invoices
        if (currentSubscriber != null && (currentSubscriber?.unpaidInvoicesCount ?: 0) > 0) {
            // Added only when the unpaid invoice count is above zero. A null count counts as 0.
            actions.add(ActionItem("pay invoice from balance", R.drawable.ic_action_smart_pay, "سداد ذكي للديون", R.color.action_icon_smart_pay, R.color.action_bg_smart_pay) { setupActionGridLambda38(this) })
        }

        // === 📶 Connection & Data ===
        actions.add(ActionItem("recharge subscriber via voucher", R.drawable.ic_action_voucher, getString(R.string.redeem_voucher), R.color.action_icon_voucher, R.color.action_bg_voucher) { setupActionGridLambda39(this) })
        actions.add(ActionItem("edit subscriber quota", R.drawable.ic_action_adjust_quota, getString(R.string.action_adjust_quota), R.color.action_icon_quota, R.color.action_bg_quota) { setupActionGridLambda40(this) })
        actions.add(ActionItem("edit subscriber expiration", R.drawable.ic_action_edit_expiry, getString(R.string.action_edit_expiry), R.color.action_icon_expiry, R.color.action_bg_expiry) { setupActionGridLambda41(this) })
        actions.add(ActionItem("disconnect subscriber session", R.drawable.ic_action_disconnect_user, getString(R.string.action_disconnect), R.color.action_icon_disconnect, R.color.action_bg_disconnect) { setupActionGridLambda43(this) })

        val sub = currentSubscriber
        if (sub != null) {
            // An explicit isActive wins. Otherwise status decides, case-insensitively, so
            // "Disabled" counts as inactive. A null status compares unequal to both strings, so it
            // counts as active.
            val isCurrentlyActive = sub.isActive ?: (sub.status?.lowercase() != "disabled" && sub.status?.lowercase() != "inactive")
            val actionLabel = getString(if (isCurrentlyActive) R.string.disable_account else R.string.enable_account)
            val actionIcon = if (isCurrentlyActive) R.drawable.ic_block else R.drawable.ic_check_circle
            val iconColor = if (isCurrentlyActive) R.color.action_icon_balance_withdraw else R.color.action_icon_balance_add
            val bgColor = if (isCurrentlyActive) R.color.action_bg_balance_withdraw else R.color.action_bg_balance_add
            
            // The active state is captured when the grid is built. The grid has to be rebuilt
            // after a toggle, or the label and the lambda argument stay stale.
            actions.add(ActionItem("edit subscriber profile", actionIcon, actionLabel, iconColor, bgColor) { setupActionGridLambda45(isCurrentlyActive, this) })
            
            // Either a pause timestamp or an access block counts as paused. Icon, label, colours
            // and the lambda argument all follow this one flag.
            val isPaused = sub.pausedAt != null || sub.isAccessBlocked
            actions.add(ActionItem("toggle subscriber internet", if (isPaused) R.drawable.ic_action_internet_play else R.drawable.ic_action_internet_pause, getString(if (isPaused) R.string.resume_internet else R.string.pause_internet), if (isPaused) R.color.action_icon_balance_add else R.color.action_icon_quota, if (isPaused) R.color.action_bg_balance_add else R.color.action_bg_quota) { setupActionGridLambda47(this, isPaused) })
            
            val isLocked = sub.isDashboardLocked
            actions.add(ActionItem("edit subscriber profile", if (isLocked) R.drawable.ic_action_dashboard_unlock else R.drawable.ic_action_dashboard_lock, getString(if (isLocked) R.string.unlock_dashboard else R.string.lock_dashboard), if (isLocked) R.color.action_icon_balance_add else R.color.action_icon_sessions, if (isLocked) R.color.action_bg_balance_add else R.color.action_bg_sessions) { setupActionGridLambda49(isLocked, this) })
            
            if (SessionManager.hasPermission("toggle subscriber internet")) {
                actions.add(ActionItem("toggle subscriber internet", R.drawable.ic_action_schedule, getString(R.string.action_access_schedule), R.color.action_icon_schedule, R.color.action_bg_schedule) { setupActionGridLambda50(this) })
            }
        }

        actions.add(ActionItem("reset subscriber usage", R.drawable.ic_action_reset_quota, getString(R.string.action_reset_usage), R.color.action_icon_reset_usage, R.color.action_bg_reset_usage) { setupActionGridLambda52(this) })
        actions.add(ActionItem("reset subscriber daily usage", R.drawable.ic_action_reset_daily, getString(R.string.reset_daily_usage), R.color.action_icon_voucher, R.color.action_bg_voucher) { setupActionGridLambda54(this) })
        
        // === 🔌 Speed & Usage Limits ===
        actions.add(ActionItem("override subscriber speed", R.drawable.ic_action_speed_limit, getString(R.string.speed_limits), R.color.action_icon_speed, R.color.action_bg_speed) { setupActionGridLambda55(this) })
        
        val sub2 = currentSubscriber
        // The revoke item appears only when at least one override is set. With no subscriber every
        // check is null, so it is omitted.
        if (sub2?.customDownloadLimit != null || sub2?.customUploadLimit != null || sub2?.temporaryProfile != null) {
            actions.add(ActionItem("override subscriber speed", R.drawable.ic_action_revoke_speed, getString(R.string.action_revoke_speed), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { setupActionGridLambda57(this) })
        }

        // === 🛡️ Security & Profile ===
        actions.add(ActionItem("change subscriber mac lock", R.drawable.ic_action_mac_lock, getString(R.string.mac_lock), R.color.action_icon_mac_lock, R.color.action_bg_mac_lock) { setupActionGridLambda58(this) })
        actions.add(ActionItem("edit subscriber network settings", R.drawable.ic_action_reset_mac, getString(R.string.action_reset_mac), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { setupActionGridLambda60(this) })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_sessions_limit, getString(R.string.action_sessions_limit), R.color.action_icon_sessions, R.color.action_bg_sessions) { setupActionGridLambda61(this) })
        
        val sub3 = currentSubscriber
        if (sub3?.accessPin != null) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_reset_pin, getString(R.string.action_reset_pin), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { setupActionGridLambda63(this) })
        }
        
        // With no subscriber this defaults to unlocked, so the lock variant is shown.
        val isLocked = currentSubscriber?.isDashboardLocked ?: false
        actions.add(ActionItem("edit subscriber profile", if (isLocked) R.drawable.ic_action_dashboard_unlock else R.drawable.ic_action_dashboard_lock, getString(if (isLocked) R.string.action_dashboard_unlock else R.string.action_dashboard_lock), if (isLocked) R.color.action_icon_balance_add else R.color.action_icon_voucher, if (isLocked) R.color.action_bg_balance_add else R.color.action_bg_voucher) { setupActionGridLambda65(this) })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_app_sessions, getString(R.string.action_manage_sessions), R.color.action_icon_balance_add, R.color.action_bg_balance_add) { setupActionGridLambda66(this) })
        
        if (currentSubscriber?.telegramChatId != null) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_telegram, getString(R.string.action_telegram_settings), R.color.action_icon_telegram, R.color.action_bg_telegram) { setupActionGridLambda67(this) })
        }
        
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_edit_profile, getString(R.string.edit_profile), R.color.action_icon_profile, R.color.action_bg_profile) { setupActionGridLambda69(this) })
        actions.add(ActionItem("edit subscriber custom package", R.drawable.ic_card, getString(R.string.action_edit_custom_package), R.color.action_icon_plan, R.color.action_bg_plan) { setupActionGridLambda70(this) })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_transfer, getString(R.string.action_transfer), R.color.action_icon_schedule, R.color.action_bg_schedule) { setupActionGridLambda71(this) })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_credentials, getString(R.string.edit_credentials), R.color.action_icon_credentials, R.color.action_bg_credentials) { setupActionGridLambda72(this) })
        
        // Sub users: shown when allowed by the subscriber or its plan, or when some already exist
        if (currentSubscriber?.allowSubUsers == true || (currentSubscriber?.activeSubscription?.servicePlan?.allowSubUsers == true) || (currentSubscriber?.servicePlan?.allowSubUsers == true) || (currentSubscriber?.subUsersCount ?: 0) > 0) {
            actions.add(ActionItem("view subscriber sub users", R.drawable.ic_action_sub_users, getString(R.string.action_sub_users), R.color.action_icon_service, R.color.action_bg_service) { setupActionGridLambda74(this, currentSubscriber) })
        }
        
        // NAS Restrictions
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_nas_restriction, getString(R.string.action_nas_restriction), R.color.action_icon_mac_lock, R.color.action_bg_mac_lock) { setupActionGridLambda75(this) })

        // === 📊 History & Analytics ===
        actions.add(ActionItem("view subscriber profile log", R.drawable.ic_action_session_history, getString(R.string.session_history), R.color.action_icon_schedule, R.color.action_bg_schedule) { setupActionGridLambda76(this) })
        actions.add(ActionItem("view subscriber profile log", R.drawable.ic_action_usage_analytics, getString(R.string.usage_history), R.color.action_icon_quota, R.color.action_bg_quota) { setupActionGridLambda77(this) })
        
        // True unless the status equals "valid" ignoring case, so "VALID" hides the item. A
        // missing subscriber or status also yields true.
        val needsWaValid = currentSubscriber?.whatsappStatus?.equals("valid", true)?.not() ?: true
        if (needsWaValid) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_whatsapp_reset, getString(R.string.whatsapp_reset), R.color.action_icon_whatsapp, R.color.action_bg_whatsapp) { setupActionGridLambda79(this) })
        }
        
        // Compares against true so that a null opt-in also shows the item.
        if (currentSubscriber?.whatsappOptIn != true) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_whatsapp_optin, getString(R.string.whatsapp_opt_in), R.color.action_icon_whatsapp, R.color.action_bg_whatsapp) { setupActionGridLambda81(this) })
        }

        // Filter based on permissions
        val filteredActions = actions.filter { it.permission == null || SessionManager.hasPermission(it.permission) }

        val container = findViewById<LinearLayout>(R.id.llQuickActionsContainer)
        // Clears earlier rows so that rebuilding the grid does not append duplicates.
        container.removeAllViews()
        
        // For example, 20 actions give six full rows and one row of 2. An empty list adds no rows.
        val rows = filteredActions.chunked(3)
        rows.forEach { rowItems ->
            val rowLayout = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Converts 8dp to pixels. At density 2.0 this is 16px.
                    bottomMargin = (8 * this@SubscriberDetailsActivity.resources.displayMetrics.density).toInt()
                }
                orientation = LinearLayout.HORIZONTAL
                // Together with zero width and weight 1 per child, this splits each row into three
                // equal columns.
                weightSum = 3f
            }
            
            rowItems.forEach { item ->
                val card = layoutInflater.inflate(R.layout.item_action_card, rowLayout, false)
                
                // Inflating with rowLayout as root, without attaching, makes the inflater generate
                // LinearLayout.LayoutParams, so this cast holds.
                card.layoutParams = (card.layoutParams as LinearLayout.LayoutParams).apply {
                    width = 0
                    weight = 1f
                    // Every card gets this end margin, including the last one in a row. At density
                    // 3.0 it is 12px.
                    marginEnd = (4 * resources.displayMetrics.density).toInt()
                }
                
                val imgIcon = card.findViewById<ImageView>(R.id.imgActionIcon)
                val flContainer = card.findViewById<FrameLayout>(R.id.flActionIconContainer)
                val tvLabel = card.findViewById<TextView>(R.id.tvActionLabel)
                
                imgIcon.setImageResource(item.iconRes)
                tvLabel.text = item.label
                
                val iconColor = ContextCompat.getColor(this, item.iconColorRes)
                val bgColor = ContextCompat.getColor(this, item.bgColorRes)
                
                imgIcon.imageTintList = ColorStateList.valueOf(iconColor)
                // The background tint is applied only if the layout has the icon container. The
                // icon and label views are not null-checked.
                flContainer?.let {
                    ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(bgColor))
                }
                
                card.setOnClickListener { item.onClick() }
                rowLayout.addView(card)
            }
            
            // Pad short rows with empty cells so cards keep the same width
            if (rowItems.size < 3) {
                // Adds 3 minus the item count spacers, e.g. one spacer for a row of 2. Each spacer
                // takes weight 1, so the last row's cards keep the same width as full rows.
                for (i in 0 until (3 - rowItems.size)) {
                    rowLayout.addView(View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            weight = 1f
                        }
                    })
                }
            }
            
            container.addView(rowLayout)
        }
    }
}

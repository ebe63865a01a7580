package com.elnonix.manager.ui.dashboard

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.DailyUsageHistoryItem
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchDetailsActivity
import com.elnonix.manager.ui.vouchers.VoucherPosLedgerActivity
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Locale

/**
 * This file shows one part of the SubscriberDetailsActivity class. This part loads the
 * subscriber's details from the API and fills the screen with them: badges, voucher
 * origin, balance, quota, daily meter, schedule, live session, invoices and transactions.
 *
 * Members used here and declared elsewhere in the class:
 *   private fun renderStatusBadges(badges: List<StatusBadge>, upcomingLabel: String?)
 *   private fun updateDirectStatusUI(status: StatusUI)
 *   private fun loadRenewalLogs(force: Boolean, silent: Boolean)
 *   private fun setupActionGrid(sub: Subscriber)
 *   private fun parseDateFlexible(dateStr: String?): Date?
 *   private fun formatBytesLocal(bytes: Long?): String
 *   private fun startPulseAnimation()
 *   private fun stopPulseAnimation()
 *   private fun showSmartPayBottomSheet(sub: Subscriber, presetDebt: Double?)
 *   inner class InvoiceAdapter : RecyclerView.Adapter<InvoiceAdapter.ViewHolder>
 *   private inner class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.ViewHolder>
 */
class SubscriberDetailsActivity : BaseActivity() {


    // Voucher Origin Views
    private var cardSubscriberVoucherOrigin: View? = null
    private var tvSubVoucherCode: TextView? = null
    private var tvSubVoucherSource: TextView? = null
    private var tvSubVoucherMeta: TextView? = null
    private var btnOpenSubVoucherBatch: View? = null
    private var btnOpenSubVoucherPos: View? = null

    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var invoiceAdapter: InvoiceAdapter
    private lateinit var transactionAdapter: TransactionAdapter

    /**
     * -1 marks that no subscriber has been identified. loadData does nothing until it changes.
     */
    private var subscriberId = -1
    /**
     * The unfiltered daily history is kept so the usage filter can be reapplied without a reload.
     */
    private var fullUsageHistory: List<DailyUsageHistoryItem>? = null
    private var isPaused = false
    private var isLoading = false
    private var isViewsInitialized = false

    private fun loadData(silent: Boolean) {
        // -1 means no subscriber id is known. Loading before the views are bound would write to
        // unassigned view fields.
        if (subscriberId == -1 || !isViewsInitialized || isLoading) return
        if (!silent) swipeRefresh.isRefreshing = true

        val tabLayout = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Tab index 1 loads renewal logs. The first visit loads without forcing, a user refresh
        // forces a reload, and a silent refresh of an already loaded tab does nothing.
        if (tabLayout?.selectedTabPosition == 1) {
            if (!isRenewalsLoaded) {
                loadRenewalLogs(false, silent)
            } else if (!silent) {
                loadRenewalLogs(true, false)
            }
        } else if (!silent) {
            // A user refresh on another tab marks the renewals stale, so the next call made with
            // that tab selected fetches them again.
            isRenewalsLoaded = false
        }

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriberDetails(subscriberId)
                
                // The spinner stops as soon as the response arrives, before rendering. The finally
                // block stops it again on every path.
                if (!silent) swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    val sub = data.subscriber
                    if (sub == null) {
                        AlertDialog.Builder(this@SubscriberDetailsActivity)
                            .setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.error_missing_data))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show()
                        if (!silent) swipeRefresh.isRefreshing = false
                        return@launch
                    }
                    // Assigned before rendering. The error branches check it to choose a toast
                    // (data already on screen) over a blocking dialog (first load failed).
                    currentSubscriber = sub
                    // Update current data
                    currentDetailedData = data
                    
                    // Populate Badges
                    if (!sub.nasName.isNullOrEmpty()) {
                        tvNasBadge?.text = sub.nasName
                        tvNasBadge?.isVisible = true
                    } else {
                        tvNasBadge?.isVisible = false
                    }

                    if (!sub.admin?.name.isNullOrEmpty()) {
                        tvAdminBadge?.text = "👤 ${sub.admin?.name}"
                        tvAdminBadge?.isVisible = true
                    } else {
                        tvAdminBadge?.isVisible = false
                    }

                    if (!sub.group?.name.isNullOrEmpty()) {
                        tvGroupBadge?.text = "🏷️ ${sub.group?.name}"
                        tvGroupBadge?.isVisible = true
                    } else {
                        tvGroupBadge?.isVisible = false
                    }

                    renderStatusBadges(sub.statusBadges, sub.upcomingScheduleLabel)
                    currentOffersSummary = data.offersSummary
                    // An offer that already applies is shown in preference to an upcoming one.
                    val activeOffer = data.offersSummary?.applicableOffer ?: data.offersSummary?.upcomingOffer

                    // ── Active Offer Card ──
                    if (activeOffer != null) {
                        cardSubscriberActiveOffer?.isVisible = true
                        // The hourglass marks offers that only take effect from the second month.
                        val icon = if (activeOffer.startsFromSecondMonth) "⏳ " else "🎁 "
                        val rewardText = if (!activeOffer.rewardDescription.isNullOrEmpty()) ": ${activeOffer.rewardDescription}" else ""
                        tvSubActiveOfferTitle?.text = "$icon${activeOffer.name}$rewardText"
                        // Progress text falls back to the badge text, then to a generic applied
                        // message.
                        tvSubActiveOfferProgress?.text = activeOffer.renewalProgressText ?: activeOffer.badgeText ?: getString(R.string.offer_applied_auto)
                    } else {
                        cardSubscriberActiveOffer?.isGone = true
                    }


                    // ── Voucher Origin Card ──
                    if (sub.isVoucher || !sub.voucherCode.isNullOrEmpty()) {
                        cardSubscriberVoucherOrigin?.isVisible = true
                        
                        // When the code is missing, "--" is displayed and is also what gets
                        // copied.
                        val code = sub.voucherCode ?: "--"
                        tvSubVoucherCode?.text = "🎫 $code"
                        tvSubVoucherCode?.setOnClickListener {
                            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Voucher Code", code))
                            Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                        }

                        // Fallback order for the source name: explicit source name, then POS
                        // center, then optional batch name, then batch name.
                        val sourceName = sub.voucherSourceName ?: sub.voucherPosCenterName ?: sub.voucherOptionalBatchName ?: sub.voucherBatchName
                        // The source counts as a POS when its type says so or when a POS center
                        // name is present.
                        val isPos = sub.voucherSourceType == "pos" || !sub.voucherPosCenterName.isNullOrBlank()
                        tvSubVoucherSource?.text = if (sourceName.isNullOrBlank()) {
                            "🎫 ${getString(R.string.badge_voucher_account)}"
                        } else if (isPos) {
                            "🏪 ${getString(R.string.label_pos_distributor)}: $sourceName"
                        } else {
                            "📦 ${getString(R.string.label_voucher_batch)}: $sourceName"
                        }

                        val metaParts = mutableListOf<String>()
                        if (!sub.voucherBatchCode.isNullOrBlank()) metaParts.add("${getString(R.string.label_batch_code)}: #${sub.voucherBatchCode}")
                        if (!sub.voucherSerial.isNullOrBlank()) metaParts.add("${getString(R.string.label_serial)}: ${sub.voucherSerial}")
                        // A zero or missing price is omitted. Locale.US keeps a dot as the decimal
                        // separator.
                        if ((sub.voucherSoldPrice ?: 0.0) > 0) metaParts.add(String.format(Locale.US, "%s: %.2f %s", getString(R.string.label_price), sub.voucherSoldPrice, sub.currencySymbol ?: ""))

                        if (metaParts.isNotEmpty()) {
                            tvSubVoucherMeta?.isVisible = true
                            tvSubVoucherMeta?.text = metaParts.joinToString(" · ")
                        } else {
                            tvSubVoucherMeta?.isVisible = false
                        }

                        val posId = sub.voucherPosProfileId
                        // Only positive ids open the ledger. Otherwise the button is hidden.
                        if (posId != null && posId > 0) {
                            btnOpenSubVoucherPos?.isVisible = true
                            val posNameStr = sourceName
                            btnOpenSubVoucherPos?.setOnClickListener {
                                startActivity(Intent(this@SubscriberDetailsActivity, VoucherPosLedgerActivity::class.java).apply {
                                    putExtra("pos_id", posId)
                                    putExtra("pos_name", posNameStr ?: "")
                                })
                            }
                        } else {
                            btnOpenSubVoucherPos?.isGone = true
                        }

                        val batchIdNum = sub.voucherBatchIdNum
                        // Only positive batch ids open the batch screen. Otherwise the button is
                        // hidden.
                        if (batchIdNum != null && batchIdNum > 0) {
                            btnOpenSubVoucherBatch?.isVisible = true
                            val batchCodeStr = sub.voucherBatchCode
                            btnOpenSubVoucherBatch?.setOnClickListener {
                                startActivity(Intent(this@SubscriberDetailsActivity, VoucherBatchDetailsActivity::class.java).apply {
                                    putExtra("batch_id", batchIdNum)
                                    putExtra("batch_code", batchCodeStr ?: "")
                                })
                            }
                        } else {
                            btnOpenSubVoucherBatch?.isGone = true
                        }
                    } else {
                        cardSubscriberVoucherOrigin?.isGone = true
                    }

                    // 1. Basic Info
                    tvSubscriberId?.text = getString(R.string.label_subscriber_id_format, sub.id.toString())
                    tvContractNumber?.text = getString(R.string.label_contract_number_format, sub.contractNumber ?: "--")
                    tvName?.text = sub.name ?: sub.username ?: "Unknown"
                    tvUsername?.text = "@${sub.username ?: ""}"
                    
                    val subName = sub.name ?: sub.username ?: "?"
                    // The avatar uses the first character of the name or username, or "?" when
                    // both are null. An empty name gives an empty initial.
                    val subInitial = subName.take(1).uppercase()

                    val photoUrl = sub.avatarUrl ?: sub.photoUrl
                    val resolvedPhotoUrl = com.elnonix.manager.data.api.ApiClient.resolveUrl(photoUrl)
                    
                    if (!resolvedPhotoUrl.isNullOrEmpty()) {
                        ivSubscriberPhoto?.isVisible = true
                        tvAvatar?.isGone = true
                        com.bumptech.glide.Glide.with(this@SubscriberDetailsActivity)
                            .load(resolvedPhotoUrl)
                            .into(ivSubscriberPhoto!!)
                    } else {
                        ivSubscriberPhoto?.isGone = true
                        tvAvatar?.isVisible = true
                        tvAvatar?.text = subInitial
                    }

                    // 2. Balance
                    val showSubBalance = SessionManager.hasPermission("view subscriber balance")
                    if (showSubBalance) {
                        val currency = sub.currencySymbol ?: "ج.م"
                        val balance = sub.balance
                        tvBalance?.text = String.format(Locale.US, "%.2f %s", balance, currency)
                        
                        val unpaidInvoices = (data.invoices ?: emptyList()).filter { inv -> inv.status?.lowercase() == "unpaid" || inv.status?.lowercase() == "partially_paid" }
                        // Elvis binds looser than minus, so this is remainingAmount ?: (total -
                        // paid). With total 100, paid 40 and no remainingAmount, the invoice adds
                        // 60. A server-provided totalUnpaidDebt replaces the whole sum.
                        val totalDebt = sub.totalUnpaidDebt ?: unpaidInvoices.sumOf { inv -> inv.remainingAmount ?: (inv.total ?: 0.0) - (inv.paidAmount ?: 0.0) }
                        
                        val walletIcon = findViewById<android.widget.ImageView>(R.id.imgWalletIcon)
                        // Any outstanding debt turns the balance red even when the balance itself
                        // is positive.
                        val balColor = when {
                            totalDebt > 0 -> Color.parseColor("#FF6B6B")
                            balance > 0 -> Color.parseColor("#4ADE80")
                            else -> Color.WHITE
                        }
                        tvBalance?.setTextColor(balColor)
                        walletIcon?.imageTintList = ColorStateList.valueOf(balColor)
                        layoutBalance?.backgroundTintList = null
                        tvBalance?.isVisible = true
                    } else {
                        tvBalance?.isGone = true
                    }

                    // 3. Phone
                    tvPhone?.text = sub.phone ?: "N/A"
                    tvPhone?.setOnClickListener {
                        // Only a real number is dialed. The "N/A" placeholder does nothing when
                        // tapped.
                        sub.phone?.let {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$it")
                            startActivity(intent)
                        }
                    }

                    // 3.5 Unpaid Alert
                    val pendingInvoices = (data.invoices ?: emptyList()).filter { inv -> inv.status?.lowercase() == "unpaid" || inv.status?.lowercase() == "partially_paid" }
                    val unpaidDebt = sub.totalUnpaidDebt ?: pendingInvoices.sumOf { inv -> inv.remainingAmount ?: (inv.total ?: 0.0) - (inv.paidAmount ?: 0.0) }
                    // When there is no debt, the click listeners are cleared so that a listener
                    // from an earlier load with debt cannot open the pay sheet.
                    if (unpaidDebt > 0) {
                        layoutUnpaidAlert?.isVisible = true
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        tvUnpaidInvoices?.text = "${getString(R.string.status_debt)}: ${String.format("%.2f", unpaidDebt)} $currencySymbol"
                        
                        layoutUnpaidAlert?.setOnClickListener {
                            // The debt amount is captured at render time. The sheet opens with the
                            // figure shown, not one recomputed on click.
                            showSmartPayBottomSheet(sub, unpaidDebt)
                        }
                        tvUnpaidInvoices?.setOnClickListener {
                             showSmartPayBottomSheet(sub, unpaidDebt)
                        }
                    } else {
                        layoutUnpaidAlert?.isGone = true
                        layoutUnpaidAlert?.setOnClickListener(null)
                        tvUnpaidInvoices?.setOnClickListener(null)
                    }

                    // 4. Status & Plan
                    val statusUI = com.elnonix.manager.utils.StatusUtils.calculateStatusUI(sub, this@SubscriberDetailsActivity)
                    updateDirectStatusUI(statusUI)
                    val activeSub = sub.activeSubscription

                    // Active Plan & Quota
                    if (activeSub != null) {
                        tvCurrentPlan?.text = sub.currentPlanName
                        
                        // Custom Quota Badge
                        if (sub.hasCustomQuota) {
                            tvCustomPlanBadge?.isVisible = true
                            // The custom limit is appended only when it is above zero.
                            val quotaText = if ((sub.customTotalTrafficLimitGb ?: 0.0) > 0) {
                                " (${sub.customTotalTrafficLimitGb} GB)"
                            } else {
                                ""
                            }
                            tvCustomPlanBadge?.text = "✨ ${getString(R.string.custom_package_badge)}${quotaText}"
                        } else {
                            tvCustomPlanBadge?.isGone = true
                        }

                        val price = activeSub.servicePlan?.price ?: 0.0

                        val expDaysRemaining = sub.daysRemaining
                        val formattedDate = sub.expiresAtFormatted ?: getString(R.string.never)
                        if (formattedDate.contains("|")) {
                             val parts = formattedDate.split(" | ")
                             val datePart = parts[0]
                             val timePart = parts[1]
                             val spannable = android.text.SpannableStringBuilder()
                             spannable.append(datePart)
                             spannable.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, datePart.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                             spannable.append(" | ")
                             spannable.append(timePart)
                             val openParen = timePart.indexOf("(")
                             if (openParen != -1) {
                                 // The offset 3 is the length of the " | " separator. With a
                                 // 10-character date part, the time starts at index 13. A "(" at
                                 // index 6 of the time part shrinks everything from index 19 to
                                 // the end.
                                 spannable.setSpan(android.text.style.RelativeSizeSpan(0.85f), datePart.length + 3 + openParen, spannable.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                             }
                             tvExpiry?.text = spannable
                        } else {
                             tvExpiry?.text = formattedDate
                        }
                        
                        // The colour steps are: expired or due today, 1–3 days, 4–7 days, and
                        // later in white. With no day count the text is white.
                        if (expDaysRemaining != null) {
                             val color = when {
                                 expDaysRemaining <= 0 -> "#FF4D4D"
                                 expDaysRemaining <= 3 -> "#FF6B6B"
                                 expDaysRemaining <= 7 -> "#FB923C"
                                 else -> "#FFFFFF"
                             }
                             tvExpiry?.setTextColor(Color.parseColor(color))
                        } else {
                             tvExpiry?.setTextColor(Color.WHITE)
                        }

                        // The subscriber's mode overrides the subscription's. Any value other than
                        // "remaining" is drawn as consumed.
                        val graphMode = sub.quotaGraphMode ?: activeSub.quotaGraphMode ?: "consumed"
                        val isRemainingMode = graphMode == "remaining"
                        val dailyLimit = sub.dailyLimitMax ?: 0L
                        val dailyUsed = sub.dailyUsageTotal ?: 0L
                        val qUsed = activeSub.usedQuota ?: 0L
                        // Remaining falls back to total minus used, floored at 0, so overuse never
                        // yields a negative remaining.
                        val qRemaining = activeSub.remainingQuota ?: Math.max(0L, (activeSub.totalQuota ?: 0L) - qUsed)
                        var totalQ = activeSub.totalQuota ?: 0L
                        // When no total is sent, it is rebuilt from its parts. With 3 GB used and
                        // 2 GB remaining, totalQ becomes 5 GB, which avoids the unlimited branch
                        // below.
                        if (totalQ <= 0L) totalQ = qUsed + qRemaining

                        var percent = 0
                        var displayPerc = "∞"
                        var quotaUsedText = ""

                        // Server-computed usage takes precedence over anything derived from the
                        // byte counters.
                        if (sub.usage != null) {
                            percent = sub.usage?.percentage ?: 0
                            displayPerc = "$percent%"
                            val fullStr = sub.usage?.fullString ?: ""
                            quotaUsedText = fullStr
                            // These markers mean no limit, so the bar stays empty and the label
                            // shows ∞ whatever percentage came with them.
                            if (fullStr == "∞" || fullStr.equals("Unlimited", ignoreCase = true) || fullStr == "N/A") {
                                displayPerc = "∞"
                                percent = 0
                            }
                        } else if (totalQ > 0) {
                            val calculated = if (isRemainingMode) {
                                ((qRemaining.toDouble() / totalQ) * 100).toInt()
                            } else {
                                ((qUsed.toDouble() / totalQ) * 100).toInt()
                            }
                            percent = calculated
                            displayPerc = "${calculated.coerceIn(0, 100)}%"
                            
                            val totalGB = totalQ.toDouble() / (1024 * 1024 * 1024)
                            val usageStrValue = if (isRemainingMode) qRemaining else qUsed
                            // The prefix label appears only in remaining mode.
                            val label = if (isRemainingMode) "المتبقي: " else ""
                            
                            // Totals under 1 GiB (1024-based) are shown in whole MB. A 512 MiB
                            // quota with 200 MiB used reads "200 / 512 MB".
                            if (totalGB < 1.0) {
                                val usedMB = usageStrValue.toDouble() / (1024 * 1024)
                                val totalMB = totalQ.toDouble() / (1024 * 1024)
                                quotaUsedText = String.format(Locale.US, "%s%.0f / %.0f MB", label, usedMB, totalMB)
                            } else {
                                val usedGB = usageStrValue.toDouble() / (1024 * 1024 * 1024)
                                quotaUsedText = String.format(Locale.US, "%s%.2f / %.2f GB", label, usedGB, totalGB)
                            }
                        } else {
                            displayPerc = "∞"
                            quotaUsedText = getString(R.string.unlimited)
                            percent = 0
                        }

                        if (percent > 100) percent = 100
                        progressQuota?.progress = percent
                        
                        // In remaining mode, low values are the danger, so the thresholds run the
                        // other way: 10% or less is red, 25% or less is amber.
                        val qColor = if (isRemainingMode) {
                            when { percent <= 10 -> "#EF4444"; percent <= 25 -> "#F59E0B"; else -> "#10B981" }
                        } else {
                            when { percent > 90 -> "#EF4444"; percent > 75 -> "#F59E0B"; else -> "#FFFFFF" }
                        }
                        val qColorInt = Color.parseColor(qColor)
                        progressQuota?.progressTintList = ColorStateList.valueOf(qColorInt)
                        tvUsagePercent?.setTextColor(qColorInt)
                        
                        tvUsagePercent?.text = displayPerc
                        tvQuotaUsed?.text = quotaUsedText

                        // Daily Limit
                        if (dailyLimit > 0) {
                            layoutDailyMeter?.isVisible = true
                            // The server's daily percentage wins. The local fallback uses the same
                            // remaining/consumed split as the main quota.
                            val dPerc = sub.dailyUsagePercentage ?: if (isRemainingMode) {
                                ((Math.max(0L, dailyLimit - dailyUsed).toDouble() / dailyLimit) * 100).toInt()
                            } else {
                                ((dailyUsed.toDouble() / dailyLimit) * 100).toInt()
                            }
                            // Only the bar is clamped. The colour below uses the raw dPerc, so a
                            // value of 100 or more still turns red in consumed mode.
                            progressDaily?.progress = dPerc.coerceIn(0, 100)
                            val dColor = if (isRemainingMode) {
                                when { dPerc <= 10 -> "#EF4444"; dPerc <= 25 -> "#F59E0B"; else -> "#10B981" }
                            } else {
                                when { dPerc >= 100 -> "#EF4444"; dPerc > 85 -> "#F59E0B"; else -> "#A5B4FC" }
                            }
                            val dColorInt = Color.parseColor(dColor)
                            progressDaily?.progressTintList = ColorStateList.valueOf(dColorInt)
                            tvDailyUsageTile?.setTextColor(dColorInt)
                            
                            val limitGB = dailyLimit.toDouble() / (1024 * 1024 * 1024)
                            val usageMainValue = if (isRemainingMode) Math.max(0L, dailyLimit - dailyUsed).toDouble() else dailyUsed.toDouble()
                            
                            // The daily tile switches units at 1 GiB and uses one decimal for GB,
                            // unlike the two decimals of the main quota.
                            val dText = if (limitGB >= 1.0) {
                                val usedG = usageMainValue / (1024 * 1024 * 1024)
                                String.format(Locale.US, "%.1f / %.1f GB", usedG, limitGB)
                            } else {
                                val usedM = usageMainValue / (1024 * 1024)
                                val limitM = dailyLimit.toDouble() / (1024 * 1024)
                                String.format(Locale.US, "%.0f / %.0f MB", usedM, limitM)
                            }
                            tvDailyUsageTile?.text = dText
                        } else {
                            layoutDailyMeter?.isGone = true
                        }
                    } else {
                        // Without an active subscription, plan, expiry, quota bar and daily meter
                        // are reset so values from an earlier load do not linger.
                        tvCurrentPlan?.text = getString(R.string.no_active_plan)
                        tvExpiry?.text = ""
                        progressQuota?.progress = 0
                        tvQuotaUsed?.text = ""
                        layoutDailyMeter?.isGone = true
                    }

                    // 5. Scheduled
                    val schedSub = data.scheduledSubscription
                    if (schedSub != null) {
                        cardScheduledSub?.isVisible = true
                        tvScheduledPlanName?.text = schedSub.servicePlan?.name ?: getString(R.string.pending_plan)
                        tvScheduledStartDate?.text = sub.upcomingScheduleLabel ?: schedSub.startsAt?.take(10) ?: "N/A"
                        
                        // Quota-triggered schedules have no fixed start, so remaining quota
                        // replaces the start-date label.
                        val isQuotaBased = sub.upcomingScheduleType == "on_quota_exhaustion"
                        if (!isQuotaBased) {
                            tvScheduledStartDateLabel?.isVisible = true
                            layoutScheduledRemaining?.isGone = true
                        } else {
                            tvScheduledStartDateLabel?.isGone = true
                            layoutScheduledRemaining?.isVisible = true
                            val remainingQ = sub.activeSubscription?.remainingQuota ?: 0L
                            // A remaining quota of zero or null is shown as unlimited.
                            if (remainingQ > 0) {
                                tvScheduledRemainingQuota?.text = String.format("%.2f GB", remainingQ / (1024.0 * 1024.0 * 1024.0))
                            } else {
                                tvScheduledRemainingQuota?.text = getString(R.string.unlimited)
                            }
                        }
                        
                        val price = schedSub.servicePlan?.price ?: 0.0
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        tvScheduledPrice?.text = "$price $currencySymbol"
                    } else {
                        cardScheduledSub?.isGone = true
                    }

                    // 6. Live Session
                    val session = sub.activeSessions?.firstOrNull()
                    if (session != null) {
                        cardLiveSession?.isVisible = true
                        
                        // The MAC address is preferred over the IP. The text "Connected" appears
                        // only when both are absent.
                        val ip = session.macAddress ?: session.ipAddress ?: "Connected"
                        val dType = session.deviceType
                        tvLiveIP?.text = if (!dType.isNullOrEmpty() && dType != "Unknown") "$ip ($dType)" else ip
                        
                        val startDate = parseDateFlexible(session.sessionStart)
                        if (startDate != null) {
                             // Elapsed milliseconds since the session start. 5,430,000 ms gives 1h
                             // 30m. A start in the future (clock skew) falls to "just now".
                             val diff = Date().time - startDate.time
                             if (diff > 0) {
                                 val hours = diff / (1000 * 60 * 60)
                                 val mins = (diff / (1000 * 60)) % 60
                                 tvLiveDuration?.text = String.format("%dh %dm", hours, mins)
                             } else {
                                 tvLiveDuration?.text = getString(R.string.just_now)
                             }
                        } else {
                            tvLiveDuration?.text = getString(R.string.active)
                        }
                        
                        tvLiveDownload?.text = formatBytesLocal(session.totalDownload)
                        tvLiveUpload?.text = formatBytesLocal(session.totalUpload)
                        
                        // Start Pulse Animation
                        startPulseAnimation()
                    } else {
                        cardLiveSession?.isGone = true
                        
                        stopPulseAnimation()
                    }

                    // 7. Invoices
                    val rawInvoices = data.invoices
                    // Missing invoices leave the adapter showing the previous list.
                    if (rawInvoices != null) {
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        invoiceAdapter.setInvoices(rawInvoices, currencySymbol)
                    }

                    // 8. Usage History
                    val dailyUsage = data.dailyUsage
                    // An empty or missing history leaves the previously loaded history and its
                    // filter untouched.
                    if (dailyUsage != null && dailyUsage.isNotEmpty()) {
                        fullUsageHistory = dailyUsage
                        applyUsageFilter(30)
                    }

                    // 9. Transactions
                    val transactions = data.transactions
                    if (transactions != null) {
                        // Deposits sum the positive amounts, and withdrawals sum the absolute
                        // value of the negative ones. Zero amounts count in neither. With +50, −20
                        // and −5, the totals are 50.00 and 25.00.
                        val totalIncome = transactions.filter { it.amount > 0 }.sumOf { it.amount }
                        val totalExpense = transactions.filter { it.amount < 0 }.sumOf { Math.abs(it.amount) }
                        tvTotalDeposits?.text = String.format("%.2f", totalIncome)
                        tvTotalWithdrawals?.text = String.format("%.2f", totalExpense)
                        
                        // Sorted by signed amount, so the largest deposits come first and the
                        // largest withdrawals last.
                        transactionAdapter.submitList(transactions.sortedByDescending { it.amount })
                    }

                    // 10. Action Grid (Sets up buttons last)
                    setupActionGrid(sub)

                } else {
                    // A silent refresh never reports failure. A 401 response shows no message here
                    // either.
                    if (!silent && response.code() != 401) {
                        if (currentSubscriber != null) {
                            Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.failed_load_details), Toast.LENGTH_SHORT).show()
                        } else {
                            AlertDialog.Builder(this@SubscriberDetailsActivity)
                                .setTitle(getString(R.string.error))
                                .setMessage(getString(R.string.failed_load_details))
                                .setPositiveButton(getString(R.string.ok), null)
                                .show()
                        }
                    }
                }
            } catch (e: Exception) {
                // No dialog or toast is shown while the activity is paused or finishing.
                if (!silent && !isPaused && !isFinishing) {
                    if (currentSubscriber != null) {
                        Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.failed_load_details), Toast.LENGTH_SHORT).show()
                    } else {
                        AlertDialog.Builder(this@SubscriberDetailsActivity)
                            .setTitle(getString(R.string.error))
                            .setMessage(getString(R.string.error_opening_details, e.message))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show()
                    }
                }
            } finally {
                isLoading = false
                // swipeRefresh is lateinit, so the check keeps the finally block from throwing if
                // it was never assigned.
                if (::swipeRefresh.isInitialized) {
                    swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    var currentSubscriber: com.elnonix.manager.data.models.Subscriber? = null
    private var currentDetailedData: com.elnonix.manager.data.models.DetailedSubscriberResponse? = null

    // UI Views
    private var tvAvatar: TextView? = null
    private var tvName: TextView? = null
    private var ivSubscriberPhoto: android.widget.ImageView? = null
    private var tvBalance: TextView? = null
    private var tvPhone: TextView? = null
    private var cardLiveSession: View? = null
    private var tvLiveDownload: TextView? = null
    private var tvLiveUpload: TextView? = null
    private var tvLiveIP: TextView? = null
    private var tvLiveDuration: TextView? = null

    private var tvCurrentPlan: TextView? = null
    private var cardScheduledSub: View? = null
    private var tvScheduledPlanName: TextView? = null
    private var tvScheduledStartDate: TextView? = null
    private var tvScheduledStartDateLabel: TextView? = null
    private var layoutScheduledRemaining: View? = null
    private var tvScheduledRemainingQuota: TextView? = null
    private var tvScheduledPrice: TextView? = null
    private var tvExpiry: TextView? = null
    private var tvCustomPlanBadge: TextView? = null
    private var progressQuota: ProgressBar? = null
    private var tvQuotaUsed: TextView? = null
    private var tvUsagePercent: TextView? = null

    private var tvTotalDeposits: TextView? = null
    private var tvTotalWithdrawals: TextView? = null
    private var tvUsername: TextView? = null

    private var layoutDailyMeter: View? = null
    private var progressDaily: android.widget.ProgressBar? = null
    private var tvDailyUsageTile: TextView? = null

    private var layoutBalance: View? = null
    private var layoutUnpaidAlert: View? = null

    private var tvSubscriberId: TextView? = null
    private var tvContractNumber: TextView? = null

    var isRenewalsLoaded = false

    // New Stats Views
    private var tvUnpaidInvoices: TextView? = null
    private var tvNasBadge: TextView? = null
    private var tvAdminBadge: TextView? = null
    private var tvGroupBadge: TextView? = null

    // ── Active Offer Card ──
    private var cardSubscriberActiveOffer: View? = null
    private var tvSubActiveOfferTitle: TextView? = null
    private var tvSubActiveOfferProgress: TextView? = null
    private var currentOffersSummary: com.elnonix.manager.data.models.OfferSummary? = null

}

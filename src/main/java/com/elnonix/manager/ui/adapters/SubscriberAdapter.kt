/*
 * Shows a list of subscriber cards in a RecyclerView, with an optional loading row at the end for
 * pagination. A null entry in the backing list stands for that loading row, so getItemViewType,
 * onCreateViewHolder and the pagination methods all rely on that convention. onBindViewHolder
 * sends each non-null subscriber to bindSubscriber, which fills identity, plan, voucher, badges,
 * online state, balance, debt, daily and total quota, and expiry sections from the Subscriber
 * model and its activeSubscription. It then calls setAnimation, which plays an entry animation for
 * positions beyond lastPosition. updateData, clearData, addData and the footer methods change the
 * list and send the matching RecyclerView notifications.
 */
package com.elnonix.manager.ui.adapters

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.util.ThemeHelper
import com.elnonix.manager.utils.StatusUtils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Copies the constructor list into a mutable list on creation, so later edits to
 * initialSubscribers do not reach the adapter. A tap on a row calls onClick with the subscriber,
 * its avatar text view and its name view.
 */
class SubscriberAdapter(
    private var initialSubscribers: List<Subscriber>,
    private val onClick: (Subscriber, android.view.View, android.view.View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only null entries come from addLoadingFooter, which appends at the end. addData removes
     * that footer before appending, and updateData replaces the whole list, so a null can appear
     * only as the last item.
     */
    private var subscribers: MutableList<Subscriber?> = initialSubscribers.toMutableList()
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    /**
     * Starts at -1 so that position 0 counts as new on its first bind and plays the entry
     * animation.
     */
    private var lastPosition = -1

    override fun getItemViewType(position: Int): Int {
        // Null marks the pagination footer; every other entry is bound as a subscriber card.
        return if (subscribers[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            LoadingViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subscriber, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * LoadingViewHolder has nothing to bind, so only ViewHolder instances are handled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The null check is a guard: the type check already filters out the footer row.
            val sub = subscribers[position] ?: return
            try {
                // Any exception thrown while reading model fields is printed and swallowed. The
                // row stays partly bound instead of crashing the list.
                bindSubscriber(holder, sub, position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holders are recycled, so every section sets both the shown and the hidden state. A view
     * hidden for one subscriber must be shown again when the holder is reused for another.
     * Sections run in a fixed order because later ones reuse values from earlier ones: subName
     * feeds the letter avatar, currency feeds the debt text, and isRemainingMode feeds both quota
     * sections.
     */
    private fun bindSubscriber(holder: ViewHolder, sub: Subscriber, position: Int) {
        val context = holder.root.context
        
        // 1. Identity
        val subName = sub.name?.takeIf { it.isNotEmpty() } ?: sub.username ?: "Unknown"
        // An empty name falls back to username and then to "Unknown". For example, name "" with
        // username "u1" shows "u1".
        holder.tvName.text = subName
        holder.tvUsername.text = "@${sub.username ?: ""}"
        
        val rawAvatarUrl = sub.avatarUrl ?: sub.photoUrl
        // avatarUrl is preferred over photoUrl. The resolved value alone decides between the photo
        // and the letter avatar.
        val avatarUrl = ApiClient.resolveUrl(rawAvatarUrl)
        if (!avatarUrl.isNullOrEmpty()) {
            holder.ivSubscriberPhoto.visibility = android.view.View.VISIBLE
            holder.tvAvatar.visibility = android.view.View.GONE
            
            Glide.with(context)
                .load(avatarUrl)
                .into(holder.ivSubscriberPhoto)
        } else {
            holder.ivSubscriberPhoto.visibility = android.view.View.GONE
            holder.tvAvatar.visibility = android.view.View.VISIBLE
            // If subName is empty, for example when name is empty and username is "", firstOrNull
            // returns null and the avatar shows "?".
            holder.tvAvatar.text = subName.firstOrNull()?.toString()?.uppercase() ?: "?"
        }
        
        // Plan
        holder.tvPlan.text = sub.currentPlanName ?: context.getString(R.string.no_active_plan)
        if (sub.hasCustomQuota == true) {
            holder.tvCustomPlanBadge.visibility = android.view.View.VISIBLE
            // Adds the limit only when it is above zero. A value of 50.0 produces " (50.0 GB)"; a
            // null or 0.0 value adds nothing.
            val gbSuffix = if ((sub.customTotalTrafficLimitGb ?: 0.0) > 0) " (${sub.customTotalTrafficLimitGb} GB)" else ""
            holder.tvCustomPlanBadge.text = context.getString(R.string.badge_custom_plan) + gbSuffix
        } else {
            holder.tvCustomPlanBadge.visibility = android.view.View.GONE
        }
        
        // 2. Group & Admin
        if (sub.group != null) {
            holder.tvGroupName.visibility = android.view.View.VISIBLE
            holder.tvGroupName.text = sub.group!!.name
        } else {
            holder.tvGroupName.visibility = android.view.View.GONE
        }
        
        // An admin with a null or empty name hides the label completely.
        val adminName = sub.admin?.name
        if (!adminName.isNullOrEmpty()) {
            holder.tvAdminName.visibility = android.view.View.VISIBLE
            holder.tvAdminName.text = "👤 $adminName"
        } else {
            holder.tvAdminName.visibility = android.view.View.GONE
        }
        
        // 3. Phone & Activation Date
        val hasPhone = !sub.phone.isNullOrEmpty()
        // Both flags are computed up front, so each section decides its visibility independently.
        val hasActivation = !sub.activatedAt.isNullOrEmpty()
        
        if (hasPhone) {
            holder.btnPhone.visibility = android.view.View.VISIBLE
            holder.tvPhone.text = sub.phone
            
            // Green theme for phone button and text
            holder.btnPhone.background = ContextCompat.getDrawable(context, R.drawable.bg_badge_success_light)?.mutate()
            // The icon tint applies only when btnPhone is a LinearLayout whose first child is an
            // ImageView; otherwise only the text colour changes.
            if (holder.btnPhone is android.widget.LinearLayout) {
                val iconView = holder.btnPhone.getChildAt(0) as? ImageView
                iconView?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.status_success))
            }
            holder.tvPhone.setTextColor(ContextCompat.getColor(context, R.color.status_success))
            
            // Set click listener for direct dialing
            holder.btnPhone.setOnClickListener { 
                try {
                    // Drops every non-digit character and dials only when at least eight digits
                    // remain. For example, "+1 (555) 12" reduces to "155512", which has six
                    // digits, so nothing happens. ACTION_DIAL opens the dialer with the number
                    // filled in and does not place the call.
                    val digits = sub.phone?.filter { it.isDigit() } ?: ""
                    if (digits.length >= 8) {
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            data = Uri.parse("tel:$digits")
                        }
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            holder.btnPhone.visibility = android.view.View.GONE
        }
        
        if (hasActivation) {
            // Keeps the first ten characters, the length of a yyyy-MM-dd prefix. The "--" fallback
            // cannot occur here because hasActivation already ensured the value is non-empty.
            val dateFormatted = sub.activatedAt?.take(10) ?: "--"
            holder.tvActivationDate.visibility = android.view.View.VISIBLE
            holder.tvActivationDate.text = context.getString(R.string.label_activation_date) + ": " + dateFormatted
        } else {
            holder.tvActivationDate.visibility = android.view.View.GONE
        }

        // 3.5 Voucher Source Section
        val isVoucherType = sub.isVoucher == true || !sub.voucherCode.isNullOrEmpty()
        // A subscriber counts as a voucher account if the flag is true or a voucher code exists,
        // even when the flag is false or null.
        if (isVoucherType) {
            holder.layoutVoucherSource.visibility = android.view.View.VISIBLE
            // Voucher account type badge
            holder.tvVoucherTypeBadge.text = if (!sub.voucherCode.isNullOrEmpty()) {
                "🎫 ${context.getString(R.string.badge_voucher_account)} · ${sub.voucherCode}"
            } else {
                "🎫 ${context.getString(R.string.badge_voucher_account)}"
            }
            // Source origin badge (POS center or offline batch)
            val originName = sub.voucherSourceName
                ?: sub.voucherPosCenterName
                ?: sub.voucherOptionalBatchName
                ?: sub.voucherBatchName
            // The origin is the first non-null value among source name, POS centre name, optional
            // batch name and batch name. A non-null but blank earlier field is still chosen, and
            // the badge is then hidden.
            if (!originName.isNullOrBlank()) {
                holder.tvVoucherOriginBadge.visibility = android.view.View.VISIBLE
                when {
                    // POS styling is chosen when the source type is exactly "pos" or a POS centre
                    // name exists, even if the displayed name came from another field. Every other
                    // case gets the batch styling.
                    sub.voucherSourceType == "pos" || !sub.voucherPosCenterName.isNullOrBlank() -> {
                        holder.tvVoucherOriginBadge.text = "🏪 $originName"
                        holder.tvVoucherOriginBadge.background = ContextCompat.getDrawable(context, R.drawable.bg_badge_purple_light)
                        holder.tvVoucherOriginBadge.setTextColor(ContextCompat.getColor(context, R.color.action_icon_service))
                    }
                    else -> {
                        holder.tvVoucherOriginBadge.text = "📦 $originName"
                        holder.tvVoucherOriginBadge.background = ContextCompat.getDrawable(context, R.drawable.bg_badge_amber_light)
                        holder.tvVoucherOriginBadge.setTextColor(ContextCompat.getColor(context, R.color.action_icon_voucher))
                    }
                }
            } else {
                holder.tvVoucherOriginBadge.visibility = android.view.View.GONE
            }
        } else {
            holder.layoutVoucherSource.visibility = android.view.View.GONE
        }

        // 4. Status Badges
        val badgesDesc = sub.statusBadges?.joinToString("|") { it.text ?: "" } ?: ""
        // The tag holds the badge texts joined with "|" from the last time this holder's badge row
        // was built.
        val currentTags = holder.layoutBadges.tag as? String
        
        // The badge views are rebuilt only when the joined text differs from the stored tag. A
        // fresh holder has a null tag, which never equals a String, so its first bind always
        // builds the row.
        if (badgesDesc != currentTags) {
            holder.layoutBadges.removeAllViews()
            holder.layoutBadges.tag = badgesDesc
            
            // Multiplying by density converts dp values to pixels. At density 2.0, the 12dp
            // horizontal padding becomes 24px.
            val density = context.resources.displayMetrics.density
            val isDark = ThemeHelper.isDarkMode(context)
            
            if (!sub.statusBadges.isNullOrEmpty()) {
                sub.statusBadges?.forEach { badgeData ->
                    val badge = TextView(context).apply {
                        // The textAr field is preferred over text. The cache key above uses text
                        // alone.
                        text = badgeData.textAr ?: badgeData.text ?: ""
                        textSize = 9.5f
                        setTypeface(null, android.graphics.Typeface.BOLD)
                        setPadding((12 * density).toInt(), (4 * density).toInt(), (12 * density).toInt(), (4 * density).toInt())
                        
                        try {
                            // Missing colours fall back to fixed default strings, so parsing
                            // always has input.
                            val rawBgColor = badgeData.bgColor ?: "#EEF2FF"
                            val rawTextColor = badgeData.color ?: "#4F46E5"
                            
                            val bgColor: Int
                            val textColor: Int
                            
                            if (isDark) {
                                // In dark mode, the text colour is matched by a case-insensitive
                                // substring check against a few known shades, and each group maps
                                // to one replacement colour. An unlisted colour is parsed as
                                // given, and an unparseable one falls back to a fixed colour.
                                textColor = when {
                                    rawTextColor.contains("10B981", true) || rawTextColor.contains("059669", true) || rawTextColor.contains("047857", true) -> Color.parseColor("#34D399")
                                    rawTextColor.contains("EF4444", true) || rawTextColor.contains("DC2626", true) || rawTextColor.contains("B91C1C", true) -> Color.parseColor("#F87171")
                                    rawTextColor.contains("F59E0B", true) || rawTextColor.contains("D97706", true) || rawTextColor.contains("B45309", true) -> Color.parseColor("#FBBF24")
                                    rawTextColor.contains("3B82F6", true) || rawTextColor.contains("2563EB", true) || rawTextColor.contains("1D4ED8", true) -> Color.parseColor("#60A5FA")
                                    rawTextColor.contains("4F46E5", true) || rawTextColor.contains("4338CA", true) || rawTextColor.contains("3730A3", true) -> Color.parseColor("#818CF8")
                                    rawTextColor.contains("6B7280", true) || rawTextColor.contains("4B5563", true) -> Color.parseColor("#94A3B8")
                                    else -> {
                                        try {
                                            Color.parseColor(rawTextColor)
                                        } catch (e: Exception) {
                                            Color.parseColor("#818CF8")
                                        }
                                    }
                                }
                                // In dark mode, the background ignores bgColor and uses the text
                                // colour at alpha 40 out of 255, about 16% opacity.
                                bgColor = ColorUtils.setAlphaComponent(textColor, 40)
                            } else {
                                // In light mode, both raw strings are parsed as given. An invalid
                                // string throws, and the catch below applies the brand colour and
                                // the untinted drawable.
                                textColor = Color.parseColor(rawTextColor)
                                bgColor = Color.parseColor(rawBgColor)
                            }
                            
                            setTextColor(textColor)
                            
                            // mutate keeps setTint from changing the shared drawable that other
                            // badges and rows load from the same resource.
                            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_status_badge_success)?.mutate()
                            backgroundDrawable?.setTint(bgColor)
                            background = backgroundDrawable
                        } catch (e: Exception) {
                            setTextColor(ContextCompat.getColor(context, R.color.brand_primary))
                            background = ContextCompat.getDrawable(context, R.drawable.bg_status_badge_success)
                        }
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // A 6dp start margin separates each badge from the one before it.
                    lp.setMargins((6 * density).toInt(), 0, 0, 0)
                    badge.layoutParams = lp
                    holder.layoutBadges.addView(badge)
                }
            } else {
                // Fallback if badges empty
                val statusUi = StatusUtils.calculateStatusUI(sub, context)
                // Used when statusBadges is null or empty. A single badge takes its label resource
                // and colours from StatusUtils.calculateStatusUI.
                val badge = TextView(context).apply {
                    text = context.getString(statusUi.labelRes)
                    textSize = 9.5f
                    setTypeface(null, android.graphics.Typeface.BOLD)
                    setPadding((12 * density).toInt(), (4 * density).toInt(), (12 * density).toInt(), (4 * density).toInt())
                    setTextColor(statusUi.textColor)
                    val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_status_badge_success)?.mutate()
                    backgroundDrawable?.setTint(statusUi.backgroundColor)
                    background = backgroundDrawable
                }
                holder.layoutBadges.addView(badge)
            }
        }
        
        // 5. Online Status Indicator with Pulse Animation
        if (sub.onlineStatus == true) {
            holder.imgOnlineStatus.visibility = android.view.View.VISIBLE
            
            // An online subscriber whose isActive is false gets the error colour. A null isActive
            // counts as active.
            val statusColorRes = if (sub.isActive == false) R.color.status_error else R.color.status_online
            holder.imgOnlineStatus.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, statusColorRes))
            
            // Add Pulse Animation
            val pulse = AlphaAnimation(1.0f, 0.5f).apply {
                // The alpha goes from 1.0 to 0.5 over 1000 ms, then reverses, and repeats without
                // end until it is cleared.
                duration = 1000
                repeatMode = AlphaAnimation.REVERSE
                repeatCount = AlphaAnimation.INFINITE
            }
            holder.imgOnlineStatus.startAnimation(pulse)
        } else {
            // Clearing stops a pulse left over from a previous subscriber on this recycled holder.
            holder.imgOnlineStatus.clearAnimation()
            holder.imgOnlineStatus.visibility = android.view.View.GONE
        }
        
        // 6. Balance Indication
        val balance = sub.balance
        // A blank or missing currency symbol falls back to the value from SessionManager.
        val currency = sub.currencySymbol?.takeIf { it.isNotBlank() } ?: SessionManager.getCurrencySymbol()
        
        // Locale.US keeps '.' as the decimal separator on every device locale; 12.5 becomes
        // "12.50".
        holder.tvBalance.text = String.format(Locale.US, "%.2f", balance)
        holder.tvCurrency.text = currency
        
        // 7. Financial Section (Unpaid Invoices)
        val unpaidInvoices = sub.invoices?.filter { 
            // Status matching ignores case. Only unpaid and partially paid invoices count toward
            // debt.
            val s = it.status?.lowercase() 
            s == "unpaid" || s == "partially_paid" 
        } ?: emptyList()
        
        // The server total is preferred. Otherwise, debt is summed per invoice from
        // remainingAmount, or total minus paidAmount when that is missing. For example, total
        // 100.0 with paid 40.0 adds 60.0.
        val totalDebt = sub.totalUnpaidDebt ?: unpaidInvoices.sumOf { 
            it.remainingAmount ?: ((it.total ?: 0.0) - (it.paidAmount ?: 0.0))
        }
        // A positive server count wins. Otherwise the number of filtered invoices is used. If
        // there are none but debt is positive, the count shows 1, so the alert below can still
        // appear.
        val actualUnpaidCount = sub.unpaidInvoicesCount?.takeIf { it > 0 } ?: if (unpaidInvoices.isNotEmpty()) unpaidInvoices.size else {
            if (totalDebt > 0) 1 else 0
        }
        
        // Dynamic Balance Color
        val balanceColor = if (totalDebt > 0) Color.parseColor("#FF6B6B") 
                          else if (balance > 0) Color.parseColor("#4ADE80") 
                          else Color.parseColor("#71717A")
                          
        // Debt takes precedence: any positive debt colours the balance as debt even when the
        // balance is positive. Zero debt with a positive balance uses the second colour, and
        // everything else uses the third.
        holder.tvBalance.setTextColor(balanceColor)
        holder.tvCurrency.setTextColor(balanceColor)
        holder.imgWalletIcon.imageTintList = ColorStateList.valueOf(balanceColor)

        // Both conditions are required. Debt with a zero count, or a count with no debt, hides the
        // alert.
        if (totalDebt > 0 && actualUnpaidCount > 0) {
            holder.layoutUnpaidAlert.visibility = android.view.View.VISIBLE
            holder.tvUnpaidInvoicesCount.text = actualUnpaidCount.toString()
            // Uses the same currency symbol chosen for the balance above.
            holder.tvTotalUnpaidAmount.text = "${context.getString(R.string.overview)}: ${String.format(Locale.US, "%.2f", totalDebt)} $currency"
        } else {
            holder.layoutUnpaidAlert.visibility = android.view.View.GONE
        }
        
        // 8. Daily Usage Progress Section
        val quotaGraphMode = sub.quotaGraphMode ?: sub.activeSubscription?.quotaGraphMode ?: "consumed"
        // Only the exact value "remaining" switches the mode. A null value defaults to "consumed",
        // and any other text behaves as consumed.
        val isRemainingMode = (quotaGraphMode == "remaining")

        val dailyLimit = sub.dailyLimitMax ?: sub.activeSubscription?.dailyUsage?.limitBytes ?: 0L
        // Values on the subscriber take priority over those on activeSubscription; both default to
        // zero.
        val dailyPct = sub.dailyUsagePercentage ?: sub.activeSubscription?.dailyUsage?.percentage ?: 0
        // The section shows for limits above 1048576 or between 1 and 99998. A limit of 50000
        // shows it, 500000 hides it, and 0 hides it.
        if (dailyLimit > 1048576L || (dailyLimit > 0 && dailyLimit < 99999L)) {
            holder.layoutDailyUsage.visibility = android.view.View.VISIBLE
            // The percentage is used as given. ProgressBar clamps progress to its min and max
            // range.
            holder.pbDailyUsage.progress = dailyPct
            
            // Thresholds flip with the mode. When remaining is shown, a low value is bad: 8 gives
            // error and 20 gives warning. When consumed is shown, a high value is bad: 95 gives
            // error and 80 gives warning.
            val dColor = if (isRemainingMode) {
                when {
                    dailyPct <= 10 -> R.color.status_error
                    dailyPct <= 25 -> R.color.status_warning
                    else -> R.color.brand_primary
                }
            } else {
                when {
                    dailyPct > 90 -> R.color.status_error
                    dailyPct > 75 -> R.color.status_warning
                    else -> R.color.brand_primary
                }
            }
            holder.pbDailyUsage.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, dColor))
            holder.tvDailyUsagePercent.text = "${dailyPct}%"
            
            val dailyUsed = sub.dailyUsageTotal ?: 0L
            val consumedStr = formatBytes(dailyUsed)
            val limitStr = formatBytes(dailyLimit)
            // Remaining is clamped at zero, so usage above the limit shows "0.0 B" instead of a
            // negative size.
            val remainingStr = formatBytes(maxOf(0L, dailyLimit - dailyUsed))
            
            holder.tvDailyUsageStats.text = if (isRemainingMode) "$remainingStr / $limitStr" else "$consumedStr / $limitStr"
        } else {
            holder.layoutDailyUsage.visibility = android.view.View.GONE
        }

        // 9. Usage Progress & Days Counter
        val activeSub = sub.activeSubscription
        val total = activeSub?.totalQuota ?: 0L
        val used = activeSub?.usedQuota ?: 0L
        // Server values win, and remaining falls back to total minus used, floored at zero. For
        // example, a total of 10 GB with 3 GB used gives a remaining of 7 GB.
        val remaining = activeSub?.remainingQuota ?: maxOf(0L, total - used)
        // When usagePercentage is missing, the percentage follows the mode. With the example
        // above, remaining mode gives 70 and consumed mode gives 30. A total of zero gives 0 and
        // avoids dividing by zero.
        val percentage = activeSub?.usagePercentage ?: if (total > 0) {
            if (isRemainingMode) {
                ((remaining.toDouble() / total.toDouble()) * 100).toInt()
            } else {
                ((used.toDouble() / total.toDouble()) * 100).toInt()
            }
        } else 0
        
        // Match visual progress color with the dynamic mode
        holder.pbUsage.progress = percentage
        
        // Uses the same mode-dependent thresholds as the daily bar, so both bars change colour at
        // matching values.
        val progressColor = if (isRemainingMode) {
            when {
                percentage <= 10 -> R.color.status_error
                percentage <= 25 -> R.color.status_warning
                else -> R.color.brand_primary
            }
        } else {
            when {
                percentage > 90 -> R.color.status_error
                percentage > 75 -> R.color.status_warning
                else -> R.color.brand_primary
            }
        }
        holder.pbUsage.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, progressColor))
        
        // Formatted usage string: use relative data format (bytes) if in remaining mode
        if (isRemainingMode && total > 0) {
            // Only remaining mode with a positive total builds the text here; every other case
            // shows getUsageString().
            val remainingStr = formatBytes(remaining)
            // Uses formatBytes, so byte counts appear in scaled units with one decimal place.
            val totalStr = formatBytes(total)
            holder.tvUsageStats.text = "$remainingStr / $totalStr"
        } else {
            // This branch defers to Subscriber.getUsageString() for the text.
            holder.tvUsageStats.text = sub.getUsageString()
        }
        
        // Days remaining logic with Time Formatting (Days/Hours/Mins)
        var daysLeft: Long? = sub.daysRemaining?.toLong()
        // daysLeft starts from the server's daysRemaining and is replaced by the parsed expiry
        // when that succeeds. The formatted text stays empty unless parsing succeeds.
        var daysLeftFormatted = ""
        
        if (!activeSub?.expiresAt.isNullOrEmpty()) {
            try {
                // Without a trailing Z, the pattern parses in the device's default time zone.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                var dateStr = activeSub!!.expiresAt!!
                // A string of the form date T time, with optional fractional seconds and a
                // trailing Z, is reduced to "yyyy-MM-dd HH:mm:ss". The T becomes a space, the Z
                // switches parsing to UTC and is removed, and everything from the first period
                // onward is cut off.
                if (dateStr.contains("T")) {
                    dateStr = dateStr.replace("T", " ")
                    if (dateStr.endsWith("Z")) {
                        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                        dateStr = dateStr.replace("Z", "")
                    }
                    val periodIndex = dateStr.indexOf(".", 0)
                    if (periodIndex > 0) {
                        dateStr = dateStr.substring(0, periodIndex)
                    }
                }
                // SimpleDateFormat throws on a string that does not match. The catch below then
                // leaves daysLeftFormatted empty, so the plain day counter is used.
                val expiryDate = inputFormat.parse(dateStr)
                if (expiryDate != null) {
                    // Each unit comes from integer division and is truncated, not rounded.
                    val diffMs = expiryDate.time - System.currentTimeMillis()
                    if (diffMs > 0) {
                        val seconds = diffMs / 1000
                        val minutes = seconds / 60
                        val hours = minutes / 60
                        val days = hours / 24
                        daysLeft = days
                        
                        // Human-friendly time remaining format
                        daysLeftFormatted = if (days >= 1) {
                            val remDays = days % 30
                            // A month is taken as 30 days. For example, 45 days remaining shows as
                            // 1 month and 15 days.
                            if (days >= 30) {
                                val months = days / 30
                                "$months ${context.getString(R.string.unit_months)} ${context.getString(R.string.text_and)} $remDays ${context.getString(R.string.unit_days)}"
                            } else {
                                // Under 30 days, the text shows days plus leftover hours. For
                                // example, 53 hours shows as 2 days and 5 hours.
                                val remHours = hours % 24
                                "$days ${context.getString(R.string.unit_days)} ${context.getString(R.string.text_and)} $remHours ${context.getString(R.string.unit_hours)}"
                            }
                        } else if (hours >= 1) {
                            // Under a day, the text shows hours plus leftover minutes. For
                            // example, 130 minutes shows as 2 hours and 10 minutes.
                            val remMins = minutes % 60
                            "$hours ${context.getString(R.string.unit_hours)} ${context.getString(R.string.text_and)} $remMins ${context.getString(R.string.unit_minutes)}"
                        } else {
                            // Under an hour, the text shows minutes plus leftover seconds.
                            val remSecs = seconds % 60
                            "$minutes ${context.getString(R.string.unit_minutes)} ${context.getString(R.string.text_and)} $remSecs ${context.getString(R.string.unit_seconds)}"
                        }
                    } else {
                        // A past expiry shows the expired label, and -1 makes the colour below
                        // choose the error colour.
                        daysLeftFormatted = context.getString(R.string.filter_expired)
                        daysLeft = -1L
                    }
                }
            } catch (e: Exception) {
                // Unparseable date: fall back to the plain days counter below
            }
        }
        
        // With no value, the neutral colour is used. A negative value gives error, 0 to 3 days
        // give warning (so 2 is a warning), and more than 3 gives success.
        val colorRes = when {
            daysLeft == null -> R.color.text_neutral
            daysLeft < 0 -> R.color.status_error
            daysLeft <= 3 -> R.color.status_warning
            else -> R.color.status_success
        }
        val dynamicColor = ContextCompat.getColor(context, colorRes)
        
        // Parsed text is longer, so it shows at 13sp with the suffix hidden. The plain counter
        // below uses 18sp and shows the suffix.
        if (daysLeftFormatted.isNotEmpty()) {
            holder.tvDaysRemaining.text = daysLeftFormatted
            holder.tvDaysRemaining.setTextColor(dynamicColor)
            holder.tvDaysRemaining.visibility = android.view.View.VISIBLE
            holder.tvDaysSuffix.visibility = android.view.View.GONE
            holder.tvDaysRemaining.textSize = 13f
        } else {
            if (sub.daysRemaining != null) {
                // A negative server value shows the expired label; any other value shows the
                // number of days.
                holder.tvDaysRemaining.text = if (sub.daysRemaining!! < 0) context.getString(R.string.filter_expired) else sub.daysRemaining.toString()
                holder.tvDaysRemaining.setTextColor(dynamicColor)
                holder.tvDaysSuffix.setTextColor(dynamicColor)
                holder.tvDaysRemaining.visibility = android.view.View.VISIBLE
                holder.tvDaysSuffix.visibility = android.view.View.VISIBLE
                holder.tvDaysRemaining.textSize = 18f
            } else {
                holder.tvDaysRemaining.visibility = android.view.View.GONE
                holder.tvDaysSuffix.visibility = android.view.View.GONE
            }
        }
        
        // A preformatted expiry is preferred. Otherwise the first ten characters of the raw expiry
        // are shown, or "--" if there is none.
        if (!sub.expiresAtFormatted.isNullOrEmpty()) {
            holder.tvExpiryDate.text = sub.expiresAtFormatted
        } else {
            holder.tvExpiryDate.text = activeSub?.expiresAt?.take(10) ?: "--"
        }
        
        // The listener is replaced on every bind, so a recycled row always reports the subscriber
        // it currently shows.
        holder.root.setOnClickListener { onClick(sub, holder.tvAvatar, holder.tvName) }
        
        // 10. Animation
        setAnimation(holder.root, position)
    }
    
    /**
     * Animates only positions larger than any animated so far, so scrolling back up does not
     * replay the animation. Each position animates once for the adapter's lifetime.
     */
    private fun setAnimation(viewToAnimate: android.view.View, position: Int) {
        if (!isRefreshing && position > lastPosition) {
            val animation = AnimationUtils.loadAnimation(viewToAnimate.context, R.anim.item_fall_down)
            viewToAnimate.startAnimation(animation)
            lastPosition = position
        }
    }

    /**
     * Read by setAnimation; updateData sets it to true around its change notification.
     */
    private var isRefreshing = false

    override fun getItemCount(): Int = subscribers.size

    // Pagination Methods
    fun addLoadingFooter() {
        // The isLoading check keeps a second footer from being appended.
        if (!isLoading()) {
            subscribers.add(null)
            notifyItemInserted(subscribers.size - 1)
        }
    }

    fun removeLoadingFooter() {
        // The footer is always the last item, so only that position is removed.
        if (isLoading()) {
            val position = subscribers.size - 1
            if (position >= 0) {
                subscribers.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    fun isLoading(): Boolean {
        // An empty list never counts as loading.
        return subscribers.isNotEmpty() && subscribers.last() == null
    }

    fun updateData(newData: List<Subscriber>) {
        // Replacing the list also drops any loading footer.
        subscribers = newData.toMutableList()
        isRefreshing = true
        notifyDataSetChanged()
        isRefreshing = false
    }

    fun clearData() {
        // Clears the current list in place, footer included.
        subscribers.clear()
        notifyDataSetChanged()
    }

    fun addData(newData: List<Subscriber>) {
        // The footer is removed first, so startPos is counted without it and the new items follow
        // the last real subscriber.
        removeLoadingFooter()
        val startPos = subscribers.size
        subscribers.addAll(newData)
        notifyItemRangeInserted(startPos, newData.size)
    }

    /**
     * Looks up every child view once per holder, so binding does not repeat findViewById calls.
     */
    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        // Identity
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvUsername: TextView = view.findViewById(R.id.tvUsername)
        val tvAvatar: TextView = view.findViewById(R.id.tvAvatar)
        val ivSubscriberPhoto: ImageView = view.findViewById(R.id.ivSubscriberPhoto)
        val tvAdminName: TextView = view.findViewById(R.id.tvAdminName)
        val tvGroupName: TextView = view.findViewById(R.id.tvGroupName)
        
        // Balance
        val layoutBalance: android.view.View = view.findViewById(R.id.layoutBalance)
        val tvBalance: TextView = view.findViewById(R.id.tvBalance)
        val tvCurrency: TextView = view.findViewById(R.id.tvCurrency)
        
        // Status & Badges
        val layoutBadges: LinearLayout = view.findViewById(R.id.layoutBadges)
        val imgOnlineStatus: ImageView = view.findViewById(R.id.imgOnlineStatus)
        
        // Info
        val tvPlan: TextView = view.findViewById(R.id.tvPlan)
        val tvCustomPlanBadge: TextView = view.findViewById(R.id.tvCustomPlanBadge)
        val tvUsageStats: TextView = view.findViewById(R.id.tvUsageStats)
        val pbUsage: ProgressBar = view.findViewById(R.id.pbUsage)
        val tvDaysRemaining: TextView = view.findViewById(R.id.tvDaysRemaining)
        val tvDaysSuffix: TextView = view.findViewById(R.id.tvDaysSuffix)
        val tvExpiryDate: TextView = view.findViewById(R.id.tvExpiryDate)
        
        // Actions
        val btnPhone: android.view.View = view.findViewById(R.id.btnPhone)
        val tvPhone: TextView = view.findViewById(R.id.tvPhone)
        
        // Unpaid Alerts & Activation Date
        val layoutUnpaidAlert: android.view.View = view.findViewById(R.id.layoutUnpaidAlert)
        val imgWalletIcon: ImageView = view.findViewById(R.id.imgWalletIcon)
        val tvUnpaidInvoicesCount: TextView = view.findViewById(R.id.tvUnpaidInvoicesCount)
        val tvTotalUnpaidAmount: TextView = view.findViewById(R.id.tvTotalUnpaidAmount)
        val imgUnpaidIcon: ImageView = view.findViewById(R.id.imgUnpaidIcon)
        val tvActivationDate: TextView = view.findViewById(R.id.tvActivationDate)
        
        // Daily Usage Views
        val layoutDailyUsage: android.view.View = view.findViewById(R.id.layoutDailyUsage)
        val pbDailyUsage: ProgressBar = view.findViewById(R.id.pbDailyUsage)
        val tvDailyUsagePercent: TextView = view.findViewById(R.id.tvDailyUsagePercent)
        val tvDailyUsageStats: TextView = view.findViewById(R.id.tvDailyUsageStats)
        
        // Voucher Source Views
        val layoutVoucherSource: android.view.View = view.findViewById(R.id.layoutVoucherSource)
        val tvVoucherTypeBadge: TextView = view.findViewById(R.id.tvVoucherTypeBadge)
        val tvVoucherOriginBadge: TextView = view.findViewById(R.id.tvVoucherOriginBadge)
        
        /**
         * The whole row view; bindSubscriber uses it for the context, the click listener and the
         * entry animation.
         */
        val root: android.view.View = view
    }

    /**
     * Holds the item_loading row and has nothing to bind.
     */
    class LoadingViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    private fun formatBytes(bytes: Long): String {
        /**
         * Zero and negative sizes both show "0.0 B", which also keeps log10 away from zero.
         */
        if (bytes <= 0) return "0.0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        /**
         * The 1024-based exponent is log base 1024, truncated. For example, 1536 bytes gives
         * log10(1536)/log10(1024) ≈ 1.06, so the exponent is 1.
         */
        val digitGroups = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt()
        /**
         * Divides by 1024 to that power and picks the matching unit. For 1536 bytes, 1536/1024 =
         * 1.5, which gives "1.5 KB".
         */
        return String.format(Locale.US, "%.1f %s", bytes.toDouble() / Math.pow(1024.0, digitGroups.toDouble()), units[digitGroups])
    }
}

package com.elnonix.manager.ui.dashboard

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.models.DailyUsageHistoryItem
import com.elnonix.manager.data.models.DetailedSubscriberResponse
import com.elnonix.manager.data.models.OfferSummary
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.adapters.RenewalLogsAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.chip.ChipGroup
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {

    var currentSubscriber: Subscriber? = null
    private var currentDetailedData: DetailedSubscriberResponse? = null
    private var currentOffersSummary: OfferSummary? = null
    
    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, which the Activity Result API requires. A null uri means the picker was dismissed,
     * so no upload is started.
     */
    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            uploadSelectedSubscriberPhoto(uri)
        }
    }

    // UI Components
    private lateinit var swipeRefresh: SwipeRefreshLayout


    private var tvAvatar: TextView? = null
    private var tvName: TextView? = null
    private lateinit var tvUsername: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvSubscriberId: TextView
    private lateinit var tvContractNumber: TextView
    private lateinit var tvAdminBadge: TextView
    private lateinit var tvGroupBadge: TextView
    private lateinit var tvNasBadge: TextView
    private var viewPulseDot: View? = null
    private var pulseAnimator: ObjectAnimator? = null
    private lateinit var tvCurrentPlan: TextView
    private var imgOnlineStatus: ImageView? = null
    
    // Live Session Card
    private lateinit var cardLiveSession: View
    private lateinit var tvLiveUpload: TextView
    private lateinit var tvLiveDownload: TextView
    private lateinit var tvLiveIP: TextView
    private lateinit var tvLiveDuration: TextView
    
    // Quota
    private lateinit var progressQuota: ProgressBar
    private lateinit var tvQuotaUsed: TextView
    private lateinit var tvUsagePercent: TextView
    private lateinit var progressDaily: ProgressBar

    private lateinit var tvUsagePeriodRange: TextView
    private lateinit var cgUsageFilter: ChipGroup
    private lateinit var layoutDailyMeter: View
    private lateinit var tvDailyUsageTile: TextView
    
    // Usage Summary
    private lateinit var tvTotalUsageSummary: TextView

    
    private var isLoading = false
    private var isRenewalsLoaded = false
    private lateinit var tvCustomPlanBadge: TextView
    
    
    // Scheduled Subscription Card
    private lateinit var cardScheduledSub: View
    private lateinit var tvScheduledPlanName: TextView
    private lateinit var tvScheduledPrice: TextView
    private lateinit var tvScheduledStartDate: TextView
    private lateinit var tvScheduledRemainingQuota: TextView
    private lateinit var tvScheduledStartDateLabel: TextView
    private lateinit var layoutScheduledRemaining: View
    private lateinit var btnActivateScheduled: Button
    private lateinit var btnCancelScheduled: Button

    private lateinit var cardSubscriberActiveOffer: View
    private lateinit var tvSubActiveOfferTitle: TextView
    private lateinit var tvSubActiveOfferProgress: TextView
    private lateinit var cardSubscriberVoucherOrigin: View
    private lateinit var tvSubVoucherCode: TextView
    private lateinit var tvSubVoucherSource: TextView
    private lateinit var tvSubVoucherMeta: TextView
    private lateinit var btnOpenSubVoucherPos: View
    private lateinit var btnOpenSubVoucherBatch: View
    // Financials
    private lateinit var tvBalance: TextView

    private lateinit var tvUnpaidInvoices: TextView
    private lateinit var tvTotalDeposits: TextView
    private lateinit var tvTotalWithdrawals: TextView
    private lateinit var tvExpiry: TextView
    private lateinit var layoutUnpaidAlert: View

    private lateinit var layoutBalance: View
    private lateinit var usageChart: BarChart

    // Tab contents
    private lateinit var llUsageContent: View
    private lateinit var llFinancialContent: View
    private lateinit var llRenewalsContent: View

    // Renewals
    private lateinit var rvRenewals: RecyclerView
    private lateinit var pbRenewalsLoading: ProgressBar
    private lateinit var llEmptyRenewals: View
    private lateinit var renewalsAdapter: RenewalLogsAdapter

    // Adapters
    private lateinit var dailyUsageAdapter: DailyUsageAdapter
    private lateinit var invoiceAdapter: InvoiceAdapter
    private lateinit var transactionAdapter: TransactionAdapter



    private var autoRefreshJob: Job? = null


    private var ivSubscriberPhoto: ImageView? = null

    
    private var isViewsInitialized = false
    private var isPaused = false

    private var fullUsageHistory: List<DailyUsageHistoryItem> = emptyList()



    // Status Badges Container
    private var layoutStatusBadges: LinearLayout? = null

    var subscriberId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_subscriber_details)

            subscriberId = intent.getIntExtra("subscriber_id", -1)
            // -1 is the sentinel for a missing extra. Returning here skips initViews, so every
            // lateinit view stays unset, and onResume checks the same sentinel before starting the
            // poller.
            if (subscriberId == -1) {
                // The dialog is not cancelable, so the activity closes only through the OK button.
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.invalid_subscriber_id))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
                return
            }

            setupToolbar()
            initViews()
            
            // Setup Transitions
            val avatarTransitionName = intent.getStringExtra("transition_avatar")
            val nameTransitionName = intent.getStringExtra("transition_name")
            
            // Names are set only when the caller passed them. They must equal the shared element
            // names on the launching screen for the transition to match.
            if (avatarTransitionName != null) {
                tvAvatar?.transitionName = avatarTransitionName
            }
            if (nameTransitionName != null) {
                tvName?.transitionName = nameTransitionName
            }

            swipeRefresh = findViewById(R.id.swipeRefresh)
            swipeRefresh.setOnRefreshListener {
                loadData(silent = false)
            }

            loadData(silent = false)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    private fun renderStatusBadges(badges: List<com.elnonix.manager.data.models.StatusBadge>?, upcomingLabel: String? = null) {
        val container = layoutStatusBadges ?: return
        container.removeAllViews()
        
        val finalBadges = badges?.toMutableList() ?: mutableListOf()
        if (!upcomingLabel.isNullOrEmpty()) {
            // The upcoming label goes in at index 0 so it is drawn first. It fills both the text
            // and textAr slots, so it reads the same in either language.
            finalBadges.add(0, com.elnonix.manager.data.models.StatusBadge(upcomingLabel, upcomingLabel, "#4F46E5", "#EEF2FF", "ic_clock"))
        }

        // With no badges the container has already been emptied, so old badges never linger.
        if (finalBadges.isNullOrEmpty()) return

        val density = resources.displayMetrics.density
        
        finalBadges.forEach { badge ->
            val tv = TextView(this)
            // The Arabic locale prefers textAr and falls back to text. Other locales use text, or
            // an empty string when it is null.
            val nameText = if (Locale.getDefault().language == "ar") badge.textAr ?: badge.text else badge.text ?: ""
            tv.text = nameText
            tv.textSize = 10f
            tv.setTypeface(null, android.graphics.Typeface.BOLD)
            
            // Padding
            val paddingH = (12 * density).toInt()
            val paddingV = (6 * density).toInt()
            tv.setPadding(paddingH, paddingV, paddingH, paddingV)
            
            // Colors from the badge, with defaults
            try {
                // parseColor throws on a malformed string. The catch then uses white text on the
                // online badge background.
                val color = Color.parseColor(badge.color ?: "#4F46E5")
                val bgColor = Color.parseColor(badge.bgColor ?: "#EEF2FF")
                
                tv.setTextColor(color)
                
                // Shape drawable for bg
                val shape = ContextCompat.getDrawable(this, R.drawable.bg_status_badge_success)?.mutate()
                shape?.setTint(bgColor)
                tv.background = shape
            } catch (e: Exception) {
                tv.setTextColor(android.graphics.Color.WHITE)
                tv.setBackgroundResource(R.drawable.bg_status_badge_online)
            }
            
            // Add click listener for unpaid badge
            val badgeText = (badge.text ?: "") + " " + (badge.textAr ?: "")
            val lowerText = badgeText.lowercase()
            if (lowerText.contains("unpaid") || lowerText.contains("غير مدفوع") || lowerText.contains("مديونية") || lowerText.contains("فواتير غير مدفوعة")) {
                tv.isClickable = true
                tv.isFocusable = true
                tv.setOnClickListener {
                    showSmartPayBottomSheet(currentSubscriber)
                }
            }
            
            // Layout Params
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The 8 dp right margin spaces badges apart in the horizontal row.
            params.setMargins(0, 0, (8 * density).toInt(), 0)
            tv.layoutParams = params
            
            container.addView(tv)
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (subscriberId == -1) return
        startAutoRefresh()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Cancelling here stops the delay immediately, rather than waiting for the loop to see
        // isPaused on its next pass.
        autoRefreshJob?.cancel()
    }

    private fun startAutoRefresh() {
        if (subscriberId == -1) return
        
        // Any earlier poller is cancelled first, so repeated onResume calls never leave two loops
        // running.
        autoRefreshJob?.cancel()
        autoRefreshJob = lifecycleScope.launch {
            // Poll every 2s while not paused
            while (!isPaused) {
                delay(2000)
                if (!isPaused && !isFinishing) {
                    // Silent refresh
                    loadData(silent = true) 
                }
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
    }

    private fun updateDirectStatusUI(status: com.elnonix.manager.utils.StatusUI) {
            // Check online status
            val isOnline = status.isOnline
            
            // The status text color tints both the icon and the pulse dot, so they match the
            // badge.
            if (isOnline) {
                imgOnlineStatus?.visibility = View.VISIBLE
                imgOnlineStatus?.imageTintList = android.content.res.ColorStateList.valueOf(status.textColor)
                viewPulseDot?.visibility = View.VISIBLE
                viewPulseDot?.let { ViewCompat.setBackgroundTintList(it, android.content.res.ColorStateList.valueOf(status.textColor)) }
                startPulseAnimation()
            } else {
                imgOnlineStatus?.visibility = View.GONE
                // The dot goes INVISIBLE rather than GONE, so it keeps its layout space when the
                // subscriber comes back online.
                viewPulseDot?.visibility = View.INVISIBLE
                stopPulseAnimation()
            }
    }
}

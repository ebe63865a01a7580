/*
 * Shows one subscriber's profile to an operator, with header badges, balance, quota meters, live
 * session, scheduled renewal, invoices, transactions, a usage chart and renewal logs, and opens a
 * dialog or screen for each account action. onCreate reads the subscriber id, initViews wires the
 * views once, and loadData fetches the detail response and spreads it over the widgets, finishing
 * with setupActionGrid. A 2-second polling job started in onResume repeats loadData silently until
 * onPause cancels it. Most dialogs build a request map from their inputs, ask confirmAction, then
 * hand a suspend call to performSimpleAction (toast only) or performActionWithReload (success
 * dialog plus a full reload). currentSubscriber and currentDetailedData hold the last successful
 * response, so every dialog shows data as of the last refresh. The top-level functions after the
 * class compute the renewal summary, the toggle colors, the quota preview and the smart-pay
 * preview from the views passed to them.
 */
package com.elnonix.manager.ui.dashboard

import android.animation.ObjectAnimator
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AdditionalPackage
import com.elnonix.manager.data.models.AppSession
import com.elnonix.manager.data.models.DailyUsageHistoryItem
import com.elnonix.manager.data.models.DetailedSubscriberResponse
import com.elnonix.manager.data.models.InternetScheduleResponse
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.data.models.NasServerItem
import com.elnonix.manager.data.models.OfferDetails
import com.elnonix.manager.data.models.OfferSummary
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.ServicePlan
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.data.models.Transaction
import com.elnonix.manager.ui.adapters.RenewalLogsAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchDetailsActivity
import com.elnonix.manager.ui.vouchers.VoucherPosLedgerActivity
import com.elnonix.manager.util.ApiErrorHandler
import com.elnonix.manager.util.TaxCalculationResult
import com.elnonix.manager.util.TaxHelper
import com.elnonix.manager.util.normalizeArabicDigits
import com.elnonix.manager.utils.DialogUtils
import com.elnonix.manager.utils.PdfDownloadHelper
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Expects the int extra subscriber_id. The optional string extras transition_avatar and
 * transition_name are applied to the avatar and name views so a shared-element transition from the
 * launching list can link to them.
 */
class SubscriberDetailsActivity : BaseActivity() {

    /**
     * Subscriber from the last successful loadData; null until the first one arrives. It is public
     * so the top-level helpers, which run inside with(activity), can read balances and discounts
     * from it. Dialogs read it when they open, so their figures can be up to one poll old.
     */
    var currentSubscriber: Subscriber? = null
    /**
     * Whole last detail response. The renewal-log click looks up an invoice in it by id, and the
     * smart-pay sheet sums unpaid invoices from it when the server gives no debt total.
     */
    private var currentDetailedData: DetailedSubscriberResponse? = null
    /**
     * Offers part of the last response. showAdvancedRenewDialog seeds its selected offer from
     * applicableOffer before the first offer refresh runs.
     */
    private var currentOffersSummary: OfferSummary? = null
    
    /**
     * Registered while the activity is being constructed, as the activity-result API requires
     * registration before the activity starts. A cancelled pick delivers a null uri, and nothing
     * is uploaded.
     */
    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            uploadSelectedSubscriberPhoto(uri)
        }
    }

    // UI Components
    internal lateinit var swipeRefresh: SwipeRefreshLayout


    /**
     * Text avatar that shows the subscriber's initial. loadData shows it or ivSubscriberPhoto,
     * never both, depending on whether a photo URL resolves.
     */
    private var tvAvatar: TextView? = null
    private var tvName: TextView? = null
    private var tvUsername: TextView? = null
    private var tvPhone: TextView? = null
    private var tvSubscriberId: TextView? = null
    private var tvContractNumber: TextView? = null
    private var tvAdminBadge: TextView? = null
    private var tvGroupBadge: TextView? = null
    private var tvNasBadge: TextView? = null
    /**
     * Dot that pulseAnimator scales and fades while the subscriber is online or has a live
     * session.
     */
    private var viewPulseDot: View? = null
    /**
     * Created lazily on the first startPulseAnimation and then reused; stopPulseAnimation only
     * cancels it, so the same animator restarts later.
     */
    private var pulseAnimator: ObjectAnimator? = null
    private var tvCurrentPlan: TextView? = null
    private var imgOnlineStatus: ImageView? = null
    
    // Live Session Card
    private var cardLiveSession: View? = null
    private var tvLiveUpload: TextView? = null
    private var tvLiveDownload: TextView? = null
    private var tvLiveIP: TextView? = null
    private var tvLiveDuration: TextView? = null
    
    // Quota
    private var progressQuota: ProgressBar? = null
    private var tvQuotaUsed: TextView? = null
    private var tvUsagePercent: TextView? = null
    private var progressDaily: ProgressBar? = null

    /**
     * Text naming the active usage filter, rewritten by applyUsageFilter for each mode.
     */
    private var tvUsagePeriodRange: TextView? = null
    /**
     * Single-choice chip group for the usage filter; its listener is attached in initViews.
     */
    private var cgUsageFilter: ChipGroup? = null
    private var layoutDailyMeter: View? = null
    private var tvDailyUsageTile: TextView? = null
    
    // Usage Summary
    private var tvTotalUsageSummary: TextView? = null

    
    /**
     * Keeps loadData from overlapping itself. It is set before the request launches and cleared in
     * the finally block, so a poll that fires during a slow fetch is dropped, not queued.
     */
    private var isLoading = false
    /**
     * True once renewal logs have loaded. loadRenewalLogs skips unforced loads while it is set,
     * and a user refresh on another tab clears it so the logs reload on the next visit.
     */
    var isRenewalsLoaded = false
    private var tvCustomPlanBadge: TextView? = null
    
    
    // Scheduled Subscription Card
    private var cardScheduledSub: View? = null
    private var tvScheduledPlanName: TextView? = null
    private var tvScheduledPrice: TextView? = null
    private var tvScheduledStartDate: TextView? = null
    private var tvScheduledRemainingQuota: TextView? = null
    private var tvScheduledStartDateLabel: TextView? = null
    private var layoutScheduledRemaining: View? = null
    /**
     * lateinit, assigned in initViews; reading either scheduled button before initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnActivateScheduled: Button
    private lateinit var btnCancelScheduled: Button

    private var cardSubscriberActiveOffer: View? = null
    private var tvSubActiveOfferTitle: TextView? = null
    private var tvSubActiveOfferProgress: TextView? = null
    private var cardSubscriberVoucherOrigin: View? = null
    private var tvSubVoucherCode: TextView? = null
    private var tvSubVoucherSource: TextView? = null
    private var tvSubVoucherMeta: TextView? = null
    private var btnOpenSubVoucherPos: View? = null
    private var btnOpenSubVoucherBatch: View? = null
    // Financials
    private var tvBalance: TextView? = null

    private var tvUnpaidInvoices: TextView? = null
    private var tvTotalDeposits: TextView? = null
    private var tvTotalWithdrawals: TextView? = null
    private var tvExpiry: TextView? = null
    private var layoutUnpaidAlert: View? = null

    private var layoutBalance: View? = null
    private var usageChart: BarChart? = null

    // Tab contents
    internal var llUsageContent: View? = null
    internal var llFinancialContent: View? = null
    internal var llRenewalsContent: View? = null

    // Renewals
    private var rvRenewals: RecyclerView? = null
    private var pbRenewalsLoading: ProgressBar? = null
    private var llEmptyRenewals: View? = null
    private lateinit var renewalsAdapter: RenewalLogsAdapter

    // Adapters
    private lateinit var dailyUsageAdapter: DailyUsageAdapter
    private lateinit var invoiceAdapter: InvoiceAdapter
    private lateinit var transactionAdapter: TransactionAdapter


    /**
     * Handle of the polling coroutine, kept so onPause and startAutoRefresh can cancel it.
     */
    private var autoRefreshJob: Job? = null


    /**
     * Photo view shown instead of the initial when the subscriber has a photo URL; Glide loads
     * into it.
     */
    private var ivSubscriberPhoto: ImageView? = null

    
    /**
     * Set once initViews has found every view loadData writes to. loadData returns early until
     * then, which also covers an onCreate that stopped before initViews.
     */
    private var isViewsInitialized = false
    /**
     * Mirrors the lifecycle: true between onPause and onResume. The polling loop stops on it, and
     * loadData's error path shows nothing while it is set.
     */
    private var isPaused = false

    /**
     * Unfiltered daily usage from the last response that had any. applyUsageFilter only reads it
     * and builds a filtered copy, so switching filters needs no new request.
     */
    private var fullUsageHistory: List<DailyUsageHistoryItem> = emptyList()
    // The usage filter last chosen (30 days until the user picks one), re-applied on each refresh.
    private var usageFilterDays = 30
    /**
     * Custom range from the range picker as a pair of UTC-midnight millis. It is non-null only
     * while the custom chip is in effect, and then applyUsageFilter uses it instead of
     * usageFilterDays.
     */
    private var usageFilterRange: Pair<Long, Long>? = null


    // Status Badges Container
    private var layoutStatusBadges: LinearLayout? = null

    /**
     * -1 means no valid id. onResume, startAutoRefresh, loadData and loadRenewalLogs all return at
     * once on it.
     */
    var subscriberId: Int = -1

    /**
     * Validates the id before any view setup. On a missing id it shows a non-cancelable dialog
     * that finishes the activity and returns, so initViews never runs and the later guards rely on
     * subscriberId staying -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception during setup is printed and swallowed, leaving the screen partly built
        // rather than crashing the app.
        try {
            setContentView(R.layout.activity_subscriber_details)

            subscriberId = intent.getIntExtra("subscriber_id", -1)
            if (subscriberId == -1) {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.invalid_subscriber_id))
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        finish()
                    }
                    .setCancelable(false)
                    .show()
                // Returning here leaves isViewsInitialized false and swipeRefresh unassigned;
                // loadData's first guard and the isInitialized check in its finally block cover
                // that state.
                return
            }

            // Toolbar first, then initViews, because the first loadData below needs every view and
            // adapter in place.
            setupToolbar()
            initViews()
            
            // Setup Transitions
            val avatarTransitionName = intent.getStringExtra("transition_avatar")
            val nameTransitionName = intent.getStringExtra("transition_name")
            
            // A transition name only links views when it equals the name set on the launching
            // screen's view, so it is copied straight from the extra.
            if (avatarTransitionName != null) {
                tvAvatar?.transitionName = avatarTransitionName
            }
            if (nameTransitionName != null) {
                tvName?.transitionName = nameTransitionName
            }

            // Assigned after initViews, but before the first loadData, which writes isRefreshing
            // on it.
            swipeRefresh = findViewById(R.id.swipeRefresh)
            swipeRefresh.setOnRefreshListener {
                loadData(silent = false)
            }

            // The first load is non-silent, so it shows the refresh spinner and error dialogs;
            // only the polls from startAutoRefresh are silent.
            loadData(silent = false)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Rebuilds the status badge row from the server's badge list, adding a clock badge first when
     * an upcoming schedule label exists. Text uses textAr when the device language is Arabic.
     * Badge colors come from the badge with indigo defaults; a color string that fails to parse
     * falls back to white text on the online badge background. Badges whose English or Arabic text
     * names unpaid debt become tappable and open the smart-pay sheet.
     */
    private fun renderStatusBadges(badges: List<com.elnonix.manager.data.models.StatusBadge>?, upcomingLabel: String? = null) {
        val container = layoutStatusBadges ?: return
        // Cleared first because loadData calls this on every poll; without it each refresh would
        // append another copy of every badge.
        container.removeAllViews()
        
        val finalBadges = badges?.toMutableList() ?: mutableListOf()
        if (!upcomingLabel.isNullOrEmpty()) {
            // Inserted at index 0 so the schedule badge comes first; the same label fills both
            // language fields, so it shows in either locale.
            finalBadges.add(0, com.elnonix.manager.data.models.StatusBadge(upcomingLabel, upcomingLabel, "#4F46E5", "#EEF2FF", "ic_clock"))
        }

        // Stops once there is nothing to draw; the row has already been cleared.
        if (finalBadges.isNullOrEmpty()) return

        val density = resources.displayMetrics.density
        
        finalBadges.forEach { badge ->
            val tv = TextView(this)
            // In Arabic the text falls back from textAr to text; in other locales a null text
            // becomes an empty string. In the Arabic branch both may be null, which leaves the
            // badge empty.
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
                // Color.parseColor throws IllegalArgumentException on a malformed string, which
                // lands in the catch below and applies the fallback style.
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
            // Matches unpaid keywords in both languages, compared against the lowercased text.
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
            // 8 dp end margin between badges in the horizontal row.
            params.setMargins(0, 0, (8 * density).toInt(), 0)
            tv.layoutParams = params
            
            container.addView(tv)
        }
    }

    /**
     * Polling starts here and stops in onPause, so the screen only polls while in the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Cleared before startAutoRefresh, because the loop condition reads it as soon as the job
        // starts.
        isPaused = false
        if (subscriberId == -1) return
        startAutoRefresh()
    }

    /**
     * Setting isPaused ends the loop condition, and cancel stops the job at its current delay.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        // Cancelling inside delay throws CancellationException in the loop, so no further poll
        // runs.
        autoRefreshJob?.cancel()
    }

    /**
     * Cancels any previous job first, so two resumes in a row never leave two loops polling at
     * once.
     */
    private fun startAutoRefresh() {
        if (subscriberId == -1) return
        
        autoRefreshJob?.cancel()
        // lifecycleScope also cancels this job when the activity is destroyed.
        autoRefreshJob = lifecycleScope.launch {
            // Poll every 2s while not paused
            while (!isPaused) {
                // The delay comes first, so the first poll lands 2 seconds after resume instead of
                // racing the load from onCreate. Polls that fire while a fetch is still running
                // are dropped by loadData's isLoading guard.
                delay(2000)
                // Checked again after the delay, because the screen may have paused or started
                // finishing while waiting.
                if (!isPaused && !isFinishing) {
                    // Silent refresh
                    loadData(silent = true) 
                }
            }
        }
    }

    /**
     * Installs the layout toolbar as the action bar with an up arrow; the title stays empty
     * because the header views show the subscriber's name.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
    }

    /**
     * Uses only isOnline and textColor from the computed status. Online shows the status icon and
     * the pulse dot in that color and starts the pulse; offline hides the icon, makes the dot
     * INVISIBLE so it keeps its space in the layout, and cancels the pulse.
     */
    private fun updateDirectStatusUI(status: com.elnonix.manager.utils.StatusUI) {
            // Check online status
            val isOnline = status.isOnline
            
            if (isOnline) {
                imgOnlineStatus?.visibility = View.VISIBLE
                imgOnlineStatus?.imageTintList = android.content.res.ColorStateList.valueOf(status.textColor)
                viewPulseDot?.visibility = View.VISIBLE
                viewPulseDot?.let { ViewCompat.setBackgroundTintList(it, android.content.res.ColorStateList.valueOf(status.textColor)) }
                startPulseAnimation()
            } else {
                imgOnlineStatus?.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the header layout from shifting when the status
                // changes.
                viewPulseDot?.visibility = View.INVISIBLE
                stopPulseAnimation()
            }
    }

    /**
     * Finds every view loadData writes to, wires click listeners and builds the list adapters. It
     * must finish before loadData runs, and it sets isViewsInitialized to allow loads.
     */
    private fun initViews() {
        tvName = findViewById(R.id.tvName)
        tvUsername = findViewById(R.id.tvUsername)
        tvAvatar = findViewById(R.id.imgUserAvatar)
        ivSubscriberPhoto = findViewById(R.id.ivSubscriberPhoto)
        // The avatar container, the text avatar and the photo all open the same avatar menu, so a
        // tap anywhere on the avatar works.
        findViewById<View>(R.id.avatarContainer)?.setOnClickListener { showAvatarActionsDialog() }
        tvAvatar?.setOnClickListener { showAvatarActionsDialog() }
        ivSubscriberPhoto?.setOnClickListener { showAvatarActionsDialog() }

        tvBalance = findViewById(R.id.tvBalance)
        layoutBalance = findViewById(R.id.layoutBalance)
        tvPhone = findViewById(R.id.tvPhone)
        imgOnlineStatus = findViewById(R.id.imgOnlineStatus)
        tvCurrentPlan = findViewById(R.id.tvCurrentPlan)
        tvCustomPlanBadge = findViewById(R.id.tvCustomPlanBadge)
        // The custom package badge opens the custom package editor directly, the same dialog as
        // the grid action.
        tvCustomPlanBadge?.setOnClickListener { showEditCustomPackageDialog() }
        tvExpiry = findViewById(R.id.tvExpiry)
        progressQuota = findViewById(R.id.progressQuota)
        
        // Init Badges
        tvNasBadge = findViewById(R.id.tvNasBadge)
        tvSubscriberId = findViewById(R.id.tvSubscriberId)
        tvContractNumber = findViewById(R.id.tvContractNumber)
        layoutStatusBadges = findViewById(R.id.layoutStatusBadges)
        tvNasBadge = findViewById(R.id.tvNasBadge)
        tvAdminBadge = findViewById(R.id.tvAdminBadge)
        tvGroupBadge = findViewById(R.id.tvGroupBadge)
        tvSubscriberId = findViewById(R.id.tvSubscriberId)
        tvContractNumber = findViewById(R.id.tvContractNumber)
        layoutStatusBadges = findViewById(R.id.layoutStatusBadges)

        tvQuotaUsed = findViewById(R.id.tvQuotaUsed)
        layoutDailyMeter = findViewById(R.id.layoutDailyMeter)
        tvDailyUsageTile = findViewById(R.id.tvDailyUsageTile)
        progressDaily = findViewById(R.id.progressDaily)
        tvUsagePercent = findViewById(R.id.tvUsagePercent)
        cardSubscriberVoucherOrigin = findViewById(R.id.cardSubscriberVoucherOrigin)
        tvSubVoucherCode = findViewById(R.id.tvSubVoucherCode)
        tvSubVoucherSource = findViewById(R.id.tvSubVoucherSource)
        tvSubVoucherMeta = findViewById(R.id.tvSubVoucherMeta)
        btnOpenSubVoucherPos = findViewById(R.id.btnOpenSubVoucherPos)
        btnOpenSubVoucherBatch = findViewById(R.id.btnOpenSubVoucherBatch)

        layoutUnpaidAlert = findViewById(R.id.layoutUnpaidAlert)
        tvUnpaidInvoices = findViewById(R.id.tvUnpaidInvoices)
 
        cardLiveSession = findViewById(R.id.cardLiveSession)
        tvLiveIP = findViewById(R.id.tvLiveIP)
        tvLiveDuration = findViewById(R.id.tvLiveDuration)
        tvLiveDownload = findViewById(R.id.tvLiveDownload)
        tvLiveUpload = findViewById(R.id.tvLiveUpload)
        viewPulseDot = findViewById(R.id.viewPulseDot)

        cardScheduledSub = findViewById(R.id.cardScheduledSub)
        tvScheduledPlanName = findViewById(R.id.tvScheduledPlanName)
        tvScheduledStartDateLabel = findViewById(R.id.tvScheduledStartDateLabel)
        tvScheduledStartDate = findViewById(R.id.tvScheduledStartDate)
        tvScheduledRemainingQuota = findViewById(R.id.tvScheduledRemainingQuota)
        layoutScheduledRemaining = findViewById(R.id.layoutScheduledRemaining)
        tvScheduledPrice = findViewById(R.id.tvScheduledPrice)
        btnActivateScheduled = findViewById(R.id.btnActivateScheduled)
        btnCancelScheduled = findViewById(R.id.btnCancelScheduled)
        cardSubscriberActiveOffer = findViewById(R.id.cardSubscriberActiveOffer)
        tvSubActiveOfferTitle = findViewById(R.id.tvSubActiveOfferTitle)
        tvSubActiveOfferProgress = findViewById(R.id.tvSubActiveOfferProgress)
        
        llFinancialContent = findViewById(R.id.llFinancialContent)
        llUsageContent = findViewById(R.id.llUsageContent)
        tvTotalDeposits = findViewById(R.id.tvTotalDeposits)
        tvTotalWithdrawals = findViewById(R.id.tvTotalWithdrawals)
        usageChart = findViewById(R.id.usageChart)
        tvTotalUsageSummary = findViewById(R.id.tvTotalUsageSummary)
        tvUsagePeriodRange = findViewById(R.id.tvUsagePeriodRange)
        cgUsageFilter = findViewById(R.id.cgUsageFilter)
        // Single-selection group: checkedIds holds at most one id. An empty list, when the user
        // unchecks the current chip, is ignored, so the last filter stays applied.
        cgUsageFilter?.setOnCheckedStateChangeListener { _, checkedIds ->
            if (checkedIds.isEmpty()) return@setOnCheckedStateChangeListener
            // Only the first id matters because the group allows a single selection.
            when (checkedIds.first()) {
                R.id.chip7Days -> applyUsageFilter(7)
                R.id.chip30Days -> applyUsageFilter(30)
                // -1 is the all-history marker that applyUsageFilter recognizes.
                R.id.chipAllHistory -> applyUsageFilter(-1)
                // The custom chip only opens the picker; the filter changes when the user confirms
                // a range, and a cancel falls back to 30 days.
                R.id.chipCustomDate -> showCustomDateRangePicker()
            }
        }
        // From here loadData may run; the adapters below are assigned before initViews returns,
        // and no load starts until then.
        isViewsInitialized = true

        // Setup Adapters
        val rvInvoices = findViewById<RecyclerView>(R.id.rvInvoices)
        rvInvoices.layoutManager = LinearLayoutManager(this)
        // Each invoice row action is routed to a handler in this class: pay opens the invoice with
        // its payment step, share sends a text receipt, print downloads a PDF.
        invoiceAdapter = InvoiceAdapter(
            onPay = { handlePayInvoice(it) },
            onShare = { handleShareInvoice(it) },
            onPrint = { handlePrintInvoice(it) },
            onInvoiceClick = { handleInvoiceClick(it) }
        )
        rvInvoices.adapter = invoiceAdapter

        val rvTransactions = findViewById<RecyclerView>(R.id.rvTransactions)
        rvTransactions.layoutManager = LinearLayoutManager(this)
        transactionAdapter = TransactionAdapter()
        rvTransactions.adapter = transactionAdapter

        val rvDailyUsage = findViewById<RecyclerView>(R.id.rvDailyUsage)
        rvDailyUsage.layoutManager = LinearLayoutManager(this)
        dailyUsageAdapter = DailyUsageAdapter()
        rvDailyUsage.adapter = dailyUsageAdapter

        // Init Renewals
        llRenewalsContent = findViewById(R.id.llRenewalsContent)
        rvRenewals = findViewById(R.id.rvRenewals)
        pbRenewalsLoading = findViewById(R.id.pbRenewalsLoading)
        llEmptyRenewals = findViewById(R.id.llEmptyRenewals)
        rvRenewals?.layoutManager = LinearLayoutManager(this)
        // The second callback receives an invoice id from a log row and opens that invoice's
        // detail screen.
        renewalsAdapter = RenewalLogsAdapter(
            false,
            // Tapping a renewal log offers to reverse the renewal of its invoice
            { log -> currentDetailedData?.invoices?.firstOrNull { it.id == log.invoiceId }?.let { showReversalDialog(it) } },
            { invId ->
                // Navigate to Invoice Details using the invoice ID
                val intent = Intent(this, InvoiceDetailsActivity::class.java)
                // The detail screen is opened with the invoice id as its only extra.
                intent.putExtra("invoice_id", invId)
                startActivity(intent)
            }
        )
        rvRenewals?.adapter = renewalsAdapter

        // Both scheduled-subscription buttons ask for confirmation before sending their request.
        btnActivateScheduled.setOnClickListener { confirmActivateScheduled() }
        btnCancelScheduled.setOnClickListener { confirmCancelScheduled() }

        // setupActionGrid runs here with currentSubscriber still null, so the first grid lacks the
        // state-dependent actions until loadData rebuilds it with the loaded subscriber.
        setupChart()
        setupActionGrid()
        setupTabs()
    }

    /**
     * Shows one content panel per tab index: 0 overview, 1 invoices, 2 financial, 3 usage, 4
     * renewals. The index order must match the tab order in the layout; loadData and the
     * unpaid-invoice dialog also rely on indexes 4 and 1.
     */
    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val llOverviewContent = findViewById<View>(R.id.llOverviewContent)
        val llInvoicesContent = findViewById<View>(R.id.llInvoicesContent)
        
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                // The overview and invoices panels are looked up here rather than kept as fields,
                // since only this listener changes them.
                llOverviewContent?.visibility = if (position == 0) View.VISIBLE else View.GONE
                llInvoicesContent?.visibility = if (position == 1) View.VISIBLE else View.GONE
                llFinancialContent?.visibility = if (position == 2) View.VISIBLE else View.GONE
                llUsageContent?.visibility = if (position == 3) View.VISIBLE else View.GONE
                llRenewalsContent?.visibility = if (position == 4) View.VISIBLE else View.GONE
                // Selecting the renewals tab always forces a reload (isRefresh true), so the logs
                // are fresh on every visit.
                if (position == 4) {
                    loadRenewalLogs(true, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * One-time chart styling; bars arrive later through updateChartData. Granularity 1 keeps one x
     * label per bar index, matching the label list given to IndexAxisValueFormatter.
     */
    private fun setupChart() {
        usageChart?.apply {
            description.isEnabled = false
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            isHighlightFullBarEnabled = false

            // Legend
            legend.isEnabled = true

            // X Axis
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                // Without granularity 1 the axis could place labels between indexes and repeat or
                // skip dates.
                granularity = 1f
                textColor = Color.GRAY
            }

            // Y Axis
            axisLeft.apply {
                setDrawGridLines(true)
                textColor = Color.GRAY
            }
            // Only the left axis draws values; the right one is disabled so the scale shows once.
            axisRight.isEnabled = false
        }
    }

    /**
     * Fetches renewal logs into renewalsAdapter. isRefresh bypasses the already-loaded check;
     * isSilent hides the spinner and keeps a failure from showing the empty state. A successful
     * empty list still shows the empty view even when silent.
     */
    internal fun loadRenewalLogs(isRefresh: Boolean, isSilent: Boolean) {
        if (subscriberId == -1) return
        // Unforced calls do nothing once logs are loaded, so polling does not refetch them.
        if (isRenewalsLoaded && !isRefresh) return // Already loaded

        // Non-silent loads show the spinner and hide the empty view until the answer arrives.
        if (!isSilent) {
            pbRenewalsLoading?.visibility = View.VISIBLE
            llEmptyRenewals?.visibility = View.GONE
        }

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriberRenewalLogs(subscriberId)
                // The spinner is hidden before the response is examined, for both success and
                // failure.
                if (!isSilent) pbRenewalsLoading?.visibility = View.GONE

                // A successful response with a null body is treated as a failure.
                if (response.isSuccessful && response.body() != null) {
                    val logs = response.body()!!.data
                    renewalsAdapter.setLogs(logs)
                    // Marked loaded only on success, so a failed load is retried on the next visit
                    // or refresh.
                    isRenewalsLoaded = true
                    llEmptyRenewals?.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // Failed non-silent loads show the empty view in place of an error message.
                    if (!isSilent) llEmptyRenewals?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                if (!isSilent) {
                    pbRenewalsLoading?.visibility = View.GONE
                    llEmptyRenewals?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Wraps DialogUtils.showConfirmation with a default are-you-sure message and fixed yes/cancel
     * labels; onConfirm runs only when the user accepts. Most account-changing actions on this
     * screen go through it.
     */
    private fun confirmAction(
        message: String = getString(R.string.are_you_sure),
        onConfirm: () -> Unit
    ) {
        DialogUtils.showConfirmation(
            this,
            getString(R.string.confirm_action),
            message,
            onConfirm,
            R.drawable.ic_check_circle_green,
            getString(R.string.yes),
            getString(R.string.cancel)
        )
    }

    /**
     * Builds a plain-text receipt in Arabic, with asterisk markers that chat apps render as bold,
     * and opens the system share chooser. It needs currentSubscriber for the name line and returns
     * silently before the first load.
     */
    private fun handleShareInvoice(invoice: Invoice) {
        val subscriber = currentSubscriber ?: return
        val sb = StringBuilder()
        sb.appendLine("✨ *إيصال دفع شبكة المثال* ✨")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("👤 *المشترك:* " + (subscriber.name ?: "N/A"))
        sb.appendLine("🆔 *كود الدفع:* " + (invoice.invoice_number ?: invoice.id.toString()))

        // Server timestamps are parsed as UTC and reprinted in the device time zone with an Arabic
        // 12-hour format; if neither pattern parses, the raw string is shown.
        val rawDate = invoice.created_at
        var formattedDate = rawDate
        if (rawDate != null) {
            try {
                val inputFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                // Fractions longer than three digits are cut so the .SSS pattern can parse them:
                // ".123456Z" becomes ".123Z".
                val date = inputFormat.parse(rawDate.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
                if (date != null) {
                    formattedDate =
                        SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar"))
                            .format(date)
                }
            } catch (e: Exception) {
                // Try another format if first fails
                try {
                    // Second try without fractional seconds, for timestamps ending in ss'Z'.
                    val inputFormat2 =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }
                    val date = inputFormat2.parse(rawDate ?: "")
                    if (date != null) {
                        formattedDate =
                            SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar"))
                                .format(date)
                    }
                } catch (ignore: Exception) {
                    // remains rawDate
                }
            }
        }
        sb.appendLine("📅 *التاريخ:* $formattedDate")

        // Specific Package Description
        val packageName = invoice.items?.firstOrNull()?.description
        if (!packageName.isNullOrEmpty()) {
            // Remove the generic "Subscription: " prefix
            val cleanPkg = packageName.replace("Subscription: ", "")
            sb.appendLine("📦 *الباقة:* $cleanPkg")
        }

        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")

        // The invoice's own currency wins over the session's default symbol.
        val currency = invoice.currency ?: SessionManager.getCurrencySymbol()
        // TaxHelper turns the invoice's tax summary into ready-made receipt lines, printed before
        // the total.
        val breakdownLines =
            TaxHelper.buildShareBreakdownLines(this, invoice.taxSummary, currency, true)
        breakdownLines.forEach { sb.appendLine(it) }

        sb.appendLine("💰 *المبلغ:* ${invoice.total} $currency")

        val status = invoice.status?.lowercase(Locale.ROOT)
        // Only a status of exactly paid, after lowercasing, is shown as paid; partially_paid and
        // every other status print as unpaid.
        val isPaid = (status == "paid")
        sb.appendLine("📊 *الحالة:* " + (if (isPaid) "مدفوع ✅" else "غير مدفوع ❌"))
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")

        sb.appendLine("شكراً لثقتكم بنا 💐")
        sb.append("خدمة عملاء شبكة المثال")

        // ACTION_SEND with text/plain so any messaging or notes app can receive the receipt.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "إيصال دفع #${invoice.invoice_number}")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        // A missing share target is caught and reported in a dialog instead of crashing.
        try {
            startActivity(Intent.createChooser(intent, "مشاركة الإيصال"))
        } catch (e: Exception) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.no_app_to_share)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    /**
     * Builds the receipt PDF URL from the API base URL and hands it to PdfDownloadHelper with a
     * file name based on the invoice number, or the id when there is none.
     */
    private fun handlePrintInvoice(invoice: Invoice) {
        // Build the receipt print URL from the API base URL
        val baseUrl = ApiClient.baseUrl
        // Strip the "/api/" part to get the web root
        val webRoot = if (baseUrl.contains("/api/")) {
            // Everything from "/api/" onward is dropped and a trailing slash kept, giving the web
            // root; a base URL without "/api/" is used as it is.
            baseUrl.substringBefore("/api/") + "/"
        } else {
            baseUrl
        }

        // The admin path segment comes from the app_prefs key admin_prefix, defaulting to "admin",
        // followed by the invoice's print/receipt path.
        val adminUrl = webRoot + (getSharedPreferences(
            "app_prefs",
            MODE_PRIVATE
        ).getString("admin_prefix", "admin")
            ?: "admin") + "/invoices/${invoice.id}/print/receipt"

        // Download the receipt PDF and handle it
        PdfDownloadHelper.downloadAndHandlePdf(
            this,
            adminUrl,
            "Invoice_${invoice.invoice_number ?: invoice.id}.pdf"
        )
    }

    /**
     * Opens the invoice detail screen with auto_open_pay set to true alongside the invoice id.
     */
    private fun handlePayInvoice(invoice: Invoice) {
        val intent = Intent(this, InvoiceDetailsActivity::class.java).apply {
            putExtra("invoice_id", invoice.id)
            putExtra("auto_open_pay", true)
        }
        startActivity(intent)
    }

    /**
     * A plain tap on an invoice card opens its detail screen without the pay flag.
     */
    private fun handleInvoiceClick(invoice: Invoice) {
        val intent = Intent(this, InvoiceDetailsActivity::class.java).apply {
            putExtra("invoice_id", invoice.id)
        }
        startActivity(intent)
    }

    /**
     * Builds a renewal-reversal form in code: a reason field, a refund checkbox checked by
     * default, and a bypass checkbox visible only with the bypass permission. A hidden bypass box
     * stays unchecked, so bypass_limits is false for users without that permission.
     */
    private fun showReversalDialog(invoice: Invoice) {
        val dialogLayout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            // 16 dp padding converted to pixels for the hand-built layout.
            val dp16 = (16 * resources.displayMetrics.density).toInt()
            setPadding(dp16, dp16, dp16, dp16)
        }

        // The invoice number is shown when present, else the numeric id.
        val invoiceLabelText = invoice.invoice_number ?: invoice.id.toString()
        val infoTxt = TextView(this).apply {
            text = "هل أنت متأكد من إلغاء عملية التجديد الخاصة بالفاتورة رقم #$invoiceLabelText؟"
            textSize = 15f
            setTextColor(Color.BLACK)
            setPadding(0, 0, 0, 12)
        }
        dialogLayout.addView(infoTxt)

        // Plain text input for the reason; its length is checked only when the positive button is
        // pressed.
        val etReason = EditText(this).apply {
            hint = "سبب الإلغاء (3 أحرف على الأقل)"
            inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
        dialogLayout.addView(etReason)

        val cbRefund = CheckBox(this).apply {
            text = "إرجاع القيمة للمحفظة / الرصيد"
            isChecked = true
        }
        dialogLayout.addView(cbRefund)

        // Super admin bypass option
        val cbBypass = CheckBox(this).apply {
            text = "تجاوز القيود الزمنية (Super Admin)"
            isChecked = false
            // Show only with the bypass permission
            visibility =
                if (SessionManager.hasPermission("reverse subscription renewal bypass")) View.VISIBLE else View.GONE
        }
        dialogLayout.addView(cbBypass)

        AlertDialog.Builder(this)
            .setTitle("إلغاء التجديد (Subscription Reversal)")
            .setView(dialogLayout)
            .setPositiveButton("إلغاء التجديد") { _, _ ->
                val reason = etReason.text.toString().trim()
                // Reasons shorter than 3 characters after trimming show a toast and stop; the
                // positive button still closes the dialog, so the user has to reopen it.
                if (reason.length < 3) {
                    Toast.makeText(this, "يرجى إدخال سبب صحيح (3 أحرف على الأقل)", Toast.LENGTH_LONG)
                        .show()
                    return@setPositiveButton
                }
                // Request fields: invoice id, reason, refund flag and bypass flag, passed to
                // ReverseRenewalLambda.
                val params = mapOf(
                    "invoice_id" to invoice.id,
                    "reason" to reason,
                    "refund_value" to cbRefund.isChecked,
                    "bypass_limits" to cbBypass.isChecked
                )

                // performSimpleAction only toasts the outcome; the screen updates on the next poll
                // or refresh.
                performSimpleAction(
                    "reverseRenewal",
                    "تم إلغاء التجديد بنجاح",
                    suspend { ReverseRenewalLambda(this, params)() }
                )
            }
            .setNegativeButton(R.string.cancel_btn, null)
            .show()
    }

    // Builds the quick actions for a subscriber, keeps the ones the user may use,
    // and fills the quick-actions container with them in rows of three.
    private fun setupActionGrid(sub: Subscriber? = currentSubscriber) {
        // An explicit sub wins so loadData can pass the just-loaded subscriber; this local shadows
        // the property, and every check below reads it.
        val currentSubscriber = sub ?: this.currentSubscriber
        // Actions are collected in display order; permission filtering happens once at the end.
        val actions = mutableListOf<ActionItem>()

        // === 💰 Financial & Packages ===
        if (SessionManager.hasAnyPermission("view subscriber renewal page", "renew subscription with cash", "renew subscription from balance", "create unpaid renewal invoice", "change subscriber service plan")) {
            actions.add(ActionItem(
                permission = null,
                iconRes = R.drawable.ic_action_renew,
                label = getString(R.string.renew_subscription),
                iconColorRes = R.color.action_icon_renew,
                bgColorRes = R.color.action_bg_renew
            ) { onAdvancedRenew() })
        }

        // Additional services appear with either the add-on or the loan permission; the dialog
        // then shows a tab for each one granted.
        if (SessionManager.hasPermission("add additional package") || SessionManager.hasPermission("grant loan permission")) {
            actions.add(ActionItem(
                permission = null,
                iconRes = R.drawable.ic_action_add_service,
                label = getString(R.string.add_service),
                iconColorRes = R.color.action_icon_service,
                bgColorRes = R.color.action_bg_service
            ) { onAdditionalServices() })
        }

        // These actions carry a permission string that the final filter checks.
        actions.add(ActionItem("add subscriber balance", R.drawable.ic_action_add_balance, getString(R.string.add_balance), R.color.action_icon_balance_add, R.color.action_bg_balance_add) { onAddBalance() })
        actions.add(ActionItem("withdraw subscriber balance", R.drawable.ic_action_withdraw_balance, getString(R.string.action_withdraw_balance), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { onWithdraw() })
        actions.add(ActionItem("register debt", R.drawable.ic_action_debt, getString(R.string.action_add_debt), R.color.action_icon_debt, R.color.action_bg_debt) { onAddDebt() })

        // Smart Pay Unpaid Invoices
        if (currentSubscriber != null && (currentSubscriber?.unpaidInvoicesCount ?: 0) > 0) {
            actions.add(ActionItem("pay invoice from balance", R.drawable.ic_action_smart_pay, "سداد ذكي للديون", R.color.action_icon_smart_pay, R.color.action_bg_smart_pay) { onSmartPay() })
        }

        // === 📶 Connection & Data ===
        actions.add(ActionItem("recharge subscriber via voucher", R.drawable.ic_action_voucher, getString(R.string.redeem_voucher), R.color.action_icon_voucher, R.color.action_bg_voucher) { onVoucherRedemption() })
        actions.add(ActionItem("edit subscriber quota", R.drawable.ic_action_adjust_quota, getString(R.string.action_adjust_quota), R.color.action_icon_quota, R.color.action_bg_quota) { onAdjustQuota() })
        actions.add(ActionItem("edit subscriber expiration", R.drawable.ic_action_edit_expiry, getString(R.string.action_edit_expiry), R.color.action_icon_expiry, R.color.action_bg_expiry) { onAdjustExpiry() })
        actions.add(ActionItem("disconnect subscriber session", R.drawable.ic_action_disconnect_user, getString(R.string.action_disconnect), R.color.action_icon_disconnect, R.color.action_bg_disconnect) { onDisconnect() })

        // Account, internet, dashboard-lock and schedule actions need a loaded subscriber, because
        // their icon, label and colors follow its current state.
        val sub = currentSubscriber
        if (sub != null) {
            // isActive wins when the server sends it; otherwise only the statuses disabled and
            // inactive count as off, so a null status counts as active.
            val isCurrentlyActive = sub.isActive ?: (sub.status?.lowercase() != "disabled" && sub.status?.lowercase() != "inactive")
            val actionLabel = getString(if (isCurrentlyActive) R.string.disable_account else R.string.enable_account)
            val actionIcon = if (isCurrentlyActive) R.drawable.ic_block else R.drawable.ic_check_circle
            val iconColor = if (isCurrentlyActive) R.color.action_icon_balance_withdraw else R.color.action_icon_balance_add
            val bgColor = if (isCurrentlyActive) R.color.action_bg_balance_withdraw else R.color.action_bg_balance_add
            
            actions.add(ActionItem("edit subscriber profile", actionIcon, actionLabel, iconColor, bgColor) { onToggleStatus(isCurrentlyActive) })
            
            // Paused means a pausedAt timestamp or an access block; either one shows the resume
            // variant with the play icon.
            val isPaused = sub.pausedAt != null || sub.isAccessBlocked
            actions.add(ActionItem("toggle subscriber internet", if (isPaused) R.drawable.ic_action_internet_play else R.drawable.ic_action_internet_pause, getString(if (isPaused) R.string.resume_internet else R.string.pause_internet), if (isPaused) R.color.action_icon_balance_add else R.color.action_icon_quota, if (isPaused) R.color.action_bg_balance_add else R.color.action_bg_quota) { onToggleInternet(isPaused) })
            
            // The lock state picks the unlock or lock icon, label and colors.
            val isLocked = sub.isDashboardLocked
            actions.add(ActionItem("edit subscriber profile", if (isLocked) R.drawable.ic_action_dashboard_unlock else R.drawable.ic_action_dashboard_lock, getString(if (isLocked) R.string.unlock_dashboard else R.string.lock_dashboard), if (isLocked) R.color.action_icon_balance_add else R.color.action_icon_sessions, if (isLocked) R.color.action_bg_balance_add else R.color.action_bg_sessions) { onToggleDashboardLock(isLocked) })
            
            // The access schedule is gated twice: here, and by its permission string in the final
            // filter.
            if (SessionManager.hasPermission("toggle subscriber internet")) {
                actions.add(ActionItem("toggle subscriber internet", R.drawable.ic_action_schedule, getString(R.string.action_access_schedule), R.color.action_icon_schedule, R.color.action_bg_schedule) { onAccessSchedule() })
            }
        }

        actions.add(ActionItem("reset subscriber usage", R.drawable.ic_action_reset_quota, getString(R.string.action_reset_usage), R.color.action_icon_reset_usage, R.color.action_bg_reset_usage) { onResetUsage() })
        actions.add(ActionItem("reset subscriber daily usage", R.drawable.ic_action_reset_daily, getString(R.string.reset_daily_usage), R.color.action_icon_voucher, R.color.action_bg_voucher) { onResetDailyUsage() })
        
        // === 🔌 Speed & Usage Limits ===
        actions.add(ActionItem("override subscriber speed", R.drawable.ic_action_speed_limit, getString(R.string.speed_limits), R.color.action_icon_speed, R.color.action_bg_speed) { onSpeedLimit() })
        
        val sub2 = currentSubscriber
        // Revoke speed appears only when a custom download or upload limit or a temporary profile
        // exists.
        if (sub2?.customDownloadLimit != null || sub2?.customUploadLimit != null || sub2?.temporaryProfile != null) {
            actions.add(ActionItem("override subscriber speed", R.drawable.ic_action_revoke_speed, getString(R.string.action_revoke_speed), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { onRevokeSpeed() })
        }

        // === 🛡️ Security & Profile ===
        actions.add(ActionItem("change subscriber mac lock", R.drawable.ic_action_mac_lock, getString(R.string.mac_lock), R.color.action_icon_mac_lock, R.color.action_bg_mac_lock) { onMacs() })
        actions.add(ActionItem("edit subscriber network settings", R.drawable.ic_action_reset_mac, getString(R.string.action_reset_mac), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { onResetMac() })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_sessions_limit, getString(R.string.action_sessions_limit), R.color.action_icon_sessions, R.color.action_bg_sessions) { onSessions() })
        
        val sub3 = currentSubscriber
        // Reset PIN appears only when the subscriber has an access PIN.
        if (sub3?.accessPin != null) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_reset_pin, getString(R.string.action_reset_pin), R.color.action_icon_balance_withdraw, R.color.action_bg_balance_withdraw) { onResetPin() })
        }
        
        // Defaults to unlocked when no subscriber is loaded; this entry calls onDashboardLock.
        val isLocked = currentSubscriber?.isDashboardLocked ?: false
        actions.add(ActionItem("edit subscriber profile", if (isLocked) R.drawable.ic_action_dashboard_unlock else R.drawable.ic_action_dashboard_lock, getString(if (isLocked) R.string.action_dashboard_unlock else R.string.action_dashboard_lock), if (isLocked) R.color.action_icon_balance_add else R.color.action_icon_voucher, if (isLocked) R.color.action_bg_balance_add else R.color.action_bg_voucher) { onDashboardLock() })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_app_sessions, getString(R.string.action_manage_sessions), R.color.action_icon_balance_add, R.color.action_bg_balance_add) { onAppSessions() })
        
        // Telegram settings appear only for subscribers with a linked chat id.
        if (currentSubscriber?.telegramChatId != null) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_telegram, getString(R.string.action_telegram_settings), R.color.action_icon_telegram, R.color.action_bg_telegram) { onTelegramActions() })
        }
        
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_edit_profile, getString(R.string.edit_profile), R.color.action_icon_profile, R.color.action_bg_profile) { onEditSubscriber() })
        actions.add(ActionItem("edit subscriber custom package", R.drawable.ic_card, getString(R.string.action_edit_custom_package), R.color.action_icon_plan, R.color.action_bg_plan) { onEditCustomPackage() })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_transfer, getString(R.string.action_transfer), R.color.action_icon_schedule, R.color.action_bg_schedule) { onTransfer() })
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_credentials, getString(R.string.edit_credentials), R.color.action_icon_credentials, R.color.action_bg_credentials) { onEditCredentials() })
        
        // Sub users: shown when allowed by the subscriber or its plan, or when some already exist
        if (currentSubscriber?.allowSubUsers == true || (currentSubscriber?.activeSubscription?.servicePlan?.allowSubUsers == true) || (currentSubscriber?.servicePlan?.allowSubUsers == true) || (currentSubscriber?.subUsersCount ?: 0) > 0) {
            // Passes the subscriber the grid was built with, so the sub-users screen gets its
            // username and active flag.
            actions.add(ActionItem("view subscriber sub users", R.drawable.ic_action_sub_users, getString(R.string.action_sub_users), R.color.action_icon_service, R.color.action_bg_service) { onSubUsers(currentSubscriber) })
        }
        
        // NAS Restrictions
        actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_nas_restriction, getString(R.string.action_nas_restriction), R.color.action_icon_mac_lock, R.color.action_bg_mac_lock) { onNasRestriction() })

        // === 📊 History & Analytics ===
        actions.add(ActionItem("view subscriber profile log", R.drawable.ic_action_session_history, getString(R.string.session_history), R.color.action_icon_schedule, R.color.action_bg_schedule) { onSessionHistory() })
        actions.add(ActionItem("view subscriber profile log", R.drawable.ic_action_usage_analytics, getString(R.string.usage_history), R.color.action_icon_quota, R.color.action_bg_quota) { onUsageHistory() })
        
        // A null status, or any status other than valid ignoring case, offers the WhatsApp reset.
        val needsWaValid = currentSubscriber?.whatsappStatus?.equals("valid", true)?.not() ?: true
        if (needsWaValid) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_whatsapp_reset, getString(R.string.whatsapp_reset), R.color.action_icon_whatsapp, R.color.action_bg_whatsapp) { onWhatsappReset() })
        }
        
        // Opt-in is offered unless whatsappOptIn is exactly true; null counts as not opted in.
        if (currentSubscriber?.whatsappOptIn != true) {
            actions.add(ActionItem("edit subscriber profile", R.drawable.ic_action_whatsapp_optin, getString(R.string.whatsapp_opt_in), R.color.action_icon_whatsapp, R.color.action_bg_whatsapp) { onWhatsappOptIn() })
        }

        // Filter based on permissions
        val filteredActions = actions.filter { it.permission == null || SessionManager.hasPermission(it.permission) }

        // The container is emptied first because loadData rebuilds the grid on every poll; without
        // it cards would pile up.
        val container = findViewById<LinearLayout>(R.id.llQuickActionsContainer)
        container.removeAllViews()
        
        // Rows of three: 10 visible actions give rows of 3, 3, 3 and 1.
        val rows = filteredActions.chunked(3)
        rows.forEach { rowItems ->
            val rowLayout = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // 8 dp between rows, converted with the activity's display density.
                    bottomMargin = (8 * this@SubscriberDetailsActivity.resources.displayMetrics.density).toInt()
                }
                orientation = LinearLayout.HORIZONTAL
                // weightSum 3 means each weight-1 child takes exactly one third of the row.
                weightSum = 3f
            }
            
            rowItems.forEach { item ->
                val card = layoutInflater.inflate(R.layout.item_action_card, rowLayout, false)
                
                // Width 0 with weight 1 lets the weight alone size each card; marginEnd adds 4 dp
                // between cards.
                card.layoutParams = (card.layoutParams as LinearLayout.LayoutParams).apply {
                    width = 0
                    weight = 1f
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
                flContainer?.let {
                    ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(bgColor))
                }
                
                // Each card runs the lambda captured when the grid was built, with the state from
                // that moment.
                card.setOnClickListener { item.onClick() }
                rowLayout.addView(card)
            }
            
            // Pad short rows with empty cells so cards keep the same width
            if (rowItems.size < 3) {
                // A row with 1 card gets 2 empty weight-1 spacers, so its card still takes a third
                // of the width.
                for (i in 0 until (3 - rowItems.size)) {
                    rowLayout.addView(View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                            weight = 1f
                        }
                    })
                }
            }
            
            // Rows are added in order, so the actions keep the order they were collected in.
            container.addView(rowLayout)
        }
    }

    /**
     * Each on* handler below maps one grid action to its dialog, screen or confirmed request; the
     * lambdas in setupActionGrid call them.
     */
    private fun onAdvancedRenew() { showAdvancedRenewDialog() }
    private fun onAdditionalServices() { showAdditionalServicesDialog() }
    private fun onAddBalance() { showAddBalanceDialog() }
    private fun onWithdraw() { showWithdrawDialog() }
    private fun onAddDebt() { showAddDebtDialog() }
    private fun onSmartPay() { showSmartPayDialog() }
    /**
     * The voucher screen receives only the subscriber id.
     */
    private fun onVoucherRedemption() {
        val intent = android.content.Intent(this, VoucherRedemptionActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        startActivity(intent)
    }
    private fun onAdjustQuota() { showAdjustQuotaDialog() }
    private fun onAdjustExpiry() { showAdjustExpiryDialog() }
    private fun onDisconnect() {
        // Disconnect asks first and only toasts the result; the live-session card updates on the
        // next poll.
        confirmAction(getString(R.string.action_disconnect) + "?") {
            performSimpleAction("disconnectSubscriber", getString(R.string.op_success)) { disconnectSubscriberCall() }
        }
    }
    /**
     * isActive is the state captured when the grid was last built; it picks the warning text and
     * the success message shown.
     */
    private fun onToggleStatus(isActive: Boolean) {
        val msg = if (isActive) "هل أنت متأكد من تعطيل حساب المشترك بالكامل؟ سيتم فصله ورفض دخوله للشبكة." else "هل أنت متأكد من إعادة تفعيل حساب المشترك؟"
        confirmAction(msg) {
            performSimpleAction("toggleStatus", if(isActive)"تم تعطيل الحساب بنجاح." else "تم تفعيل الحساب بنجاح.") { toggleSubscriberStatusCall() }
        }
    }
    /**
     * isPaused, captured at grid build time, picks between the resume and pause wording.
     */
    private fun onToggleInternet(isPaused: Boolean) {
        val msg = if (isPaused) "هل أنت متأكد من استئناف وتشغيل الإنترنت للمشترك؟" else "هل أنت متأكد من الإيقاف المؤقت للإنترنت يدوياً للمشترك؟"
        confirmAction(msg) {
            performSimpleAction("toggleInternet", if(isPaused)"تم استئناف الإنترنت بنجاح." else "تم إيقاف الإنترنت مؤقتاً بنجاح.") { toggleInternetCall() }
        }
    }
    /**
     * Locking warns that the subscriber's page then requires a PIN for renewals and top-ups;
     * unlocking only asks to confirm.
     */
    private fun onToggleDashboardLock(isLocked: Boolean) {
        val msg = if (isLocked) "هل أنت متأكد من إلغاء قفل صفحة تحكم المشترك؟" else "قفل صفحة المشترك يمنع تجديد الباقة أو شحن الرصيد من صفحة المشترك إلا برقم PIN. هل تريد تفعيل القفل؟"
        confirmAction(msg) {
            performSimpleAction("toggleDashboardLock", if(isLocked)"تم إلغاء قفل صفحة المشترك." else "تم قفل صفحة المشترك بنجاح.") { toggleDashboardLockCall() }
        }
    }
    private fun onAccessSchedule() { showAccessScheduleDialog() }
    private fun onResetUsage() {
        confirmAction(getString(R.string.action_reset_usage) + "?") {
            performSimpleAction("resetSubscriberUsage", getString(R.string.op_success)) { resetSubscriberUsageCall() }
        }
    }
    private fun onResetDailyUsage() {
        confirmAction(getString(R.string.reset_daily_usage) + "?") {
            performSimpleAction("resetDailyUsage", getString(R.string.op_success)) { resetDailyUsage() }
        }
    }
    private fun onSpeedLimit() { showSpeedLimitDialog() }
    private fun onRevokeSpeed() {
        confirmAction(getString(R.string.revoke_speed_confirm)) {
            performSimpleAction("revokeTemporarySpeed", getString(R.string.op_success)) { revokeTemporarySpeed() }
        }
    }
    private fun onMacs() { showMacsDialog() }
    /**
     * Uses performActionWithReload, so a success shows a dialog and reloads the whole screen.
     */
    private fun onResetMac() {
        confirmAction("هل أنت متأكد من تصفير عنوان MAC للمشترك؟ سيتم فصله وإعادة تعيين قفل الماك فوراً.") {
            // The reset request itself comes from resetMac.
            performActionWithReload("resetMac", "تم تصفير الماك بنجاح.") { resetMac() }
        }
    }
    private fun onSessions() { showSessionsDialog() }
    private fun onResetPin() {
        confirmAction(getString(R.string.reset_pin_confirm)) {
            performSimpleAction("resetAccessPin", getString(R.string.op_success)) { resetAccessPin() }
        }
    }
    private fun onDashboardLock() {
        confirmAction(getString(R.string.dashboard_lock_confirm)) {
            performSimpleAction("toggleDashboardLock", getString(R.string.op_success)) { toggleDashboardLock() }
        }
    }
    private fun onAppSessions() { showAppSessionsDialog() }
    private fun onTelegramActions() { showTelegramActionsDialog() }
    /**
     * Passes the whole subscriber as Gson JSON to the edit screen; before the first load nothing
     * opens.
     */
    private fun onEditSubscriber() {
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

    /**
     * Sends the id, the username (empty when null) and the active flag (true when null) to the
     * sub-users screen.
     */
    private fun onSubUsers(subscriber: Subscriber?) {
        val intent = android.content.Intent(this, SubUsersActivity::class.java)
        intent.putExtra("subscriber_id", subscriberId)
        intent.putExtra("subscriber_username", subscriber?.username ?: "")
        // An unknown active state is passed as true.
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
            performSimpleAction("resetWhatsappStatus", getString(R.string.op_success)) { resetWhatsappStatus() }
        }
    }

    private fun onWhatsappOptIn() {
        confirmAction(getString(R.string.whatsapp_opt_in) + "?") {
            performSimpleAction("toggleWhatsappOptIn", getString(R.string.op_success)) { toggleWhatsappOptIn() }
        }
    }

    /**
     * Runs the item's action; the view argument is not read.
     */
    private fun onActionItemClick(item: ActionItem, view: View) {
        item.onClick.invoke()
    }

    // Tries each pattern in turn; patterns with a 'T' separator are read as UTC.
    private fun parseDateFlexible(dateStr: String?): Date? {
        // Null or empty input returns null without trying any pattern.
        if (dateStr.isNullOrEmpty()) return null
        val formats = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
        )
        // Long fractions are cut to three digits first: ".123456Z" becomes ".123Z".
        val normalized = dateStr.replace(Regex("(\\.\\d{3})\\d+"), "\$1")
        for (fmt in formats) {
            try {
                val sdf = SimpleDateFormat(fmt, Locale.US)
                // Only the patterns with a literal T are read as UTC; space-separated and
                // date-only strings are read in the device time zone.
                if (fmt.contains("'T'")) {
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                }
                val d = sdf.parse(normalized)
                // DateFormat.parse(String) accepts a match at the start even with text left over,
                // so the longer patterns must come before "yyyy-MM-dd", or that one would silently
                // drop the time.
                if (d != null) return d
            } catch (e: Exception) {}
        }
        // Null when no pattern parses; callers show the raw text or a fixed label instead.
        return null
    }

    /**
     * Maps server icon names to drawables. Unknown or null names give null, and addBadge then
     * draws the badge without an icon.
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

    /**
     * Builds one pill badge from text, hex colors and an optional icon name. Online and offline
     * texts, in English or Arabic, get fixed pill backgrounds and ignore bgColorHex; other badges
     * get the plan pill tinted with bgColorHex, or light gray if it fails to parse. The icon and
     * text are tinted with textColorHex, with dark gray text when it fails.
     */
    private fun addBadge(container: LinearLayout, text: String, textColorHex: String, bgColorHex: String, iconName: String?) {
        val badge = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER
        }
        
        val textLower = text.lowercase()
        // Online and offline are recognized by substring in the lowercased text, in English and
        // Arabic.
        val isOnline = textLower.contains("online") || textLower.contains("متصل")
        val isOffline = textLower.contains("offline") || textLower.contains("غير متصل")
        
        // Background handling
        val bgRes = when {
            isOnline -> R.drawable.bg_status_pill_online
            isOffline -> R.drawable.bg_status_pill_offline
            else -> R.drawable.bg_plan_pill_alpha // Default background
        }
        
        // mutate() gives this badge its own drawable state before tinting.
        val background = androidx.core.content.ContextCompat.getDrawable(this, bgRes)?.mutate()
        // Only the plan pill is tinted; the online and offline pills keep their own colors.
        if (!isOnline && !isOffline && background != null) {
            try {
                // Only plan pills get tinted
                background.setTint(Color.parseColor(bgColorHex))
            } catch (e: Exception) { background?.setTint(Color.LTGRAY) }
        }
        badge.background = background
        
        val density = resources.displayMetrics.density
        val padX = (10 * density).toInt()
        val padY = (4 * density).toInt()
        badge.setPadding(padX, padY, padX, padY)

        // Add icon if available
        val iconRes = getIconRes(iconName)
        // No icon view is added when the name has no mapping, so the text sits alone in the pill.
        if (iconRes != null) {
            val iconView = android.widget.ImageView(this).apply {
                setImageResource(iconRes)
                val size = (12 * density).toInt()
                layoutParams = android.widget.LinearLayout.LayoutParams(size, size).apply {
                    // The icon's end margin reuses the 4 dp vertical padding as the gap before the
                    // text.
                    marginEnd = padY
                }
                try {
                    this.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(textColorHex))
                } catch (e: Exception) {}
            }
            badge.addView(iconView)
        }

        val textView = android.widget.TextView(this).apply {
            this.text = text
            // Fixed small size
            textSize = 10f 
            setTypeface(null, android.graphics.Typeface.BOLD)
            try {
                setTextColor(Color.parseColor(textColorHex))
            } catch (e: Exception) { setTextColor(Color.DKGRAY) }
        }
        badge.addView(textView)

        val params = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, (8 * density).toInt(), 0)
        badge.layoutParams = params
        
        container.addView(badge)
    }

    /**
     * Binary units with two decimals. Null and 0 both give "0 B". Example: 1,610,612,736 bytes is
     * 1.5 × 1024³, so it prints "1.50 GB".
     */
    private fun formatBytesLocal(bytes: Long?): String {
        // Zero is handled here, so the B branch below only sees 1 to 1023.
        if (bytes == null || bytes == 0L) return "0 B"
        val gb = 1024.0 * 1024.0 * 1024.0
        val mb = 1024.0 * 1024.0
        val kb = 1024.0
        return when {
            // Each branch divides by its unit; 1,048,576 bytes prints "1.00 MB".
            bytes >= gb -> String.format("%.2f GB", bytes / gb)
            bytes >= mb -> String.format("%.2f MB", bytes / mb)
            bytes >= kb -> String.format("%.2f KB", bytes / kb)
            else -> String.format("%.0f B", bytes.toDouble())
        }
    }

    /**
     * Fetches the detail response and writes every section of the screen in a fixed order, with
     * setupActionGrid last so the grid sees the new subscriber. Silent calls, the polls, skip the
     * refresh spinner and every error message. It returns at once with no id, before initViews, or
     * while a previous load is still running. isLoading and the spinner are always reset in
     * finally.
     */
    internal fun loadData(silent: Boolean) {
        // The isLoading check is what drops a poll that fires while a slow request is still in
        // flight.
        if (subscriberId == -1 || !isViewsInitialized || isLoading) return
        // The spinner shows only for user-started loads.
        if (!silent) swipeRefresh.isRefreshing = true
        // Set before launching; the finally block below clears it on every path.
        isLoading = true

        // The selected tab decides whether renewal logs load alongside the details.
        val tabLayout = findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        // Tab index 4 loads renewal logs. The first visit loads without forcing, a user refresh
        // forces a reload, and a silent refresh of an already loaded tab does nothing.
        if (tabLayout?.selectedTabPosition == 4) {
            // First visit: an unforced load, silent if this is a poll.
            if (!isRenewalsLoaded) {
                loadRenewalLogs(false, silent)
            } else if (!silent) {
                // A user refresh on the renewals tab forces a reload; a poll of already loaded
                // logs does nothing.
                loadRenewalLogs(true, false)
            }
        } else if (!silent) {
            // A user refresh on another tab marks the logs stale so they reload on the next visit.
            isRenewalsLoaded = false
        }

        // Launched in lifecycleScope, so an activity destroyed mid-request cancels the coroutine.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriberDetails(subscriberId)
                
                // Stopped as soon as a response arrives; the finally block also stops it.
                if (!silent) swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    val sub = data.subscriber
                    // A body without a subscriber counts as missing data; the screen keeps its
                    // previous contents.
                    if (sub == null) {
                        if (!silent) {
                            AlertDialog.Builder(this@SubscriberDetailsActivity)
                                .setTitle(getString(R.string.error))
                                .setMessage(getString(R.string.error_missing_data))
                                .setPositiveButton(getString(R.string.ok), null)
                                .show()
                        }
                        if (!silent) swipeRefresh.isRefreshing = false
                        return@launch
                    }
                    // Saved before the widgets are filled, so the click handlers set below read
                    // this response.
                    currentSubscriber = sub
                    // Update current data
                    currentDetailedData = data
                    
                    // Populate Badges
                    if (!sub.nasName.isNullOrEmpty()) {
                        // The NAS badge shows only when the subscriber has a NAS name.
                        tvNasBadge?.text = sub.nasName
                        tvNasBadge?.isVisible = true
                    } else {
                        tvNasBadge?.isVisible = false
                    }

                    // Admin and group badges follow the same pattern: shown with a prefix emoji
                    // when the name is non-empty, hidden otherwise.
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

                    // Server badges plus the upcoming schedule label, which goes first.
                    renderStatusBadges(sub.statusBadges, sub.upcomingScheduleLabel)
                    // Kept for the renewal dialog, which starts from its applicable offer.
                    currentOffersSummary = data.offersSummary
                    // The applicable offer first; an upcoming one shows when none applies yet.
                    val activeOffer = data.offersSummary?.applicableOffer ?: data.offersSummary?.upcomingOffer

                    // ── Active Offer Card ──
                    if (activeOffer != null) {
                        cardSubscriberActiveOffer?.isVisible = true
                        // Offers that start from the second month get an hourglass instead of a
                        // gift.
                        val icon = if (activeOffer.startsFromSecondMonth) "⏳ " else "🎁 "
                        val rewardText = if (!activeOffer.rewardDescription.isNullOrEmpty()) ": ${activeOffer.rewardDescription}" else ""
                        tvSubActiveOfferTitle?.text = "$icon${activeOffer.name}$rewardText"
                        // Progress text falls back to the badge text, then to a fixed "applied
                        // automatically" string.
                        tvSubActiveOfferProgress?.text = activeOffer.renewalProgressText ?: activeOffer.badgeText ?: getString(R.string.offer_applied_auto)
                    } else {
                        // No offer of either kind hides the card.
                        cardSubscriberActiveOffer?.isGone = true
                    }


                    // ── Voucher Origin Card ──
                    if (sub.isVoucher || !sub.voucherCode.isNullOrEmpty()) {
                        // Shown for voucher accounts, or whenever a voucher code exists.
                        cardSubscriberVoucherOrigin?.isVisible = true
                        
                        val code = sub.voucherCode ?: "--"
                        tvSubVoucherCode?.text = "🎫 $code"
                        // Tapping copies the code, or "--" when there is none, to the clipboard.
                        tvSubVoucherCode?.setOnClickListener {
                            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                            clipboard.setPrimaryClip(android.content.ClipData.newPlainText("Voucher Code", code))
                            Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                        }

                        // The first non-null of the source, POS center, optional batch and batch
                        // names.
                        val sourceName = sub.voucherSourceName ?: sub.voucherPosCenterName ?: sub.voucherOptionalBatchName ?: sub.voucherBatchName
                        // POS when the source type says so, or when a POS center name is present.
                        val isPos = sub.voucherSourceType == "pos" || !sub.voucherPosCenterName.isNullOrBlank()
                        // No source name shows a generic voucher-account line; otherwise a POS or
                        // batch prefix before the name.
                        tvSubVoucherSource?.text = if (sourceName.isNullOrBlank()) {
                            "🎫 ${getString(R.string.badge_voucher_account)}"
                        } else if (isPos) {
                            "🏪 ${getString(R.string.label_pos_distributor)}: $sourceName"
                        } else {
                            "📦 ${getString(R.string.label_voucher_batch)}: $sourceName"
                        }

                        // Batch code, serial and price are joined with a middle dot; an empty list
                        // hides the line.
                        val metaParts = mutableListOf<String>()
                        if (!sub.voucherBatchCode.isNullOrBlank()) metaParts.add("${getString(R.string.label_batch_code)}: #${sub.voucherBatchCode}")
                        if (!sub.voucherSerial.isNullOrBlank()) metaParts.add("${getString(R.string.label_serial)}: ${sub.voucherSerial}")
                        // Price only when positive, two decimals in US format, followed by the
                        // subscriber's currency symbol (blank when null).
                        if ((sub.voucherSoldPrice ?: 0.0) > 0) metaParts.add(String.format(Locale.US, "%s: %.2f %s", getString(R.string.label_price), sub.voucherSoldPrice, sub.currencySymbol ?: ""))

                        if (metaParts.isNotEmpty()) {
                            tvSubVoucherMeta?.isVisible = true
                            tvSubVoucherMeta?.text = metaParts.joinToString(" · ")
                        } else {
                            tvSubVoucherMeta?.isVisible = false
                        }

                        // The POS ledger button appears only for a positive POS profile id.
                        val posId = sub.voucherPosProfileId
                        // Zero and null ids both hide the button.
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

                        // The batch button appears only for a positive batch id and opens that
                        // batch's details.
                        val batchIdNum = sub.voucherBatchIdNum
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
                    // Contract number falls back to "--".
                    tvContractNumber?.text = getString(R.string.label_contract_number_format, sub.contractNumber ?: "--")
                    tvName?.text = sub.name ?: sub.username ?: "Unknown"
                    tvUsername?.text = "@${sub.username ?: ""}"
                    
                    // Name, then username, then "?" gives the initial.
                    val subName = sub.name ?: sub.username ?: "?"
                    // First character uppercased, e.g. "sara" gives "S".
                    val subInitial = subName.take(1).uppercase()

                    // The avatar URL is preferred over the photo URL.
                    val photoUrl = sub.avatarUrl ?: sub.photoUrl
                    // ApiClient.resolveUrl turns the stored value into the URL handed to Glide; a
                    // null or empty result shows the initial instead.
                    val resolvedPhotoUrl = com.elnonix.manager.data.api.ApiClient.resolveUrl(photoUrl)
                    
                    // Photo and initial are mutually exclusive: one is shown, the other gone.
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
                    // Without the view-balance permission the balance is hidden entirely.
                    if (showSubBalance) {
                        val currency = sub.currencySymbol ?: "ج.م"
                        val balance = sub.balance
                        // Two decimals in US format, so the decimal mark is always a dot.
                        tvBalance?.text = String.format(Locale.US, "%.2f %s", balance, currency)
                        
                        // Unpaid and partially paid invoices count as debt.
                        val unpaidInvoices = (data.invoices ?: emptyList()).filter { inv -> inv.status?.lowercase() == "unpaid" || inv.status?.lowercase() == "partially_paid" }
                        // The server's debt total wins; otherwise each invoice contributes
                        // remainingAmount, or total minus paid. Example: one invoice with
                        // remaining 40 and one with total 100, paid 30 and no remaining give 40 +
                        // 70 = 110.
                        val totalDebt = sub.totalUnpaidDebt ?: unpaidInvoices.sumOf { inv -> inv.remainingAmount ?: (inv.total ?: 0.0) - (inv.paidAmount ?: 0.0) }
                        
                        val walletIcon = findViewById<android.widget.ImageView>(R.id.imgWalletIcon)
                        // Debt turns the balance red even when the balance is positive; a positive
                        // balance with no debt is green; anything else is white.
                        val balColor = when {
                            totalDebt > 0 -> Color.parseColor("#FF6B6B")
                            balance > 0 -> Color.parseColor("#4ADE80")
                            else -> Color.WHITE
                        }
                        tvBalance?.setTextColor(balColor)
                        walletIcon?.imageTintList = ColorStateList.valueOf(balColor)
                        // A null tint list leaves the layout's own background color.
                        layoutBalance?.backgroundTintList = null
                        tvBalance?.isVisible = true
                    } else {
                        tvBalance?.isGone = true
                    }

                    // 3. Phone
                    tvPhone?.text = sub.phone ?: "N/A"
                    // Tapping the phone opens the dialer prefilled with the number; ACTION_DIAL
                    // needs no call permission. A null phone makes the tap do nothing.
                    tvPhone?.setOnClickListener {
                        sub.phone?.let {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$it")
                            startActivity(intent)
                        }
                    }

                    // 3.5 Unpaid Alert
                    val pendingInvoices = (data.invoices ?: emptyList()).filter { inv -> inv.status?.lowercase() == "unpaid" || inv.status?.lowercase() == "partially_paid" }
                    // The same debt computation as above, repeated so the alert works even without
                    // the balance permission.
                    val unpaidDebt = sub.totalUnpaidDebt ?: pendingInvoices.sumOf { inv -> inv.remainingAmount ?: (inv.total ?: 0.0) - (inv.paidAmount ?: 0.0) }
                    // Any positive debt shows the alert with the amount in two decimals.
                    if (unpaidDebt > 0) {
                        layoutUnpaidAlert?.isVisible = true
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        tvUnpaidInvoices?.text = "${getString(R.string.status_debt)}: ${String.format("%.2f", unpaidDebt)} $currencySymbol"
                        
                        // The sheet gets the debt computed here, so it does not recompute it.
                        layoutUnpaidAlert?.setOnClickListener {
                            showSmartPayBottomSheet(sub, unpaidDebt)
                        }
                        tvUnpaidInvoices?.setOnClickListener {
                             showSmartPayBottomSheet(sub, unpaidDebt)
                        }
                    } else {
                        layoutUnpaidAlert?.isGone = true
                        // Listeners are cleared so the hidden alert cannot open a sheet.
                        layoutUnpaidAlert?.setOnClickListener(null)
                        tvUnpaidInvoices?.setOnClickListener(null)
                    }

                    // 4. Status & Plan
                    val statusUI = com.elnonix.manager.utils.StatusUtils.calculateStatusUI(sub, this@SubscriberDetailsActivity)
                    // StatusUtils computes the online flag and color from the subscriber;
                    // updateDirectStatusUI applies them to the header.
                    updateDirectStatusUI(statusUI)
                    val activeSub = sub.activeSubscription

                    // Active Plan & Quota
                    if (activeSub != null) {
                        // The plan section is filled only when there is an active subscription;
                        // otherwise it is reset in the else branch further down.
                        tvCurrentPlan?.text = sub.currentPlanName
                        
                        // Custom Quota Badge
                        if (sub.hasCustomQuota) {
                            // The custom package badge carries the custom total in GB when that
                            // total is positive.
                            tvCustomPlanBadge?.isVisible = true
                            val quotaText = if ((sub.customTotalTrafficLimitGb ?: 0.0) > 0) {
                                " (${sub.customTotalTrafficLimitGb} GB)"
                            } else {
                                ""
                            }
                            tvCustomPlanBadge?.text = "✨ ${getString(R.string.custom_package_badge)}${quotaText}"
                        } else {
                            tvCustomPlanBadge?.isGone = true
                        }

                        // Read from the plan here, with 0.0 when the plan or its price is missing.
                        val price = activeSub.servicePlan?.price ?: 0.0

                        // Days remaining drive the expiry color below.
                        val expDaysRemaining = sub.daysRemaining
                        val formattedDate = sub.expiresAtFormatted ?: getString(R.string.never)
                        // Expiry text of the form "date | time (note)": the date is bolded and the
                        // part from the parenthesis on shrinks to 85%.
                        if (formattedDate.contains("|")) {
                             val parts = formattedDate.split(" | ")
                             val datePart = parts[0]
                             val timePart = parts[1]
                             val spannable = android.text.SpannableStringBuilder()
                             spannable.append(datePart)
                             spannable.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, datePart.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                             spannable.append(" | ")
                             spannable.append(timePart)
                             // Span start = date length + 3 for " | " + parenthesis index in the
                             // time part. Example: "A | 10:00 (2d)" has date "A" (length 1) and
                             // the parenthesis at 6 in the time part, so the span starts at 10,
                             // which is the "(".
                             val openParen = timePart.indexOf("(")
                             if (openParen != -1) {
                                 // SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing if text
                                 // is later inserted at their edges.
                                 spannable.setSpan(android.text.style.RelativeSizeSpan(0.85f), datePart.length + 3 + openParen, spannable.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                             }
                             tvExpiry?.text = spannable
                        } else {
                             tvExpiry?.text = formattedDate
                        }
                        
                        // Thresholds: 0 or fewer days red, up to 3 a lighter red, up to 7 orange,
                        // otherwise white.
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

                        // Graph mode comes from the subscriber, then the subscription, defaulting
                        // to consumed; remaining mode shows what is left instead of what is used.
                        val graphMode = sub.quotaGraphMode ?: activeSub.quotaGraphMode ?: "consumed"
                        // Drives the percentage basis, the label and both color scales below.
                        val isRemainingMode = graphMode == "remaining"
                        val dailyLimit = sub.dailyLimitMax ?: 0L
                        val dailyUsed = sub.dailyUsageTotal ?: 0L
                        val qUsed = activeSub.usedQuota ?: 0L
                        // Remaining defaults to total minus used, floored at 0.
                        val qRemaining = activeSub.remainingQuota ?: Math.max(0L, (activeSub.totalQuota ?: 0L) - qUsed)
                        var totalQ = activeSub.totalQuota ?: 0L
                        // An unknown total is rebuilt as used + remaining: 3 GiB used and 2 GiB
                        // remaining give 5 GiB.
                        if (totalQ <= 0L) totalQ = qUsed + qRemaining

                        // Defaults to unlimited, 0% and "∞", for when neither branch below finds a
                        // quota.
                        var percent = 0
                        var displayPerc = "∞"
                        var quotaUsedText = ""

                        // The server's usage block wins: its percentage and full string are shown
                        // as given, and an unlimited or N/A string shows "∞" at 0%.
                        if (sub.usage != null) {
                            percent = sub.usage?.percentage ?: 0
                            displayPerc = "$percent%"
                            val fullStr = sub.usage?.fullString ?: ""
                            quotaUsedText = fullStr
                            if (fullStr == "∞" || fullStr.equals("Unlimited", ignoreCase = true) || fullStr == "N/A") {
                                displayPerc = "∞"
                                percent = 0
                            }
                        } else if (totalQ > 0) {
                            // Example: a 10 GiB total with 7.5 GiB used gives 75 consumed, or 25
                            // in remaining mode.
                            val calculated = if (isRemainingMode) {
                                ((qRemaining.toDouble() / totalQ) * 100).toInt()
                            } else {
                                ((qUsed.toDouble() / totalQ) * 100).toInt()
                            }
                            percent = calculated
                            // The text is clamped to 0 to 100 here; the bar value is capped at 100
                            // further down.
                            displayPerc = "${calculated.coerceIn(0, 100)}%"
                            
                            // GiB, dividing by 1024³.
                            val totalGB = totalQ.toDouble() / (1024 * 1024 * 1024)
                            val usageValue = if (isRemainingMode) qRemaining else qUsed
                            val label = if (isRemainingMode) "المتبقي: " else ""
                            
                            // Totals under 1 GiB print in whole MiB, e.g. "512 / 768 MB"; larger
                            // totals print GiB with two decimals, e.g. "7.50 / 10.00 GB".
                            if (totalGB < 1.0) {
                                val usedMB = usageValue.toDouble() / (1024 * 1024)
                                val totalMB = totalQ.toDouble() / (1024 * 1024)
                                quotaUsedText = String.format(Locale.US, "%s%.0f / %.0f MB", label, usedMB, totalMB)
                            } else {
                                val usedGB = usageValue.toDouble() / (1024 * 1024 * 1024)
                                quotaUsedText = String.format(Locale.US, "%s%.2f / %.2f GB", label, usedGB, totalGB)
                            }
                        } else {
                            displayPerc = "∞"
                            quotaUsedText = getString(R.string.unlimited)
                            percent = 0
                        }

                        // Server percentages above 100 are capped so the bar cannot overflow.
                        if (percent > 100) percent = 100
                        progressQuota?.progress = percent
                        
                        // Remaining mode warns as the value falls (10 or less red, 25 or less
                        // amber, else green); consumed mode warns as it rises (over 90 red, over
                        // 75 amber, else white).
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
                            // The daily meter shows only when the daily limit is positive.
                            layoutDailyMeter?.isVisible = true
                            // The server's daily percentage wins; otherwise it is computed like
                            // the main quota. Example: a 2 GiB limit with 1.5 GiB used gives 75
                            // consumed, or 25 remaining.
                            val dPerc = sub.dailyUsagePercentage ?: if (isRemainingMode) {
                                ((Math.max(0L, dailyLimit - dailyUsed).toDouble() / dailyLimit) * 100).toInt()
                            } else {
                                ((dailyUsed.toDouble() / dailyLimit) * 100).toInt()
                            }
                            progressDaily?.progress = dPerc.coerceIn(0, 100)
                            // Consumed mode reaches red at 100% or more and amber above 85%;
                            // remaining mode uses the same scale as the main quota.
                            val dColor = if (isRemainingMode) {
                                when { dPerc <= 10 -> "#EF4444"; dPerc <= 25 -> "#F59E0B"; else -> "#10B981" }
                            } else {
                                when { dPerc >= 100 -> "#EF4444"; dPerc > 85 -> "#F59E0B"; else -> "#A5B4FC" }
                            }
                            val dColorInt = Color.parseColor(dColor)
                            progressDaily?.progressTintList = ColorStateList.valueOf(dColorInt)
                            tvDailyUsageTile?.setTextColor(dColorInt)
                            
                            // The daily text prints in GiB with one decimal when the limit is at
                            // least 1 GiB, otherwise in whole MiB.
                            val limitGB = dailyLimit.toDouble() / (1024 * 1024 * 1024)
                            val usageMainValue = if (isRemainingMode) Math.max(0L, dailyLimit - dailyUsed).toDouble() else dailyUsed.toDouble()
                            
                            // Example: a 2 GiB limit with 1.5 GiB used prints "1.5 / 2.0 GB".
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
                        // Without an active subscription the plan, expiry, quota bar and daily
                        // meter are reset.
                        tvCurrentPlan?.text = getString(R.string.no_active_plan)
                        tvExpiry?.text = ""
                        progressQuota?.progress = 0
                        tvQuotaUsed?.text = ""
                        layoutDailyMeter?.isGone = true
                    }

                    // 5. Scheduled
                    val schedSub = data.scheduledSubscription
                    // The scheduled card shows only when the response has a scheduled
                    // subscription.
                    if (schedSub != null) {
                        cardScheduledSub?.isVisible = true
                        tvScheduledPlanName?.text = schedSub.servicePlan?.name ?: getString(R.string.pending_plan)
                        // The subscriber's schedule label wins; otherwise the first 10 characters
                        // of startsAt, the date part of an ISO timestamp.
                        tvScheduledStartDate?.text = sub.upcomingScheduleLabel ?: schedSub.startsAt?.take(10) ?: "N/A"
                        
                        // A quota-exhaustion schedule has no start date, so it shows the active
                        // subscription's remaining quota instead.
                        val isQuotaBased = sub.upcomingScheduleType == "on_quota_exhaustion"
                        if (!isQuotaBased) {
                            tvScheduledStartDateLabel?.isVisible = true
                            layoutScheduledRemaining?.isGone = true
                        } else {
                            tvScheduledStartDateLabel?.isGone = true
                            layoutScheduledRemaining?.isVisible = true
                            val remainingQ = sub.activeSubscription?.remainingQuota ?: 0L
                            // Zero or unknown remaining quota is shown as unlimited.
                            if (remainingQ > 0) {
                                tvScheduledRemainingQuota?.text = String.format("%.2f GB", remainingQ / (1024.0 * 1024.0 * 1024.0))
                            } else {
                                tvScheduledRemainingQuota?.text = getString(R.string.unlimited)
                            }
                        }
                        
                        // Price printed with Kotlin's default Double formatting, then the currency
                        // symbol.
                        val price = schedSub.servicePlan?.price ?: 0.0
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        tvScheduledPrice?.text = "$price $currencySymbol"
                    } else {
                        cardScheduledSub?.isGone = true
                    }

                    // 6. Live Session
                    val session = sub.activeSessions?.firstOrNull()
                    // This block runs after updateDirectStatusUI, so a live session starts the
                    // pulse and no session stops it, whatever the online flag said.
                    if (session != null) {
                        cardLiveSession?.isVisible = true
                        
                        // Shows the MAC address when present, else the IP address, else a
                        // "Connected" placeholder; a known device type is added in parentheses.
                        val ip = session.macAddress ?: session.ipAddress ?: "Connected"
                        val dType = session.deviceType
                        tvLiveIP?.text = if (!dType.isNullOrEmpty() && dType != "Unknown") "$ip ($dType)" else ip
                        
                        // Start time parsed with every known format; unparseable starts show a
                        // generic active label.
                        val startDate = parseDateFlexible(session.sessionStart)
                        if (startDate != null) {
                             // Elapsed time since the session start: 3,723,000 ms gives "1h 2m". A
                             // start in the future shows "just now".
                             val diff = Date().time - startDate.time
                             // A zero or negative difference, from clock skew, falls through to
                             // "just now".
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
                        
                        // Session totals use the two-decimal binary formatter.
                        tvLiveDownload?.text = formatBytesLocal(session.totalDownload)
                        tvLiveUpload?.text = formatBytesLocal(session.totalUpload)
                        
                        // Start Pulse Animation
                        startPulseAnimation()
                    } else {
                        // No session hides the card and stops the pulse.
                        cardLiveSession?.isGone = true
                        
                        stopPulseAnimation()
                    }

                    // 7. Invoices
                    val rawInvoices = data.invoices
                    // A null invoice list leaves the previous rows in place; an empty list clears
                    // them.
                    if (rawInvoices != null) {
                        val currencySymbol = sub.currencySymbol ?: getString(R.string.default_egp)
                        // The adapter keeps the currency symbol for formatting every row.
                        invoiceAdapter.setInvoices(rawInvoices, currencySymbol)
                    }

                    // 8. Usage History
                    val dailyUsage = data.dailyUsage
                    // Empty or null usage keeps the previous history. The saved filter is
                    // re-applied, so a poll keeps the user's chosen range instead of resetting to
                    // 30 days.
                    if (dailyUsage != null && dailyUsage.isNotEmpty()) {
                        fullUsageHistory = dailyUsage
                        // applyUsageFilter always redraws the chart silently, so polls do not
                        // replay the bar animation.
                        applyUsageFilter(usageFilterDays, usageFilterRange)
                    }

                    // 9. Transactions
                    val transactions = data.transactions
                    // A null transactions list leaves the totals and list as they were.
                    if (transactions != null) {
                        // Positive amounts count as deposits and negatives as withdrawals, shown
                        // as absolute values: +50, −20 and +30 give 80.00 deposits and 20.00
                        // withdrawals.
                        val totalIncome = transactions.filter { it.amount > 0 }.sumOf { it.amount }
                        val totalExpense = transactions.filter { it.amount < 0 }.sumOf { Math.abs(it.amount) }
                        tvTotalDeposits?.text = String.format("%.2f", totalIncome)
                        tvTotalWithdrawals?.text = String.format("%.2f", totalExpense)
                        
                        // Sorted by amount, largest credit first, not by date.
                        transactionAdapter.submitList(transactions.sortedByDescending { it.amount })
                    }

                    // 10. Action Grid (Sets up buttons last)
                    setupActionGrid(sub)

                } else {
                    // A 401 response shows nothing here, and silent polls never show errors. A
                    // toast appears when data is already on screen, a dialog when nothing has
                    // loaded yet.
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
                // Exceptions are shown only for user-started loads on a visible, non-finishing
                // screen: a toast with data on screen, otherwise a dialog with the exception
                // message.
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
                // Always cleared, so a failed request never blocks later loads.
                isLoading = false
                // The isInitialized check avoids UninitializedPropertyAccessException on the
                // lateinit when setup stopped before it was assigned.
                if (::swipeRefresh.isInitialized) {
                    swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Fetches settings, then shows a two-tab dialog: tab 0 adds a manual amount, tab 1 makes a
     * gateway deposit by phone. The gateway tab needs both the payment-gateway permission and the
     * allow_admin_gateway_recharge setting; a failed settings fetch counts as not allowed.
     */
    private fun showAddBalanceDialog() {
        lifecycleScope.launch {
            // The settings request runs before the dialog is built, so the dialog opens after a
            // network round trip.
            val settingsResp = try {
                ApiClient.api.getSettings()
            } catch (e: CancellationException) {
                // CancellationException is rethrown so leaving the screen still cancels the
                // coroutine instead of counting as a failed fetch.
                throw e
            } catch (e: Exception) {
                null
            }
            // Non-success responses are treated like failures: no settings.
            val settings = if (settingsResp != null && settingsResp.isSuccessful) settingsResp.body() else null

            val canAutomated = SessionManager.hasPermission("recharge via payment gateways")
            // Read with toString().toBoolean(), so only "true" in any case enables it; a missing
            // key gives false.
            val allowGatewayRecharge =
                settings?.get("allow_admin_gateway_recharge")?.toString()?.toBoolean() ?: false

            val view = layoutInflater.inflate(R.layout.dialog_add_balance, null)
            val dialogBuilder = MaterialAlertDialogBuilder(this@SubscriberDetailsActivity)
                .setView(view)

            val dialog = dialogBuilder.create()
            // A transparent window background lets the layout's own rounded card show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val tabLayout = view.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
            val llManualContainer = view.findViewById<LinearLayout>(R.id.llManualContainer)
            val llAutomatedContainer = view.findViewById<LinearLayout>(R.id.llAutomatedContainer)
            val tvCurrentBalance = view.findViewById<TextView>(R.id.tvCurrentBalance)
            val etAmount = view.findViewById<TextInputEditText>(R.id.etAmount)
            val chipGroup = view.findViewById<ChipGroup>(R.id.chipGroupAmounts)

            val etPhone = view.findViewById<TextInputEditText>(R.id.etDepositPhone)
            val etDepositAmount = view.findViewById<TextInputEditText>(R.id.etDepositAmount)

            val btnAdd = view.findViewById<Button>(R.id.btnAdd)
            val btnCancel = view.findViewById<Button>(R.id.btnCancel)

            // Current balance and currency for the header, defaulting to 0.0 and the default
            // currency string.
            val currentBal = currentSubscriber?.balance ?: 0.0
            val currencyStr = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
            tvCurrentBalance.text = String.format("%.2f %s", currentBal, currencyStr)

            // ── Tab visibility ──
            tabLayout.addOnTabSelectedListener(object 
                : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab 1 is the gateway deposit; tab 0 is manual.
                    val isAutomated = tab?.position == 1
                    // Gateway deposits need both the permission and the server setting
                    if (isAutomated && !(canAutomated && allowGatewayRecharge)) {
                        // Reselecting tab 0 immediately means the gateway form never becomes
                        // visible without both conditions.
                        tabLayout.getTabAt(0)?.select()
                        return
                    }
                    // Visibility of the two containers and the button label follow the selected
                    // tab.
                    llAutomatedContainer.visibility = if (isAutomated) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    llManualContainer.visibility = if (isAutomated) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    btnAdd.text = if (isAutomated) {
                        getString(R.string.action_deposit)
                    } else {
                        getString(R.string.action_add)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // ── Chips ──
            chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                val checkedId = checkedIds.firstOrNull() ?: android.view.View.NO_ID
                // NO_ID means the chip was unchecked; the amount field then keeps its text.
                if (checkedId != android.view.View.NO_ID) {
                    val chip = group.findViewById<Chip>(checkedId)
                    // The chip's text becomes the amount, and the cursor moves to its end.
                    etAmount.setText(chip.text.toString())
                    etAmount.setSelection(etAmount.text?.length ?: 0)
                }
            }

            btnCancel.setOnClickListener { dialog.dismiss() }

            // ── Add / Deposit ──
            btnAdd.setOnClickListener {
                // The selected tab, not any visibility, decides which form is submitted.
                if (tabLayout.selectedTabPosition == 0) {
                    val amountStr = etAmount.text.toString().trim()
                    val amount = amountStr.toDoubleOrNull()
                    // Missing, zero or negative amounts show a field error and keep the dialog
                    // open.
                    if (amount == null || amount <= 0) {
                        etAmount.error = getString(R.string.invalid_amount_error) ?: "Invalid Amount"
                        return@setOnClickListener
                    }
                    // The dialog closes right away; the request runs in its own coroutine.
                    performAddBalance(amount)
                    dialog.dismiss()
                } else {
                    // The gateway form requires a phone number and a positive amount.
                    val phone = etPhone.text.toString().trim()
                    val amountStr = etDepositAmount.text.toString().trim()
                    val amount = amountStr.toDoubleOrNull()
                    // An empty phone is rejected before the amount is checked.
                    if (phone.isEmpty()) {
                        etPhone.error = getString(R.string.error_required_field)
                        return@setOnClickListener
                    }
                    if (amount == null || amount <= 0) {
                        etDepositAmount.error = getString(R.string.invalid_amount_error)
                        return@setOnClickListener
                    }
                    // Hands off to runAutomatedDeposit in a coroutine and closes the dialog.
                    performAutomatedDeposit(phone, amount)
                    dialog.dismiss()
                }
            }

            dialog.show()
        }
    }

    /**
     * Launched in lifecycleScope so the request outlives the dismissed dialog but not the
     * activity.
     */
    private fun performAutomatedDeposit(phone: String, amount: Double) {
        lifecycleScope.launch {
            runAutomatedDeposit(phone, amount)
        }
    }

    /**
     * Same pattern as the gateway deposit: runAddBalance does the work inside a lifecycleScope
     * coroutine.
     */
    private fun performAddBalance(amount: Double) {
        lifecycleScope.launch {
            runAddBalance(amount)
        }
    }

    // Loads plans and settings, then builds the advanced renewal dialog with its
    // payment tiles, timing options and the live tax and balance summary.
    private fun showAdvancedRenewDialog() {
        // Plans and settings are fetched one after the other. A failed plans fetch aborts with an
        // error dialog; a failed settings fetch leaves settings null, and every settings-driven
        // default below applies.
        lifecycleScope.launch {
            // CancellationException is rethrown in both fetches so leaving the screen still
            // cancels.
            val plansResponse = try {
                ApiClient.api.getPlans()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            val settingsResponse = try {
                ApiClient.api.getSettings()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }

            // A null or non-success plans response aborts; a successful empty body gives an empty
            // list, which the listeners guard against.
            if (plansResponse == null || !plansResponse.isSuccessful) {
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.failed_load_plans))
                    .setPositiveButton(getString(R.string.ok), null).show()
                return@launch
            }

            // An empty plan list still opens the dialog; every plan index below is guarded by
            // plans.isEmpty().
            val plans = plansResponse.body() ?: emptyList()
            val settings = settingsResponse?.body()

            // Add check for unpaid invoices
            val unpaidCount = currentSubscriber?.unpaidInvoicesCount ?: 0
            // Read with toString().toBoolean(); a missing key blocks renewal while unpaid invoices
            // exist.
            val allowRenewWithInvoice = settings?.get("postpaid_allow_renewal_with_invoice")?.toString()?.toBoolean() ?: false
            
            // Unpaid invoices block renewal unless settings allow it or the user has the bypass
            // permission.
            if (unpaidCount > 0 && !allowRenewWithInvoice) {
                // Users with the bypass permission go straight to the form.
                val canBypass = SessionManager.hasPermission("bypass unpaid invoice restriction") 
                if (!canBypass) {
                    AlertDialog.Builder(this@SubscriberDetailsActivity)
                        .setTitle(getString(R.string.unpaid_invoices_restriction_title))
                        .setMessage(getString(R.string.unpaid_invoices_restriction_msg))
                        .setPositiveButton(getString(R.string.view_invoices)) { _, _ ->
                            findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(1)?.select()
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
                    return@launch
                }
            }

            // The dialog view is inflated once; all the local functions below close over its
            // views.
            val dialogView = layoutInflater.inflate(R.layout.dialog_renew_plan, null)
            val spinnerPlan = dialogView.findViewById<Spinner>(R.id.spinnerPlan)

            // Custom payment tiles
            val tileAdmin = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileAdmin)
            val tileBalance = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileBalance)
            val tileDeferred = dialogView.findViewById<com.google.android.material.card.MaterialCardView>(R.id.tileDeferred)
            val rbAdmin = dialogView.findViewById<android.widget.RadioButton>(R.id.rbAdmin)
            val rbBalance = dialogView.findViewById<android.widget.RadioButton>(R.id.rbBalance)
            val rbDeferred = dialogView.findViewById<android.widget.RadioButton>(R.id.rbDeferred)

            val etCycles = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etCycles)
            val etNotes = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etNotes)

            // Queuing config
            val rbQueued = dialogView.findViewById<android.widget.RadioButton>(R.id.rbQueued)

            val cardSummary = dialogView.findViewById<View>(R.id.cardSummary)
            val tvCostValue = dialogView.findViewById<TextView>(R.id.tvCostValue)
            val tvBalanceValue = dialogView.findViewById<TextView>(R.id.tvBalanceValue)
            val tvStatus = dialogView.findViewById<TextView>(R.id.tvSummaryStatus)
            val tvTaxSummary = dialogView.findViewById<TextView>(R.id.tvRenewTaxSummary)
            val chipGroupRenewTaxes = dialogView.findViewById<ChipGroup>(R.id.chipGroupRenewTaxes)
            // Card holding the status text, if the status text sits directly inside one
            val cardSummaryView = tvStatus.parent as? MaterialCardView
            val layoutDeferred = dialogView.findViewById<View>(R.id.layoutDeferredOptions)
            val etPartialAmount = dialogView.findViewById<TextInputEditText>(R.id.etPartialAmount)
            val etDueDate = dialogView.findViewById<TextInputEditText>(R.id.etDueDate)

            val cbImmediate = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbImmediate)
            val cbQueue = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbQueue)
            val cbCustomDate = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCustomDate)
            val cbOnQuotaExhaustion = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbOnQuota)
            val tilCustomDate = dialogView.findViewById<View>(R.id.tilCustomDate)
            val etCustomDate = dialogView.findViewById<EditText>(R.id.etCustomDate)
            val cbCarryOverQuota = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCarryOver)
            val cbCarryOverTime = dialogView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(R.id.cbCarryOverTime)

            val btnProcessRenewal = dialogView.findViewById<MaterialButton>(R.id.btnProcessRenewal)
            val tvCurrentPlanLabel = dialogView.findViewById<TextView>(R.id.tvCurrentPlanLabel)

            // The active subscription's plan and usage go into the current-plan label at the top.
            val currentSub = currentSubscriber?.activeSubscription
            val planName = currentSub?.servicePlan?.name ?: currentSubscriber?.servicePlan?.name ?: "---"
            val usageStr = currentSubscriber?.getUsageString() ?: ""
            // The usage string is added in parentheses only when it is non-empty.
            tvCurrentPlanLabel.text = if (usageStr.isNotEmpty()) "${getString(R.string.label_current_active_plan, planName)} ($usageStr)" else getString(R.string.label_current_active_plan, planName)
            
            val currencySymbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)

            // Populate plan names with their prices
            val planNames = plans.map { "${it.name} (${it.price})" }
            // Spinner items are built in the same order as plans, so a spinner position indexes
            // plans directly; everything below relies on that.
            val planAdapter = ArrayAdapter(this@SubscriberDetailsActivity, android.R.layout.simple_spinner_dropdown_item, planNames)
            spinnerPlan.adapter = planAdapter

            // Set default selected plan to current active plan
            val currentPlanId = currentSub?.servicePlan?.id ?: currentSubscriber?.servicePlan?.id
            // The current plan is preselected when it appears in the list; otherwise the spinner
            // stays on the first plan.
            if (currentPlanId != null) {
                val selectionIndex = plans.indexOfFirst { it.id == currentPlanId }
                // indexOfFirst gives −1 when the current plan is missing, and the selection is
                // then left alone.
                if (selectionIndex >= 0) spinnerPlan.setSelection(selectionIndex)
            }

            val hasAdminPerm = SessionManager.hasPermission("renew subscription with cash")
            val hasBalancePerm = SessionManager.hasPermission("renew subscription from balance")
            val hasDeferredPerm = SessionManager.hasPermission("create unpaid renewal invoice")

            // Without any renewal permission, the admin and balance tiles are shown
            if (!hasAdminPerm && !hasBalancePerm && !hasDeferredPerm) {
                // With none of the three renewal permissions, the cash and balance tiles are both
                // shown and the deferred tile hidden.
                tileAdmin.visibility = View.VISIBLE
                tileBalance.visibility = View.VISIBLE
                tileDeferred.visibility = View.GONE
            } else {
                // Otherwise each tile shows only with its own permission.
                tileAdmin.visibility = if (hasAdminPerm) View.VISIBLE else View.GONE
                tileBalance.visibility = if (hasBalancePerm) View.VISIBLE else View.GONE
                tileDeferred.visibility = if (hasDeferredPerm) View.VISIBLE else View.GONE
            }

            val cardRenewOfferBanner = dialogView.findViewById<View>(R.id.cardRenewOfferBanner)
            val tvRenewOfferReward = dialogView.findViewById<TextView>(R.id.tvRenewOfferReward)
            val tvRenewOfferTitle = dialogView.findViewById<TextView>(R.id.tvRenewOfferTitle)
            val tvRenewOfferProgress = dialogView.findViewById<TextView>(R.id.tvRenewOfferProgress)
            val tvRenewOfferBadge = dialogView.findViewById<TextView>(R.id.tvRenewOfferBadge)

            // Ref holders let the local functions and the top-level helpers read and replace these
            // values across callbacks; selectedOffer starts from the last applicable offer.
            val selectedOffer = Ref.ObjectRef<OfferDetails?>().apply { element = currentOffersSummary?.applicableOffer }
            // Filled by loadRenewTaxes; the chips and the summary read the same list.
            val taxRules = ArrayList<TaxRule>()
            // LinkedHashSet keeps the selected tax ids in the order they were chosen.
            val selectedTaxIds = LinkedHashSet<Int>()
            // Set from settings once the tax load finishes; the submit handler reads it to decide
            // whether to send tax_ids.
            var taxesEnabled = false
            // Starts at 1.0 and is replaced by tax_rate from settings; TaxHelper.calculate
            // receives it with the rules.
            val taxRate = Ref.DoubleRef().apply { element = 1.0 }

            // Forwards every piece of dialog state to the top-level updateSummary so tile, chip
            // and offer changes share one computation.
            fun updateSummary() {
                updateSummary(plans, spinnerPlan, etCycles, this@SubscriberDetailsActivity, selectedOffer, taxRules, taxRate, currencySymbol, cardSummary, tvCostValue, tvTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvStatus, cardSummaryView, layoutDeferred, selectedTaxIds)
            }

            // Single choice among the tiles: resets all three, checks the chosen radio button,
            // highlights its card, then recomputes the summary. animate false sets sizes directly
            // for the initial, unanimated state.
            fun onTileSelected(tileId: Int, animate: Boolean = true) {
                // Reset border colors and selection badges
                val primaryColor = ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.brand_primary)
                val dividerColor = ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.divider_light)

                // Every tile returns to a 1 dp divider border, normal scale and no elevation
                // before the chosen one is raised.
                listOf(tileAdmin, tileBalance, tileDeferred).forEach {
                    it.strokeColor = dividerColor
                    it.strokeWidth = (1 * resources.displayMetrics.density).toInt()
                    if (animate) {
                        it.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                    } else {
                        it.scaleX = 1.0f
                        it.scaleY = 1.0f
                    }
                    it.elevation = 0f
                }

                // All three radio buttons are cleared so exactly one ends up checked.
                rbAdmin.isChecked = false
                rbBalance.isChecked = false
                rbDeferred.isChecked = false

                // Unknown ids select nothing, leaving every tile in the plain style.
                val selectedCard = when(tileId) {
                    R.id.tileAdmin -> {
                        rbAdmin.isChecked = true
                        tileAdmin
                    }
                    R.id.tileBalance -> {
                        rbBalance.isChecked = true
                        tileBalance
                    }
                    R.id.tileDeferred -> {
                        rbDeferred.isChecked = true
                        // Calculate default grace date
                        val graceDays = (settings?.get("postpaid_grace_period_days") as? Number)?.toInt() ?: 7
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_YEAR, graceDays)
                        // Calendar.MONTH is zero-based, hence the +1.
                        val dateStr = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
                        if (etDueDate.text.isNullOrEmpty()) {
                            etDueDate.setText(dateStr)
                        }
                        tileDeferred
                    }
                    else -> null
                }

                // The selected card gets the brand border at 2.5 dp, a 1.05 scale and raised
                // elevation.
                selectedCard?.let {
                    it.strokeColor = primaryColor
                    // 2.5 dp becomes 5 px at density 2.0; toInt() truncates fractional pixels.
                    it.strokeWidth = (2.5 * resources.displayMetrics.density).toInt() // Thicker border on selection
                    if (animate) {
                        it.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250).start()
                        it.elevation = 8f * resources.displayMetrics.density
                    } else {
                        it.scaleX = 1.05f
                        it.scaleY = 1.05f
                        it.elevation = 6f * resources.displayMetrics.density
                    }
                }

                // Summary recomputed after every tile change, since the payer decides the balance
                // check.
                updateSummary()
            }

            // ── Listeners for Plan / Cycles updates ──
            fun refreshRenewalOffer() {
                // Guards the plans index below against an empty plan list.
                if (plans.isEmpty()) return
                // The spinner position indexes plans directly because both lists share the same
                // order.
                val selIdx = spinnerPlan.selectedItemPosition
                val plan = plans[selIdx]
                // Each change launches a new refreshOfferAndSummary; earlier requests are not
                // cancelled. Non-numeric cycles count as 1, after Arabic-Indic digits are
                // normalized.
                this@SubscriberDetailsActivity.lifecycleScope.launch {
                    refreshOfferAndSummary(this@SubscriberDetailsActivity, plan, normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1, selectedOffer, cardRenewOfferBanner, tvRenewOfferTitle, tvRenewOfferReward, tvRenewOfferProgress, tvRenewOfferBadge, plans.toMutableList(), spinnerPlan, etCycles, taxRules, taxRate, currencySymbol, cardSummary, tvCostValue, tvTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvStatus, cardSummaryView, layoutDeferred, selectedTaxIds)
                }
            }

            // Choosing a plan refreshes the offer and the summary for it.
            spinnerPlan.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshRenewalOffer()
                }
                override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
            }
            // Every edit of the cycles field refreshes the offer, since offers can depend on the
            // cycle count.
            etCycles.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    refreshRenewalOffer()
                }
            })

            // The first refresh covers the preselected plan before any user input.
            refreshRenewalOffer()

            // ── اجلب الضرائب المفعّلة لصيغ إعادة التجديد المحلي ──
            lifecycleScope.launch {
                // Any failure in the tax load or the second settings call hides the tax chips and
                // leaves the summary as it was.
                try {
                    // loadRenewTaxes fills taxRules and selectedTaxIds first; the enabled flag and
                    // the rate then come from a second settings call.
                    loadRenewTaxes(taxRules, selectedTaxIds, Ref.BooleanRef(), chipGroupRenewTaxes, this@SubscriberDetailsActivity, currencySymbol, taxRate, plans.toMutableList(), spinnerPlan, etCycles, selectedOffer, cardSummary, tvCostValue, tvTaxSummary, rbAdmin, tvBalanceValue, rbBalance, rbDeferred, tvStatus, cardSummaryView, layoutDeferred)
                    // Settings are fetched again here because the tax flag and rate are read after
                    // the rules load.
                    val settingsResp = ApiClient.api.getSettings()
                    if (settingsResp.isSuccessful) {
                        // Taxes count as enabled unless the setting is the literal string "false";
                        // a missing key becomes "null", which enables them.
                        taxesEnabled = settingsResp.body()?.get("tax_enabled")?.toString() != "false"
                        // A missing or non-numeric rate falls back to 1.0.
                        taxRate.element = settingsResp.body()?.get("tax_rate")?.toString()?.toDoubleOrNull() ?: 1.0
                    }

                    // Chips are built only when taxes are enabled and at least one rule is active.
                    if (taxesEnabled && taxRules.any { it.isActive }) {
                        // The group is cleared before adding chips so they are not duplicated.
                        chipGroupRenewTaxes.removeAllViews()
                        
                        taxRules.filter { it.isActive }.forEach { rule ->
                            val chip = com.google.android.material.chip.Chip(this@SubscriberDetailsActivity).apply {
                                text = "${rule.name} (${String.format(Locale.US, "%.2f", rule.rate)}%)"
                                isCheckable = true
                                // A rule preselected by loadRenewTaxes starts checked.
                                isChecked = selectedTaxIds.contains(rule.id)
                                // Toggling a chip adds or removes its rule id and recomputes the
                                // summary.
                                setOnCheckedChangeListener { _, isChecked ->
                                    if (isChecked) {
                                        selectedTaxIds.add(rule.id)
                                    } else {
                                        selectedTaxIds.remove(rule.id)
                                    }
                                    updateSummary()
                                }
                            }
                            chipGroupRenewTaxes.addView(chip)
                        }
                        
                        // The chip group's parent is made visible so the whole tax section
                        // appears.
                        chipGroupRenewTaxes.parent?.let { (it as? View)?.visibility = View.VISIBLE }
                    } else {
                        // With taxes off or no active rules, only the chip group itself is hidden.
                        chipGroupRenewTaxes.visibility = View.GONE
                    }
                    // Summary recomputed with the loaded rules and rate.
                    updateSummary()
                } catch (_: Exception) {
                    chipGroupRenewTaxes.visibility = View.GONE
                }
            }

            // Keeps the four timing boxes mutually exclusive: checking one clears the other three.
            // Unchecking the only checked box leaves all clear, which means immediate at submit.
            // Clearing another box fires its own listener, but that call changes nothing because
            // the box is now unchecked. The custom date field shows only while box3 is checked.
            fun updateChecks(box1: MaterialCheckBox, box2: MaterialCheckBox, box3: MaterialCheckBox, box4: MaterialCheckBox, customContainer: View, selectedId: Int) {
                // Which branch runs depends on the box that changed, not on the current state of
                // the others.
                if (selectedId == R.id.cbImmediate) {
                    if (box1.isChecked) { box2.isChecked = false; box3.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbQueue) {
                    if (box2.isChecked) { box1.isChecked = false; box3.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbCustomDate) {
                    if (box3.isChecked) { box1.isChecked = false; box2.isChecked = false; box4.isChecked = false }
                } else if (selectedId == R.id.cbOnQuota) {
                    if (box4.isChecked) { box1.isChecked = false; box2.isChecked = false; box3.isChecked = false }
                }
                // The custom date field follows box3 on every call, including unchecks.
                customContainer.visibility = if (box3.isChecked) View.VISIBLE else View.GONE
            }

            // Checkbox logic for Timing
            cbImmediate.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbImmediate)
            }
            // Each timing box reports its own id so updateChecks knows which one changed.
            cbQueue.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbQueue)
            }
            cbCustomDate.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbCustomDate)
            }
            cbOnQuotaExhaustion.setOnCheckedChangeListener { _, _ ->
                updateChecks(cbImmediate, cbQueue, cbCustomDate, cbOnQuotaExhaustion, tilCustomDate, R.id.cbOnQuota)
            }

            // Date-only picker writing yyyy-MM-dd in US digits, used for the deferred due date.
            fun showDatePicker(editText: EditText) {
                val cal = Calendar.getInstance()
                DatePickerDialog(this@SubscriberDetailsActivity, { _, y, m, d ->
                    val dateStr = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                    editText.setText(dateStr)
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
            }

            // Date/Time pickers
            etCustomDate.setOnClickListener {
                // The custom date needs a date, then a time: the date picker opens a 24-hour time
                // picker and writes "yyyy-MM-dd HH:mm".
                val cal = Calendar.getInstance()
                DatePickerDialog(this@SubscriberDetailsActivity, { _, y, m, d ->
                    val dateStr = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
                    // The time picker opens only after a date is chosen; cancelling it leaves the
                    // field unchanged.
                    TimePickerDialog(this@SubscriberDetailsActivity, { _, h, min ->
                        val timeStr = String.format(Locale.US, "%02d:%02d", h, min)
                        etCustomDate.setText("$dateStr $timeStr")
                    }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show()
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
            }

            // The due date uses the date-only picker, since the server takes just the day.
            etDueDate.setOnClickListener {
                showDatePicker(etDueDate)
            }

            // Plain AlertDialog around the custom view; all buttons live in the layout.
            val dialog = AlertDialog.Builder(this@SubscriberDetailsActivity)
                .setView(dialogView)
                .create()
            // A transparent window lets the layout's rounded card show.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Selection State listeners
            tileAdmin.setOnClickListener { onTileSelected(R.id.tileAdmin) }
            // Each tile click routes through onTileSelected.
            tileBalance.setOnClickListener { onTileSelected(R.id.tileBalance) }
            tileDeferred.setOnClickListener { onTileSelected(R.id.tileDeferred) }

            // Set default selected tile silently before showing dialog
            val paymentMode = settings?.get("default_invoice_payment_mode")?.toString() ?: "by_admin"

            // The server's default payment mode picks the first tile, falling back through the
            // tiles the user may use. With no permission at all, the fallback is the balance or
            // cash tile, which are then visible.
            val initialTileId = when (paymentMode) {
                "from_subscriber_balance" -> {
                    if (hasBalancePerm) R.id.tileBalance
                    else if (hasAdminPerm) R.id.tileAdmin
                    else if (hasDeferredPerm) R.id.tileDeferred
                    else R.id.tileBalance
                }
                "deferred" -> {
                    if (hasDeferredPerm) R.id.tileDeferred
                    else if (hasAdminPerm) R.id.tileAdmin
                    else R.id.tileBalance
                }
                else -> {
                    if (hasAdminPerm) R.id.tileAdmin
                    else if (hasBalancePerm) R.id.tileBalance
                    else if (hasDeferredPerm) R.id.tileDeferred
                    else R.id.tileAdmin
                }
            }
            // animate false applies the selected size directly so the dialog opens with the tile
            // already highlighted.
            onTileSelected(initialTileId, animate = false)

            // Shown before the submit listener is attached; the button exists from inflation, so
            // the order does not matter.
            dialog.show()

            // Execute Renew
            btnProcessRenewal.setOnClickListener {
                // Nothing to renew with an empty plan list.
                if (plans.isEmpty()) return@setOnClickListener
                // Spinner position indexes plans directly, as set up above.
                val selIdx = spinnerPlan.selectedItemPosition
                val selPlan = plans[selIdx]

                // The radio state decides the payer; by_admin is the default when neither balance
                // nor deferred is checked.
                val finalMode = if (rbBalance.isChecked) "from_subscriber_balance" else if (rbDeferred.isChecked) "deferred" else "by_admin"
                
                // Timing selection
                val timingMode = if (cbQueue.isChecked) "next_renewal" else if (cbCustomDate.isChecked) "custom" else if (cbOnQuotaExhaustion.isChecked) "on_quota_exhaustion" else "immediate"
                
                // The custom schedule needs a date; an empty field shows an error and keeps the
                // dialog open.
                if (timingMode == "custom" && etCustomDate.text.isNullOrEmpty()) {
                    etCustomDate.error = getString(R.string.required)
                    return@setOnClickListener
                }

                // Cycles default to 1 for empty or non-numeric input, after digit normalization.
                val cycles = normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1
                
                // Queuing mode for multiple cycles
                val multiCycleMode = if (rbQueued.isChecked) "queued" else "lump_sum"

                // Base payload: new plan, payer, schedule, carry-over flags, the quota-exhaustion
                // flag, cycle count and multi-cycle mode (queued when rbQueued is checked,
                // otherwise lump_sum).
                val payload = mutableMapOf<String, Any>(
                    "new_plan_id" to selPlan.id,
                    "payment_method" to finalMode,
                    "schedule" to timingMode,
                    "carry_over_quota" to cbCarryOverQuota.isChecked,
                    "carry_over_time" to cbCarryOverTime.isChecked,
                    "activate_on_quota_exhaustion" to cbOnQuotaExhaustion.isChecked,
                    "cycles" to cycles,
                    "multi_cycle_mode" to multiCycleMode
                )

                // The custom date goes out with normalized digits and trimmed.
                if (timingMode == "custom") {
                    payload["custom_date"] = normalizeArabicDigits(etCustomDate.text.toString()).trim()
                }

                // Deferred payment needs a due date and marks the invoice unpaid; a partial
                // payment is sent only when it is a positive number.
                if (rbDeferred.isChecked) {
                    val dueDate = normalizeArabicDigits(etDueDate.text.toString()).trim()
                    if (dueDate.isEmpty()) {
                        etDueDate.error = getString(R.string.required)
                        return@setOnClickListener
                    }
                    payload["due_date"] = dueDate
                    payload["create_unpaid"] = true
                    // Arabic-Indic digits are normalized before parsing the partial amount.
                    val partialAmt = normalizeArabicDigits(etPartialAmount.text.toString()).toDoubleOrNull()
                    if (partialAmt != null && partialAmt > 0.0) {
                        payload["partial_payment_amount"] = partialAmt
                    }
                }

                // Notes are sent only when non-blank after trimming.
                val notesVal = etNotes.text?.toString()?.trim()
                if (!notesVal.isNullOrEmpty()) {
                    payload["notes"] = notesVal
                }

                // ── ضرائب محددة للإرسال إلى الخادم ──
                if (taxesEnabled && taxRules.isNotEmpty()) {
                    // tax_ids go out only when taxes are on and rules exist; an empty list means
                    // none were chosen.
                    payload["tax_ids"] = selectedTaxIds.toList()
                }

                // The form closes before the confirmation appears, so cancelling the confirmation
                // discards the entries.
                dialog.dismiss()
                // The request runs only after the user confirms.
                confirmAction { performRenewal(payload) }
            }
        }
    }

    // Sends the plan change and shows either a success dialog (with optional invoice sharing) or the error.
    private fun performRenewal(payload: Map<String, Any>) {
        // Sends the plan change; the success path may show a share button for the returned
        // invoice.
        lifecycleScope.launch {
            // Any exception shows an error dialog with its message.
            try {
                // changePlan gets the subscriber id and the payload built by the dialog.
                val response = ApiClient.api.changePlan(subscriberId, payload)
                // The body is read as an untyped map; only an "invoice" entry is used.
                if (response.isSuccessful) {
                    // Stays null unless the response carries a parseable invoice.
                    var inv: Invoice? = null
                    (response.body() as? Map<*, *>)?.let { body ->
                        if (body.containsKey("invoice")) {
                            try {
                                // The invoice entry is serialized back to JSON and parsed into
                                // Invoice, converting Gson's generic maps into the model.
                                val gson = Gson()
                                // A parse failure is printed and only removes the share option.
                                inv = gson.fromJson(gson.toJson(body["invoice"]), Invoice::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // The success dialog reloads the screen through its first callback; the share
                    // callback exists only when an invoice came back.
                    DialogUtils.showSuccess(
                        this@SubscriberDetailsActivity,
                        getString(R.string.success_title),
                        getString(R.string.op_success),
                        { loadData(silent = false) },
                        inv?.let { { handleShareInvoice(it) } },
                    )
                } else {
                    // errorBody().string() can be read only once, so it is kept in rawError.
                    val rawError = response.errorBody()?.string()
                    // Error text is picked from the body in priority order.
                    val errorMsg = when {
                        // Any error body mentioning "balance" becomes the insufficient-balance
                        // message, before any JSON parsing.
                        rawError?.contains("balance", ignoreCase = true) == true -> getString(R.string.insufficient_balance)
                        // Otherwise the JSON "message" field is shown; non-object bodies or parse
                        // errors show a generic failure.
                        rawError != null -> try {
                            val jsonElement = JsonParser.parseString(rawError)
                            if (jsonElement != null && jsonElement.isJsonObject) {
                                val jsonObj = jsonElement.asJsonObject
                                val msgElement = jsonObj["message"]
                                msgElement?.asString ?: getString(R.string.update_failed)
                            } else {
                                getString(R.string.update_failed)
                            }
                        } catch (e: Exception) { getString(R.string.update_failed) }
                        else -> getString(R.string.update_failed)
                    }

                    AlertDialog.Builder(this@SubscriberDetailsActivity)
                        .setTitle(getString(R.string.error))
                        .setMessage(errorMsg)
                        .setPositiveButton(getString(R.string.ok), null)
                        .show()
                }
            } catch (e: Exception) {
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.error_opening_details, e.message))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show()
            }
        }
    }

    /**
     * Success dialog with a share button shown only when an invoice is passed and the layout has
     * the button.
     */
    private fun showSuccessDialog(invoice: Invoice? = null) {
        val view = layoutInflater.inflate(R.layout.dialog_success, null)
        val btnOk = view.findViewById<View>(R.id.btnDialogOk)
        val btnShare = view.findViewById<View>(R.id.btnDialogShare)
        
        // A null invoice hides the share button.
        if (invoice != null && btnShare != null) {
            btnShare.visibility = View.VISIBLE
            btnShare.setOnClickListener {
                handleShareInvoice(invoice)
            }
        } else {
            btnShare?.visibility = View.GONE
        }

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
            
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Quota add/remove dialog with a live preview of the new total and remaining quota, the price
     * per GB from the plan, optional taxes and the payment method. It needs a loaded subscriber.
     * All state lives in locals captured by the listeners, and the local updateCalculations
     * recomputes everything on any change.
     */
    private fun showAdjustQuotaDialog() {
        // Returns silently before the first load.
        val subscriber = currentSubscriber ?: return
        // The dialog view is inflated once; the listeners below close over its views.
        val view = layoutInflater.inflate(R.layout.dialog_adjust_quota, null)

        // Views
        val tvSubscriberName = view.findViewById<TextView>(R.id.tvSubscriberName)
        val tvCurrentQuota = view.findViewById<TextView>(R.id.tvCurrentQuota)
        val tvConsumedQuota = view.findViewById<TextView>(R.id.tvConsumedQuota)
        val tvRemainingQuota = view.findViewById<TextView>(R.id.tvRemainingQuota)

        val toggleAction = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleAction)
        val toggleUnit = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleUnit)
        val etAmount = view.findViewById<EditText>(R.id.etAmount)
        val btnActionAdd = view.findViewById<MaterialButton>(R.id.btnActionAdd)
        val btnActionRemove = view.findViewById<MaterialButton>(R.id.btnActionRemove)
        val btnUnitGb = view.findViewById<MaterialButton>(R.id.btnUnitGb)
        val btnUnitMb = view.findViewById<MaterialButton>(R.id.btnUnitMb)
        val tvPreviewQuota = view.findViewById<TextView>(R.id.tvPreviewQuota)
        val tvPreviewRemainingQuota = view.findViewById<TextView>(R.id.tvPreviewRemainingQuota)
        val tvPreviewBalanceLabel = view.findViewById<TextView>(R.id.tvPreviewBalanceLabel)
        val tvPreviewBalance = view.findViewById<TextView>(R.id.tvPreviewBalance)
        val pbQuotaPreview = view.findViewById<ProgressBar>(R.id.pbQuotaPreview)
        val pbRemainingPreview = view.findViewById<ProgressBar>(R.id.pbRemainingPreview)
        
        // Financial Views
        val layoutFinancialMode = view.findViewById<View>(R.id.layoutFinancialMode)
        val toggleFinancialMode = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleFinancialMode)
        val btnFinOption1 = view.findViewById<MaterialButton>(R.id.btnFinOption1)
        val btnFinOption2 = view.findViewById<MaterialButton>(R.id.btnFinOption2)
        val layoutPriceDetails = view.findViewById<View>(R.id.layoutPriceDetails)
        val etPricePerGb = view.findViewById<EditText>(R.id.etPricePerGb)
        val tvTotalCost = view.findViewById<TextView>(R.id.tvTotalCost)

        // Tax Views
        val layoutQuotaTaxSection = view.findViewById<View>(R.id.layoutQuotaTaxSection)
        val chipGroupQuotaTaxes = view.findViewById<ChipGroup>(R.id.chipGroupQuotaTaxes)
        val tvQuotaTaxBreakdown = view.findViewById<TextView>(R.id.tvQuotaTaxBreakdown)

        // State
        val availableTaxes = ArrayList<TaxRule>()
        val selectedTaxes = mutableSetOf<TaxRule>()
        var isLoadingTaxes = false
        var ratio = 1.0
        
        // Payment Views
        val layoutPaymentMethod = view.findViewById<View>(R.id.layoutPaymentMethod)
        val togglePaymentMethod = view.findViewById<MaterialButtonToggleGroup>(R.id.togglePaymentMethod)
        val btnPayBalance = view.findViewById<MaterialButton>(R.id.btnPayBalance)
        val btnPayCash = view.findViewById<MaterialButton>(R.id.btnPayCash)
        val btnPayDeferred = view.findViewById<MaterialButton>(R.id.btnPayDeferred)

        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        
        // Data Initialization
        val sub = subscriber.activeSubscription ?: subscriber.latestSubscription ?: subscriber.subscriptions?.firstOrNull()
        
        // 1. Calculate Total Allowed Quota (Subscription total -> traffic limit -> download limit -> 0)
        var currentTotalQuota = sub?.totalQuota ?: sub?.totalTrafficLimitBytes ?: sub?.downloadLimitBytes ?: 0L
        
        // 2. Calculate Consumed (Used) Quota
        // Try from subscription first, then the subscription's and the subscriber's usage history
        var currentConsumedQuota = sub?.usedQuota ?: 0L
        // With no used quota on the subscription, download plus upload from its usage history is
        // used, then the subscriber's own history.
        if (currentConsumedQuota == 0L && sub?.usageHistory != null) {
             currentConsumedQuota = sub.usageHistory.totalDownload + sub.usageHistory.totalUpload
        }
        // The subscriber-level history is the last resort when the subscription still shows 0.
        if (currentConsumedQuota == 0L && subscriber.usageHistory != null) {
             currentConsumedQuota = subscriber.usageHistory.totalDownload + subscriber.usageHistory.totalUpload
        }

        // 3. Calculate Remaining Quota
        var currentRemainingQuota = sub?.remainingQuota ?: 0L
        
        // If we have a defined total quota but no remaining, calculate Total - Used
        if (currentTotalQuota > 0 && currentRemainingQuota == 0L && currentConsumedQuota >= 0) {
             // Allow 0 if used is greater than total (overuse)
             currentRemainingQuota = maxOf(0L, currentTotalQuota - currentConsumedQuota)
        } else if (currentTotalQuota == 0L && currentRemainingQuota > 0) {
             // If we don't know total but have remaining, assume Total = Used + Remaining
             currentTotalQuota = currentConsumedQuota + currentRemainingQuota
        }
        
        // The currency symbol defaults to "EGP" when the subscriber has none.
        val dynamicCurrencySymbol = subscriber.currencySymbol ?: "EGP"
        
        // Immediate UI Update
        tvSubscriberName.text = getString(R.string.label_subscriber) + ": " + (subscriber.name ?: subscriber.username ?: "--")
        // The header figures are the quota before any change; the previews below show the result.
        tvCurrentQuota.text = formatBytes(currentTotalQuota)
        tvConsumedQuota.text = formatBytes(currentConsumedQuota)
        tvRemainingQuota.text = formatBytes(currentRemainingQuota)
        
        // The plan price is what the per-GB price is derived from.
        val servicePlan = sub?.servicePlan ?: subscriber.servicePlan
        // A missing plan or price gives 0, which leaves the per-GB price at 0.00.
        val planPrice = servicePlan?.price ?: 0.0
        // Stays 0 unless both a price and a total quota are known.
        var effectivePrice = 0.0
        
        // Calculate effective price per GB: plan price / total GB
        if (planPrice > 0 && currentTotalQuota > 0) {
            // Total quota converted to GiB for the per-GB price.
            val totalGbForCalc = currentTotalQuota / (1024.0 * 1024.0 * 1024.0)
            if (totalGbForCalc > 0) {
                 // Example: a plan priced 300 with a 100 GiB total gives 3.00 per GB.
                 effectivePrice = planPrice / totalGbForCalc
                 // Round to 2 decimals
                 effectivePrice = Math.round(effectivePrice * 100.0) / 100.0
            }
        } 
        
        // Always update the price field
        if (effectivePrice > 0) {
             etPricePerGb.setText(String.format(java.util.Locale.US, "%.2f", effectivePrice))
        } else {
             etPricePerGb.setText("0.00")
        }
        
        // Calculation Logic
        fun updateCalculations() {
            // Calls the top-level updateToggleVisuals first so button colors match the state being
            // computed.
            updateToggleVisuals(toggleAction, btnActionAdd, btnActionRemove, toggleUnit, btnUnitMb, btnUnitGb, toggleFinancialMode, btnFinOption1, btnFinOption2, togglePaymentMethod, btnPayCash, btnPayDeferred, btnPayBalance) // Update visuals whenever state changes
            // Add versus remove comes from the action toggle.
            val isAdd = toggleAction.checkedButtonId == R.id.btnActionAdd
            val isGb = toggleUnit.checkedButtonId == R.id.btnUnitGb
            val amountStr = etAmount.text.toString()
            
            // Input quantity in BYTES (from input field + unit)
            val inputQuantityBytes = if (amountStr.isNotEmpty()) {
               val value = amountStr.toDoubleOrNull() ?: 0.0
               // 1.5 GB becomes 1,610,612,736 bytes; 100 MB becomes 104,857,600.
               if (isGb) (value * 1024 * 1024 * 1024).toLong()
               else (value * 1024 * 1024).toLong()
            } else 0L

            // Calculate New Total (Target State) - Apply based on selected action
            val newTotal = if (isAdd) currentTotalQuota + inputQuantityBytes else maxOf(0L, currentTotalQuota - inputQuantityBytes)
            
            // Calculate New Remaining (Target State)
            var newRemaining = if (isAdd) currentRemainingQuota + inputQuantityBytes else maxOf(0L, currentRemainingQuota - inputQuantityBytes)
            
            // Remaining cannot exceed the total in the preview
            if (newTotal > 0 && newRemaining > newTotal) {
                // Remaining is capped at the new total, e.g. removing 8 GB from 10 total with 9
                // remaining gives total 2 and remaining 1, but adding to an already overfull
                // remaining cannot exceed the total.
                newRemaining = newTotal
            }
            
            // Cost applies only to the added amount; removing costs nothing
            val deltaQuotaGb = if (isAdd) inputQuantityBytes.toDouble() / (1024.0 * 1024.0 * 1024.0) else 0.0

            // Update Main Preview Texts
            tvPreviewQuota.text = formatBytes(newTotal)
            // Preview texts show the target state, formatted by formatBytes.
            tvPreviewRemainingQuota.text = formatBytes(newRemaining)

            // Progress Bars
            pbQuotaPreview.progress = if (newTotal > 0) ((currentConsumedQuota / newTotal.toFloat()) * 100).toInt() else 0
            // Example: 5 GiB used against a new 20 GiB total shows 25% on the quota bar; 15 GiB
            // remaining shows 75% on the remaining bar.
            pbRemainingPreview.progress = if (newTotal > 0) ((newRemaining / newTotal.toFloat()) * 100).toInt() else 0

            // 4. Financials
            val pricePerGb = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
            // Prices up to 0.01 count as no price, which hides every finance section.
            val hasPrice = pricePerGb > 0.01
            
            // Show Financial Section if ADDING and HAS price
            val showFinance = isAdd && hasPrice
            
            // Removals, or additions without a price, hide price, tax and payment sections
            // together.
            if (!showFinance) {
                 layoutPriceDetails.visibility = View.GONE
                 layoutQuotaTaxSection.visibility = View.GONE
                 layoutPaymentMethod.visibility = View.GONE
            } else {
                 // The tax section appears only once taxes have loaded.
                 layoutQuotaTaxSection.visibility = if (availableTaxes.isNotEmpty()) View.VISIBLE else View.GONE

                 // Option 1 shows the price details and hides the payment method; option 2 does
                 // the opposite.
                 val isInstallment = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
                 if (isInstallment) {
                     layoutPriceDetails.visibility = View.VISIBLE
                     layoutPaymentMethod.visibility = View.GONE
                 } else {
                     layoutPriceDetails.visibility = View.GONE
                     layoutPaymentMethod.visibility = View.VISIBLE
                 }
            }

            // Calculate Cost (Based on DELTA only)
            val baseCost = deltaQuotaGb * pricePerGb
            // The breakdown starts with the base cost; each selected tax adds a line.
            var breakdownText = "Base: %.2f %s\n".format(baseCost, dynamicCurrencySymbol)
            // Accumulates every selected tax amount.
            var taxTotal = 0.0
            // Taxes apply only to a positive base with the finance section visible.
            if (baseCost > 0 && showFinance) {
                 // Keeps the available-tax order for the breakdown lines.
                 val selected = availableTaxes.filter { selectedTaxes.contains(it) }
                 for (tax in selected) {
                     // A "percentage" tax is a share of the base cost. Any other type is
                     // a flat amount added once, whatever the quantity.
                     val amount = if (tax.type.equals("percentage", ignoreCase = true)) {
                         // Example: a 14% tax on a base of 6.00 adds 0.84.
                         baseCost * tax.rate / 100.0
                     } else {
                         // A non-percentage tax adds its rate as a flat amount.
                         tax.rate
                     }
                     taxTotal += amount
                     breakdownText += "${tax.name}: %.2f %s\n".format(amount, dynamicCurrencySymbol)
                 }
            }
            
            // With ratio at its initial 1.0 the middle term is 0, so the total is base plus taxes:
            // 2 GB at 3.00 with a 14% tax gives 6.00 + 0.84 = 6.84.
            val projectedTotalCost = baseCost + (baseCost * (ratio - 1.0)) + taxTotal
            // Printed with the default locale's number format and the subscriber's currency.
            tvTotalCost.text = String.format("%.2f %s", projectedTotalCost, dynamicCurrencySymbol)
            
            // Trailing newline trimmed from the last line.
            tvQuotaTaxBreakdown.text = breakdownText.trim()
            // The breakdown shows only when some tax was added.
            tvQuotaTaxBreakdown.visibility = if (taxTotal > 0) View.VISIBLE else View.GONE

            // Balance preview when the cost is paid from the balance
            val payFromBalance = showFinance && togglePaymentMethod.checkedButtonId == R.id.btnPayBalance
            // The balance preview shows only when paying from balance with the finance section
            // visible.
            tvPreviewBalanceLabel.visibility = if (payFromBalance) View.VISIBLE else View.GONE
            tvPreviewBalance.visibility = if (payFromBalance) View.VISIBLE else View.GONE
            // The cost is shown as a deduction from the balance.
            tvPreviewBalance.text = String.format("-%.2f %s", projectedTotalCost, dynamicCurrencySymbol)
        }

        // Shared watcher for amount and price changes
        val textWatcher = object : android.text.TextWatcher {
            // The shared watcher recomputes on every keystroke in either field.
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCalculations()
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        }
        // Amount and price share one watcher, since both change the same preview.
        etAmount.addTextChangedListener(textWatcher)
        etPricePerGb.addTextChangedListener(textWatcher)

        // Listeners
        toggleAction.addOnButtonCheckedListener { _, _, _ -> updateCalculations() }
        // Unit changes recompute the byte amount and every preview.
        toggleUnit.addOnButtonCheckedListener { _, _, _ -> updateCalculations() }
        
        // Only the newly checked button matters; the unchecked event is ignored.
        toggleFinancialMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Price per GB is editable only for installments
                etPricePerGb.isEnabled = checkedId == R.id.btnFinOption1
                // Recomputed so the finance sections follow the new mode.
                updateCalculations()
            }
        }

        // Only reacts when a payment button becomes checked.
        togglePaymentMethod.addOnButtonCheckedListener { _, _, isChecked ->
             if (isChecked) updateCalculations()
        }

        // The first preview is drawn before taxes arrive; the tax section stays hidden until then.
        updateCalculations()

        // Populate tax chips from the services tax rules
        lifecycleScope.launch {
            // Apply is ignored while this is true, so an adjustment is never sent before the tax
            // list is known.
            isLoadingTaxes = true
            // Taxes are the server's rules for services; a failed load leaves no chips.
            val taxes = runCatching { ApiClient.api.getTaxes("services").body()?.taxes }.getOrNull().orEmpty()
            // The list is replaced, not appended, so reloading cannot duplicate rules.
            availableTaxes.clear()
            availableTaxes.addAll(taxes)
            // Chips rebuilt from scratch for the loaded rules.
            chipGroupQuotaTaxes.removeAllViews()
            taxes.forEach { tax ->
                val chip = com.google.android.material.chip.Chip(this@SubscriberDetailsActivity)
                // Percentage taxes show a % suffix; flat ones show the bare rate.
                chip.text = "${tax.name} (${tax.rate}${if (tax.type.equals("percentage", ignoreCase = true)) "%" else ""})"
                // Checkable chips act as independent toggles; several taxes may be chosen.
                chip.isCheckable = true
                chip.isChecked = selectedTaxes.contains(tax)
                // Toggling adds or removes the rule and recomputes the preview.
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectedTaxes.add(tax) else selectedTaxes.remove(tax)
                    updateCalculations()
                }
                chipGroupQuotaTaxes.addView(chip)
            }
            // Cleared even when the fetch failed, since runCatching turned the failure into an
            // empty list.
            isLoadingTaxes = false
            // Recomputed so the tax section can appear.
            updateCalculations()
        }
        
        // Plain AlertDialog around the custom view.
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
            
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        
        // Cancel just closes; nothing is sent.
        btnCancel.setOnClickListener { dialog.dismiss() }
        // Reads the toggles and fields again at click time, independent of the preview.
        btnApply.setOnClickListener {
             // Clicks during the tax load are ignored without feedback.
             if (isLoadingTaxes) return@setOnClickListener
             // Anything other than the add button counts as remove.
             val action = if (toggleAction.checkedButtonId == R.id.btnActionAdd) "add" else "remove"
             val unit = if (toggleUnit.checkedButtonId == R.id.btnUnitGb) "GB" else "MB"
             val amountInput = etAmount.text.toString().toDoubleOrNull() ?: 0.0
             // Bytes as a Double: 2 GB gives 2 × 1,073,741,824 = 2,147,483,648.
             val amountBytes = if (unit == "GB") amountInput * 1073741824L else amountInput * 1048576L
             
             // Determine Mode
             val isInstallment = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
             // No payment button checked defaults to balance.
             val paymentMethod = when(togglePaymentMethod.checkedButtonId) {
                 R.id.btnPayBalance -> "balance"
                 R.id.btnPayCash -> "cash"
                 R.id.btnPayDeferred -> "deferred"
                 else -> "balance"
             }
             
             // Validation
             if (action == "add" && amountBytes > 0) {
                 // No price -> quota can't be charged
                 val enteredPrice = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
                 // The same 0.01 threshold as the preview.
                 val isPlanValid = enteredPrice > 0.01
                 
                 // A paid addition without a usable price stops with a toast.
                 if (!isPlanValid) {
                     android.widget.Toast.makeText(this, getString(R.string.msg_quota_not_eligible_for_cost), android.widget.Toast.LENGTH_LONG).show()
                     return@setOnClickListener
                 }
                 
                 // Payment method is required unless paying in installments
                 if (!isInstallment && togglePaymentMethod.checkedButtonId == MaterialButtonToggleGroup.NO_ID) {
                     // A payment method is required only for option 2 additions.
                     android.widget.Toast.makeText(this, getString(R.string.select_payment_method), android.widget.Toast.LENGTH_SHORT).show()
                     return@setOnClickListener
                 }
             }
             // Removals send the field's price as well, or 0 when it does not parse.
             val price = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
             
             // Selected taxes in the available-list order.
             val appliedTaxes = availableTaxes.filter { selectedTaxes.contains(it) }
             // applyAdjustment validates the amount and sends the request after confirmation.
             applyAdjustment(action, amountBytes, isInstallment, price, paymentMethod, appliedTaxes, dialog)
        }
        
        dialog.show()
    }

    /**
     * Sends the quota adjustment from showAdjustQuotaDialog. The amount goes in GB; option 1
     * (installment) defers a paid addition as debt and refunds a removal.
     */
    private fun applyAdjustment(action: String, amountBytes: Double, isInstallment: Boolean, price: Double, paymentMethod: String, appliedTaxes: List<TaxRule>, dialog: AlertDialog) {
        // Zero or negative amounts show a toast and keep the dialog open.
        if (amountBytes <= 0) {
            android.widget.Toast.makeText(
                this, getString(R.string.quota_amount_required_error), android.widget.Toast.LENGTH_SHORT,
            ).show()
            return
        }

        // Any action other than "add" is treated as removal.
        val isAdd = action == "add"
        // Bytes back to GB for the request: 512 MB is 536,870,912 bytes, i.e. 0.5, so the unit
        // sent is always gb.
        val amount = amountBytes / 1073741824L
        // The unit is fixed because the amount has been converted to GB.
        val unit = "gb"
        
        // Map logic to backend API: paid vs no_refund / refund
        val finMode = if (isAdd) "paid" else (if (isInstallment) "refund" else "no_refund")

        // Additions are always sent as paid; removals are refund under option 1, otherwise
        // no_refund.
        val bodyMap = mutableMapOf<String, Any>(
            "amount" to amount,
            "unit" to unit,
            "action" to action,
            "financial_mode" to finMode,
            "price_per_gb" to price
        )
        // Only additions carry a payment method.
        if (isAdd) {
            // Option 1 always sends deferred; otherwise cash maps to by_admin, deferred stays
            // deferred, and anything else is from_subscriber_balance.
            bodyMap["payment_method"] = if (isInstallment) "deferred" else when (paymentMethod) { "cash" -> "by_admin"; "deferred" -> "deferred"; else -> "from_subscriber_balance" }
        }
        
        // Add tax_ids if applicable and Add mode is Paid
        if (isAdd && appliedTaxes.isNotEmpty()) {
            // Tax ids go only with additions that have selected taxes.
            bodyMap["tax_ids"] = appliedTaxes.map { it.id }
        }

        // The form closes before the confirmation, so a cancel discards it.
        dialog.dismiss()
        // After confirmation, performActionWithReload sends adjustQuota and reloads on success.
        confirmAction {
            performActionWithReload(
                "adjustQuota",
                getString(R.string.quota_adjusted),
            ) { adjustQuota(bodyMap) }
        }
    }

    /**
     * Extends the expiry by a number of days or sets a new date. Paid mode adds an amount, a
     * payment method and optional taxes, with a live tax summary from updateExpiryTaxSummary; free
     * mode sends no amount.
     */
    private fun showAdjustExpiryDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_adjust_expiry, null)
        val tvCurrentExpiry = view.findViewById<TextView>(R.id.tvCurrentExpiry)
        val toggleMode = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryMode)
        val tilDays = view.findViewById<View>(R.id.tilDays)
        val etDays = view.findViewById<android.widget.EditText>(R.id.etDays)
        val tilDate = view.findViewById<View>(R.id.tilDate)
        val etDate = view.findViewById<android.widget.EditText>(R.id.etDate)
        val toggleFinancial = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryFinancialMode)
        val layoutExpiryPaidSection = view.findViewById<View>(R.id.layoutExpiryPaidSection)
        val etExpiryAmount = view.findViewById<android.widget.EditText>(R.id.etExpiryAmount)
        val toggleExpiryPayment = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleExpiryPayment)
        val chipGroupExpiryTaxes = view.findViewById<ChipGroup>(R.id.chipGroupExpiryTaxes)
        val tvExpiryTaxSummary = view.findViewById<TextView>(R.id.tvExpiryTaxSummary)
        val btnApply = view.findViewById<View>(R.id.btnApply)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        // The subscriber's currency wins over the session default.
        val currency = currentSubscriber?.currencySymbol ?: SessionManager.currencySymbol
        // Rules and selected ids are filled by loadExpiryTaxes and read by the summary and the
        // submit handler.
        val expiryTaxRules = mutableListOf<TaxRule>()
        val selectedExpiryTaxIds = mutableSetOf<Int>()
        // Holder shared with loadExpiryTaxes so it can report whether taxes are enabled.
        var expiryTaxEnabledRef = Ref.BooleanRef()
        // Tax rate holder starting at 1.0, replaced by loadExpiryTaxes.
        var expiryTaxRate = Ref.DoubleRef().apply { element = 1.0 }

        // The paid section follows the financial toggle, and the tax summary is recomputed on each
        // change.
        toggleFinancial?.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Only btnExpiryPaid shows the paid section.
                layoutExpiryPaidSection?.visibility = if (checkedId == R.id.btnExpiryPaid) View.VISIBLE else View.GONE
                // The summary hides itself when the mode is not paid.
                updateExpiryTaxSummary(toggleFinancial, etExpiryAmount, tvExpiryTaxSummary, expiryTaxRules, expiryTaxRate, currency, this, selectedExpiryTaxIds)
            }
        }

        // Every amount edit recomputes the tax summary.
        etExpiryAmount?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged sees the final text, so the summary uses the full amount.
                updateExpiryTaxSummary(toggleFinancial, etExpiryAmount, tvExpiryTaxSummary, expiryTaxRules, expiryTaxRate, currency, this@SubscriberDetailsActivity, selectedExpiryTaxIds)
            }
        })

        // Taxes load in the background while the dialog is already usable.
        lifecycleScope.launch {
            try {
                // loadExpiryTaxes fills the rules, selection, enabled flag and rate, and builds
                // the chips.
                loadExpiryTaxes(expiryTaxRules, selectedExpiryTaxIds, expiryTaxEnabledRef, chipGroupExpiryTaxes, currency, expiryTaxRate, toggleFinancial, etExpiryAmount, tvExpiryTaxSummary)
                // With taxes on and rules present, the summary line first shows a hint until an
                // amount is typed.
                if (expiryTaxEnabledRef.element && expiryTaxRules.isNotEmpty()) {
                    tvExpiryTaxSummary?.text = getString(R.string.apply_taxes_on_paid_adjustment_hint)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown; other failures leave the dialog without taxes.
                throw e
            } catch (e: Exception) {
                // Silent fail
            }
        }

        // Expiry from the active subscription only; no subscription shows "--".
        val currentExpiry = currentSubscriber?.activeSubscription?.expiresAt
        // Parsed with every known format; unparseable text is shown raw.
        val expiryStr = if (!currentExpiry.isNullOrEmpty()) {
            // Reprinted in an Arabic 12-hour format in the device time zone.
            val date = parseDateFlexible(currentExpiry)
            if (date != null) SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar")).format(date)
            else currentExpiry
        } else "--"
        // Prefix string with the expiry as its argument.
        tvCurrentExpiry.text = getString(R.string.current_expiry_prefix, expiryStr)

        // Days mode shows the days field, date mode the date field; the other is hidden.
        toggleMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                tilDays.visibility = if (checkedId == R.id.btnModeDays) View.VISIBLE else View.GONE
                tilDate.visibility = if (checkedId == R.id.btnModeDate) View.VISIBLE else View.GONE
            }
        }

        // The date field opens a MaterialDatePicker rather than accepting typing.
        etDate.setOnClickListener {
            // Single-date picker titled with the set-date string.
            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.action_set_date)).build()
            // Selection arrives as epoch millis at UTC midnight of the picked day.
            picker.addOnPositiveButtonClickListener { selection ->
                val cal = Calendar.getInstance().apply { timeInMillis = selection }
                // Formatting in UTC keeps the picked day; the device zone could shift it one day
                // back west of UTC.
                val formatted = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(cal.time)
                etDate.setText(formatted)
            }
            // Shown through the fragment manager with its own tag.
            picker.show(supportFragmentManager, "expiry_picker")
        }

        // Plain dialog around the layout with its own buttons.
        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Reads the mode at click time and validates only the active field.
        btnApply.setOnClickListener {
            val isDaysMode = toggleMode.checkedButtonId == R.id.btnModeDays
            var daysVal: Int? = null
            var dateVal: String? = null

            // Days mode needs a positive whole number.
            if (isDaysMode) {
                daysVal = etDays.text.toString().toIntOrNull()
                // Missing, zero or negative days show a field error and stop.
                if (daysVal == null || daysVal <= 0) {
                    etDays.error = getString(R.string.required)
                    return@setOnClickListener
                }
            } else {
                // Date mode needs a picked date; the field holds yyyy-MM-dd.
                dateVal = etDate.text.toString()
                if (dateVal.isEmpty()) {
                    etDate.error = getString(R.string.required)
                    return@setOnClickListener
                }
            }

            // add_days or new_expiry_date, never both.
            val extraParams = mutableMapOf<String, Any>()
            // The validation above guarantees the active value is non-null.
            if (isDaysMode) extraParams["add_days"] = daysVal!!
            else extraParams["new_expiry_date"] = dateVal!!

            val financialMode = toggleFinancial?.checkedButtonId
            // Paid mode needs a positive amount after digit normalization.
            if (financialMode == R.id.btnExpiryPaid) {
                val paidAmount = etExpiryAmount?.text?.toString()?.normalizeArabicDigits()?.toDoubleOrNull() ?: 0.0
                if (paidAmount <= 0.0) { etExpiryAmount?.error = getString(R.string.required); return@setOnClickListener }
                // Subscriber balance and deferred map to their modes; anything else, including
                // nothing chosen, is by_admin.
                val paymentMethod = when (toggleExpiryPayment?.checkedButtonId) {
                    R.id.btnExpiryPaySubBal -> "from_subscriber_balance"
                    R.id.btnExpiryPayDeferred -> "deferred"
                    else -> "by_admin"
                }
                // Selected rules in the loaded order.
                val selectedTaxes = expiryTaxRules.filter { selectedExpiryTaxIds.contains(it.id) }
                // The balance check uses the total after taxes, not the typed amount.
                val taxResult = TaxHelper.calculate(paidAmount, selectedTaxes, expiryTaxRate.element, currency)
                // Only balance payment checks funds; by_admin and deferred do not.
                if (paymentMethod == "from_subscriber_balance") {
                    val subBal = currentSubscriber?.balance ?: 0.0
                    // Insufficient balance shows a toast and keeps the dialog open.
                    if (subBal < taxResult.totalAmount) {
                        Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.insufficient_subscriber_balance), Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                }
                // Paid mode sends the amount, the payment method and, when taxes apply, the chosen
                // tax ids.
                extraParams["financial_mode"] = "paid"
                extraParams["amount"] = paidAmount
                extraParams["payment_method"] = paymentMethod
                // Tax ids go only when taxes are enabled and rules exist.
                if (expiryTaxEnabledRef.element && expiryTaxRules.isNotEmpty()) {
                    extraParams["tax_ids"] = selectedExpiryTaxIds.toList()
                }
            } else {
                // Free mode sends no amount, payment method or taxes.
                extraParams["financial_mode"] = "free"
            }

            // The form closes before the confirmation, so a cancel discards it.
            dialog.dismiss()
            confirmAction {
                performActionWithReload("adjustExpiry", getString(R.string.expiry_updated)) {
                    adjustExpiry(extraParams)
                }
            }
        }

        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Helpers callable without an instance; the activity is passed explicitly as ctx where strings
     * are needed.
     */
    companion object {
        /** Recalculates and updates the tax summary text of the expiry dialog's paid mode. */
        internal fun updateExpiryTaxSummary(
            toggleFinancial: MaterialButtonToggleGroup?,
            etExpiryAmount: android.widget.EditText?,
            tvExpiryTaxSummary: TextView?,
            expiryTaxRules: List<TaxRule>,
            expiryTaxRate: Ref.DoubleRef,
            currency: String,
            ctx: SubscriberDetailsActivity,
            selectedExpiryTaxIds: Set<Int>
        ) {
            // Paid only when the toggle exists and its checked button is btnExpiryPaid.
            val isPaid = toggleFinancial != null && toggleFinancial.checkedButtonId == R.id.btnExpiryPaid
            // Arabic-Indic digits are normalized before parsing; bad input counts as 0.
            val paidAmount = etExpiryAmount?.text?.toString()?.normalizeArabicDigits()?.toDoubleOrNull() ?: 0.0
            // Hidden unless paid mode is on with a positive amount.
            if (!isPaid || paidAmount <= 0.0) { tvExpiryTaxSummary?.visibility = View.GONE; return }
            // Selected rules in the loaded order.
            val selectedTaxes = expiryTaxRules.filter { selectedExpiryTaxIds.contains(it.id) }
            // TaxHelper.calculate returns the subtotal, tax and total shown below.
            val taxResult = TaxHelper.calculate(paidAmount, selectedTaxes, expiryTaxRate.element, currency)
            // Shown when tax is owed or any rules exist, so a paid amount with no rules selected
            // still shows a subtotal equal to the total.
            if (taxResult.taxAmount > 0.0 || expiryTaxRules.isNotEmpty()) {
                tvExpiryTaxSummary?.visibility = View.VISIBLE
                tvExpiryTaxSummary?.text = "🧾 ${ctx.getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(taxResult.subtotalAmount, currency)}" +
                    " | ${ctx.getString(R.string.tax_total_tax_label)}: ${TaxHelper.formatMoney(taxResult.taxAmount, currency)}" +
                    " | ${ctx.getString(R.string.tax_final_total_label)}: ${TaxHelper.formatMoney(taxResult.totalAmount, currency)}"
            } else {
                tvExpiryTaxSummary?.visibility = View.GONE
            }
        }
    }

    /**
     * Runs a suspend request; on success it shows the success dialog and reloads the screen with
     * the spinner. Unlike performSimpleAction, a non-success response shows no message. Exceptions
     * go to ApiErrorHandler together with swipeRefresh.
     */
    private fun <T> performActionWithReload(
        actionName: String,
        successMsg: String,
        call: suspend () -> Response<T>
    ) {
        // lifecycleScope cancels the request if the activity is destroyed.
        lifecycleScope.launch {
            try {
                val res = call()
                // Non-success responses fall through silently.
                if (res.isSuccessful) {
                    DialogUtils.showSuccess(this@SubscriberDetailsActivity, getString(R.string.success_title), successMsg)
                    // A non-silent reload, so the spinner shows and errors are reported.
                    loadData(silent = false)
                }
            } catch (e: Exception) {
                // ApiErrorHandler receives the refresh view along with the exception.
                ApiErrorHandler.handleError(this@SubscriberDetailsActivity, swipeRefresh, e, "Subscriber Action")
            }
        }
    }

    // OPTIONS MENU

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu; visibility is set separately in onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.menu_subscriber_details, menu)
        return true
    }

    /**
     * Hides each menu item the user lacks permission for. It runs each time the menu is prepared,
     * so permission changes show on the next opening.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Renew: requires at least one renewal-related permission
        val hasRenewPerm = SessionManager.hasAnyPermission(
            "view subscriber renewal page",
            "renew subscription with cash",
            "renew subscription from balance",
            "create unpaid renewal invoice",
            "change subscriber service plan"
        )
        // Renewal shows with any one of the five renewal-related permissions.
        menu.findItem(R.id.action_renew)?.isVisible = hasRenewPerm

        // Financial group
        menu.findItem(R.id.action_add_balance)?.isVisible =
            SessionManager.hasPermission("add subscriber balance")
        menu.findItem(R.id.action_adjust_quota)?.isVisible =
            SessionManager.hasPermission("edit subscriber quota")
        menu.findItem(R.id.action_adjust_expiry)?.isVisible =
            SessionManager.hasPermission("edit subscriber expiration")

        // Operations group
        menu.findItem(R.id.action_reset_usage)?.isVisible =
            SessionManager.hasPermission("reset subscriber usage")
        menu.findItem(R.id.action_reset_daily_usage)?.isVisible =
            SessionManager.hasPermission("reset subscriber daily usage")
        menu.findItem(R.id.action_voucher)?.isVisible =
            SessionManager.hasPermission("recharge subscriber via voucher")
        // Creating an invoice needs the deferred-invoice or the cash-renewal permission.
        val hasInvoicePerm = SessionManager.hasPermission("create unpaid renewal invoice") ||
                             SessionManager.hasPermission("renew subscription with cash")
        // A missing menu item is skipped by the safe call.
        menu.findItem(R.id.action_invoice)?.isVisible = hasInvoicePerm

        // Profile group
        val hasEditPerm = SessionManager.hasPermission("edit subscriber profile")
        // One profile permission covers six profile items.
        menu.findItem(R.id.action_edit_profile)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_toggle_status)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_whatsapp_opt_in)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_whatsapp_reset)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_sessions)?.isVisible = hasEditPerm
        menu.findItem(R.id.action_edit_credentials)?.isVisible = hasEditPerm

        // Advanced group
        menu.findItem(R.id.action_disconnect)?.isVisible =
            SessionManager.hasPermission("disconnect subscriber session")
        menu.findItem(R.id.action_speed_limit)?.isVisible =
            SessionManager.hasPermission("override subscriber speed")
        menu.findItem(R.id.action_mac_lock)?.isVisible =
            SessionManager.hasPermission("change subscriber mac lock")

        // The superclass result keeps the menu shown.
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Routes menu items to the same dialogs as the grid; the direct requests here run without
     * confirmAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every handled item; others go to the superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_renew -> {
                showAdvancedRenewDialog()
                true
            }
            R.id.action_adjust_quota -> {
                showAdjustQuotaDialog()
                true
            }
            R.id.action_adjust_expiry -> {
                showAdjustExpiryDialog()
                true
            }
            R.id.action_add_balance -> {
                showAddBalanceDialog()
                true
            }
            R.id.action_invoice -> {
                val intent = Intent(this, CreateInvoiceActivity::class.java)
                intent.putExtra("subscriber_id", subscriberId)
                startActivity(intent)
                true
            }
            R.id.action_voucher -> {
                val intent = Intent(this, VoucherRedemptionActivity::class.java)
                intent.putExtra("subscriber_id", subscriberId)
                startActivity(intent)
                true
            }
            R.id.action_disconnect -> {
                // Disconnect sends its request directly and only toasts the outcome.
                performSimpleAction("disconnectSubscriber", getString(R.string.disconnect_sent)) {
                    ApiClient.api.disconnectSubscriber(subscriberId)
                }
                true
            }
            R.id.action_toggle_status -> {
                // The lambda reloads the screen itself on success, then returns the response for
                // the toast.
                performSimpleAction("toggleSubscriberStatus", getString(R.string.status_toggled)) {
                    // toggleSubscriberStatus is called with the subscriber id only.
                    val response = ApiClient.api.toggleSubscriberStatus(subscriberId)
                    // loadData(false) shows the spinner and reports errors.
                    if (response.isSuccessful) loadData(false)
                    response
                }
                true
            }
            R.id.action_reset_usage -> {
                performSimpleAction("resetSubscriberUsage", getString(R.string.usage_reset)) {
                    ApiClient.api.resetSubscriberUsage(subscriberId)
                }
                true
            }
            R.id.action_reset_daily_usage -> {
                performSimpleAction("resetDailyUsage", getString(R.string.daily_usage_reset)) {
                    ApiClient.api.resetDailyUsage(subscriberId)
                }
                true
            }
            R.id.action_edit_profile -> {
                currentSubscriber?.let {
                    val intent = Intent(this, CreateSubscriberActivity::class.java)
                    intent.putExtra("subscriber_json", Gson().toJson(it))
                    startActivity(intent)
                }
                true
            }
            R.id.action_speed_limit -> {
                showSpeedLimitDialog()
                true
            }
            R.id.action_mac_lock -> {
                // Toggles the MAC lock directly and toasts the outcome.
                performSimpleAction("toggleMacLock", getString(R.string.mac_lock_toggled)) {
                    ApiClient.api.toggleMacLock(subscriberId)
                }
                true
            }
            R.id.action_whatsapp_opt_in -> {
                performSimpleAction("toggleWhatsappOptIn", getString(R.string.whatsapp_opt_in_toggled)) {
                    ApiClient.api.toggleWhatsappOptIn(subscriberId)
                }
                true
            }
            R.id.action_whatsapp_reset -> {
                performSimpleAction("resetWhatsappStatus", getString(R.string.whatsapp_status_reset)) {
                    ApiClient.api.resetWhatsappStatus(subscriberId)
                }
                true
            }
            R.id.action_sessions -> {
                showSessionsDialog()
                true
            }
            R.id.action_edit_credentials -> {
                showEditCredentialsDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Asks for the number of simultaneous sessions, prefilled with the current value or 1.
     */
    private fun showSessionsDialog() {
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Prefilled with 1 when the subscriber has no value.
        editText.setText(currentSubscriber?.simultaneousSessions?.toString() ?: "1")

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.simultaneous_sessions_title))
            .setView(editText)
            .setPositiveButton(getString(R.string.update_btn)) { _, _ ->
                val sessions = editText.text.toString().toIntOrNull() ?: 1
                // Non-numeric input becomes 1.
                val body = mapOf("simultaneous_sessions" to sessions)
                confirmAction {
                    performSimpleAction("updateSimultaneousSessions", getString(R.string.sessions_updated)) {
                        // The request itself comes from UpdateSessionsLambda with this body.
                        UpdateSessionsLambda(this@SubscriberDetailsActivity, body)()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel_btn), null).show()
    }

    /**
     * Custom speed limits in Kbps: a whole multiple of 1024 is shown in Mbps, e.g. 4096 shows as 4
     * with Mbps selected and 1500 shows as 1500 Kbps. The reset button appears when any override
     * exists.
     */
    private fun showSpeedLimitDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_speed_limit, null)
        val tvPlanSpeed = dialogView.findViewById<TextView>(R.id.tvPlanSpeed)
        val etDownload = dialogView.findViewById<TextInputEditText>(R.id.etDownload)
        val etUpload = dialogView.findViewById<TextInputEditText>(R.id.etUpload)
        val tgDownloadUnit = dialogView.findViewById<MaterialButtonToggleGroup>(R.id.tgDownloadUnit)
        val tgUploadUnit = dialogView.findViewById<MaterialButtonToggleGroup>(R.id.tgUploadUnit)
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)
        val btnReset = dialogView.findViewById<View>(R.id.btnReset)

        // 1. Get current plan speeds
        val currentPlan = currentSubscriber?.activeSubscription?.servicePlan ?: currentSubscriber?.servicePlan
        // The plan's speeds are shown for reference, or unknown without a plan.
        if (currentPlan != null) {
            // Plan speeds use the same Kbps/Mbps rule via formatSpeed.
            val dl = formatSpeed(currentPlan.downloadSpeed ?: 0)
            val ul = formatSpeed(currentPlan.uploadSpeed ?: 0)
            tvPlanSpeed.text = "$dl / $ul"
        } else {
            tvPlanSpeed.text = getString(R.string.unknown)
        }

        // 2. Load existing custom limits into unit-aware input
        val currentDl = currentSubscriber?.customDownloadLimit
        // Only a positive custom limit fills the field; otherwise the field stays empty with Mbps
        // selected.
        if (currentDl != null && currentDl > 0) {
            // Exact multiples of 1024 go into the field in Mbps; others stay in Kbps.
            if (currentDl >= 1024 && currentDl % 1024 == 0) {
                etDownload.setText((currentDl / 1024).toString())
                tgDownloadUnit.check(R.id.btnDlMbps)
            } else {
                etDownload.setText(currentDl.toString())
                tgDownloadUnit.check(R.id.btnDlKbps)
            }
            // Reset shows whenever a custom limit, download or upload, exists.
            btnReset.visibility = View.VISIBLE
        } else {
            // An empty field defaults to Mbps for new input.
            tgDownloadUnit.check(R.id.btnDlMbps)
        }

        val currentUl = currentSubscriber?.customUploadLimit
        if (currentUl != null && currentUl > 0) {
            if (currentUl >= 1024 && currentUl % 1024 == 0) {
                etUpload.setText((currentUl / 1024).toString())
                tgUploadUnit.check(R.id.btnUlMbps)
            } else {
                etUpload.setText(currentUl.toString())
                tgUploadUnit.check(R.id.btnUlKbps)
            }
            btnReset.visibility = View.VISIBLE
        } else {
            tgUploadUnit.check(R.id.btnUlMbps)
        }

        // A temporary profile alone is also enough to offer reset.
        if (currentSubscriber?.temporaryProfile != null) {
            btnReset.visibility = View.VISIBLE
        }

        // Material dialog around the custom layout with a transparent window.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
            
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        // Save converts both fields and sends them after confirmation.
        btnSave.setOnClickListener {
            // Empty or non-numeric input becomes null for that direction.
            val rawDl = etDownload.text.toString().toIntOrNull()
            val rawUl = etUpload.text.toString().toIntOrNull()
            
            // 3. Convert units if Mbps is selected
            val finalDl = rawDl?.let { if (tgDownloadUnit.checkedButtonId == R.id.btnDlMbps) it * 1024 else it }
            // Mbps is multiplied by 1024 back to Kbps: 4 Mbps becomes 4096.
            val finalUl = rawUl?.let { if (tgUploadUnit.checkedButtonId == R.id.btnUlMbps) it * 1024 else it }
            
            // Both keys are always present; blank fields carry null.
            val data = mapOf(
                "custom_download_limit" to finalDl,
                "custom_upload_limit" to finalUl
            )
            // The form closes before the confirmation appears.
            dialog.dismiss()
            confirmAction(onConfirm = {
                performSimpleAction("updateSpeedLimits", getString(R.string.speed_limits_updated)) { 
                    // The map is cast to the request type and handed to updateSpeedLimitRaw.
                    updateSpeedLimitRaw(data as Map<String, Any>) 
                }
            })
        }

        // Reset closes the form and asks first.
        btnReset.setOnClickListener {
            dialog.dismiss()
            confirmAction(onConfirm = {
                if (currentSubscriber?.temporaryProfile != null) {
                    performSimpleAction("revokeTemporarySpeed", getString(R.string.op_success)) { 
                        revokeTemporarySpeed() 
                    }
                } else {
                    // Otherwise both limits are sent as null.
                    val data = mapOf<String, Int?>("custom_download_limit" to null, "custom_upload_limit" to null)
                    performSimpleAction("updateSpeedLimits", getString(R.string.speed_limits_updated)) { 
                        updateSpeedLimitRaw(data as Map<String, Any>) 
                    }
                }
            })
        }

        dialog.show()
    }

    /**
     * Example: 2048 gives "2 Mbps", 1000 gives "1000 Kbps".
     */
    private fun formatSpeed(kbps: Int): String {
        return if (kbps >= 1024 && kbps % 1024 == 0) {
            "${kbps / 1024} Mbps"
        } else {
            "$kbps Kbps"
        }
    }

    /**
     * Opens a date picker for an invoice's due date, after checking the edit-due-date permission.
     */
    private fun showEditDueDateDialog(invoice: Invoice) {
        // Without the permission a toast explains and nothing opens.
        if (!com.elnonix.manager.data.SessionManager.hasPermission("edit invoice due date")) {
            Toast.makeText(this, getString(R.string.no_permission_due_date), Toast.LENGTH_SHORT).show()
            return
        }

        // The picker starts at today.
        val calendar = java.util.Calendar.getInstance()
        // The picked date is sent as yyyy-MM-dd, with a zero-based month turned into 1 to 12.
        android.app.DatePickerDialog(this, { _, year, month, dayOfMonth ->
            val selectedDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
            // DueDateUpdateLambda builds the request; only a toast follows, the invoice list
            // updates on the next poll.
            performSimpleAction("Edit Due Date", getString(R.string.due_date_updated_success)) { 
                DueDateUpdateLambda(invoice, selectedDate)() 
            }
        }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Runs a suspend request and toasts the result: successMsg on success, the HTTP reason phrase
     * from message() otherwise, the exception message on failure. It does not reload, and
     * actionName is only a label.
     */
    private fun <T> performSimpleAction(
        actionName: String,
        successMsg: String,
        call: suspend () -> Response<T>
    ) {
        lifecycleScope.launch {
            try {
                // call() runs inside the coroutine, so it may suspend on the network.
                val response = call()
                // isSuccessful means an HTTP 2xx code.
                if (response.isSuccessful) {
                    Toast.makeText(this@SubscriberDetailsActivity, successMsg, Toast.LENGTH_SHORT).show()
                } else {
                    // message() is the HTTP status message and may be empty, giving an empty
                    // toast.
                    Toast.makeText(this@SubscriberDetailsActivity, response.message(), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@SubscriberDetailsActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Success dialog with a custom title and message; the share button is always hidden.
     */
    private fun showGenericSuccessDialog(title: String, message: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_success, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvDialogMessage)
        val btnOk = dialogView.findViewById<View>(R.id.btnDialogOk)
        val btnShare = dialogView.findViewById<View>(R.id.btnDialogShare)
        
        btnShare?.visibility = View.GONE

        tvTitle.text = title
        tvMessage.text = message

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
            
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Scale 1 → 1.2 → 1 and alpha 1 → 0.5 → 1 over 1.5 s, repeated forever. The isStarted check
     * avoids restarting a running pulse on every poll.
     */
    private fun startPulseAnimation() {
        // Built once; later calls reuse the animator.
        if (pulseAnimator == null) {
            val scaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f)
            val scaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
            val alpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.5f, 1f)
            
            // The target is viewPulseDot; a null dot gives an animator that changes nothing.
            pulseAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(viewPulseDot, scaleX, scaleY, alpha).apply {
                duration = 1500
                repeatCount = android.animation.ObjectAnimator.INFINITE
                interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            }
        }
        // Starts only when not already running.
        if (pulseAnimator?.isStarted == false) pulseAnimator?.start()
    }

    /**
     * Cancels the animation; the animator object is kept for the next start.
     */
    private fun stopPulseAnimation() {
        pulseAnimator?.cancel()
    }

    /**
     * Lists the subscriber's MAC addresses; tapping one deletes it after confirmation. The
     * positive button toggles the MAC lock, and the neutral reset button appears only with the
     * network-settings permission.
     */
    private fun showMacsDialog() {
        // An empty list shows a no-data message instead of items.
        val macs = currentSubscriber?.macs ?: emptyList()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.mac_lock))

        // Without MACs the dialog still offers the lock toggle and reset.
        if (macs.isEmpty()) {
            builder.setMessage(getString(R.string.no_data))
        } else {
            // List items are MAC strings in the same order as macs, so the tapped index picks the
            // right entry.
            val items = macs.map { it.macAddress }.toTypedArray()
            builder.setItems(items) { _, which ->
                val mac = macs[which]
                confirmAction(getString(R.string.are_you_sure)) {
                    // DeleteMacLambda builds the request for the chosen MAC.
                    performSimpleAction("deleteMac", getString(R.string.op_success)) { DeleteMacLambda(this, mac)() }
                }
            }
        }

        // The positive button toggles the lock after confirmation.
        builder.setPositiveButton(getString(R.string.mac_lock)) { _, _ ->
            confirmAction(getString(R.string.mac_lock_toggled) + "?") {
                // ToggleMacLockLambda builds the request; only a toast follows.
                performSimpleAction("toggleMacLock", getString(R.string.mac_lock_toggled)) { ToggleMacLockLambda(this)() }
            }
        }
        
        // The reset appears only with the network-settings permission.
        if (com.elnonix.manager.data.SessionManager.hasPermission("edit subscriber network settings")) {
            builder.setNeutralButton("تصفير الماك") { _, _ ->
                confirmAction("هل أنت متأكد من تصفير عنوان MAC للمشترك؟ سيتم فصله وإعادة تعيين قفل الماك.") {
                    // The reset reloads the screen on success.
                    performActionWithReload("resetMac", "تم تصفير الماك بنجاح.") { ResetMacLambda(this)() }
                }
            }
        }
        
        builder.setNegativeButton(getString(R.string.close), null)
        builder.show()
    }

    /**
     * Loads which NAS servers the subscriber may use. Specific mode is selected only when the
     * server reports a restriction with a non-empty list. The adapter edits selectedNasIds in
     * place, so Save reads the current selection; all mode sends an empty list.
     */
    private fun showNasRestrictionDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_nas_restriction, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnNasDialogClose)
        val rgNasMode = dialogView.findViewById<RadioGroup>(R.id.rgNasMode)
        val rbModeAll = dialogView.findViewById<MaterialRadioButton>(R.id.rbNasModeAll)
        val rbModeSpecific = dialogView.findViewById<MaterialRadioButton>(R.id.rbNasModeSpecific)
        val layoutNasServersContainer = dialogView.findViewById<View>(R.id.layoutNasServersContainer)
        val pbNasLoading = dialogView.findViewById<ProgressBar>(R.id.pbNasLoading)
        val rvNasServers = dialogView.findViewById<RecyclerView>(R.id.rvNasServers)
        val tvNoNasServers = dialogView.findViewById<TextView>(R.id.tvNoNasServers)
        val btnSave = dialogView.findViewById<MaterialButton>(R.id.btnSaveNasRestriction)

        // Shared with NasServersAdapter, which adds and removes ids as rows are tapped.
        val selectedNasIds = mutableSetOf<Int>()
        // Replaced by the server's list once it loads.
        var allNasServers = listOf<NasServerItem>()

        // The server list shows only in specific mode.
        fun updateNasUiState() {
            layoutNasServersContainer.visibility =
                if (rbModeSpecific.isChecked) View.VISIBLE else View.GONE
        }

        btnClose.setOnClickListener { dialog.dismiss() }
        rvNasServers.layoutManager = LinearLayoutManager(this)

        // Switching modes only changes visibility; the selection is kept.
        rgNasMode.setOnCheckedChangeListener { _, _ ->
            updateNasUiState()
        }

        // The spinner shows until the request ends either way.
        pbNasLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // getNasRestriction returns the available servers, the allowed ids and the
                // restriction flag.
                val response = ApiClient.api.getNasRestriction(subscriberId)
                pbNasLoading.visibility = View.GONE
                val data = response.body()
                if (response.isSuccessful && data != null) {
                    // The server list and allowed ids are stored before the UI is updated.
                    allNasServers = data.availableNasServers
                    selectedNasIds.clear()
                    selectedNasIds.addAll(data.allowedNasDeviceIds)

                    // A restriction with no allowed ids is shown as all mode.
                    if (data.isRestricted && selectedNasIds.isNotEmpty()) {
                        rbModeSpecific.isChecked = true
                    } else {
                        rbModeAll.isChecked = true
                    }
                    updateNasUiState()

                    if (allNasServers.isEmpty()) {
                        tvNoNasServers.visibility = View.VISIBLE
                        rvNasServers.visibility = View.GONE
                    } else {
                        tvNoNasServers.visibility = View.GONE
                        rvNasServers.visibility = View.VISIBLE

                        // The adapter shares selectedNasIds; its selection callback does nothing.
                        val adapter = NasServersAdapter(
                            allNasServers,
                            selectedNasIds,
                            { }
                        )
                        // The adapter is set only when servers exist; otherwise the empty text
                        // shows.
                        rvNasServers.adapter = adapter
                    }
                } else {
                    Toast.makeText(
                        this@SubscriberDetailsActivity,
                        getString(R.string.error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                pbNasLoading.visibility = View.GONE
                Toast.makeText(
                    this@SubscriberDetailsActivity,
                    e.message ?: getString(R.string.error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Save reads the mode and the selection at click time.
        btnSave.setOnClickListener {
            // Specific mode sends the selected ids; all mode sends an empty list.
            val isSpecific = rbModeSpecific.isChecked
            // The set is copied to a list for the request.
            val nasIdsToSend = if (isSpecific) selectedNasIds.toList() else emptyList<Int>()

            // Specific mode with nothing selected is rejected with a toast.
            if (isSpecific && nasIdsToSend.isEmpty()) {
                Toast.makeText(
                    this@SubscriberDetailsActivity,
                    getString(R.string.nas_select_at_least_one),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // The button is disabled to block double submits; NasRestrictionSaveLambda receives it
            // and the dialog.
            btnSave.isEnabled = false
            lifecycleScope.launch {
                // The save lambda runs in the activity's scope and handles the dialog.
                NasRestrictionSaveLambda(nasIdsToSend, this@SubscriberDetailsActivity, btnSave, dialog)()
            }
        }

        dialog.show()
    }

    /**
     * Edits the username and, optionally, the two passwords; a blank password field is left out so
     * that password stays unchanged.
     */
    private fun showEditCredentialsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_edit_credentials, null)
        val etUsername = view.findViewById<EditText>(R.id.etUsername)
        val etPassword = view.findViewById<EditText>(R.id.etRadiusPassword)
        val etPortalPassword = view.findViewById<EditText>(R.id.etPortalPassword)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirm)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        // The username is prefilled from the loaded subscriber.
        etUsername.setText(currentSubscriber?.username ?: "")

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnConfirm.setOnClickListener {
            val username = etUsername.text.toString().trim()

            val password = etPassword.text.toString().trim()

            val portalPassword = etPortalPassword.text.toString().trim()

            if (username.isEmpty()) {
                etUsername.error = getString(R.string.required)
                return@setOnClickListener
            }

            // Username is always sent; passwords only when typed.
            val params = mutableMapOf<String, String>()

            params["username"] = username

            // Trimmed passwords; a field holding only spaces counts as blank.
            if (password.isNotEmpty()) {
                params["password"] = password
            }

            if (portalPassword.isNotEmpty()) {
                params["portal_password"] = portalPassword
            }

            // The form closes before the confirmation appears.
            dialog.dismiss()
            confirmAction(getString(R.string.credentials_confirm)) {
                // sendCredentialsUpdate builds the request; the screen reloads on success.
                performActionWithReload("updateCredentials", getString(R.string.op_success)) {
                    sendCredentialsUpdate(this@SubscriberDetailsActivity, params)
                }
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Toggles the custom package quota and edits its total and daily GB limits. Switching off
     * sends explicit nulls for both limits; switching on sends only the values that parse. The
     * apply-to-active-subscription flag defaults to true when the layout lacks that switch.
     */
    private fun showEditCustomPackageDialog() {
        val sub = currentSubscriber ?: return

        val view = layoutInflater.inflate(R.layout.dialog_edit_custom_package, null)
        val tvInfo = view.findViewById<TextView>(R.id.tvSubscriberSubInfo)
        val swCustomQuota = view.findViewById<SwitchMaterial>(R.id.swCustomQuota)
        val layoutFields = view.findViewById<View>(R.id.layoutCustomQuotaFields)
        val etTotalQuota = view.findViewById<EditText>(R.id.etCustomTotalQuota)
        val etDailyQuota = view.findViewById<EditText>(R.id.etCustomDailyQuota)
        val swApplyActive = view.findViewById<SwitchMaterial>(R.id.swApplyToActiveSub)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirm)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        tvInfo.text = "${sub.name ?: sub.username} • ${sub.currentPlanName ?: getString(R.string.no_active_plan)}"

        // The switch and the field visibility start from the subscriber's current flag.
        val isCustom = sub.hasCustomQuota
        swCustomQuota.isChecked = isCustom
        layoutFields.visibility = if (isCustom) View.VISIBLE else View.GONE

        // Existing limits prefill the fields.
        sub.customTotalTrafficLimitGb?.let { etTotalQuota.setText(it.toString()) }
        sub.customDailyTrafficLimitGb?.let { etDailyQuota.setText(it.toString()) }

        swCustomQuota.setOnCheckedChangeListener { _, isChecked ->
            layoutFields.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnConfirm.setOnClickListener {
            // The switch state at click time decides what is sent.
            val hasCustomQuota = swCustomQuota.isChecked
            val total = etTotalQuota.text?.toString()?.toDoubleOrNull()
            val daily = etDailyQuota.text?.toString()?.toDoubleOrNull()
            // A missing switch counts as applying to the active subscription.
            val applyActive = swApplyActive?.isChecked ?: true

            // The values allow null so switching off can clear both limits.
            val params = mutableMapOf<String, Any?>()
            params["has_custom_quota"] = hasCustomQuota
            params["apply_to_active_subscription"] = applyActive
            
            // Non-numeric fields are left out rather than sent as 0.
            if (hasCustomQuota) {
                total?.let { params["custom_total_traffic_limit_gb"] = it }
                daily?.let { params["custom_daily_traffic_limit_gb"] = it }
            } else {
                // Off: both limits are set to null.
                params["custom_total_traffic_limit_gb"] = null
                params["custom_daily_traffic_limit_gb"] = null
            }
            // The dialog closes before the request; there is no confirmation step here.
            dialog.dismiss()
            // The map is serialized with Gson into a JSON request body.
            val jsonBody = Gson().toJson(params).toRequestBody("application/json".toMediaTypeOrNull())
            // sendCustomPackageUpdate sends the body; the screen reloads on success.
            performActionWithReload("updateCustomPackage", getString(R.string.custom_package_updated_success)) {
                sendCustomPackageUpdate(this@SubscriberDetailsActivity, jsonBody)
            }
        }

        dialog.show()
    }

    /**
     * Withdraws a positive amount from the subscriber's balance after confirmation.
     */
    private fun showWithdrawDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_withdraw_balance, null)
        val tvBalance = view.findViewById<TextView>(R.id.tvCurrentBalance)
        val etAmount = view.findViewById<EditText>(R.id.etAmount)
        val btnWithdraw = view.findViewById<View>(R.id.btnWithdraw)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        // The current balance and currency are shown for reference.
        val balance = currentSubscriber?.balance ?: 0.0
        val symbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
        tvBalance.text = String.format("%.2f %s", balance, symbol)

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnWithdraw.setOnClickListener {
            // Missing, zero or negative amounts show a field error.
            val amtVal = etAmount.text.toString().toDoubleOrNull()
            if (amtVal == null || amtVal <= 0) {
                etAmount.error = getString(R.string.invalid_amount_error)
                return@setOnClickListener
            }
            // The form closes before the confirmation appears.
            dialog.dismiss()

            confirmAction {
                performActionWithReload("withdrawBalance", getString(R.string.op_success)) {
                    withdrawBalance(amtVal)
                }
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Shows a blocking, non-cancelable progress dialog while the access schedule loads, then opens
     * the editor with the result.
     */
    private fun showAccessScheduleDialog() {
        // ProgressDialog blocks input until it is dismissed on either path.
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.loading))
        progress.setCancelable(false)
        progress.show()

        lifecycleScope.launch {
            try {
                // The schedule is fetched for the subscriber id.
                val response = ApiClient.api.getInternetSchedule(subscriberId)
                // Dismissed before the editor opens or the error toast shows.
                progress.dismiss()
                if (response.isSuccessful && response.body() != null) {
                    displayAccessScheduleDialog(response.body()!!)
                } else {
                    Toast.makeText(this@SubscriberDetailsActivity, "Failed to load access schedule", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                progress.dismiss()
                Toast.makeText(this@SubscriberDetailsActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Edits the internet access schedule: clear, a weekly routine with start and end times and
     * weekdays, or a one-off window with start and end date-times. Days are coded 1 for Monday
     * through 7 for Sunday.
     */
    private fun displayAccessScheduleDialog(scheduleData: InternetScheduleResponse) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_access_schedule, null)
        
        val rgScheduleType = dialogView.findViewById<android.widget.RadioGroup>(R.id.rgScheduleType)
        val containerRoutine = dialogView.findViewById<View>(R.id.containerRoutine)
        val containerOnce = dialogView.findViewById<View>(R.id.containerOnce)
        
        val tvRoutineStart = dialogView.findViewById<TextView>(R.id.tvRoutineStartTime)
        val tvRoutineEnd = dialogView.findViewById<TextView>(R.id.tvRoutineEndTime)
        val tvOnceStart = dialogView.findViewById<TextView>(R.id.tvOnceStartDateTime)
        val tvOnceEnd = dialogView.findViewById<TextView>(R.id.tvOnceEndDateTime)
        
        val cbMon = dialogView.findViewById<android.widget.CheckBox>(R.id.cbMonday)
        val cbTue = dialogView.findViewById<android.widget.CheckBox>(R.id.cbTuesday)
        val cbWed = dialogView.findViewById<android.widget.CheckBox>(R.id.cbWednesday)
        val cbThu = dialogView.findViewById<android.widget.CheckBox>(R.id.cbThursday)
        val cbFri = dialogView.findViewById<android.widget.CheckBox>(R.id.cbFriday)
        val cbSat = dialogView.findViewById<android.widget.CheckBox>(R.id.cbSaturday)
        val cbSun = dialogView.findViewById<android.widget.CheckBox>(R.id.cbSunday)
        
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)

        // The mode and the data are read separately; the data prefills both forms, the mode picks
        // the visible one.
        val currentMode = scheduleData.scheduledAccessMode
        val currentData = scheduleData.scheduledAccessData

        // No stored data leaves the layout's defaults.
        if (currentData != null) {
            // A one-off window fills the date-time fields, or leaves placeholders when unset.
            if (currentData.type == "once") {
                tvOnceStart.text = currentData.startDatetime ?: "Select Start Date/Time"
                tvOnceEnd.text = currentData.endDatetime ?: "Select End Date/Time"
            } else if (currentData.type == "routine") {
                // A routine defaults to 22:00 to 06:00 when times are missing.
                tvRoutineStart.text = currentData.start ?: "22:00"
                tvRoutineEnd.text = currentData.end ?: "06:00"
                // A missing days list checks no weekday boxes.
                val days = currentData.days ?: emptyList()
                // Days 1 to 7 map to Monday through Sunday.
                cbMon.isChecked = days.contains(1)
                cbTue.isChecked = days.contains(2)
                cbWed.isChecked = days.contains(3)
                cbThu.isChecked = days.contains(4)
                cbFri.isChecked = days.contains(5)
                cbSat.isChecked = days.contains(6)
                cbSun.isChecked = days.contains(7)
            }
        }

        // The current mode picks the radio button and the visible form.
        if (currentMode == "routine") {
            rgScheduleType.check(R.id.rbRoutine)
            containerRoutine.visibility = View.VISIBLE
            containerOnce.visibility = View.GONE
        } else if (currentMode == "once") {
            rgScheduleType.check(R.id.rbOnce)
            containerRoutine.visibility = View.GONE
            containerOnce.visibility = View.VISIBLE
        } else {
            // Any other mode, including null, selects clear and hides both forms.
            rgScheduleType.check(R.id.rbClear)
            containerRoutine.visibility = View.GONE
            containerOnce.visibility = View.GONE
        }

        // Listener for toggling containers
        rgScheduleType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbRoutine -> {
                    containerRoutine.visibility = View.VISIBLE
                    containerOnce.visibility = View.GONE
                }
                R.id.rbOnce -> {
                    containerRoutine.visibility = View.GONE
                    containerOnce.visibility = View.VISIBLE
                }
                else -> {
                    containerRoutine.visibility = View.GONE
                    containerOnce.visibility = View.GONE
                }
            }
        }

        // Time Pickers for Routine
        tvRoutineStart.setOnClickListener { showTimePicker(tvRoutineStart) }
        // Routine times use the time picker, which starts from the field's current value.
        tvRoutineEnd.setOnClickListener { showTimePicker(tvRoutineEnd) }

        // DateTime Pickers for Once
        tvOnceStart.setOnClickListener { showDateTimePicker(tvOnceStart) }
        // The one-off fields use a date picker followed by a time picker.
        tvOnceEnd.setOnClickListener { showDateTimePicker(tvOnceEnd) }

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        btnCancel.setOnClickListener { dialog.dismiss() }
        // Builds the update from the selected mode at click time.
        btnSave.setOnClickListener {
            // checkedRadioButtonId is −1 when nothing is selected, which sends an empty map.
            val selectedId = rgScheduleType.checkedRadioButtonId
            val updateData = mutableMapOf<String, Any>()
            
            when (selectedId) {
                R.id.rbClear -> {
                    // Clear sends only the type.
                    updateData["type"] = "clear"
                }
                R.id.rbRoutine -> {
                    updateData["type"] = "routine"
                    updateData["start_time"] = tvRoutineStart.text.toString()
                    updateData["end_time"] = tvRoutineEnd.text.toString()
                    
                    // Checked weekdays in Monday-to-Sunday order; none checked sends an empty
                    // list.
                    val days = mutableListOf<Int>()
                    if (cbMon.isChecked) days.add(1)
                    if (cbTue.isChecked) days.add(2)
                    if (cbWed.isChecked) days.add(3)
                    if (cbThu.isChecked) days.add(4)
                    if (cbFri.isChecked) days.add(5)
                    if (cbSat.isChecked) days.add(6)
                    if (cbSun.isChecked) days.add(7)
                    // Days go out as a list of integers.
                    updateData["days"] = days
                }
                R.id.rbOnce -> {
                    updateData["type"] = "once"
                    val startDT = tvOnceStart.text.toString()
                    val endDT = tvOnceEnd.text.toString()
                    
                    // Unpicked one-off fields still hold their "Select ..." placeholder, which is
                    // detected by that word.
                    if (startDT.contains("Select") || endDT.contains("Select")) {
                        Toast.makeText(this@SubscriberDetailsActivity, "Please select both start and end date/time", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    updateData["start_datetime"] = startDT
                    updateData["end_datetime"] = endDT
                }
            }
            
            // The form closes before the confirmation appears.
            dialog.dismiss()
            confirmAction(getString(R.string.are_you_sure)) {
                performActionWithReload("updateInternetSchedule", getString(R.string.op_success)) { 
                    updateInternetSchedule(updateData) 
                }
            }
        }
        
        dialog.show()
    }

    /**
     * Opens a 24-hour time picker seeded from the field's "HH:mm" text, falling back to 22:00, and
     * writes the choice back zero-padded.
     */
    private fun showTimePicker(textView: TextView) {
        val currentText = textView.text.toString()
        // A text without a colon gives one part, so the minute falls back to 0.
        val parts = currentText.split(":")
        // Non-numeric hours fall back to 22.
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: 22
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0

        // Writes "HH:mm" with zero padding in US digits.
        val picker = TimePickerDialog(this, { _, h, m ->
            textView.text = String.format(Locale.US, "%02d:%02d", h, m)
        }, hour, minute, true)
        picker.show()
    }

    /**
     * Date picker then 24-hour time picker, writing "yyyy-MM-dd HH:mm:ss" in the device time zone
     * with seconds set to 0.
     */
    private fun showDateTimePicker(textView: TextView) {
        val calendar = Calendar.getInstance()
        // Both pickers start from now.
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                val selected = Calendar.getInstance()
                // Month stays zero-based as Calendar expects, unlike the string formats elsewhere.
                selected.set(year, month, day, hour, minute, 0)
                // The output pattern matches the start_datetime and end_datetime sent on save.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                textView.text = format.format(selected.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Records a debt with an amount and a note prefilled with a default text; the amount must be
     * positive.
     */
    private fun showAddDebtDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_debt, null)
        val etAmount = dialogView.findViewById<EditText>(R.id.etAmount)
        val etNote = dialogView.findViewById<EditText>(R.id.etNote)
        val btnConfirm = dialogView.findViewById<View>(R.id.btnConfirm)
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)

        // The default note is a string resource the user may edit.
        etNote.setText(getString(R.string.debt_default_note))

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnConfirm.setOnClickListener {
            // Non-numeric input gives null and shows a field error.
            val amt = etAmount.text.toString().toDoubleOrNull()
            // Accepts only amounts above 0.
            if (amt != null && !(amt <= 0)) {
                val note = etNote.text.toString()
                dialog.dismiss()
                confirmAction {
                    performActionWithReload("registerDebt", getString(R.string.debt_registered)) { 
                        registerDebt(amt, note) 
                    }
                }
            } else {
                etAmount.error = getString(R.string.invalid_amount_error)
            }
        }
        
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Opens the smart-pay sheet for the current subscriber, letting it compute the amount due.
     */
    private fun showSmartPayDialog() {
        showSmartPayBottomSheet(currentSubscriber, null)
    }

    /**
     * Bottom sheet for paying off debt with cash or the subscriber's wallet, with an optional
     * discount. The total due is the passed value, then the server's debt total, then a sum over
     * the last loaded unpaid invoices, then 0. Nothing due shows a toast and no sheet.
     */
    private fun showSmartPayBottomSheet(subscriber: Subscriber?, initialTotalDue: Double? = null) {
        // Falls back to the loaded subscriber; with neither, nothing opens.
        val activeSubscriber = subscriber ?: currentSubscriber ?: return
        
        // Calculate total outstanding debt
        val totalDue = initialTotalDue 
        ?: activeSubscriber.totalUnpaidDebt 
        ?: currentDetailedData?.invoices?.filter { it.status?.lowercase() == "unpaid" || it.status?.lowercase() == "partially_paid" }?.sumOf { it.remainingAmount ?: ((it.total ?: 0.0) - (it.paidAmount ?: 0.0)) } 
        ?: 0.0

        // Zero or negative totals stop here with a toast.
        if (totalDue <= 0) {
            Toast.makeText(this, "لا توجد أي فواتير مستحقة أو مديونية على هذا المشترك", Toast.LENGTH_SHORT).show()
            return
        }

        // Currency symbol for every amount in the sheet.
        val currSymbol = activeSubscriber.currencySymbol ?: getString(R.string.default_egp)

        // Uses the design bottom-sheet theme.
        val bottomSheetDialog = BottomSheetDialog(
            this,
            com.google.android.material.R.style.Theme_Design_BottomSheetDialog
        )
        val sheetView = layoutInflater.inflate(R.layout.dialog_smart_pay, null)
        bottomSheetDialog.setContentView(sheetView)
        // On show, the sheet is expanded fully and skipCollapsed stops it resting half-open.
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val bottomSheet = dialogInterface as BottomSheetDialog
            val bottomSheetView = bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
            if (bottomSheetView != null) {
                // The behavior is taken from the framework's design_bottom_sheet container.
                val behavior = BottomSheetBehavior.from(bottomSheetView)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }

        // UI Components
        val tvInfo = sheetView.findViewById<TextView>(R.id.tvSmartPaySubscriberInfo)
        val btnClose = sheetView.findViewById<View>(R.id.btnSmartPayClose)
        val tvTotalDebt = sheetView.findViewById<TextView>(R.id.tvSmartPayTotalDebt)
        val toggleMethod = sheetView.findViewById<MaterialButtonToggleGroup>(R.id.toggleSmartPayMethod)
        val btnModeCash = sheetView.findViewById<MaterialButton>(R.id.btnSmartModeCash)
        val btnModeBalance = sheetView.findViewById<MaterialButton>(R.id.btnSmartModeBalance)
        
        val layoutSubWallet = sheetView.findViewById<View>(R.id.layoutSmartSubscriberWallet)
        val tvSubBalance = sheetView.findViewById<TextView>(R.id.tvSmartSubscriberWalletBalance)
        
        val btnQuickFullPay = sheetView.findViewById<View>(R.id.btnSmartQuickFullPay)
        val tilAmount = sheetView.findViewById<TextInputLayout>(R.id.tilSmartPayAmount)
        val etAmount = sheetView.findViewById<TextInputEditText>(R.id.etSmartPayAmount)
        
        val containerDiscount = sheetView.findViewById<View>(R.id.layoutSmartDiscountContainer)
        val etDiscount = sheetView.findViewById<TextInputEditText>(R.id.etSmartDiscount)
        
        val tvPreviewTotal = sheetView.findViewById<TextView>(R.id.tvSmartPreviewTotal)
        val rowPreviewDiscount = sheetView.findViewById<View>(R.id.rowSmartPreviewDiscount)
        val tvPreviewDiscount = sheetView.findViewById<TextView>(R.id.tvSmartPreviewDiscount)
        val tvPreviewPaid = sheetView.findViewById<TextView>(R.id.tvSmartPreviewPaid)
        val layoutChange = sheetView.findViewById<View>(R.id.layoutSmartPreviewChange)
        val tvPreviewChange = sheetView.findViewById<TextView>(R.id.tvSmartPreviewChange)
        val layoutRemaining = sheetView.findViewById<View>(R.id.layoutSmartPreviewRemaining)
        val tvPreviewRemaining = sheetView.findViewById<TextView>(R.id.tvSmartPreviewRemaining)
        val layoutFullSettlementBadge = sheetView.findViewById<View>(R.id.layoutSmartFullSettlementBadge)
        
        val btnDialogCancel = sheetView.findViewById<View>(R.id.btnSmartDialogCancel)
        val btnConfirm = sheetView.findViewById<MaterialButton>(R.id.btnConfirmSmartPay)
        val pbLoading = sheetView.findViewById<ProgressBar>(R.id.pbSmartPayLoading)

        // Set initial values
        tvInfo?.text = "${activeSubscriber.name ?: activeSubscriber.username ?: ""} (${activeSubscriber.username ?: ""})"
        // The debt total and the preview total both start at the total due.
        tvTotalDebt?.text = String.format(Locale.US, "%.2f %s", totalDue, currSymbol)
        tvPreviewTotal?.text = String.format(Locale.US, "%.2f %s", totalDue, currSymbol)
        
        // The wallet balance is captured once; the checks below use this value.
        val subBalance = activeSubscriber.balance
        tvSubBalance?.text = String.format(Locale.US, "%.2f %s", subBalance, currSymbol)

        // Check permission for discount entry
        val hasDiscountPrivilege = SessionManager.hasPermission("apply invoice discount")
        // The discount field shows only with the apply-invoice-discount permission.
        containerDiscount?.visibility = if (hasDiscountPrivilege) View.VISIBLE else View.GONE

        // Initially fill amount with total due
        etAmount?.setText(String.format(Locale.US, "%.2f", totalDue))

        // Switch modes
        toggleMethod?.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Wallet mode shows the subscriber's balance and warns, without blocking, when it
                // is zero or below.
                if (checkedId == R.id.btnSmartModeBalance) {
                    layoutSubWallet?.visibility = View.VISIBLE
                    // Warn if the wallet balance is not positive
                    if (subBalance <= 0.0) {
                        // Only a warning here; confirm blocks the payment.
                        Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    layoutSubWallet?.visibility = View.GONE
                }
            }
        }

        // Quick full pay fills the amount with the total due after discount
        btnQuickFullPay?.setOnClickListener {
            // Non-numeric discounts count as 0.
            val discVal = etDiscount?.text?.toString()?.toDoubleOrNull() ?: 0.0
            // Example: 250 due with a 20 discount fills in 230.00; a discount above the total
            // fills in 0.00.
            val targetAmount = maxOf(0.0, totalDue - discVal)
            // Filled in with two decimals in US format.
            etAmount?.setText(String.format(Locale.US, "%.2f", targetAmount))
            etAmount?.setSelection(etAmount.text?.length ?: 0)
        }

        // Reactive dynamic calculation handler
        val calculateAndUpdateSummary = {
            updateCalculations(etDiscount, etAmount, totalDue, rowPreviewDiscount, tvPreviewDiscount, currSymbol, tvPreviewPaid, tvPreviewChange, this, layoutChange, tvPreviewRemaining, layoutRemaining, layoutFullSettlementBadge)
        }

        // Listen for text changes
        etAmount?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every change to the amount reruns the preview.
            override fun afterTextChanged(s: Editable?) {
                calculateAndUpdateSummary()
            }
        })

        // The discount field reruns the same preview.
        etDiscount?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                calculateAndUpdateSummary()
            }
        })

        // Run calc on initial load
        calculateAndUpdateSummary()

        btnClose?.setOnClickListener { bottomSheetDialog.dismiss() }
        btnDialogCancel?.setOnClickListener { bottomSheetDialog.dismiss() }

        // Guards against double taps until confirmSmartPay resets the flag.
        val isSubmitting = Ref.BooleanRef()
        // Confirm validates the amount and the wallet, then sends the payment.
        btnConfirm?.setOnClickListener {
            // Taps during a submission are ignored.
            if (isSubmitting.element) return@setOnClickListener
            
            // A non-numeric amount gives null and an error on the field.
            val finalAmount = etAmount?.text?.toString()?.toDoubleOrNull()

            // An empty or invalid amount stops here.
            if (finalAmount == null) {
                tilAmount?.error = "يرجى إدخال مبلغ صحيح"
                return@setOnClickListener
            }
            
            // Negative amounts are rejected; zero passes.
            if (finalAmount < 0) {
                tilAmount?.error = "المبلغ يجب أن يكون أكبر من الصفر"
                return@setOnClickListener
            }

            // The wallet is used only when the balance button is checked.
            val isUsingWallet = toggleMethod?.checkedButtonId == R.id.btnSmartModeBalance
            // Wallet payments need a positive balance.
            if (isUsingWallet && subBalance <= 0.0) {
                Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A wallet payment cannot exceed the captured balance.
            if (isUsingWallet && finalAmount > subBalance) {
                tilAmount?.error = "لا يمكن دفع مبلغ أكبر من رصيد المشترك الحالي"
                return@setOnClickListener
            }

            // Marked as submitting before the coroutine starts, so a second tap is already
            // blocked.
            isSubmitting.element = true
            tilAmount?.error = null
            pbLoading?.visibility = View.VISIBLE
            // The button is disabled and its text cleared while the progress bar shows in its
            // place.
            btnConfirm.isEnabled = false
            btnConfirm.text = ""
            // Non-numeric discounts count as 0.
            val discount = etDiscount?.text?.toString()?.toDoubleOrNull() ?: 0.0
            // Payment method is "balance" for the wallet and "cash" otherwise.
            val payload = mutableMapOf<String, Any>("amount" to finalAmount, "payment_method" to if (isUsingWallet) "balance" else "cash")
            // The discount is sent only when positive.
            if (discount > 0.0) payload["discount_amount"] = discount
            // confirmSmartPay gets the sheet, the flag and the button so it can restore them.
            lifecycleScope.launch { confirmSmartPay(payload, bottomSheetDialog, isSubmitting, btnConfirm, pbLoading) }
        }

        bottomSheetDialog.show()
    }

    /**
     * Cancels the pulse on destroy; lifecycleScope cancels the coroutines by itself.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The animator is cancelled after super.onDestroy.
        stopPulseAnimation()
    }


    /**
     * Loads groups and admins, then lets the user move the subscriber to a group or to another
     * admin. Spinner positions index data.groups or data.admins directly, so the item lists are
     * built in the same order.
     */
    private fun showTransferDialog() {
        lifecycleScope.launch {
            // A failed fetch opens no dialog and shows no message.
            val resp = try {
                ApiClient.api.getFilterData()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // Non-success responses also open nothing.
            if (resp != null && resp.isSuccessful) {
                // A null body also returns without a message.
                val data = resp.body() ?: return@launch
                val view = layoutInflater.inflate(R.layout.dialog_transfer, null)
                val toggle = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleTransferType)
                val spinner = view.findViewById<Spinner>(R.id.spinnerTarget)
                val btnTransfer = view.findViewById<View>(R.id.btnTransfer)
                val btnCancel = view.findViewById<View>(R.id.btnCancel)

                // Rebuilds the spinner items for the selected kind.
                fun updateSpinner() {
                    // Groups show their name or id; admins their name, username or id.
                    val items = if (toggle.checkedButtonId == R.id.btnTransferGroup) {
                         data.groups.map { it.name ?: it.id.toString() }
                    } else {
                         data.admins.map { it.name ?: it.username ?: it.id.toString() }
                    }
                    spinner.adapter = ArrayAdapter(this@SubscriberDetailsActivity, android.R.layout.simple_spinner_dropdown_item, items)
                }

                // Only the newly checked button rebuilds the spinner.
                toggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
                     if (isChecked) updateSpinner()
                }
                // The initial items follow the toggle's initial state.
                updateSpinner()

                val dialog = AlertDialog.Builder(this@SubscriberDetailsActivity).setView(view).create()
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                
                // The selection is read at click time.
                btnTransfer.setOnClickListener {
                    // The group button decides which list is indexed.
                    val isGroup = toggle.checkedButtonId == R.id.btnTransferGroup
                    val pos = spinner.selectedItemPosition
                    // −1 means nothing is selected; nothing is sent.
                    if (pos < 0) return@setOnClickListener
                    // The spinner position indexes the same list the items were built from.
                    val selectedId = if (isGroup) {
                         data.groups[pos].id
                    } else {
                         data.admins[pos].id
                    }
                    
                    val body = mutableMapOf<String, Any>()
                    // Exactly one of group_id or admin_id is sent.
                    if (isGroup) body["group_id"] = selectedId else body["admin_id"] = selectedId

                    // The form closes before the confirmation appears.
                    dialog.dismiss()
                    confirmAction {
                        performActionWithReload("transfer", getString(R.string.op_success)) { 
                             transferAdmin(body) 
                        }
                    }
                }
                
                btnCancel.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    /**
     * Activates the scheduled subscription now, after confirmation; only a toast follows.
     */
    private fun confirmActivateScheduled() {
        confirmAction("هل أنت متأكد من تفعيل الاشتراك المجدول الآن؟") {
            performSimpleAction("activateScheduled", getString(R.string.op_success)) { 
                activateScheduledSubscription() 
            }
        }
    }

    /**
     * Cancels the scheduled renewal, after confirmation; only a toast follows.
     */
    private fun confirmCancelScheduled() {
        confirmAction("هل أنت متأكد من إلغاء جدولة التجديد؟") {
            performSimpleAction("cancelScheduled", getString(R.string.op_success)) { 
                cancelScheduledSubscription() 
            }
        }
    }

    private fun showAdditionalServicesDialog() {
        // Two permissions decide which tabs exist.
        val canViewAddons = com.elnonix.manager.data.SessionManager.hasPermission("add additional package")
        val canViewLoans = com.elnonix.manager.data.SessionManager.hasPermission("grant loan permission")
        
        // With neither permission, nothing opens.
        if (!canViewAddons && !canViewLoans) return 
        
        // Bottom sheet built entirely in code.
        val dialog = BottomSheetDialog(this, com.google.android.material.R.style.Theme_Design_BottomSheetDialog)
        
        // Build UI programmatically
        val root = LinearLayout(this).apply {
            // Vertical root: header, tabs, then the scroll area.
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, 0)
            setBackgroundColor(Color.WHITE)
        }

        // 1. Header (Title + Close Button)
        val headerRow = android.widget.RelativeLayout(this).apply {
            // Padding in raw pixels, not dp.
            setPadding(40, 40, 40, 20)
        }
        
        val title = TextView(this).apply {
            text = getString(R.string.add_service)
            textSize = 20f
            setTypeface(null, Typeface.BOLD)
            setTextColor(Color.BLACK)
            // align start
            layoutParams = android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, 
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply { addRule(android.widget.RelativeLayout.ALIGN_PARENT_START); addRule(android.widget.RelativeLayout.CENTER_VERTICAL) }
        }
        headerRow.addView(title)

        // The close button dismisses the sheet.
        val closeBtn = android.widget.ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            imageTintList = android.content.res.ColorStateList.valueOf(Color.LTGRAY)
            background = null
            setOnClickListener { dialog.dismiss() }
             // align end
             layoutParams = android.widget.RelativeLayout.LayoutParams(80, 80).apply {
                addRule(android.widget.RelativeLayout.ALIGN_PARENT_END)
                addRule(android.widget.RelativeLayout.CENTER_VERTICAL)
            }
        }
        headerRow.addView(closeBtn)
        root.addView(headerRow)

        // 2. Tabs
        var currentTab = if (canViewAddons) "addon" else "loan"
        
        // Tabs split the width equally through weightSum 2.
        val tabContainer = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            weightSum = 2f
        }
        // The wrapper adds padding around the tab row.
        val tabWrapper = LinearLayout(this).apply { 
            setPadding(40, 10, 40, 30)
            addView(tabContainer, LinearLayout.LayoutParams(-1, -2))
        }

        val btnAddons = TextView(this).apply {
            text = getString(R.string.addons)
            gravity = android.view.Gravity.CENTER
            setPadding(0, 24, 0, 24)
            textSize = 14f
        }
        
        val btnLoans = TextView(this).apply {
            text = getString(R.string.loans)
            gravity = android.view.Gravity.CENTER
            setPadding(0, 24, 0, 24)
            textSize = 14f
        }

        // Both tab views share one LayoutParams instance.
        val lp = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(8, 0, 8, 0) }
        // A tab is added only with its permission, so a single allowed kind shows one tab.
        if (canViewAddons) tabContainer.addView(btnAddons, lp)
        // The loans tab appears with the loan permission.
        if (canViewLoans) tabContainer.addView(btnLoans, lp)
        root.addView(tabWrapper)

        // 3. Content Area
        val contentLayout = LinearLayout(this).apply {
            // Content is padded and filled by loadAdditionalServices.
            orientation = LinearLayout.VERTICAL
            setPadding(40, 0, 40, 40)
        }
        // isFillViewport lets short content fill the scroll area.
        val scroll = androidx.core.widget.NestedScrollView(this).apply {
            isFillViewport = true
            addView(contentLayout)
        }
        
        // Loading View
        val loading = ProgressBar(this).apply {
            // Progress bar centered inside the content area.
            layoutParams = LinearLayout.LayoutParams(-2, -2).apply { gravity = android.view.Gravity.CENTER }
        }
        
        // Helper to update tabs UI
        fun updateTabs() {
             // The active tab gets an indigo rounded background with bold white text; the other a
             // light gray background with gray text.
             val activeDrawable = android.graphics.drawable.GradientDrawable().apply {
                 setColor(Color.parseColor("#6366F1")) // Indigo
                 cornerRadius = 20f
             }
             val inactiveDrawable = android.graphics.drawable.GradientDrawable().apply {
                 setColor(Color.parseColor("#F3F4F6")) // Light gray
                 cornerRadius = 20f
             }
             
             // The tab for currentTab is styled active, the other inactive.
             if (currentTab == "addon") {
                 btnAddons.background = activeDrawable
                 btnAddons.setTextColor(Color.parseColor("#FFFFFF"))
                 btnAddons.setTypeface(null, Typeface.BOLD)
                 
                 btnLoans.background = inactiveDrawable
                 btnLoans.setTextColor(Color.parseColor("#6B7280"))
                 btnLoans.setTypeface(Typeface.DEFAULT)
             } else {
                 btnLoans.background = activeDrawable
                 btnLoans.setTextColor(Color.parseColor("#FFFFFF"))
                 btnLoans.setTypeface(null, Typeface.BOLD)
                 
                 btnAddons.background = inactiveDrawable
                 btnAddons.setTextColor(Color.parseColor("#6B7280"))
                 btnAddons.setTypeface(Typeface.DEFAULT)
             }
        }

        // Helper to load data
        fun loadData() {
            // Clears the content before each load so the tabs do not mix.
            contentLayout.removeAllViews()
            // Detaches the progress bar from the root before adding it to the content.
            root.removeView(loading)
            
            // Show the progress bar inside the content area while loading
            contentLayout.addView(loading) 
            
            // loadAdditionalServices fills the content for currentTab and can use the sheet.
            lifecycleScope.launch {
                // Runs in the activity's scope, not the sheet's.
                loadAdditionalServices(currentTab, contentLayout, loading, this@SubscriberDetailsActivity, dialog)
            }
        }

        // Reselecting the current tab does nothing.
        btnAddons.setOnClickListener { 
             // Switching tabs updates the styling and reloads the content.
             if (currentTab != "addon") { 
                 currentTab = "addon"
                 updateTabs()
                 loadData()
             } 
        }
        // The loans tab works the same way.
        btnLoans.setOnClickListener { 
             if (currentTab != "loan") { 
                 currentTab = "loan"
                 updateTabs()
                 loadData()
             } 
        }

        // Initial Load
        updateTabs()
        // The first load runs before the scroll is attached; the content is already inside it.
        loadData()
        
        // The scroll is added last, so it sits under the header and tabs and takes the remaining
        // space.
        root.addView(scroll, LinearLayout.LayoutParams(-1, -1)) // Scroll takes remaining space
        // Content is set before show.
        dialog.setContentView(root)
        dialog.show()
    }

    // ─── Service Payment Dialog ────────────────────────────────
    fun showServicePaymentDialog(pkg: AdditionalPackage) {
        // Confirms buying an additional package: it shows the price with tax, the subscriber's
        // balance, and a payment choice of subscriber balance (default), admin or deferred. A
        // balance payment is blocked when the balance is below the taxed price.
        val ctx = this
        val builder = AlertDialog.Builder(ctx)
        val layout = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            setPadding(48, 40, 48, 24)
        }
        // Package name
        layout.addView(TextView(ctx).apply {
            text = pkg.name
            textSize = 20f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(Color.parseColor("#111827"))
            gravity = android.view.Gravity.CENTER_HORIZONTAL
        })
        // Price
        val priceBase = pkg.managerPrice ?: pkg.subscriberPrice ?: pkg.price
        // The taxed total wins; otherwise the first of manager, subscriber and base price.
        val priceWithTax = pkg.totalWithTax ?: priceBase
        // Currency for the price and balance lines.
        val currencySymbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
        layout.addView(TextView(ctx).apply {
            text = "${String.format(Locale.US, "%.2f", priceWithTax)} $currencySymbol"
            textSize = 24f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(Color.parseColor("#059669"))
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            // Smaller bottom padding when a tax line follows the price.
            setPadding(0, 8, 0, if ((pkg.taxAmount ?: 0.0) > 0) 4 else 32)
        })
        // The tax line shows only for a positive tax amount.
        if ((pkg.taxAmount ?: 0.0) > 0) {
            layout.addView(TextView(ctx).apply {
                // The subtotal defaults to the base price.
                val sub = pkg.subtotalAmount ?: priceBase
                // The server's tax names, or a generic tax label when blank.
                val lbl = pkg.taxNames?.takeIf { it.isNotBlank() } ?: getString(R.string.tax_label)
                text = "🧾 ${getString(R.string.tax_subtotal_label)}: ${String.format(Locale.US, "%.2f", sub)} + $lbl: ${String.format(Locale.US, "%.2f", pkg.taxAmount ?: 0.0)} $currencySymbol"
                textSize = 12f
                setTextColor(Color.parseColor("#D97706"))
                gravity = android.view.Gravity.CENTER_HORIZONTAL
                setPadding(0, 0, 0, 24)
            })
        }
        // Balance
        val balRow = android.widget.LinearLayout(ctx).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER
            setPadding(0, 0, 0, 48)
        }
        balRow.addView(TextView(ctx).apply { text = "${getString(R.string.subscriber_balance)}: "; setTextColor(Color.GRAY) })
        // The balance is printed with default Double formatting.
        balRow.addView(TextView(ctx).apply { text = "${currentSubscriber?.balance ?: 0.0} $currencySymbol"; setTypeface(null, android.graphics.Typeface.BOLD) })
        layout.addView(balRow)
        // Payment method radio group
        layout.addView(TextView(ctx).apply { text = getString(R.string.select_payment_method); setTypeface(null, android.graphics.Typeface.BOLD); setPadding(0, 0, 0, 16) })

        // Each radio button carries its payment code in its tag, which is sent on confirm.
        fun createRb(label: String, tag: String): RadioButton {
            return RadioButton(this).apply {
                text = label
                this.tag = tag
                setPadding(16, 16, 16, 16)
            }
        }

        // The radio group allows only one payment choice.
        val radioGroup = android.widget.RadioGroup(ctx)
        // Subscriber balance is preselected.
        radioGroup.addView(createRb(getString(R.string.subscriber_balance), "subscriber_balance").apply { isChecked = true })
        radioGroup.addView(createRb(getString(R.string.pm_admin), "admin_balance"))
        radioGroup.addView(createRb(getString(R.string.pm_deferred), "deferred"))
        layout.addView(radioGroup)

        builder.setView(layout)
        // The positive button checks the balance and sends the purchase.
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
            val selectedRb = layout.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
            // A missing selection falls back to subscriber_balance.
            val method = selectedRb?.tag?.toString() ?: "subscriber_balance"
            // Check subscriber balance if selected
            if (method == "subscriber_balance" && (currentSubscriber?.balance ?: 0.0) < priceWithTax) {
                // Insufficient balance shows an error dialog and sends nothing.
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.insufficient_balance))
                    .setPositiveButton(getString(R.string.ok), null).show()
                return@setPositiveButton
            }
            // Package id and payment method code.
            val body = mapOf(
                "package_id" to pkg.id,
                "payment_method" to method
            )
            // AssignServiceLambda builds the request; only a toast follows.
            performSimpleAction("assignService", getString(R.string.service_assigned)) { AssignServiceLambda(this, body)() }
        }
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.show()
    }

    // ─── Byte Formatting ────────────────────────────────
    internal fun formatBytes(bytes: Long): String {
        // Values under 1024 print as bytes, e.g. "512 B".
        if (bytes < 1024) return "$bytes B"
        // exp = floor(log₁₀₂₄ bytes): 1,572,864 bytes gives 2.
        val exp = (Math.log(bytes.toDouble()) / Math.log(1024.0)).toInt()
        // exp 1 maps to K, 2 to M, and so on up to E.
        val pre = "KMGTPE"[exp - 1].toString()
        // One decimal: 1,572,864 / 1024² = 1.5 prints "1.5 MB".
        return String.format("%.1f %sB", bytes / Math.pow(1024.0, exp.toDouble()), pre)
    }

    /**
     * Parses the first 10 characters as yyyy-MM-dd and reprints them as the Arabic weekday, day
     * and month name; on failure it returns those 10 characters unchanged.
     */
    private fun formatUsageDate(isoDate: String): String {
        // An empty input fails to parse and returns an empty string.
        return try {
            val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            // Only the date part is parsed, so a time or zone suffix is ignored.
            val d = inFmt.parse(isoDate.take(10))
            if (d != null) {
                // The pattern joins weekday and day with an Arabic comma.
                val outFmt = java.text.SimpleDateFormat("EEEE\u060c d MMMM", java.util.Locale.forLanguageTag("ar"))
                outFmt.format(d)
            } else isoDate.take(10)
        } catch (e: Exception) { isoDate.take(10) }
    }

    // ─── Filter Usage by Range ──────────────────────────
    private fun applyUsageFilter(days: Int, customRange: Pair<Long, Long>? = null) {
        // The choice is saved so loadData re-applies it after each poll.
        usageFilterDays = days
        usageFilterRange = customRange
        // Three modes: a custom range in UTC millis, all history (−1), or the last N days from
        // now.
        val data = if (customRange != null) {
            val startMillis = customRange.first
            val endMillis = customRange.second
            // Parsed in UTC to match the picker's UTC-midnight millis.
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            // Unparseable dates are dropped in the custom range.
            fullUsageHistory.filter { item ->
                try {
                    // Only the date part of each row is compared.
                    val d = fmt.parse(item.date.take(10))
                    // The extra day makes the picked end date count in full, and the next day not at all.
                    d != null && d.time >= startMillis && d.time < endMillis + 86_400_000L
                } catch (e: Exception) { false }
            }
        } else if (days == -1) {
            // −1 keeps every row.
            fullUsageHistory
        } else {
            // The cutoff is now minus N days, time of day included.
            val cutoff = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.timeInMillis
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Rows parse to local midnight and count only when that midnight is at or after the
            // cutoff: with N = 7, today and the six days before.
            fullUsageHistory.filter { item ->
                try {
                    // Unparseable dates are kept in the day filters.
                    val d = fmt.parse(item.date.take(10))
                    d != null && d.time >= cutoff
                } catch (e: Exception) { true }
            }
        }
        // The chart gets the list reversed, so a newest-first list plots oldest to newest from
        // left to right.
        val chartData = data.reversed()
        // silent = true, so the chart never re-animates on a filter change or poll.
        updateChartData(chartData, silent = true)
        
        // Update Adapter
        dailyUsageAdapter.submitList(data)
        
        // Update Summary Text
        val totalFilteredBytes = data.sumOf { it.resolvedTotalBytes }
        // Sum of the filtered rows' total bytes.
        tvTotalUsageSummary?.text = formatBytes(totalFilteredBytes)
        // The label follows the mode: the picked dates in Arabic for a custom range, otherwise a
        // fixed label per day count.
        tvUsagePeriodRange?.text = if (customRange != null) {
            val fmtAr = SimpleDateFormat("d MMM yyyy", java.util.Locale.forLanguageTag("ar"))
            "\u0645\u0646 ${fmtAr.format(Date(customRange.first))} \u0625\u0644\u0649 ${fmtAr.format(Date(customRange.second))}"
        } else {
            // 7, 30 and −1 have fixed labels; any other value, such as the 0 used for custom
            // ranges, gets a generic label.
            when (days) {
                7 -> "\u0622\u062e\u0631 7 \u0623\u064a\u0627\u0645"
                30 -> "\u0622\u062e\u0631 30 \u064a\u0648\u0645"
                -1 -> "\u0643\u0644 \u0627\u0644\u0633\u062c\u0644 (${data.size} \u064a\u0648\u0645)"
                else -> "\u062a\u062e\u0635\u064a\u0635 \u0645\u062f\u0629..."
            }
        }
    }

    // ─── Custom Date Range Picker ───────────────────────
    private fun showCustomDateRangePicker() {
        // Date-range picker for a custom usage period.
        val picker = com.google.android.material.datepicker.MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText("\u0627\u062e\u062a\u0631 \u0627\u0644\u0645\u062f\u0629")
            .build()
            
        // A confirmed range is applied with days 0 and the pair of UTC-midnight millis.
        picker.addOnPositiveButtonClickListener { selection ->
            if (selection != null) {
                // days 0 only matters for the label; the range drives the filter.
                applyUsageFilter(0, Pair(selection.first, selection.second))
            }
        }
        // Cancelling checks the 30-day chip and reapplies 30 days.
        picker.addOnCancelListener {
            // Checking the chip also fires the group listener, which applies 30 days as well.
            findViewById<Chip>(R.id.chip30Days).isChecked = true
            applyUsageFilter(30)
        }
        picker.show(supportFragmentManager, "CUSTOM_DATE_PICKER")
    }

    /**
     * Draws the stacked daily bars: download and upload in GiB, limited to the last 45 rows. Rows
     * without a split show their total as download. Labels are "dd/MM" from the ISO date text, or
     * "??" when it is too short.
     */
    private fun updateChartData(history: List<DailyUsageHistoryItem>, silent: Boolean = false) {
        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()
        // At most 45 bars keep the chart readable.
        val maxDisplay = 45
        // takeLast keeps the newest rows when the list runs oldest to newest.
        val displayHistory = if (history.size > maxDisplay) history.takeLast(maxDisplay) else history
        
        // The bar index is the x value, matching the label index.
        displayHistory.forEachIndexed { index, item ->
            // Bytes to GiB
            val down = item.downloadBytes / 1073741824.0
            // Bytes to GiB: 1,073,741,824 bytes is 1.0.
            val up = item.uploadBytes / 1073741824.0
            // Rows with any split use it; others fall back to the total.
            if (down > 0 || up > 0) {
                entries.add(BarEntry(index.toFloat(), floatArrayOf(down.toFloat(), up.toFloat())))
            } else {
                // The total goes in the download slot with 0 upload.
                val totalUsage = item.resolvedTotalBytes / 1073741824.0
                entries.add(BarEntry(index.toFloat(), floatArrayOf(totalUsage.toFloat(), 0f)))
            }
            // Day from characters 8–10, month from 5–7 of the ISO date.
            val dateLabel = try {
                // substring throws on short strings, which the catch turns into "??".
                val d = item.date.substring(8, 10)
                val m = item.date.substring(5, 7)
                "$d/$m"
            } catch (e: Exception) { "??" }
            labels.add(dateLabel)
        }
        
        // One data set with two stack slots, download then upload.
        val dataSet = BarDataSet(entries, "")
        // The stack labels appear in the legend.
        dataSet.setStackLabels(arrayOf("\u062a\u062d\u0645\u064a\u0644 (GB) \u2b07\ufe0f", "\u0631\u0641\u0639 (GB) \u2b06\ufe0f"))
        // Colors apply to the stack slots in order: indigo download, green upload.
        dataSet.colors = listOf(Color.parseColor("#6366F1"), Color.parseColor("#10B981"))
        dataSet.valueTextColor = Color.GRAY
        dataSet.setDrawValues(false)
        
        val barData = BarData(dataSet)
        // 0.55 leaves a gap between bars.
        barData.barWidth = 0.55f
        
        // Replaces the chart data entirely.
        usageChart?.data = barData
        // Labels indexed by bar position.
        usageChart?.xAxis?.valueFormatter = IndexAxisValueFormatter(labels)
        usageChart?.invalidate()
        
        // Animation only for non-silent draws.
        if (!silent) {
            usageChart?.animateY(800)
        }
    }

    /**
     * Offers unlinking Telegram or resetting its status, each after its own confirmation.
     */
    private fun showTelegramActionsDialog() {
        val options = arrayOf(
            getString(R.string.action_unlink_telegram),
            getString(R.string.action_reset_telegram)
        )

        // Index 0 unlinks, 1 resets.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.action_telegram_settings))
            .setItems(options) { _, which ->
                when (which) {
                    0 -> confirmAction(getString(R.string.unlink_telegram_confirm)) { 
                        performSimpleAction("unlinkTelegram", getString(R.string.op_success)) { unlinkTelegram() }
                    }
                    1 -> confirmAction(getString(R.string.reset_telegram_confirm)) { 
                        performSimpleAction("resetTelegramStatus", getString(R.string.op_success)) { resetTelegramStatus() }
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }
    
		private fun showAvatarActionsDialog() {
        // Resolves the same avatar-then-photo URL as the header.
        val photoUrl = ApiClient.resolveUrl(
            currentSubscriber?.avatarUrl ?: currentSubscriber?.photoUrl
        )
        
        // Generated placeholder avatars cannot be removed
        val isAutoGenerated = photoUrl.isNullOrEmpty() || photoUrl.contains("ui-avatars.com")
        
        // Change is always offered; view needs a URL; remove needs a real photo.
        val dynamicItems = mutableListOf<String>()
        dynamicItems.add(getString(R.string.change_photo))
        // A generated placeholder can still be viewed.
        if (!photoUrl.isNullOrEmpty()) dynamicItems.add(getString(R.string.view_photo))
        // Remove only for uploaded photos.
        if (!isAutoGenerated) dynamicItems.add(getString(R.string.remove_photo))
        
        // Titled with the subscriber's name or username.
        AlertDialog.Builder(this)
            .setTitle(currentSubscriber?.let { sub -> 
                sub.name ?: sub.username 
            } ?: getString(R.string.subscriber_details))
            .setItems(dynamicItems.toTypedArray()) { _, which ->
                when (dynamicItems[which]) {
                    // The action is picked by label text, since optional items shift the indexes.
                    getString(R.string.change_photo) -> pickPhotoLauncher.launch("image/*")
                    getString(R.string.view_photo) -> photoUrl?.let { img -> showFullImageDialog(img) }
                    getString(R.string.remove_photo) -> confirmRemoveSubscriberPhoto()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Copies the picked image into a cache file, uploads it as the multipart part "photo", and
     * reloads on success. The cache file is deleted in finally whatever happens.
     */
    private fun uploadSelectedSubscriberPhoto(uri: Uri) {
        lifecycleScope.launch {
            var cachedFile: File? = null
            try {
                // A null stream, such as a revoked uri, ends silently.
                val inputStream = contentResolver.openInputStream(uri) ?: return@launch
                // A timestamped name avoids clashes between uploads.
                val tempFile = File(cacheDir, "sub_avatar_${System.currentTimeMillis()}.jpg")
                cachedFile = tempFile
                // use closes both streams even on failure.
                inputStream.use { input -> FileOutputStream(tempFile).use { output -> input.copyTo(output) } }

                // The upload body streams from the cache file.
                val requestFile = tempFile.asRequestBody("image/*".toMediaTypeOrNull())
                // Form field "photo" with the file name.
                val body = MultipartBody.Part.createFormData("photo", tempFile.name, requestFile)

                // The refresh spinner doubles as the upload indicator.
                swipeRefresh.isRefreshing = true
                // The upload targets this subscriber's id.
                val resp = ApiClient.api.uploadSubscriberPhoto(subscriberId, body)
                swipeRefresh.isRefreshing = false

                if (resp.isSuccessful) {
                    Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.photo_updated_success), Toast.LENGTH_SHORT).show()
                    loadData(false)
                } else {
                    Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                swipeRefresh.isRefreshing = false
                Toast.makeText(this@SubscriberDetailsActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on every path, so no temporary file is left behind.
                cachedFile?.delete()
            }
        }
    }

    /**
     * Asks before removing the photo; removeSubscriberPhoto does the request in a coroutine.
     */
    private fun confirmRemoveSubscriberPhoto() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.remove_photo))
            .setMessage(getString(R.string.confirm_action))
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                lifecycleScope.launch {
                    removeSubscriberPhoto()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Shows the photo full-width in a transparent dialog, loaded by Glide.
     */
    private fun showFullImageDialog(url: String) {
        val dialog = AlertDialog.Builder(this).create()
        val imageView = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // adjustViewBounds keeps the aspect ratio at match-parent width.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(24, 24, 24, 24)
        }
        // Glide loads asynchronously into the view.
        Glide.with(this).load(url).into(imageView)
        dialog.setView(imageView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
    
		/**
		 * Lists the subscriber's app sessions; revoking one asks first, then reloads the list in
		 * the same dialog.
		 */
		private fun showAppSessionsDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_app_sessions, null)
        val rvSessions = dialogView.findViewById<RecyclerView>(R.id.rvSessions)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progressBar)
        val tvEmpty = dialogView.findViewById<TextView>(R.id.tvEmptyState)
        val ibClose = dialogView.findViewById<View>(R.id.ibClose)
        
        // A vertical list for the sessions.
        rvSessions.layoutManager = LinearLayoutManager(this)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        
        // Declared before assignment so the click handler can refresh this same adapter
        lateinit var adapter: AppSessionsAdapter
        // The adapter's callback refers to the adapter itself to refresh after a revoke.
        adapter = AppSessionsAdapter(
            onRevoke = { session ->
                confirmAction(getString(R.string.session_terminate_confirm)) {
                    lifecycleScope.launch {
                        try {
                            // Revokes by subscriber id and session id.
                            val resp = ApiClient.api.revokeAppSession(subscriberId, session.id)
                            if (resp.isSuccessful) {
                                Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                                // The list reloads in place; the dialog stays open.
                                loadSessionsList(rvSessions, progressBar, tvEmpty, adapter)
                            } else {
                                Toast.makeText(this@SubscriberDetailsActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@SubscriberDetailsActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        )
        
        // The adapter is attached before the first load.
        rvSessions.adapter = adapter
        ibClose.setOnClickListener { dialog.dismiss() }
        // The first load runs before the dialog shows.
        loadSessionsList(rvSessions, progressBar, tvEmpty, adapter)
        dialog.show()
    }

    /**
     * Loads app sessions into the given list, switching between spinner, list and empty text. A
     * failure shows an error or the exception message in the empty text.
     */
    internal fun loadSessionsList(rv: RecyclerView, progressBar: ProgressBar, tvEmpty: TextView, adapter: AppSessionsAdapter) {
        // The spinner shows and the list and empty text hide until the request ends.
        progressBar.visibility = View.VISIBLE
        rv.visibility = View.GONE
        tvEmpty.visibility = View.GONE

        // Launched in the activity's scope.
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.getAppSessions(subscriberId)
                progressBar.visibility = View.GONE
                if (resp.isSuccessful) {
                    // A null body counts as no sessions.
                    val sessionsList = resp.body() ?: emptyList()
                    // An empty list shows the empty text, not the list.
                    if (sessionsList.isEmpty()) {
                        tvEmpty.visibility = View.VISIBLE
                    } else {
                        rv.visibility = View.VISIBLE
                        adapter.submitList(sessionsList)
                    }
                } else {
                    // HTTP errors replace the empty text with a generic error.
                    tvEmpty.text = getString(R.string.generic_error)
                    tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                tvEmpty.text = e.message ?: getString(R.string.generic_error)
                tvEmpty.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A simple adapter that replaces its whole list and redraws everything on each submit.
     */
    inner class AppSessionsAdapter(val onRevoke: (AppSession) -> Unit) :
        RecyclerView.Adapter<AppSessionsAdapter.ViewHolder>() {
        private var items = listOf<AppSession>()

        /**
         * Replaces the items and redraws all rows.
         */
        fun submitList(newItems: List<AppSession>) {
            items = newItems
            // notifyDataSetChanged rebinds every row; fine for a short list.
            notifyDataSetChanged()
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDevice: TextView = v.findViewById(R.id.tvSessionDevice)
            val tvIp: TextView = v.findViewById(R.id.tvSessionIp)
            val tvLastUsed: TextView = v.findViewById(R.id.tvSessionLastUsed)
            val btnRevoke: android.widget.ImageButton = v.findViewById(R.id.btnRevokeSession)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_app_session, parent, false)
        )

        /**
         * Binds device, IP and last activity, with unknown fallbacks.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val s = items[position]
            holder.tvDevice.text = s.deviceName ?: getString(R.string.unknown)
            holder.tvIp.text = "IP: ${s.lastIpAddress ?: getString(R.string.unknown)}"
            // Last use, else creation, else an empty string, which formatUsageDate returns as
            // empty.
            holder.tvLastUsed.text = "Last Active: ${formatUsageDate(s.lastUsedAt ?: s.createdAt ?: "")}"
            
            // Revoke hands the session to the callback.
            holder.btnRevoke.setOnClickListener { onRevoke(s) }
        }
        override fun getItemCount() = items.size
    }

    /**
     * Daily usage rows; the server's formatted strings win over local formatting.
     */
    private inner class DailyUsageAdapter : RecyclerView.Adapter<DailyUsageAdapter.ViewHolder>() {
        private var items = listOf<DailyUsageHistoryItem>()

        /**
         * Replaced wholesale by applyUsageFilter.
         */
        fun submitList(newItems: List<DailyUsageHistoryItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDate: TextView = v.findViewById(R.id.tvUsageDate)
            val tvTotal: TextView = v.findViewById(R.id.tvUsageTotal)
            val tvDown: TextView = v.findViewById(R.id.tvUsageDown)
            val tvUp: TextView = v.findViewById(R.id.tvUsageUp)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_daily_usage, parent, false)
        )

        /**
         * Binds one day's totals.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvDate.text = formatUsageDate(item.date)
            // Local formatting applies only when the server sends no formatted text.
            holder.tvTotal.text = item.totalFormatted ?: formatBytes(item.resolvedTotalBytes)
            holder.tvDown.text = item.downloadFormatted ?: formatBytes(item.downloadBytes)
            holder.tvUp.text = item.uploadFormatted ?: formatBytes(item.uploadBytes)
        }

        override fun getItemCount() = items.size
    }

    /**
     * One grid action. A null permission means the grid filter always keeps it; the color fields
     * hold resource ids resolved when the card is drawn.
     */
    private data class ActionItem(
        val permission: String?,
        val iconRes: Int,
        val label: String,
        val iconColorRes: Int = R.color.brand_primary,
        val bgColorRes: Int = R.color.bg_badge_active,
        val onClick: () -> Unit
    )

    // ── Modern Transaction Lists ──

    inner class InvoiceAdapter(
        private val onPay: (Invoice) -> Unit,
        private val onShare: (Invoice) -> Unit,
        private val onPrint: (Invoice) -> Unit,
        private val onInvoiceClick: (Invoice) -> Unit
    ) : RecyclerView.Adapter<InvoiceAdapter.ViewHolder>() {
        /**
         * Rows in server order, replaced by setInvoices.
         */
        private var list = listOf<Invoice>()
        /**
         * Default symbol until setInvoices provides one.
         */
        private var currencySymbol = "EGP"

        /**
         * Replaces the list and currency and redraws all rows.
         */
        fun setInvoices(invoices: List<Invoice>, currency: String) {
            list = invoices
            currencySymbol = currency
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice_details, parent, false)
            return ViewHolder(view)
        }

        /**
         * Binds one invoice card: number, date, amount, due date, status badge and buttons.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val inv = list[position]
            val context = holder.itemView.context
            // Lowercased status, empty when null.
            val status = inv.status?.lowercase() ?: ""

            holder.tvId.text = "#${inv.invoice_number ?: inv.id.toString()}"
            // The date part before "T"; an empty string when null.
            holder.tvDate.text = (inv.created_at?.substringBefore("T")) ?: ""

            val total = inv.total ?: 0.0
            val paid = inv.paidAmount ?: 0.0
            // Remaining defaults to total minus paid.
            val remaining = inv.remainingAmount ?: (total - paid)

            // Partial invoices with some payment show the paid and remaining amounts on a second
            // line.
            if (status == "partially_paid" || status == "partial") {
                // A partial status with nothing paid shows only the total.
                if (paid > 0.0) {
                    holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol\n(المدفوع: ${"%.2f".format(paid)} | المتبقي: ${"%.2f".format(remaining)})"
                } else {
                    holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol"
                }
            } else {
                holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol"
            }

            // A due date shows a tappable line that opens the due-date editor.
            if (!inv.dueDate.isNullOrEmpty()) {
                holder.tvDueDate?.visibility = View.VISIBLE
                // The date part before "T".
                val datePart = inv.dueDate.substringBefore("T")
                holder.tvDueDate?.text = "📅 استحقاق: $datePart (تعديل ✏️)"
                // The editor checks its own permission.
                holder.tvDueDate?.setOnClickListener {
                    showEditDueDateDialog(inv)
                }
            } else {
                holder.tvDueDate?.visibility = View.GONE
            }

            // Status Styling
            val statusText = when (status) {
                "unpaid" -> context.getString(R.string.invoice_status_unpaid)
                "partially_paid", "partial" -> context.getString(R.string.invoice_status_partially_paid)
                "paid" -> context.getString(R.string.invoice_status_paid)
                "reversed" -> context.getString(R.string.invoice_status_reversed)
                else -> status.uppercase()
            }
            holder.tvStatus.text = statusText

            // Status picks a text color and a badge background; unknown statuses are gray.
            val (statusColor, bgRes) = when (status) {
                "unpaid" -> ContextCompat.getColor(context, R.color.text_error) to R.drawable.bg_badge_error
                "partially_paid", "partial" -> ContextCompat.getColor(context, R.color.text_warning) to R.drawable.bg_badge_warning
                "paid" -> ContextCompat.getColor(context, R.color.text_success) to R.drawable.bg_badge_emerald_light
                "reversed" -> ContextCompat.getColor(context, R.color.text_neutral) to R.drawable.bg_badge_gray
                else -> ContextCompat.getColor(context, R.color.text_neutral) to R.drawable.bg_badge_gray
            }
            holder.tvStatus.setTextColor(statusColor)
            holder.tvStatus.setBackgroundResource(bgRes)

            // Buttons Visibility
            if (status == "paid" || status == "reversed" || status == "canceled") {
                // Paid, reversed and canceled invoices have no pay button.
                holder.btnPay.visibility = View.GONE
            } else {
                holder.btnPay.visibility = View.VISIBLE
                holder.btnPay.setOnClickListener { onPay(inv) }
            }

            // Secondary Actions
            holder.btnShare.setOnClickListener { onShare(inv) }
            // Share and print are always available.
            holder.btnPrint.setOnClickListener { onPrint(inv) }

            // Clicking the whole card
            holder.itemView.setOnClickListener { onInvoiceClick(inv) }
        }

        /**
         * The row count follows the list.
         */
        override fun getItemCount() = list.size
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvId: android.widget.TextView = v.findViewById(R.id.tvInvoiceId)
            val tvAmount: android.widget.TextView = v.findViewById(R.id.tvInvoiceAmount)
            val tvStatus: android.widget.TextView = v.findViewById(R.id.tvInvoiceStatus)
            val tvDate: android.widget.TextView = v.findViewById(R.id.tvInvoiceDate)
            /**
             * Nullable because a layout variant may lack the due-date view.
             */
            val tvDueDate: android.widget.TextView? = v.findViewById(R.id.tvDueDate)
            val btnPay: android.widget.Button = v.findViewById(R.id.btnPayInvoice)
            val btnShare: android.widget.ImageButton = v.findViewById(R.id.btnShareInvoice)
            val btnPrint: android.widget.ImageButton = v.findViewById(R.id.btnPrintInvoice)
        }
    }

    /**
     * NAS server rows that toggle ids in a set shared with the dialog, so the dialog sees the
     * selection without a callback.
     */
    inner class NasServersAdapter(
        private val servers: List<NasServerItem>,
        private val selectedIds: MutableSet<Int>,
        private val onSelectionChanged: () -> Unit
    ) : RecyclerView.Adapter<NasServersAdapter.ViewHolder>() {
        /**
         * Inflates one checkbox row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nas_server_checkbox, parent, false)
            return ViewHolder(view)
        }
        /**
         * The checkbox reflects the shared set.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = servers[position]
            // Short name, else the NAS name.
            holder.tvShortname.text = item.shortname ?: item.nasname
            holder.tvIp.text = item.nasname
            // The type defaults to "router".
            holder.tvType.text = item.type ?: "router"
            holder.cbSelected.isChecked = selectedIds.contains(item.id)
            // Tapping anywhere on the row toggles the id in the shared set.
            holder.itemView.setOnClickListener {
                // Adds when absent, removes when present.
                if (selectedIds.contains(item.id)) selectedIds.remove(item.id) else selectedIds.add(item.id)
                holder.cbSelected.isChecked = selectedIds.contains(item.id)
                // The callback runs after each toggle.
                onSelectionChanged()
            }
        }
        override fun getItemCount() = servers.size
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val cbSelected: com.google.android.material.checkbox.MaterialCheckBox = v.findViewById(R.id.cbNasSelected)
            val tvShortname: TextView = v.findViewById(R.id.tvNasShortname)
            val tvIp: TextView = v.findViewById(R.id.tvNasIp)
            val tvType: TextView = v.findViewById(R.id.tvNasType)
        }
    }

    /**
     * Private adapter for financial transactions in the details screen
     */
    private inner class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {
        /**
         * Replaced by loadData after sorting by amount.
         */
        private var items = listOf<Transaction>()

        fun submitList(newItems: List<Transaction>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_modern, parent, false)
            return ViewHolder(view)
        }

        /**
         * Credit rows, with amount above 0, are green with a plus; zero and debits are red with a
         * minus.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tx = items[position]
            // The description falls back to the transaction type.
            holder.tvDesc.text = tx.description ?: tx.type
            // The date passes through formatUsageDate; a null date gives an empty string.
            holder.tvDate.text = formatUsageDate(tx.created_at ?: "")

            // Zero counts as a debit.
            val isCredit = tx.amount > 0
            val absoluteAmount = Math.abs(tx.amount)
            
            val amountColor = if (isCredit) ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_success)
                             else ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_error)

            // Example: −20.5 prints "-20.50".
            holder.tvAmount.text = "${if (isCredit) "+" else "-"}${"%.2f".format(absoluteAmount)}"
            holder.tvAmount.setTextColor(amountColor)
            
            holder.iconContainer.setBackgroundResource(
                if (isCredit) R.drawable.bg_circle_success_soft else R.drawable.bg_circle_error_soft
            )
            holder.ivIcon.setImageResource(
                if (isCredit) R.drawable.ic_payment_received else R.drawable.ic_payment_sent
            )
            holder.ivIcon.setColorFilter(amountColor)
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDesc: android.widget.TextView = v.findViewById(R.id.tvTransactionDesc)
            val tvDate: android.widget.TextView = v.findViewById(R.id.tvTransactionDate)
            val tvAmount: android.widget.TextView = v.findViewById(R.id.tvTransactionAmount)
            val iconContainer: android.view.View = v.findViewById(R.id.llTransactionTypeIcon)
            val ivIcon: android.widget.ImageView = v.findViewById(R.id.ivTransactionIcon)
        }
    }
}

/**
 * The renewal summary: cost after discounts and the chosen taxes, and whether the chosen payer's
 * balance covers it. The renew dialog and its offer and tax loaders all refresh it through here.
 */
internal fun updateSummary(plans: List<ServicePlan>, spinnerPlan: Spinner, etCycles: TextInputEditText, activity: SubscriberDetailsActivity, selectedOffer: Ref.ObjectRef<OfferDetails?>, taxRules: List<TaxRule>, taxRate: Ref.DoubleRef, currencySymbol: String, cardSummary: View, tvCostValue: TextView, tvTaxSummary: TextView, rbAdmin: RadioButton, tvBalanceValue: TextView, rbBalance: RadioButton, rbDeferred: RadioButton, tvStatus: TextView, cardSummaryView: MaterialCardView?, layoutDeferred: View, selectedTaxIds: Set<Int>) {
    // with(activity) gives access to currentSubscriber, getString and the other members without a
    // prefix.
    with(activity) {
        // Nothing to summarize without plans.
        if (plans.isEmpty()) return
        // The spinner position indexes plans directly.
        val plan = plans[spinnerPlan.selectedItemPosition]
        // Cycles default to 1 after digit normalization.
        val cycles = normalizeArabicDigits(etCycles.text.toString()).toIntOrNull() ?: 1

        // ── Calculate Total with discounts ──
        val originalTotal = plan.price * cycles
        // Custom discount from the subscriber for this total and cycle count; 0 without a
        // subscriber.
        val customDiscount = currentSubscriber?.getCustomDiscountAmount(originalTotal, cycles) ?: 0.0
        // The offer discount comes from the currently selected offer.
        val offerDiscount = selectedOffer.element?.discountAmount ?: 0.0

        // Example: price 100 × 3 cycles = 300; a custom discount of 30 and an offer discount of 20
        // leave 250 before taxes.
        val totalDiscount = customDiscount + offerDiscount
        // Floored at 0 when the discounts exceed the price.
        val discountedTotal = maxOf(0.0, originalTotal - totalDiscount)

        // --- إظهار تفاصيل الضرائب المفعّلة (محسوبة) ---
        val selRules = taxRules.filter { selectedTaxIds.contains(it.id) }
        // Taxes apply to the discounted total.
        val breakdown = TaxHelper.calculate(discountedTotal, selRules, taxRate.element, currencySymbol)
        // The final total includes taxes.
        val finalTotal = breakdown.totalAmount

        // The card appears on the first computation.
        cardSummary.visibility = View.VISIBLE
        // Combined discounts show the total and the offer part; otherwise just the single
        // discount.
        if (totalDiscount > 0) {
            // Both kinds present show both figures.
            if (offerDiscount > 0 && customDiscount > 0) {
                tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.discount)}: -$totalDiscount | ${getString(R.string.offer_badge_tag)}: -$offerDiscount)"
            } else if (offerDiscount > 0) {
                tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.offer_badge_tag)}: -$offerDiscount)"
            } else {
                tvCostValue.text = "$finalTotal $currencySymbol (${getString(R.string.discount)}: -$customDiscount)"
            }
        } else {
            tvCostValue.text = "$finalTotal $currencySymbol"
        }

        // ── سطر الضريبة المحسوبة لحظياً في الملخص ────────
        if (breakdown.taxAmount > 0 || selRules.isNotEmpty()) {
            // Shown when tax is owed or any rule is selected.
            tvTaxSummary.visibility = View.VISIBLE
            // Rule names joined with " + ", or a generic label when a name is null.
            val rulesNames = breakdown.breakdown.joinToString(" + ") { it.name ?: getString(R.string.tax_label) }
            tvTaxSummary.text = "🧾 ${getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(breakdown.subtotalAmount, currencySymbol)} | $rulesNames: ${TaxHelper.formatMoney(breakdown.taxAmount, currencySymbol)}"
        } else {
            tvTaxSummary.visibility = View.GONE
        }

        // The cash tile compares the logged-in user's balance, the balance tile the subscriber's;
        // deferred never counts as insufficient.
        val isInsufficient = if (rbAdmin.isChecked) {
            // The user comes from SessionManager; without one, 0 is used.
            val adminBalance = SessionManager.getUser()?.balance ?: 0.0
            tvBalanceValue.text = "$adminBalance $currencySymbol"
            adminBalance < finalTotal
        } else if (rbBalance.isChecked) {
            // Without a loaded subscriber the balance counts as 0.
            val subscriberBalance = currentSubscriber?.balance ?: 0.0
            tvBalanceValue.text = "$subscriberBalance $currencySymbol"
            subscriberBalance < finalTotal
        } else {
            // Deferred shows "---" in place of a balance.
            if (rbDeferred.isChecked) {
                tvBalanceValue.text = "---"
            }
            false
        }

        // Insufficient turns the status and card red with a warning icon; otherwise green with a
        // check.
        if (isInsufficient) {
            tvStatus.text = getString(R.string.status_insufficient)
            tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.status_error))
            cardSummaryView?.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.bg_badge_error_light))
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
            tvStatus.compoundDrawablePadding = 12
            // The deferred options follow the deferred tile in both branches.
            layoutDeferred.visibility = if (rbDeferred.isChecked) View.VISIBLE else View.GONE
        } else {
            tvStatus.text = getString(R.string.status_sufficient)
            tvStatus.setTextColor(ContextCompat.getColor(activity, R.color.status_success))
            cardSummaryView?.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.bg_badge_success_light))
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle, 0, 0, 0)
            tvStatus.compoundDrawablePadding = 12
            layoutDeferred.visibility = if (rbDeferred.isChecked) View.VISIBLE else View.GONE
        }
    }
}

// Logic: Update Selection visuals
internal fun updateToggleVisuals(
    toggleAction: MaterialButtonToggleGroup,
    btnActionAdd: MaterialButton,
    btnActionRemove: MaterialButton,
    toggleUnit: MaterialButtonToggleGroup,
    btnUnitMb: MaterialButton,
    btnUnitGb: MaterialButton,
    toggleFinancialMode: MaterialButtonToggleGroup,
    btnFinOption1: MaterialButton,
    btnFinOption2: MaterialButton,
    togglePaymentMethod: MaterialButtonToggleGroup,
    btnPayCash: MaterialButton,
    btnPayDeferred: MaterialButton,
    btnPayBalance: MaterialButton,
) {
    // Colors each toggle button by whether it is checked. The action pair uses green for add and
    // red for remove; the other groups use the brand color when checked and surface gray
    // otherwise. A payment group with nothing checked leaves all three buttons gray.
    val isAdd = toggleAction.checkedButtonId == R.id.btnActionAdd
    val context = btnActionAdd.context
    
    val colorSuccess = androidx.core.content.ContextCompat.getColor(context, R.color.status_success)
    val colorError = androidx.core.content.ContextCompat.getColor(context, R.color.status_error)
    val colorPrimary = androidx.core.content.ContextCompat.getColor(context, R.color.brand_primary)
    val colorSurfaceAlt = androidx.core.content.ContextCompat.getColor(context, R.color.bg_surface_alt)
    val colorTextSecondary = androidx.core.content.ContextCompat.getColor(context, R.color.text_secondary)
    val colorWhite = androidx.core.content.ContextCompat.getColor(context, R.color.white)

    // Add green and remove gray, or the reverse.
    if (isAdd) {
        btnActionAdd.setBackgroundColor(colorSuccess)
        btnActionAdd.setTextColor(colorWhite)
        btnActionAdd.iconTint = android.content.res.ColorStateList.valueOf(colorWhite)
        
        btnActionRemove.setBackgroundColor(colorSurfaceAlt)
        btnActionRemove.setTextColor(colorTextSecondary)
        btnActionRemove.iconTint = android.content.res.ColorStateList.valueOf(colorTextSecondary)
    } else {
        btnActionAdd.setBackgroundColor(colorSurfaceAlt)
        btnActionAdd.setTextColor(colorTextSecondary)
        btnActionAdd.iconTint = android.content.res.ColorStateList.valueOf(colorTextSecondary)
        
         btnActionRemove.setBackgroundColor(colorError)
        btnActionRemove.setTextColor(colorWhite)
        btnActionRemove.iconTint = android.content.res.ColorStateList.valueOf(colorWhite)
    }

    // The unit buttons mirror each other: exactly one is brand-colored.
    val isGb = toggleUnit.checkedButtonId == R.id.btnUnitGb
    btnUnitGb.setBackgroundColor(if (isGb) colorPrimary else colorSurfaceAlt)
    btnUnitGb.setTextColor(if (isGb) colorWhite else colorTextSecondary)
    btnUnitMb.setBackgroundColor(if (!isGb) colorPrimary else colorSurfaceAlt)
    btnUnitMb.setTextColor(if (!isGb) colorWhite else colorTextSecondary)

    // The same mirroring for the two financial options.
    val isFin1 = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
    btnFinOption1.setBackgroundColor(if (isFin1) colorPrimary else colorSurfaceAlt)
    btnFinOption1.setTextColor(if (isFin1) colorWhite else colorTextSecondary)
    btnFinOption2.setBackgroundColor(if (!isFin1) colorPrimary else colorSurfaceAlt)
    btnFinOption2.setTextColor(if (!isFin1) colorWhite else colorTextSecondary)

    // NO_ID matches none of the three, so all stay gray.
    val checkedPaymentId = togglePaymentMethod.checkedButtonId
    val payBalance = checkedPaymentId == R.id.btnPayBalance
    val payCash = checkedPaymentId == R.id.btnPayCash
    val payDeferred = checkedPaymentId == R.id.btnPayDeferred
    
    btnPayBalance.setBackgroundColor(if (payBalance) colorPrimary else colorSurfaceAlt)
    btnPayBalance.setTextColor(if (payBalance) colorWhite else colorTextSecondary)
    btnPayCash.setBackgroundColor(if (payCash) colorPrimary else colorSurfaceAlt)
    btnPayCash.setTextColor(if (payCash) colorWhite else colorTextSecondary)
    btnPayDeferred.setBackgroundColor(if (payDeferred) colorPrimary else colorSurfaceAlt)
    btnPayDeferred.setTextColor(if (payDeferred) colorWhite else colorTextSecondary)
}

/**
 * The quota adjustment preview: the new total and remaining quota, the cost with its taxes, and the
 * balance or debt it leads to. QuotaTextWatcher and loadQuotaTaxes recompute it through here.
 */
internal fun updateCalculations(
    toggleAction: MaterialButtonToggleGroup,
    toggleUnit: MaterialButtonToggleGroup,
    btnFinOption1: MaterialButton,
    activity: SubscriberDetailsActivity,
    btnFinOption2: MaterialButton,
    etQuota: EditText,
    toggleFin: MaterialButtonToggleGroup,
    layoutPrice: View,
    layoutPaymentMethod: View,
    etPrice: EditText,
    allTaxRules: List<TaxRule>,
    taxPriceFactor: Ref.DoubleRef,
    appCurrencyLabel: String,
    tvPreviewAmount: TextView,
    cardTaxBreakdown: View,
    tvTaxBreakdown: TextView,
    currentTotal: Ref.LongRef,
    tvOldTotal: TextView,
    currentRemaining: Ref.LongRef,
    tvOldRemaining: TextView,
    currentUsed: Ref.LongRef,
    pbOldUsage: ProgressBar,
    pbNewUsage: ProgressBar,
    sub: Subscriber,
    tvMethodTitle: TextView,
    tvNewTotal: TextView,
    toggleSource: MaterialButtonToggleGroup,
    btnActionAdd: MaterialButton,
    btnActionRemove: MaterialButton,
    btnUnitGb: MaterialButton,
    btnUnitMb: MaterialButton,
    btnPayBalance: MaterialButton,
    btnPayCash: MaterialButton,
    btnPayDeferred: MaterialButton,
    selectedTaxRuleIds: Set<Int>,
) {
    // with(activity) gives access to getString and formatBytes.
    with(activity) {
        // Add versus remove.
        val isAdd = (toggleAction.checkedButtonId == R.id.btnActionAdd)
        val isGb = (toggleUnit.checkedButtonId == R.id.btnUnitGb)
        
        // Update toggle texts dynamically
        if (isAdd) {
            // The financial option labels follow the action: paid/free for adding, refund/no
            // refund for removing.
            btnFinOption1.text = getString(R.string.mode_paid)
            btnFinOption2.text = getString(R.string.mode_free)
        } else {
            btnFinOption1.text = getString(R.string.mode_refund)
            btnFinOption2.text = getString(R.string.mode_no_refund)
        }
        
        // Button colors refreshed before the values.
        updateToggleVisuals(
            toggleAction,
            btnActionAdd,
            btnActionRemove,
            toggleUnit,
            btnUnitMb,
            btnUnitGb,
            toggleFin,
            btnFinOption1,
            btnFinOption2,
            toggleSource,
            btnPayCash,
            btnPayDeferred,
            btnPayBalance,
        )
        
        // Non-numeric input counts as 0.
        val rawVal = etQuota.text.toString().toDoubleOrNull() ?: 0.0
        // Bytes per unit.
        val multiplier = if (isGb) 1024L * 1024L * 1024L else 1024L * 1024L
        // Example: 1.5 GB becomes 1,610,612,736 bytes.
        val qChangeBytes = (rawVal * multiplier).toLong()
        
        // Calculate quota change based on ACTUAL physical adjustment
        val qChangeGbCalc = if (isGb) rawVal else rawVal / 1024.0
        
        // Financial calculation based on paid/no refund logic
        val isPaid = (toggleFin.checkedButtonId == R.id.btnFinOption1)
        // Paid mode shows the price; the payment method shows only for paid additions.
        if (isPaid) {
            layoutPrice.visibility = View.VISIBLE
            if (isAdd) layoutPaymentMethod.visibility = View.VISIBLE else layoutPaymentMethod.visibility = View.GONE
        } else {
            layoutPrice.visibility = View.GONE
            layoutPaymentMethod.visibility = View.GONE
        }
        
        // Non-numeric prices count as 0.
        val pricePerGb = etPrice.text.toString().toDoubleOrNull() ?: 0.0
        
        // Rounded to cents, with MB converted to GB by dividing by 1024: 512 MB at 3.00 gives 0.5
        // × 3.00 = 1.50.
        var finalTotalAmount = Math.round((qChangeGbCalc * pricePerGb) * 100.0) / 100.0
        
        // Stays null unless the tax conditions below hold.
        var taxCalcResult: TaxCalculationResult? = null

        // Tax Calculation for Preview
        if (isAdd && isPaid && allTaxRules.isNotEmpty() && finalTotalAmount > 0) {
            // Taxes only for a paid addition with rules and a positive amount.
            val selectedRules = allTaxRules.filter { selectedTaxRuleIds.contains(it.id) }
            taxCalcResult =
                TaxHelper.calculate(
                    finalTotalAmount,
                    selectedRules,
                    taxPriceFactor.element,
                    appCurrencyLabel,
                )
        }

        // The taxed total replaces the base when taxes were computed.
        if (taxCalcResult != null) {
            finalTotalAmount = taxCalcResult.totalAmount
        }

        // UI: Preview Amount (Total to Pay)
        tvPreviewAmount.text = String.format(java.util.Locale.US, "%.2f %s", finalTotalAmount, appCurrencyLabel)
        
        // UI: Tax Breakdown
        if (isAdd && isPaid && allTaxRules.isNotEmpty()) {
            // The tax card shows for paid additions with rules, even before any amount is typed.
            cardTaxBreakdown.visibility = View.VISIBLE
            // The breakdown line appears only when tax is owed.
            if (taxCalcResult != null && taxCalcResult.taxAmount > 0) {
                tvTaxBreakdown.visibility = View.VISIBLE
                // Construct simple breakdown: Subtotal: X + Tax: Y
                val breakdown = "${getString(R.string.tax_subtotal_label)}: ${TaxHelper.formatMoney(
                    taxCalcResult.subtotalAmount,
                    appCurrencyLabel,
                )} + ${getString(R.string.tax_label)}: ${TaxHelper.formatMoney(
                    taxCalcResult.taxAmount,
                    appCurrencyLabel,
                )}"
                tvTaxBreakdown.text = "🧾 $breakdown"
            } else {
                tvTaxBreakdown.visibility = View.GONE
            }
        } else {
            cardTaxBreakdown.visibility = View.GONE
        }
        
        // New totals, floored at 0 on removal.
        val newTotalBytes = if (isAdd) currentTotal.element + qChangeBytes else max(0L, currentTotal.element - qChangeBytes)
        // Remaining changes by the same amount, also floored at 0.
        val newRemainingBytes = if (isAdd) currentRemaining.element + qChangeBytes else max(0L, currentRemaining.element - qChangeBytes)
        
        // Despite their names, these views show the new values.
        tvOldTotal.text = formatBytes(newTotalBytes)
        tvOldRemaining.text = formatBytes(newRemainingBytes)
        
        // A zero new total fills both bars.
        if (newTotalBytes > 0) {
            // Used share of the new total.
            val newPercentUsed = ((currentUsed.element.toDouble() / newTotalBytes) * 100.0).toInt()
            // The old-usage bar shows the unused share: 5 GiB used of a 20 GiB new total is 25%,
            // so the bar shows 75.
            pbOldUsage.progress = 100 - min(100, max(0, newPercentUsed))
            // New remaining against the old total, capped at 100; with no old total the bar is
            // full.
            pbNewUsage.progress = if (currentTotal.element > 0) min(100, ((newRemainingBytes.toDouble() / currentTotal.element) * 100.0).toInt()) else 100
        } else {
            pbOldUsage.progress = 100
            pbNewUsage.progress = 100
        }
        
        // The subscriber's balance for the balance preview.
        val userBalance = sub.balance
        val colorBrand = ContextCompat.getColor(activity, R.color.status_info)
        val colorSuccess = ContextCompat.getColor(activity, R.color.status_success)
        val colorWarning = ContextCompat.getColor(activity, R.color.status_warning)
        val colorError = ContextCompat.getColor(activity, R.color.status_error)

        // Free mode shows "free" in the brand color.
        if (!isPaid) {
            tvMethodTitle.text = getString(R.string.subscriber_balance_label)
            tvNewTotal.text = getString(R.string.mode_free)
            tvNewTotal.setTextColor(colorBrand)
        } else {
            // Paid additions describe the effect per payment method; paid removals show a refund.
            if (isAdd) {
                // The payment toggle picks cash, deferred or balance.
                val method = toggleSource.checkedButtonId
                if (method == R.id.btnPayCash) {
                    tvMethodTitle.text = getString(R.string.payment_method_cash)
                    tvNewTotal.text = String.format(java.util.Locale.US, "%.2f %s", finalTotalAmount, appCurrencyLabel)
                    tvNewTotal.setTextColor(colorSuccess)
                } else if (method == R.id.btnPayDeferred) {
                    tvMethodTitle.text = getString(R.string.total_debt_label)
                    tvNewTotal.text = String.format(java.util.Locale.US, "+%.2f %s", finalTotalAmount, appCurrencyLabel)
                    tvNewTotal.setTextColor(colorWarning)
                } else {
                    tvMethodTitle.text = getString(R.string.final_balance_label)
                    // Use calculated finalTotalAmount for preview
                    val remaining = userBalance - finalTotalAmount
                    // Example: balance 10 and cost 6.84 leave 3.16; a negative result turns red.
                    tvNewTotal.text = String.format(java.util.Locale.US, "%.2f %s", remaining, appCurrencyLabel)
                    tvNewTotal.setTextColor(if (remaining < 0) colorError else colorBrand)
                }
            } else {
                // A refund shows as a plus amount in green.
                tvMethodTitle.text = getString(R.string.mode_refund)
                tvNewTotal.text = String.format(java.util.Locale.US, "+%.2f %s", finalTotalAmount, appCurrencyLabel)
                tvNewTotal.setTextColor(colorSuccess)
            }
        }
    }
}

/**
 * The smart-pay preview: the discount, the amount paid, and the change or the debt that remains.
 * The smart-pay sheet and SmartPayTextWatcher recompute it through here.
 */
internal fun updateCalculations(
    etDiscount: TextInputEditText?,
    etAmount: TextInputEditText?,
    totalDue: Double,
    rowPreviewDiscount: View?,
    tvPreviewDiscount: TextView?,
    currSymbol: String,
    tvPreviewPaid: TextView?,
    tvPreviewChange: TextView?,
    activity: SubscriberDetailsActivity,
    layoutChange: View?,
    tvPreviewRemaining: TextView?,
    layoutRemaining: View?,
    layoutFullSettlementBadge: View?,
) {
    // with(activity) gives access to the context for colors.
    with(activity) {
        // Non-numeric discounts count as 0.
        val discount = etDiscount?.text?.toString()?.toDoubleOrNull() ?: 0.0
        // Non-numeric amounts count as 0.
        val cashAmount = etAmount?.text?.toString()?.toDoubleOrNull() ?: 0.0
        // Amount due after the discount, floored at 0.
        val targetRemaining = maxOf(0.0, totalDue - discount)
        
        // Show/hide discount row
        if (discount > 0.0) {
            // The discount row shows only for a positive discount.
            rowPreviewDiscount?.visibility = View.VISIBLE
            tvPreviewDiscount?.text = String.format(Locale.US, "-%.2f %s", discount, currSymbol)
        } else {
            rowPreviewDiscount?.visibility = View.GONE
        }
        
        // The paid amount echoes the input.
        tvPreviewPaid?.text = String.format(Locale.US, "%.2f %s", cashAmount, currSymbol)
        
        // Calculate Change vs Remaining
        if (cashAmount >= targetRemaining && targetRemaining > 0.0) {
            // Example: 200 due with a 20 discount leaves 180; paying 250 gives 70 change, while
            // paying 150 leaves 30.
            val change = cashAmount - targetRemaining
            tvPreviewChange?.text = String.format(Locale.US, "%.2f %s", change, currSymbol)
            tvPreviewChange?.setTextColor(ContextCompat.getColor(this,
                if (change > 0.0) R.color.text_primary else R.color.text_neutral
            ))
            // Zero change is dimmed.
            layoutChange?.alpha = if (change > 0.0) 1.0f else 0.5f
            
            // Full Settlement
            tvPreviewRemaining?.text = String.format(Locale.US, "0.00 %s", currSymbol)
            // Full settlement shows 0 remaining and the settlement badge.
            tvPreviewRemaining?.setTextColor(ContextCompat.getColor(this, R.color.text_neutral))
            layoutRemaining?.alpha = 0.5f
            layoutFullSettlementBadge?.visibility = View.VISIBLE
        } else if (targetRemaining <= 0.0) {
            // Free invoice after discount
            tvPreviewChange?.text = String.format(Locale.US, "%.2f %s", cashAmount, currSymbol)
            // When the discount covers everything, the whole amount paid counts as change.
            layoutChange?.alpha = if (cashAmount > 0.0) 1.0f else 0.5f
            
            tvPreviewRemaining?.text = String.format(Locale.US, "0.00 %s", currSymbol)
            layoutRemaining?.alpha = 0.5f
            layoutFullSettlementBadge?.visibility = View.VISIBLE
        } else {
            // Partial payment
            val remaining = targetRemaining - cashAmount
            // A partial payment shows no change and the remaining debt in red, without the badge.
            tvPreviewChange?.text = String.format(Locale.US, "0.00 %s", currSymbol)
            tvPreviewChange?.setTextColor(ContextCompat.getColor(this, R.color.text_neutral))
            layoutChange?.alpha = 0.5f
            
            tvPreviewRemaining?.text = String.format(Locale.US, "%.2f %s", remaining, currSymbol)
            tvPreviewRemaining?.setTextColor(ContextCompat.getColor(this, R.color.text_error))
            layoutRemaining?.alpha = 1.0f
            layoutFullSettlementBadge?.visibility = View.GONE
        }
    }
}

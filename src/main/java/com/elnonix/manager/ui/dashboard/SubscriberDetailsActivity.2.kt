package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.ui.adapters.RenewalLogsAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.github.mikephil.charting.charts.BarChart
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout

/**
 * Screen for one subscriber. Most views are nullable and used through safe calls, so a layout
 * without one of them leaves that part blank instead of crashing.
 */
class SubscriberDetailsActivity : BaseActivity() {

    // Views
    private var tvName: TextView? = null
    private var tvUsername: TextView? = null
    private var tvAvatar: TextView? = null
    private var ivSubscriberPhoto: ImageView? = null

    private var tvBalance: TextView? = null
    private var layoutBalance: View? = null
    private var tvPhone: TextView? = null
    private var imgOnlineStatus: ImageView? = null
    private var tvCurrentPlan: TextView? = null
    private var tvCustomPlanBadge: TextView? = null
    private var tvExpiry: TextView? = null
    private var progressQuota: ProgressBar? = null
    
    // Badges
    private var tvNasBadge: TextView? = null
    private var tvAdminBadge: TextView? = null
    private var tvGroupBadge: TextView? = null
    private var tvSubscriberId: TextView? = null
    private var tvContractNumber: TextView? = null
    private var layoutStatusBadges: LinearLayout? = null

    private var tvQuotaUsed: TextView? = null
    private var layoutDailyMeter: View? = null
    private var tvDailyUsageTile: TextView? = null
    private var progressDaily: ProgressBar? = null
    private var tvUsagePercent: TextView? = null
    private var cardSubscriberVoucherOrigin: View? = null
    private var tvSubVoucherCode: TextView? = null
    private var tvSubVoucherSource: TextView? = null
    private var tvSubVoucherMeta: TextView? = null
    private var btnOpenSubVoucherPos: View? = null
    private var btnOpenSubVoucherBatch: View? = null

    private var layoutUnpaidAlert: View? = null
    private var tvUnpaidInvoices: TextView? = null
 
    private var cardLiveSession: View? = null
    private var tvLiveIP: TextView? = null
    private var tvLiveDuration: TextView? = null
    private var tvLiveDownload: TextView? = null
    private var tvLiveUpload: TextView? = null
    private var viewPulseDot: View? = null

    // Scheduled Subscription
    private var cardScheduledSub: View? = null
    private var tvScheduledPlanName: TextView? = null
    private var tvScheduledStartDateLabel: TextView? = null
    private var tvScheduledStartDate: TextView? = null
    private var tvScheduledRemainingQuota: TextView? = null
    private var layoutScheduledRemaining: View? = null
    private var tvScheduledPrice: TextView? = null
    /**
     * Unlike the nullable views, these two must exist in the layout, because initViews calls
     * setOnClickListener on them with no null check.
     */
    private lateinit var btnActivateScheduled: Button
    private lateinit var btnCancelScheduled: Button
    private var cardSubscriberActiveOffer: View? = null
    private var tvSubActiveOfferTitle: TextView? = null
    private var tvSubActiveOfferProgress: TextView? = null
    
    // Tabs
    internal var llFinancialContent: View? = null
    internal var llUsageContent: View? = null

    // Financials
    private var tvTotalDeposits: TextView? = null
    private var tvTotalWithdrawals: TextView? = null
    private var usageChart: BarChart? = null
    private var tvTotalUsageSummary: TextView? = null
    private var tvUsagePeriodRange: TextView? = null
    private var cgUsageFilter: ChipGroup? = null
    private var dailyUsageAdapter: DailyUsageAdapter? = null

    // Renewals
    internal var llRenewalsContent: View? = null
    private var pbRenewalsLoading: ProgressBar? = null
    private var rvRenewals: RecyclerView? = null
    private var llEmptyRenewals: View? = null
    private var renewalsAdapter: RenewalLogsAdapter? = null

    // Collections
    private var invoiceAdapter: InvoiceAdapter? = null
    private var transactionAdapter: TransactionAdapter? = null
    /**
     * Set once the view lookups and the usage filter listener are in place. The list adapters are
     * created after this flag is set.
     */
    private var isViewsInitialized = false

    private fun initViews() {
        tvName = findViewById(R.id.tvName)
        tvUsername = findViewById(R.id.tvUsername)
        tvAvatar = findViewById(R.id.imgUserAvatar)
        ivSubscriberPhoto = findViewById(R.id.ivSubscriberPhoto)
        // The container, the initials text and the photo all open the same dialog, so a tap works
        // whichever of them is showing.
        findViewById<View>(R.id.avatarContainer)?.setOnClickListener { showAvatarActionsDialog() }
        tvAvatar?.setOnClickListener { showAvatarActionsDialog() }
        ivSubscriberPhoto?.setOnClickListener { showAvatarActionsDialog() }

        tvBalance = findViewById(R.id.tvBalance)
        layoutBalance = findViewById(R.id.layoutBalance)
        tvPhone = findViewById(R.id.tvPhone)
        imgOnlineStatus = findViewById(R.id.imgOnlineStatus)
        tvCurrentPlan = findViewById(R.id.tvCurrentPlan)
        tvCustomPlanBadge = findViewById(R.id.tvCustomPlanBadge)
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
        // Only the first checked id is read, so the group is treated as single-select.
        cgUsageFilter?.setOnCheckedStateChangeListener { _, checkedIds ->
            if (checkedIds.isEmpty()) return@setOnCheckedStateChangeListener
            when (checkedIds.first()) {
                R.id.chip7Days -> applyUsageFilter(7)
                R.id.chip30Days -> applyUsageFilter(30)
                // -1 is what the "all history" chip passes in place of a day count.
                R.id.chipAllHistory -> applyUsageFilter(-1)
                // The custom range chip opens a picker instead of applying a filter right away.
                R.id.chipCustomDate -> showCustomDateRangePicker()
            }
        }
        isViewsInitialized = true

        // Setup Adapters
        val rvInvoices = findViewById<RecyclerView>(R.id.rvInvoices)
        rvInvoices.layoutManager = LinearLayoutManager(this)
        invoiceAdapter = InvoiceAdapter(
            onPayClick = { handlePayInvoice(it) },
            onShareClick = { handleShareInvoice(it) },
            onPrintClick = { handlePrintInvoice(it) },
            onItemClick = { handleInvoiceClick(it) }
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
        // Renewal rows have two callbacks. The first handles a tap on the row and the second
        // handles a tap on its linked invoice.
        renewalsAdapter = RenewalLogsAdapter(
            false,
            // Tapping a renewal log itself does nothing here
            { _ -> },
            { invId ->
                // Navigate to Invoice Details using the invoice ID
                val intent = Intent(this, InvoiceDetailsActivity::class.java)
                // The "invoice_id" key must match the extra that InvoiceDetailsActivity reads.
                intent.putExtra("invoice_id", invId)
                startActivity(intent)
            }
        )
        rvRenewals?.adapter = renewalsAdapter

        btnActivateScheduled.setOnClickListener { confirmActivateScheduled() }
        btnCancelScheduled.setOnClickListener { confirmCancelScheduled() }

        // These run last because they work on views and fields assigned above, such as usageChart
        // and the tab content containers.
        setupChart()
        setupActionGrid()
        setupTabs()
    }

    /**
     * Links tab positions 0 to 4 to the overview, invoices, financial, usage and renewals
     * sections. Adding or reordering tabs in the layout means changing these indices too. The
     * listener only fires on a selection change, so the visibility each section has when the
     * screen opens comes from the layout.
     */
    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val llOverviewContent = findViewById<View>(R.id.llOverviewContent)
        val llInvoicesContent = findViewById<View>(R.id.llInvoicesContent)
        
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.position
                // Exactly one section is made visible. Every other section is set to GONE, so
                // hidden sections take no space.
                llOverviewContent?.visibility = if (position == 0) View.VISIBLE else View.GONE
                llInvoicesContent?.visibility = if (position == 1) View.VISIBLE else View.GONE
                llFinancialContent?.visibility = if (position == 2) View.VISIBLE else View.GONE
                llUsageContent?.visibility = if (position == 3) View.VISIBLE else View.GONE
                llRenewalsContent?.visibility = if (position == 4) View.VISIBLE else View.GONE
                // Renewal logs are reloaded each time the renewals tab is selected. They are not
                // loaded when the screen opens.
                if (position == 4) {
                    loadRenewalLogs()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Tapping the tab that is already selected does nothing, so it does not reload the
            // renewal logs.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}

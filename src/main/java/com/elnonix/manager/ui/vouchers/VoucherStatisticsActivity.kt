/*
 * Shows voucher sales statistics for a selectable period, fetched from the backend through
 * ApiClient, with pull-to-refresh and a chip group for choosing the period. Changing the chip
 * selection, swiping to refresh and the first onCreate all go through loadStatistics, which sends
 * currentPeriod and writes the reply into the summary, status-distribution and top-plan views. The
 * response body is read as loosely typed nested maps, and any missing or non-numeric field becomes
 * zero. populateTopPlans rebuilds the top-plan list from scratch on each successful load, so its
 * container holds only rows from the latest reply.
 */
package com.elnonix.manager.ui.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.launch

class VoucherStatisticsActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var chipGroupPeriod: ChipGroup

    private lateinit var tvStatTotalRevenue: TextView
    private lateinit var tvStatSoldCount: TextView
    private lateinit var tvStatActivatedCount: TextView
    private lateinit var tvStatActiveStock: TextView
    private lateinit var tvStatActiveSessions: TextView

    private lateinit var tvDistUnprinted: TextView
    private lateinit var tvDistPrinted: TextView
    private lateinit var tvDistUsed: TextView
    private lateinit var tvDistExpired: TextView

    private lateinit var containerTopPlans: LinearLayout

    /**
     * Sent as the "date_range" value; the default matches the fallback used when no chip is
     * checked.
     */
    private var currentPeriod = "this_month"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_statistics)

        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        progressBar = findViewById(R.id.progressBar)
        chipGroupPeriod = findViewById(R.id.chipGroupPeriod)

        tvStatTotalRevenue = findViewById(R.id.tvStatTotalRevenue)
        tvStatSoldCount = findViewById(R.id.tvStatSoldCount)
        tvStatActivatedCount = findViewById(R.id.tvStatActivatedCount)
        tvStatActiveStock = findViewById(R.id.tvStatActiveStock)
        tvStatActiveSessions = findViewById(R.id.tvStatActiveSessions)

        tvDistUnprinted = findViewById(R.id.tvDistUnprinted)
        tvDistPrinted = findViewById(R.id.tvDistPrinted)
        tvDistUsed = findViewById(R.id.tvDistUsed)
        tvDistExpired = findViewById(R.id.tvDistExpired)

        containerTopPlans = findViewById(R.id.containerTopPlans)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_voucher_statistics)

        // All views are bound above first, since the lateinit fields would throw if a load touched
        // them earlier.
        setupListeners()
        loadStatistics()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow simply closes this screen rather than navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupListeners() {
        swipeRefresh.setOnRefreshListener {
            loadStatistics()
        }

        chipGroupPeriod.setOnCheckedStateChangeListener { _, checkedIds ->
            val checkedId = checkedIds.firstOrNull() ?: -1
            currentPeriod = when (checkedId) {
                R.id.chipPeriodToday -> "today"
                R.id.chipPeriodThisMonth -> "this_month"
                R.id.chipPeriodLastMonth -> "last_month"
                R.id.chipPeriodThisYear -> "this_year"
                R.id.chipPeriodAllTime -> "all_time"
                else -> "this_month"
            }
            loadStatistics()
        }
    }

    /**
     * Shows the progress bar, then fetches on lifecycleScope so the request is tied to this
     * activity's lifetime; results are written on the main thread where the coroutine resumes.
     */
    private fun loadStatistics() {
        progressBar.visibility = android.view.View.VISIBLE
        lifecycleScope.launch {
            try {
                val payload = mapOf("date_range" to currentPeriod)
                val response = ApiClient.api.getVoucherStatistics(payload)
                // Both indicators are cleared before the success check, so an unsuccessful
                // response or null body just leaves the previous values on screen with no notice.
                progressBar.visibility = android.view.View.GONE
                swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body() as Map<*, *>
                    val summary = data["summary"] as? Map<*, *>
                    // Each value becomes 0 when the key is absent or not a number; toInt
                    // truncates, so 12.9 shows as 12.
                    val revenue = (summary?.get("sold_revenue") as? Number)?.toDouble() ?: 0.0
                    val soldCount = (summary?.get("sold_count") as? Number)?.toInt() ?: 0
                    val activatedCount = (summary?.get("activated_count") as? Number)?.toInt() ?: 0
                    val activeStock = (summary?.get("active_stock") as? Number)?.toInt() ?: 0
                    val activeSessions = (summary?.get("active_online_sessions") as? Number)?.toInt() ?: 0
                    // A missing or blank symbol from the server falls back to the one held by
                    // SessionManager.
                    val currencySymbol = summary?.get("currency_symbol")?.toString()?.takeIf { it.isNotBlank() }
                        ?: SessionManager.currencySymbol

                    // Uses the default locale, e.g. revenue 1234.5 with symbol "$" gives "1234.50
                    // $", or "1234,50 $" in a comma-decimal locale.
                    tvStatTotalRevenue.text = String.format("%.2f %s", revenue, currencySymbol)
                    tvStatSoldCount.text = "$soldCount"
                    tvStatActivatedCount.text = "$activatedCount"
                    tvStatActiveStock.text = "$activeStock"
                    tvStatActiveSessions.text = "$activeSessions"

                    val distribution = data["status_distribution"] as? Map<*, *>
                    val dUnprinted = (distribution?.get("unprinted") as? Number)?.toInt() ?: 0
                    val dPrinted = (distribution?.get("printed_unused") as? Number)?.toInt() ?: 0
                    val dUsed = (distribution?.get("used") as? Number)?.toInt() ?: 0
                    val dExpired = (distribution?.get("expired") as? Number)?.toInt() ?: 0

                    tvDistUnprinted.text = "$dUnprinted"
                    tvDistPrinted.text = "$dPrinted"
                    tvDistUsed.text = "$dUsed"
                    tvDistExpired.text = "$dExpired"

                    // Entries that are not maps are dropped; a missing list becomes empty, which
                    // shows the "no data" label.
                    val topPlans = (data["top_plans"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    populateTopPlans(topPlans, currencySymbol)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen stops the coroutine instead
                // of showing an error toast.
                if (e is kotlinx.coroutines.CancellationException) throw e
                // A failed call clears the indicators and shows a notice; the last loaded values
                // stay visible.
                progressBar.visibility = android.view.View.GONE
                swipeRefresh.isRefreshing = false
                Toast.makeText(
                    this@VoucherStatisticsActivity,
                    "Failed to load statistics: ${e.message ?: e.javaClass.simpleName}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Replaces the container's children with one inflated row per plan, ranked by list position,
     * with a bar scaled against the largest used_count; an empty list shows a single label
     * instead.
     */
    private fun populateTopPlans(plans: List<Map<*, *>>, currency: String) {
        containerTopPlans.removeAllViews()
        if (plans.isEmpty()) {
            val emptyLabel = TextView(this).apply {
                text = getString(R.string.no_data)
                setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                textSize = 12f
            }
            containerTopPlans.addView(emptyLabel)
            return
        }

        // A plan without a numeric used_count counts as 1 here but as 0 in its own row; if the
        // used_count values are 40 and 10, maxSales is 40.
        val maxSales = plans.map { (it["used_count"] as? Number)?.toInt() ?: 1 }.maxOrNull() ?: 1

        plans.forEachIndexed { index, plan ->
            val rank = index + 1
            // Falls back to the plan id when the name is missing.
            val name = plan["name"]?.toString() ?: "Plan #${plan["id"]}"
            val usedCount = (plan["used_count"] as? Number)?.toInt() ?: 0
            val price = (plan["price"] as? Number)?.toDouble() ?: 0.0

            val inflater = LayoutInflater.from(this)
            val itemView = inflater.inflate(R.layout.item_stat_top_plan, containerTopPlans, false)

            val tvPlanRank = itemView.findViewById<TextView>(R.id.tvPlanRank)
            val tvPlanName = itemView.findViewById<TextView>(R.id.tvPlanName)
            val tvPlanPrice = itemView.findViewById<TextView>(R.id.tvPlanPrice)
            val tvPlanActivatedCount = itemView.findViewById<TextView>(R.id.tvPlanActivatedCount)
            val progressBarPlanShare = itemView.findViewById<ProgressBar>(R.id.progressBarPlanShare)

            tvPlanRank.text = "#$rank"
            tvPlanName.text = name
            tvPlanPrice.text = String.format("%.2f %s", price, currency)
            tvPlanActivatedCount.text = getString(R.string.pos_stock_count, usedCount)
            // Integer division relative to the top seller: with maxSales 40, counts 40, 10 and 7
            // give 100, 25 and 17; when every count is 0 the guard avoids division by zero and all
            // bars stay empty.
            progressBarPlanShare.progress = if (maxSales > 0) (usedCount * 100 / maxSales) else 0

            containerTopPlans.addView(itemView)
        }
    }
}

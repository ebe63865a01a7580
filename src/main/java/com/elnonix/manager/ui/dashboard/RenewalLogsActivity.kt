/*
 * Shows a paged, filterable list of subscription renewal logs with summary statistics above it.
 * Search text, the action-type chip and swipe or button refresh all lead into one loader that
 * replaces the list from page 1, while scrolling near the end appends the next page. The paging
 * fields, filters and loading flag are shared between the listeners and the coroutine that fetches
 * data. setupUI must run before the first load because the loader touches the views it binds.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SubscriptionRenewalLog
import com.elnonix.manager.ui.adapters.RenewalLogsAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale

class RenewalLogsActivity : BaseActivity() {

    private lateinit var rvRenewalLogs: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var llEmptyState: View

    private lateinit var tvStatTotalCount: TextView
    private lateinit var tvStatTotalAmount: TextView
    private lateinit var tvStatPlanChanges: TextView
    private lateinit var tvStatReversed: TextView

    private lateinit var etSearch: EditText
    private lateinit var btnClearSearch: ImageView
    private lateinit var cgActionFilter: ChipGroup

    private lateinit var adapter: RenewalLogsAdapter
    /**
     * Set while a request is in flight. The scroll listener checks it so one scroll gesture cannot
     * queue several page loads.
     */
    private var isLoading = false
    /**
     * The page the next request asks for. It is advanced before a scroll load and rolled back if
     * that load fails.
     */
    private var currentPage = 1
    /**
     * Taken from the server's paging meta. Scroll loading stops once currentPage reaches it.
     */
    private var lastPage = 1
    /**
     * Null means no search filter. The same applies to currentActionType below, and both are sent
     * with every request.
     */
    private var currentSearch: String? = null
    private var currentActionType: String? = null

    /**
     * The pending debounced search. It is kept so each new keystroke can cancel the previous one.
     */
    private var searchJob: Job? = null
    /**
     * The running fetch. It is kept so a reset can cancel a request that would otherwise overwrite
     * the list with stale results.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renewal_logs)

        setupUI()
        loadRenewalLogs(reset = true)
    }

    private fun setupUI() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnRefresh).setOnClickListener { loadRenewalLogs(reset = true) }

        tvStatTotalCount = findViewById(R.id.tvStatTotalCount)
        tvStatTotalAmount = findViewById(R.id.tvStatTotalAmount)
        tvStatPlanChanges = findViewById(R.id.tvStatPlanChanges)
        tvStatReversed = findViewById(R.id.tvStatReversed)

        etSearch = findViewById(R.id.etSearch)
        btnClearSearch = findViewById(R.id.btnClearSearch)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btnClearSearch.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // إلغاء البحث السابق والانتظار قليلاً قبل تنفيذ البحث الجديد
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    // Each keystroke restarts the wait, so typing three characters in quick
                    // succession produces one request after the last one.
                    delay(400)
                    // Whitespace-only input becomes null, so it is sent the same as having no
                    // search at all.
                    currentSearch = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                    loadRenewalLogs(reset = true)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        btnClearSearch.setOnClickListener {
            etSearch.text.clear()
            currentSearch = null
            loadRenewalLogs(reset = true)
        }

        cgActionFilter = findViewById(R.id.cgActionFilter)
        cgActionFilter.setOnCheckedStateChangeListener { _, checkedIds ->
            currentActionType = when (checkedIds.firstOrNull() ?: View.NO_ID) {
                R.id.chipRenewal -> "renewal"
                R.id.chipPlanChange -> "plan_change"
                R.id.chipVoucher -> "voucher_recharge"
                R.id.chipAutoRenew -> "auto_renew_cron"
                else -> null
            }
            loadRenewalLogs(reset = true)
        }

        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvRenewalLogs = findViewById(R.id.rvRenewalLogs)
        llEmptyState = findViewById(R.id.llEmptyState)

        val layoutManager = LinearLayoutManager(this)
        rvRenewalLogs.layoutManager = layoutManager

        adapter = RenewalLogsAdapter(
            showSubscriberInfo = true,
            onItemClick = { log: SubscriptionRenewalLog ->
                // فتح صفحة تفاصيل المشترك واستعراض بياناته
                log.subscriberId?.let { subscriberId ->
                    val intent = Intent(this, SubscriberDetailsActivity::class.java)
                    intent.putExtra("subscriber_id", subscriberId)
                    startActivity(intent)
                }
            },
            onInvoiceClick = { invoiceId ->
                // انتقال لصفحة الفاتورة
                val intent = Intent(this, InvoiceDetailsActivity::class.java)
                intent.putExtra("invoice_id", invoiceId)
                startActivity(intent)
            }
        )
        rvRenewalLogs.adapter = adapter

        rvRenewalLogs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && !isLoading && currentPage < lastPage) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Loads ahead of the end. For example, with 20 items, the first visible at 12
                    // and 5 on screen, 17 >= 16 triggers the next page.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount - 4) {
                        // The page is advanced before loading so the request asks for it. The
                        // loader's failure paths step it back.
                        currentPage++
                        loadRenewalLogs(false)
                    }
                }
            }
        })

        swipeRefresh.setOnRefreshListener { loadRenewalLogs(reset = true) }
    }

    private fun loadRenewalLogs(reset: Boolean) {
        // Only one request runs at a time: a reset cancels the running one, and repeated scroll
        // callbacks cannot fetch the same page twice.
        if (isLoading && !reset) return
        // Cancelling here means the old coroutine throws CancellationException, which the catch
        // rethrows without touching the UI state owned by this new load.
        loadJob?.cancel()
        isLoading = true
        if (reset) {
            // A reset always restarts from page 1, whatever page scrolling had reached.
            currentPage = 1
            swipeRefresh.isRefreshing = true
        }

        loadJob = lifecycleScope.launch {
            try {
                val response = ApiClient.api.getRenewalLogs(
                    page = currentPage,
                    perPage = 20,
                    search = currentSearch,
                    actionType = currentActionType
                )

                // Both are cleared as soon as a response arrives, so every branch below leaves the
                // screen unlocked.
                swipeRefresh.isRefreshing = false
                isLoading = false

                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!

                    val data = body.data
                    if (reset) {
                        // A reset replaces the list; a scroll load appends to it.
                        adapter.setLogs(data)
                    } else {
                        adapter.addLogs(data)
                    }

                    body.meta?.let { meta ->
                        currentPage = meta.currentPage
                        lastPage = meta.lastPage
                    }

                    // تحديث الإحصائيات العلوية
                    body.stats?.let { stats ->
                        val currencySymbol = SessionManager.getCurrencySymbol()
                        tvStatTotalCount.text = "${stats.totalCount}"
                        // Locale.US keeps a dot as the decimal separator, so 1234.5 becomes
                        // 1234.50 followed by the symbol. The trim drops the trailing space when
                        // the symbol is blank.
                        tvStatTotalAmount.text = String.format(Locale.US, "%.2f %s", stats.totalAmount, currencySymbol).trim()
                        tvStatPlanChanges.text = "${stats.planChangesCount}"
                        tvStatReversed.text = "${stats.reversedCount}"
                    }

                    // The empty view is based on the adapter's total, so an empty later page does
                    // not hide rows already shown.
                    llEmptyState.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                } else {
                    // A failed reset empties the list. A failed page load keeps the rows and
                    // undoes the page increment so scrolling can retry it.
                    if (reset) adapter.clear() else currentPage--
                    llEmptyState.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                // Cancellation comes from a newer load or from the activity's lifecycle ending, so
                // it must propagate rather than show an error.
                if (e is CancellationException) throw e
                swipeRefresh.isRefreshing = false
                isLoading = false
                // The same rollback as an unsuccessful response, so a network error on a later
                // page can be retried by scrolling again.
                if (!reset) currentPage--
                llEmptyState.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                Toast.makeText(this@RenewalLogsActivity, "تعذر تحميل السجل: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

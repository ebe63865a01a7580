/*
 * Shows the backend's invoice list with summary totals and lets the user search it by text and
 * filter it by status. onCreate binds the views, builds the adapter and listeners, then loads.
 * onResume loads again, so the list is refreshed after coming back from the create or details
 * screens. Swipe, chip change, debounced typing and resume all go through loadInvoices, which
 * cancels the previous request so only the newest one updates the views. The query and status
 * fields are read when each request starts, so listeners must set them before calling
 * loadInvoices.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.ui.adapters.InvoiceAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InvoicesActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvInvoicesList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmptyState: TextView

    // Stats
    private lateinit var tvTotalInvoicesCount: TextView
    private lateinit var tvUnpaidInvoicesAmount: TextView
    private lateinit var tvPaidInvoicesAmount: TextView

    // Search & Filters
    private lateinit var etSearchInvoice: TextInputEditText
    private lateinit var chipGroupStatus: ChipGroup
    private lateinit var fabCreateInvoice: FloatingActionButton

    private lateinit var adapter: InvoiceAdapter
    /**
     * Holds the invoices from the last successful response; it is emptied and refilled each time,
     * then handed to the adapter.
     */
    private val invoicesList = mutableListOf<Invoice>()

    /**
     * Null means no text filter; it is passed unchanged as the search argument.
     */
    private var currentSearchQuery: String? = null
    /**
     * Null means all statuses; otherwise it is one of "unpaid", "paid" or "partial", set by the
     * chip listener.
     */
    private var currentFilterStatus: String? = null
    /**
     * Pending debounce coroutine; each keystroke replaces it, so only the last edit within 400 ms
     * triggers a load.
     */
    private var searchJob: Job? = null
    /**
     * The in-flight request; cancelling it stops an older, slower response from overwriting newer
     * results.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices)

        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvInvoicesList = findViewById(R.id.rvInvoicesList)
        progressBar = findViewById(R.id.progressBar)
        tvEmptyState = findViewById(R.id.tvEmptyState)

        tvTotalInvoicesCount = findViewById(R.id.tvTotalInvoicesCount)
        tvUnpaidInvoicesAmount = findViewById(R.id.tvUnpaidInvoicesAmount)
        tvPaidInvoicesAmount = findViewById(R.id.tvPaidInvoicesAmount)

        etSearchInvoice = findViewById(R.id.etSearchInvoice)
        chipGroupStatus = findViewById(R.id.chipGroupStatus)
        fabCreateInvoice = findViewById(R.id.fabCreateInvoice)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.invoices_title)

        setupRecyclerView()
        setupListeners()
        loadInvoices()
    }

    override fun onResume() {
        super.onResume()
        // On first launch this runs right after the load started in onCreate, and that earlier
        // load is cancelled here.
        loadInvoices()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        // Both onShare and onItemClick open the details screen with only the invoice id; onPay
        // goes through showPayInvoiceDialog.
        adapter = InvoiceAdapter(
            onPay = { invoice -> showPayInvoiceDialog(invoice) },
            onShare = { invoice ->
                // Open details activity
                val intent = Intent(this, InvoiceDetailsActivity::class.java)
                intent.putExtra("invoice_id", invoice.id)
                startActivity(intent)
            },
            onItemClick = { invoice ->
                val intent = Intent(this, InvoiceDetailsActivity::class.java)
                intent.putExtra("invoice_id", invoice.id)
                startActivity(intent)
            }
        )
        rvInvoicesList.layoutManager = LinearLayoutManager(this)
        rvInvoicesList.adapter = adapter
    }

    private fun setupListeners() {
        swipeRefresh.setOnRefreshListener { loadInvoices() }
        fabCreateInvoice.setOnClickListener {
            // Open the invoice creation screen
            startActivity(Intent(this, CreateInvoiceActivity::class.java))
        }

        chipGroupStatus.setOnCheckedStateChangeListener { _, checkedIds ->
            val id = checkedIds.firstOrNull() ?: View.NO_ID
            currentFilterStatus = when (id) {
                R.id.chipUnpaid -> "unpaid"
                R.id.chipPaid -> "paid"
                R.id.chipPartial -> "partial"
                else -> null
            }
            loadInvoices()
        }

        etSearchInvoice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "a" then "ab" within 400 ms cancels the "a" job during its delay, so only
                // "ab" is searched.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(400) // debounce 400ms
                    // Text that is empty or only whitespace becomes null, which is the same as
                    // having no search.
                    currentSearchQuery = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                    loadInvoices()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun loadInvoices() {
        progressBar.visibility = View.VISIBLE
        // Any earlier request is cancelled before the new one starts, so results from a superseded
        // query or filter are never shown.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val response = ApiClient.api.getAllInvoices(
                    search = currentSearchQuery,
                    status = currentFilterStatus
                )
                // Both loading indicators are cleared before the result is checked, so they stop
                // on success and on an HTTP error alike.
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    val currencySymbol = SessionManager.getCurrencySymbol()

                    // 1. Update Statistics from backend
                    val statsMap = data["stats"] as? Map<String, Any>
                    // Stats are optional; if the key is missing or is not a map, the previous
                    // totals stay on screen. A non-numeric count becomes 0. The amounts are
                    // printed as given, so 1250.5 with symbol "$" shows "1250.5 $".
                    statsMap?.let {
                        val totalCount = (it["total_count"] as? Number)?.toInt() ?: 0
                        tvTotalInvoicesCount.text = totalCount.toString()
                        tvUnpaidInvoicesAmount.text = "${it["total_unpaid_amount"] ?: 0.0} $currencySymbol"
                        tvPaidInvoicesAmount.text = "${it["total_paid_amount"] ?: 0.0} $currencySymbol"
                    }

                    // 2. Parse Invoices List
                    val invoicesPage = data["invoices"] as? Map<String, Any>
                    // The invoices entry is a paged object and only its "data" array is read; if
                    // either level is missing, the list is empty and the empty state is shown.
                    val dataList = invoicesPage?.get("data") as? List<*> ?: emptyList<Any>()

                    // Parse with Gson
                    val gson = Gson()
                    // The body is an untyped map, so the list is turned back into JSON and parsed
                    // again into Invoice objects using the TypeToken.
                    val json = gson.toJson(dataList)
                    val type = object : TypeToken<List<Invoice>>() {}.type
                    val parsedList: List<Invoice> = gson.fromJson(json, type)

                    invoicesList.clear()
                    invoicesList.addAll(parsedList)
                    adapter.setInvoices(invoicesList, currencySymbol)

                    // The empty state and the list are toggled as opposites, so exactly one of
                    // them is visible.
                    tvEmptyState.visibility = if (invoicesList.isEmpty()) View.VISIBLE else View.GONE
                    rvInvoicesList.visibility = if (invoicesList.isNotEmpty()) View.VISIBLE else View.GONE
                } else {
                    // On an HTTP failure the list is hidden, but the stats and the adapter's
                    // previous data are left as they were.
                    tvEmptyState.visibility = View.VISIBLE
                    rvInvoicesList.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a load superseded by a newer one, or stopped
                // with the lifecycle, does not switch the screen into the error state.
                if (e is CancellationException) throw e
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                tvEmptyState.visibility = View.VISIBLE
                rvInvoicesList.visibility = View.GONE
            }
        }
    }

    /**
     * No dialog is shown; it opens the details screen and sets auto_open_pay to true.
     */
    private fun showPayInvoiceDialog(invoice: Invoice) {
        // Open the invoice details screen, asking it to open payment right away
        val intent = Intent(this, InvoiceDetailsActivity::class.java)
        intent.putExtra("invoice_id", invoice.id)
        intent.putExtra("auto_open_pay", true)
        startActivity(intent)
    }
}

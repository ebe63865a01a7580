/*
 * Shows a list of support tickets fetched from the API, which can be filtered by status and
 * refreshed by swiping. onCreate binds the views, gives the adapter the activity's shared mutable
 * list and installs the swipe and chip listeners before the first load. Each load cancels the
 * previous job and queries with the current status filter. It then replaces the shared list's
 * contents in place, so the adapter, which holds the same list reference, sees the new rows.
 * Ticket rows are untyped maps whose keys are read with fallbacks when a row is bound.
 */
package com.elnonix.manager.ui.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SupportTicketsActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvSupportTickets: RecyclerView
    private lateinit var chipGroupStatus: ChipGroup
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmptyState: TextView

    /**
     * Owned by the activity and passed by reference to the adapter. loadTickets mutates this list
     * in place rather than reassigning it, which keeps the adapter's view of the data current.
     */
    private val ticketsList = mutableListOf<Map<*, *>>()
    /**
     * A null value sends no status query. The chip listener sets this before each reload.
     */
    private var currentStatusFilter: String? = null
    /**
     * Holds the in-flight load so that a newer request can cancel it. Without this, a slow older
     * response could overwrite the results for a newer filter.
     */
    private var loadJob: Job? = null
    private lateinit var adapter: SupportTicketAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_tickets)

        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvSupportTickets = findViewById(R.id.rvSupportTickets)
        chipGroupStatus = findViewById(R.id.chipGroupStatus)
        progressBar = findViewById(R.id.progressBar)
        tvEmptyState = findViewById(R.id.tvEmptyState)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_support_tickets)

        // The adapter must exist before loadTickets runs, because the load's callback calls
        // adapter.notifyDataSetChanged.
        setupRecyclerView()
        setupListeners()
        loadTickets()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        adapter = SupportTicketAdapter(ticketsList)
        rvSupportTickets.layoutManager = LinearLayoutManager(this)
        rvSupportTickets.adapter = adapter
    }

    private fun setupListeners() {
        swipeRefresh.setOnRefreshListener { loadTickets() }

        chipGroupStatus.setOnCheckedStateChangeListener { _, checkedIds ->
            val checkedId = checkedIds.firstOrNull() ?: -1
            // Maps chip ids to API status values. For example, checking chipResolved sends
            // "resolved", and any unmapped id clears the filter to null.
            currentStatusFilter = when (checkedId) {
                R.id.chipOpen -> "open"
                R.id.chipInProgress -> "in_progress"
                R.id.chipResolved -> "resolved"
                else -> null
            }
            loadTickets()
        }
    }

    private fun loadTickets() {
        progressBar.visibility = View.VISIBLE
        // Cancelling before relaunching means only the latest filter's response fills the list.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSupportTickets(status = currentStatusFilter)
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    // A missing or non-list "data" value yields an empty list, and entries that
                    // are not maps are dropped.
                    val data = (response.body()!!["data"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    // Clearing and then adding keeps the same list instance that the adapter
                    // reads.
                    ticketsList.clear()
                    ticketsList.addAll(data)
                    adapter.notifyDataSetChanged()
                    
                    tvEmptyState.visibility = if (ticketsList.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // A failed response shows the empty state but leaves the previous rows in the
                    // list.
                    tvEmptyState.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a job cancelled by a newer load does not touch
                // the views. The newer job then controls the progress bar and the refresh
                // indicator.
                if (e is CancellationException) throw e
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                tvEmptyState.visibility = View.VISIBLE
            }
        }
    }

    private inner class SupportTicketAdapter(private val items: List<Map<*, *>>) :
        RecyclerView.Adapter<SupportTicketAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvTicketNumber: TextView = view.findViewById(R.id.tvTicketNumber)
            val tvTicketStatus: TextView = view.findViewById(R.id.tvTicketStatus)
            val tvSubject: TextView = view.findViewById(R.id.tvSubject)
            val tvSubscriberInfo: TextView = view.findViewById(R.id.tvSubscriberInfo)
            val tvPriority: TextView = view.findViewById(R.id.tvPriority)
            val tvCreatedAt: TextView = view.findViewById(R.id.tvCreatedAt)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_support_ticket, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // Without ticket_number, a label is built from id, so id 42 becomes "#TICK-42". A
            // missing id gives "#TICK-null".
            val ticketNumber = item["ticket_number"]?.toString() ?: "#TICK-${item["id"]}"
            val subject = item["subject"]?.toString() ?: ""
            val status = item["status"]?.toString() ?: "open"
            val priority = item["priority"]?.toString() ?: "medium"
            val createdAt = item["created_at"]?.toString() ?: ""

            val subscriberMap = item["subscriber"] as? Map<*, *>
            // Prefers name, then username, and otherwise shows empty text.
            val subscriberName = "${subscriberMap?.get("name") ?: subscriberMap?.get("username") ?: ""}"

            holder.tvTicketNumber.text = ticketNumber
            holder.tvSubject.text = subject
            holder.tvSubscriberInfo.text = "${getString(R.string.subscriber_title)}: $subscriberName"
            // Shows only the first 16 characters of the timestamp string; shorter strings are
            // shown whole.
            holder.tvCreatedAt.text = createdAt.take(16)
            
            // Known statuses are localized, and any other value is shown as received.
            val localizedStatus = when (status) {
                "open" -> getString(R.string.status_open)
                "in_progress" -> getString(R.string.status_in_progress)
                "resolved" -> getString(R.string.status_resolved)
                else -> status
            }
            holder.tvTicketStatus.text = localizedStatus
            // Priority is shown as received, defaulting to "medium" when absent.
            holder.tvPriority.text = priority
        }

        override fun getItemCount() = items.size
    }
}

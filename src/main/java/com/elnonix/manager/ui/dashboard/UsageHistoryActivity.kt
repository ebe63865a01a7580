/*
 * Shows a subscriber's usage history as a bar chart and a list, with an optional date range that
 * re-queries the server. onCreate reads "subscriber_id" from the intent and closes the screen if
 * it is missing, then calls setupUI before loadData. setupUI must run first because loadData
 * writes into the adapter and chartView that it initialises. Both the filter button and the
 * options menu item open the same picker. A confirmed range calls loadData again with "yyyy-MM-dd"
 * bounds, and the list and chart are replaced with the result.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.adapters.UsageHistoryAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.components.SimpleBarChartView
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

class UsageHistoryActivity : BaseActivity() {

    /**
     * Holds -1 until onCreate reads the intent; loadData sends this value with every request.
     */
    private var subscriberId: Int = -1
    private lateinit var adapter: UsageHistoryAdapter
    private lateinit var chartView: SimpleBarChartView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception during layout inflation or setup is caught and shown in a dialog that
        // cannot be cancelled, so the only way out is Close, which finishes the activity.
        try {
            setContentView(R.layout.activity_usage_history)

            subscriberId = intent.getIntExtra("subscriber_id", -1)
            if (subscriberId == -1) {
                finish()
                return
            }

            setupUI()
            loadData()
        } catch (e: Exception) {
            e.printStackTrace()
            AlertDialog.Builder(this)
                .setTitle("Diagnostic Error")
                .setMessage("Failed to open Usage History:\n\n${e.message}\n\nCause: ${e.cause?.message}")
                .setPositiveButton("Close") { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }
    }

    private fun setupUI() {
        val btnBack = findViewById<View>(R.id.btnBack)
        val btnFilter = findViewById<View>(R.id.btnFilter)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)

        btnBack.setOnClickListener { finish() }
        tvTitle.text = getString(R.string.usage_history)

        btnFilter.setOnClickListener {
            showDateRangePicker()
        }

        chartView = findViewById(R.id.chartView)
        val rvUsageHistory = findViewById<RecyclerView>(R.id.rvUsageHistory)

        rvUsageHistory.layoutManager = LinearLayoutManager(this)
        adapter = UsageHistoryAdapter()
        rvUsageHistory.adapter = adapter
    }

    /**
     * With no arguments both bounds are null and are passed to the API as null, which is how the
     * first load asks for history without a date filter.
     */
    private fun loadData(startDate: String? = null, endDate: String? = null) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriberUsageHistory(
                    subscriberId,
                    startDate,
                    endDate
                )

                if (response.isSuccessful) {
                    // A successful response with no body is treated as an empty list, so the toast
                    // appears and both the list and the chart are cleared.
                    val list = response.body() ?: emptyList()

                    // Drop entries without a date
                    val validList = list.filter { it.date != null }

                    if (validList.isEmpty()) {
                        Toast.makeText(this@UsageHistoryActivity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show()
                    }

                    // Dates are compared as values of the date field, so the list shows the
                    // greatest date first and the chart below uses the opposite order.
                    adapter.setData(validList.sortedByDescending { it.date }) // Descending order for list

                    // Chart data (Date -> Total Usage) in ascending date order
                    val chartData = validList.sortedBy { it.date }.map { item ->
                        val total = item.totalDownload + item.totalUpload
                        (item.date ?: "") to total
                    }
                    // Each bar is download plus upload for one date; for example, 300 downloaded
                    // and 200 uploaded give a bar of 500.
                    chartView.setData(chartData)

                } else {
                    Toast.makeText(this@UsageHistoryActivity, "Failed to load usage history", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@UsageHistoryActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_usage_history, menu)
        // Returning true makes the menu from menu_usage_history visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter_date -> {
                showDateRangePicker()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showDateRangePicker() {
        // The picker starts with a range from the start of the current month to today, both as UTC
        // millisecond values.
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText("Select Date Range")
            .setSelection(
                Pair(
                    MaterialDatePicker.thisMonthInUtcMilliseconds(),
                    MaterialDatePicker.todayInUtcMilliseconds()
                )
            )
            .build()

        picker.addOnPositiveButtonClickListener { selection ->
            val startMillis = selection.first
            val endMillis = selection.second

            // The handler checks both ends of the range for null and only reloads when both are
            // set.
            if (startMillis != null && endMillis != null) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                // The picker's values are UTC milliseconds, so formatting in UTC keeps the
                // selected calendar day; a value of 0 formats as "1970-01-01" in any device time
                // zone.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                loadData(sdf.format(Date(startMillis)), sdf.format(Date(endMillis)))
            }
        }

        picker.show(supportFragmentManager, "date_picker")
    }
}

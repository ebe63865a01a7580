/*
 * Shows a financial report for a chosen period of week, current month or all time. The toggle
 * group sets currentPeriod and then calls loadReport, so the period has to be set before each
 * load. loadReport turns the period into a start and end date, calls
 * ApiClient.api.getMyFinancialReport and, on success, passes the body to bindReportData.
 * bindReportData fills the summary text views and gives the daily rows to DailyChartAdapter. While
 * a request runs only the progress bar shows; afterwards either the content or the empty/error
 * text appears.
 */
package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.DailyChartItem
import com.elnonix.manager.data.models.FinancialReportResponse
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class FinancialReportFragment : Fragment() {

    /**
     * Period key read by loadReport; "month" matches the button checked first in onViewCreated.
     */
    private var currentPeriod = "month"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_financial_report, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toggle = view.findViewById<MaterialButtonToggleGroup>(R.id.togglePeriod)
        // The button is checked before the listener is added, so this first selection triggers no
        // load; the explicit loadReport at the end does the first fetch.
        toggle.check(R.id.btnMonth)
        // Only the newly checked button reloads; the callback for the button losing its check has
        // isChecked false and is ignored. Any id other than btnWeek or btnAll maps to month.
        toggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                currentPeriod = when (checkedId) {
                    R.id.btnWeek -> "week"
                    R.id.btnAll -> "all"
                    else -> "month"
                }
                loadReport(view)
            }
        }

        loadReport(view)
    }

    private fun loadReport(view: View) {
        val progressBar = view.findViewById<View>(R.id.progressBar)
        val layoutContent = view.findViewById<View>(R.id.layoutContent)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)

        // Every reload resets the screen to the spinner alone, hiding earlier content or error
        // text.
        progressBar.visibility = View.VISIBLE
        layoutContent.visibility = View.GONE
        tvEmpty.visibility = View.GONE

        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed and does not update views that no longer exist.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Calculate date range based on period
                val (startDate, endDate) = when (currentPeriod) {
                    "week" -> {
                        val cal = java.util.Calendar.getInstance()
                        // Moves to the locale's first day of the current week, and adding 6 days
                        // gives its last day. With Sunday as the first day and a Wednesday today,
                        // the range runs from the Sunday before to the Saturday after. %tF prints
                        // yyyy-MM-dd.
                        cal.set(java.util.Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
                        // The US locale keeps the digits ASCII whatever the device language, so
                        // the dates keep the yyyy-MM-dd form.
                        val formatter = java.util.Locale("en", "US")
                        val start = java.util.Formatter(formatter).format("%tF", cal).toString()
                        cal.add(java.util.Calendar.DAY_OF_WEEK, 6)
                        val end = java.util.Formatter(formatter).format("%tF", cal).toString()
                        Pair(start, end)
                    }
                    "all" -> Pair("2000-01-01", "2099-12-31")
                    else -> {
                        val cal = java.util.Calendar.getInstance()
                        val year = cal.get(java.util.Calendar.YEAR)
                        // Calendar.MONTH is zero-based, hence the +1. getActualMaximum gives the
                        // real month length, so February 2024 yields "2024-02-01" to "2024-02-29".
                        val month = cal.get(java.util.Calendar.MONTH) + 1
                        val lastDay = cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                        val locale = java.util.Locale("en", "US")
                        val s = java.util.Formatter(locale).format("%04d-%02d-%02d", year, month, 1).toString()
                        val e = java.util.Formatter(locale).format("%04d-%02d-%02d", year, month, lastDay).toString()
                        Pair(s, e)
                    }
                }

                val response = ApiClient.api.getMyFinancialReport(startDate, endDate)
                progressBar.visibility = View.GONE

                // An HTTP error status and a successful reply with a null body both show tvEmpty,
                // which keeps whatever text it already has.
                if (response.isSuccessful && response.body() != null) {
                    bindReportData(view, response.body()!!)
                    layoutContent.visibility = View.VISIBLE
                } else {
                    tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the generic catch below does not swallow it and then
                // touch views after the coroutine was cancelled.
                throw e
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
                tvEmpty.text = getString(R.string.generic_error)
            }
        }
    }

    /**
     * Fills every summary view from one response. Amounts use the US-locale "%.2f %s" form, so
     * 1234.5 with EGP shows "1234.50 EGP". The subtotal, tax and before-tax lookups use ?. and are
     * skipped when the layout lacks those views.
     */
    private fun bindReportData(view: View, data: FinancialReportResponse) {
        // EGP is used whenever the response has no currency.
        val currency = data.currency ?: "EGP"

        // Paid summary
        view.findViewById<TextView>(R.id.tvPaidTotal).text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.paidTotal, currency).toString()
        view.findViewById<TextView>(R.id.tvPaidCount).text =
            getString(R.string.report_invoices_count, data.paidCount)

        // Deferred summary
        view.findViewById<TextView>(R.id.tvDeferredTotal).text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.deferredTotal, currency).toString()
        view.findViewById<TextView>(R.id.tvDeferredCount).text =
            getString(R.string.report_invoices_count, data.deferredCount)

        // Expenses summary
        view.findViewById<TextView>(R.id.tvExpensesTotal).text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.expensesTotal, currency).toString()
        // The expense count is shown as a bare number, unlike the paid and deferred counts, which
        // go through report_invoices_count.
        view.findViewById<TextView>(R.id.tvExpensesCount).text = "${data.expensesCount}"

        // Net income
        val netColor = if (data.netIncome >= 0) Color.parseColor("#4F46E5") else Color.parseColor("#DC2626")
        // Zero or positive net income gets the first colour, negative net income the second.
        view.findViewById<TextView>(R.id.tvNetIncome).apply {
            text = java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.netIncome, currency).toString()
            setTextColor(netColor)
        }

        // Total subscribers
        view.findViewById<TextView>(R.id.tvTotalSubscribers).text =
            "${data.totalSubscribers} ${getString(R.string.subscriber_title)}"

        // Paid subtotal
        view.findViewById<TextView>(R.id.tvPaidSubtotal)?.text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.paidSubtotal, currency).toString()

        // Tax collected
        view.findViewById<TextView>(R.id.tvPaidTax)?.text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.paidTax, currency).toString()

        // Net before tax
        view.findViewById<TextView>(R.id.tvNetIncomeBeforeTax)?.text =
            java.util.Formatter(java.util.Locale.US).format("%.2f %s", data.netIncomeBeforeTax, currency).toString()

        // Daily chart
        val rvChart = view.findViewById<RecyclerView>(R.id.rvDailyChart)
        // Each load sets a new layout manager and adapter, replacing the rows of the previous
        // period.
        rvChart.layoutManager = LinearLayoutManager(requireContext())
        // A missing dailyChart gives an empty list, so the adapter reports zero rows.
        rvChart.adapter = DailyChartAdapter(data.dailyChart ?: emptyList(), currency)
    }

    /**
     * Renders one row per day in the platform two-line list item: the date on top, and the total
     * with currency and invoice count below.
     */
    inner class DailyChartAdapter(
        private val items: List<DailyChartItem>,
        private val currency: String
    ) : RecyclerView.Adapter<DailyChartAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val text1: TextView = view.findViewById(android.R.id.text1)
            val text2: TextView = view.findViewById(android.R.id.text2)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                android.R.layout.simple_list_item_2, parent, false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.text1.text = item.date
            // A total of 250.0 with count 3 and EGP shows "250.00 EGP (3)".
            holder.text2.text = String.format(java.util.Locale.US, "%.2f %s (%d)", item.total, currency, item.count)
        }

        override fun getItemCount() = items.size
    }
}

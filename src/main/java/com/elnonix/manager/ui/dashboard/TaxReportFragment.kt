/*
 * Shows a tax report with two toggle groups, one for the period and one for a paid or unpaid
 * filter; each new choice computes a date range, fetches the report from the API and fills summary
 * totals plus a list of per-rule rows. The selected filters are kept in fields that both listeners
 * write and the loader reads. The running request is also kept in a field, so a newer selection
 * cancels the older one. bindTaxReport chooses between the content and the empty message, and the
 * inner adapter renders each rule row with the fragment's string resources.
 */
package com.elnonix.manager.ui.dashboard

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
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.TaxReportResponse
import com.elnonix.manager.data.models.TaxReportRuleRow
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TaxReportFragment : Fragment() {

    /**
     * Starts as "month" to match the button checked at startup in onViewCreated.
     */
    private var currentPeriod = "month"
    /**
     * A null value means no status filter; it is passed unchanged to getTaxReport.
     */
    private var currentStatus: String? = null
    /**
     * Holds the latest load so that a newer request can cancel it before a slower, older response
     * overwrites the screen.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tax_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val periodToggle = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleTaxPeriod)
        val statusToggle = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleTaxStatus)

        // These checks run before the listeners are added, so they trigger no load; the first load
        // comes only from the explicit call at the end of onViewCreated.
        periodToggle.check(R.id.btnTaxMonth)
        statusToggle.check(R.id.btnStatusAll)

        periodToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            // Any id other than week or all falls back to month.
            currentPeriod = when (checkedId) {
                R.id.btnTaxWeek -> "week"
                R.id.btnTaxAll -> "all"
                else -> "month"
            }
            loadTaxReport(view)
        }

        statusToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            // Any other button, the all-status one, clears the filter to null.
            currentStatus = when (checkedId) {
                R.id.btnStatusPaid -> "paid"
                R.id.btnStatusUnpaid -> "unpaid"
                else -> null
            }
            loadTaxReport(view)
        }

        loadTaxReport(view)
    }

    private fun loadTaxReport(view: View) {
        val progressBar = view.findViewById<View>(R.id.pbTaxReport)
        val contentLayout = view.findViewById<View>(R.id.layoutTaxReportContent)
        val emptyText = view.findViewById<TextView>(R.id.tvTaxEmpty)

        // Spinner on, content and empty text hidden, so stale totals are never shown while
        // loading.
        progressBar.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE
        emptyText.visibility = View.GONE

        loadJob?.cancel()
        // Runs in the view lifecycle scope, so the job is cancelled when the view is destroyed and
        // never touches views afterwards.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Date range (yyyy-MM-dd) for the selected period: current week, everything, or current month
                val (fromDate, toDate) = when (currentPeriod) {
                    "week" -> {
                        val calendar = Calendar.getInstance()
                        // Moves back to the locale's first day of the current week; on a Wednesday
                        // the 10th in a Sunday-first locale this gives Sunday the 7th, and adding
                        // 6 days gives Saturday the 13th. %tF prints yyyy-MM-dd.
                        calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                        val from = String.format(Locale.US, "%tF", calendar)
                        calendar.add(Calendar.DAY_OF_WEEK, 6)
                        val to = String.format(Locale.US, "%tF", calendar)
                        from to to
                    }
                    "all" -> "2000-01-01" to "2099-12-31"
                    else -> {
                        val calendar = Calendar.getInstance()
                        val year = calendar[Calendar.YEAR]
                        // Calendar.MONTH is zero-based, so one is added. getActualMaximum returns
                        // the real month length, for example 29 for February in a leap year.
                        val month = calendar[Calendar.MONTH] + 1
                        val lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                        String.format(Locale.US, "%04d-%02d-01", year, month) to String.format(Locale.US, "%04d-%02d-%02d", year, month, lastDay)
                    }
                }

                val response = ApiClient.api.getTaxReport(fromDate, toDate, currentStatus)
                progressBar.visibility = View.GONE

                // A non-success status or an empty body shows the empty text; the content is still
                // hidden from the start of the load.
                if (response.isSuccessful && response.body() != null) {
                    bindTaxReport(view, response.body()!!)
                } else {
                    emptyText.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a load replaced by a newer selection, or
                // stopped by view destruction, ends quietly without showing the empty message.
                if (e is CancellationException) throw e
                progressBar.visibility = View.GONE
                emptyText.visibility = View.VISIBLE
            }
        }
    }

    private fun bindTaxReport(view: View, data: TaxReportResponse) {
        val layoutContent = view.findViewById<View>(R.id.layoutTaxReportContent)
        val tvEmpty = view.findViewById<TextView>(R.id.tvTaxEmpty)

        val summary = data.summary
        // Uses the response's currency symbol when it is non-blank, otherwise the one from
        // SessionManager.
        val currency = data.currency?.symbol?.takeIf { it.isNotBlank() } ?: SessionManager.getCurrencySymbol()

        // Treated as empty when there is no summary, or when there are zero invoices and no rule
        // rows; zero invoices with rule rows still shows content.
        if (summary == null || (summary.invoiceCount == 0 && data.byTaxRule.isEmpty())) {
            layoutContent.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            return
        }

        layoutContent.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // Locale.US keeps a dot as the decimal separator with two decimals; 1234.5 becomes
        // "1234.50" followed by the symbol.
        view.findViewById<TextView>(R.id.tvTaxCollectedTotal).text =
            String.format(Locale.US, "%.2f %s", summary.collectedTaxTotal, currency)
        view.findViewById<TextView>(R.id.tvTaxDeferredTotal).text =
            String.format(Locale.US, "%.2f %s", summary.deferredTaxTotal, currency)
        view.findViewById<TextView>(R.id.tvTaxReportSubtotal).text =
            String.format(Locale.US, "%.2f %s", summary.subtotalTotal, currency)
        view.findViewById<TextView>(R.id.tvTaxReportGross).text =
            String.format(Locale.US, "%.2f %s", summary.grossTotal, currency)

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvTaxRules)
        // A fresh layout manager and adapter are set on every bind, so the whole list is replaced
        // each time.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = TaxRulesAdapter(data.byTaxRule, currency)
    }

    /**
     * Declared inner so that onBindViewHolder can call the fragment's getString, which needs the
     * fragment attached.
     */
    inner class TaxRulesAdapter(
        private val items: List<TaxReportRuleRow>,
        private val currency: String
    ) : RecyclerView.Adapter<TaxRulesAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvRuleName: TextView = itemView.findViewById(R.id.tvRuleName)
            val tvRuleTaxTotal: TextView = itemView.findViewById(R.id.tvRuleTaxTotal)
            val tvRuleMeta: TextView = itemView.findViewById(R.id.tvRuleMeta)
            val tvRuleAmounts: TextView = itemView.findViewById(R.id.tvRuleAmounts)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tax_report_rule, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // Falls back to the generic tax label when the rule has no name.
            val ruleName = item.name ?: getString(R.string.tax_label)

            // Appends the rate in parentheses only when it is present; a name "VAT" with rate
            // "20%" shows "VAT (20%)".
            holder.tvRuleName.text = ruleName + (item.formattedRate?.let { " ($it)" } ?: "")
            holder.tvRuleTaxTotal.text =
                String.format(Locale.US, "%.2f %s", item.taxAmount, currency)

            // The invoice count is always shown; the tax number is added only when non-blank, and
            // the parts are joined with a bullet.
            val metaParts = mutableListOf(
                getString(R.string.tax_invoices_count_format, item.invoiceCount)
            )
            if (!item.taxNumber.isNullOrBlank()) {
                metaParts.add("${getString(R.string.tax_number_label)}: ${item.taxNumber}")
            }
            holder.tvRuleMeta.text = metaParts.joinToString(" • ")

            // Subtotal and collected tax are shown on one line, separated by a vertical bar, each
            // followed by the currency.
            holder.tvRuleAmounts.text = "${getString(R.string.tax_subtotal_label)}: ${
                String.format(Locale.US, "%.2f", item.subtotalAmount)
            } $currency  |  ${getString(R.string.tax_collected_short_label)}: ${
                String.format(Locale.US, "%.2f", item.collectedTax)
            } $currency"
        }

        override fun getItemCount(): Int = items.size
    }
}

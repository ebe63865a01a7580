package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AdditionalPackage
import com.elnonix.manager.data.models.DailyUsageHistoryItem
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SubscriberDetailsActivity : BaseActivity() {

    // UI Components
    private var usageChart: BarChart? = null
    private var tvTotalUsageSummary: TextView? = null
    private var tvUsagePeriodRange: TextView? = null

    // Adapters & Data
    private lateinit var dailyUsageAdapter: DailyUsageAdapter
    private var fullUsageHistory: List<DailyUsageHistoryItem> = emptyList()

    var currentSubscriber: Subscriber? = null

    // ─── Service Payment Dialog ────────────────────────────────
    fun showServicePaymentDialog(pkg: AdditionalPackage) {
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
        val priceWithTax = pkg.totalWithTax ?: priceBase
        val currencySymbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
        layout.addView(TextView(ctx).apply {
            text = "${String.format(Locale.US, "%.2f", priceWithTax)} $currencySymbol"
            textSize = 24f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(Color.parseColor("#059669"))
            gravity = android.view.Gravity.CENTER_HORIZONTAL
            // Bottom spacing shrinks when the tax breakdown line follows directly below.
            setPadding(0, 8, 0, if ((pkg.taxAmount ?: 0.0) > 0) 4 else 32)
        })
        if ((pkg.taxAmount ?: 0.0) > 0) {
            layout.addView(TextView(ctx).apply {
                val sub = pkg.subtotalAmount ?: priceBase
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
        balRow.addView(TextView(ctx).apply { text = "${currentSubscriber?.balance ?: 0.0} $currencySymbol"; setTypeface(null, android.graphics.Typeface.BOLD) })
        layout.addView(balRow)
        // Payment method radio group
        layout.addView(TextView(ctx).apply { text = getString(R.string.select_payment_method); setTypeface(null, android.graphics.Typeface.BOLD); setPadding(0, 0, 0, 16) })

        // The tag, not the label, is what the OK handler reads as the payment method sent to the
        // server.
        fun createRb(label: String, tag: String): RadioButton {
            return RadioButton(this).apply {
                text = label
                this.tag = tag
                setPadding(16, 16, 16, 16)
            }
        }

        val radioGroup = android.widget.RadioGroup(ctx)
        radioGroup.addView(createRb(getString(R.string.subscriber_balance), "subscriber_balance").apply { isChecked = true })
        radioGroup.addView(createRb(getString(R.string.pm_admin), "admin_balance"))
        radioGroup.addView(createRb(getString(R.string.pm_deferred), "deferred"))
        layout.addView(radioGroup)

        builder.setView(layout)
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
            val selectedRb = layout.findViewById<RadioButton>(radioGroup.checkedRadioButtonId)
            // Nothing checked falls back to the subscriber-balance method, so the balance check
            // still applies.
            val method = selectedRb?.tag?.toString() ?: "subscriber_balance"
            // Check subscriber balance if selected
            if (method == "subscriber_balance" && (currentSubscriber?.balance ?: 0.0) < priceWithTax) {
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.insufficient_balance))
                    .setPositiveButton(getString(R.string.ok), null).show()
                return@setPositiveButton
            }
            val body = mapOf(
                "package_id" to pkg.id,
                "payment_method" to method
            )
            performSimpleAction("assignService", getString(R.string.service_assigned)) { remote.assignService(body) }
        }
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.show()
    }

    // ─── Byte Formatting ────────────────────────────────
    private fun formatBytes(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        // Picks the largest power of 1024 not above the value: 1536 gives exp 1, so "1.5 KB".
        // Values below 1024 returned early, so exp is at least 1 and the index never goes below
        // zero.
        val exp = (Math.log(bytes.toDouble()) / Math.log(1024.0)).toInt()
        val pre = "KMGTPE"[exp - 1].toString()
        return String.format("%.1f %sB", bytes / Math.pow(1024.0, exp.toDouble()), pre)
    }

    private fun formatUsageDate(isoDate: String): String {
        return try {
            val inFmt = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
            // Only the leading "yyyy-MM-dd" is parsed, so full timestamps work too; any parse
            // failure shows that date part unchanged.
            val d = inFmt.parse(isoDate.take(10))
            if (d != null) {
                val outFmt = java.text.SimpleDateFormat("EEEE\u060c d MMMM", java.util.Locale.forLanguageTag("ar"))
                outFmt.format(d)
            } else isoDate.take(10)
        } catch (e: Exception) { isoDate.take(10) }
    }

    // ─── Filter Usage by Range ──────────────────────────
    private fun applyUsageFilter(days: Int, customRange: Pair<Long, Long>? = null) {
        // A custom range ignores days; -1 means the whole history; otherwise keep items on or
        // after now minus days, with the time of day kept.
        val data = if (customRange != null) {
            val startMillis = customRange.first
            val endMillis = customRange.second
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            fullUsageHistory.filter { item ->
                try {
                    val d = fmt.parse(item.date.take(10))
                    // The extra day makes the picked end date count in full.
                    d != null && d.time >= startMillis && d.time <= endMillis + 86_400_000L
                } catch (e: Exception) { false }
            }
        } else if (days == -1) {
            fullUsageHistory
        } else {
            val cutoff = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.timeInMillis
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            fullUsageHistory.filter { item ->
                try {
                    val d = fmt.parse(item.date.take(10))
                    d != null && d.time >= cutoff
                } catch (e: Exception) { true }
            }
        }
        // The list and adapter keep the incoming order; the chart gets it reversed.
        val chartData = data.reversed()
        // Silent skips the bar animation on every filter change.
        updateChartData(chartData, silent = true)
        
        // Update Adapter
        dailyUsageAdapter.submitList(data)
        
        // Update Summary Text
        val totalFilteredBytes = data.sumOf { it.resolvedTotalBytes }
        tvTotalUsageSummary?.text = formatBytes(totalFilteredBytes)
        tvUsagePeriodRange?.text = if (customRange != null) {
            val fmtAr = SimpleDateFormat("d MMM yyyy", java.util.Locale.forLanguageTag("ar"))
            "\u0645\u0646 ${fmtAr.format(Date(customRange.first))} \u0625\u0644\u0649 ${fmtAr.format(Date(customRange.second))}"
        } else {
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
        val picker = com.google.android.material.datepicker.MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText("\u0627\u062e\u062a\u0631 \u0627\u0644\u0645\u062f\u0629")
            .build()
            
        picker.addOnPositiveButtonClickListener { selection ->
            if (selection != null) {
                applyUsageFilter(0, Pair(selection.first, selection.second))
            }
        }
        // Dismissing the picker without a choice falls back to the 30-day chip and filter so the
        // selection and data stay in step.
        picker.addOnCancelListener {
            findViewById<Chip>(R.id.chip30Days).isChecked = true
            applyUsageFilter(30)
        }
        picker.show(supportFragmentManager, "CUSTOM_DATE_PICKER")
    }

    private fun updateChartData(history: List<DailyUsageHistoryItem>, silent: Boolean = false) {
        val entries = ArrayList<BarEntry>()
        val labels = ArrayList<String>()
        val maxDisplay = 45
        // Only the last 45 items are charted; the summary and list still cover all filtered items.
        val displayHistory = if (history.size > maxDisplay) history.takeLast(maxDisplay) else history
        
        displayHistory.forEachIndexed { index, item ->
            // Bytes to GiB
            val down = item.downloadBytes / 1073741824.0
            val up = item.uploadBytes / 1073741824.0
            // Each bar stacks download then upload; when both are zero the resolved total fills
            // the first segment so such days still show a bar.
            if (down > 0 || up > 0) {
                entries.add(BarEntry(index.toFloat(), floatArrayOf(down.toFloat(), up.toFloat())))
            } else {
                val totalUsage = item.resolvedTotalBytes / 1073741824.0
                entries.add(BarEntry(index.toFloat(), floatArrayOf(totalUsage.toFloat(), 0f)))
            }
            val dateLabel = try {
                // Assumes "yyyy-MM-dd" and builds a "dd/MM" label; a shorter string throws and is
                // shown as "??".
                val d = item.date.substring(8, 10)
                val m = item.date.substring(5, 7)
                "$d/$m"
            } catch (e: Exception) { "??" }
            labels.add(dateLabel)
        }
        
        val dataSet = BarDataSet(entries, "")
        dataSet.setStackLabels(arrayOf("\u062a\u062d\u0645\u064a\u0644 (GB) \u2b07\ufe0f", "\u0631\u0641\u0639 (GB) \u2b06\ufe0f"))
        dataSet.colors = listOf(Color.parseColor("#6366F1"), Color.parseColor("#10B981"))
        dataSet.valueTextColor = Color.GRAY
        dataSet.setDrawValues(false)
        
        val barData = BarData(dataSet)
        barData.barWidth = 0.55f
        
        usageChart?.data = barData
        // Labels are indexed by the same position as the bar x values, so both lists must stay the
        // same length and order.
        usageChart?.xAxis?.valueFormatter = IndexAxisValueFormatter(labels)
        usageChart?.invalidate()
        
        if (!silent) {
            usageChart?.animateY(800)
        }
    }
}

package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.adapters.RenewalLogsAdapter
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.TaxHelper
import com.elnonix.manager.utils.DialogUtils
import com.elnonix.manager.utils.PdfDownloadHelper
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Subscriber details screen: renewal logs, usage chart and invoice actions
 * (share, print, pay, open and reversal).
 */
class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null

    private var subscriberId = -1

    private lateinit var renewalsAdapter: RenewalLogsAdapter

    private var isRenewalsLoaded = false

    private var llEmptyRenewals: View? = null

    private var pbRenewalsLoading: ProgressBar? = null

    private var usageChart: BarChart? = null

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
                // Steps of 1 keep X-axis labels on whole bar indices when zoomed.
                granularity = 1f
                textColor = Color.GRAY
            }

            // Y Axis
            axisLeft.apply {
                setDrawGridLines(true)
                textColor = Color.GRAY
            }
            axisRight.isEnabled = false
        }
    }

    private fun loadRenewalLogs(isRefresh: Boolean, isSilent: Boolean) {
        // -1 means no subscriber id is set yet, so there is nothing to fetch.
        if (subscriberId == -1) return
        // A refresh always refetches. Otherwise the fetch runs once per screen, because the flag
        // is set only after a successful load. A failed load is retried on the next call.
        if (isRenewalsLoaded && !isRefresh) return // Already loaded

        if (!isSilent) {
            pbRenewalsLoading?.visibility = View.VISIBLE
            llEmptyRenewals?.visibility = View.GONE
        }

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriberRenewalLogs(subscriberId)
                // The spinner is hidden before the response is checked, so both the success and
                // error paths start with it gone.
                if (!isSilent) pbRenewalsLoading?.visibility = View.GONE

                if (response.isSuccessful && response.body() != null) {
                    val logs = response.body()!!.data
                    renewalsAdapter.setLogs(logs)
                    isRenewalsLoaded = true
                    // The empty view is updated even on silent loads, so it always matches the
                    // logs just set.
                    llEmptyRenewals?.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    // Silent loads leave the current list and empty view alone on failure, so a
                    // background refresh never hides rows already shown.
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

    private fun confirmAction(
        message: String = getString(R.string.are_you_sure),
        onConfirm: () -> Unit
    ) {
        // The message defaults to the generic are-you-sure text.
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

    private fun handleShareInvoice(invoice: Invoice) {
        // Nothing is shared until the subscriber has loaded.
        val subscriber = currentSubscriber ?: return
        val sb = StringBuilder()
        sb.appendLine("✨ *إيصال دفع شبكة المثال* ✨")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("👤 *المشترك:* " + (subscriber.name ?: "N/A"))
        sb.appendLine("🆔 *كود الدفع:* " + (invoice.invoice_number ?: invoice.id.toString()))

        val rawDate = invoice.created_at
        // Keeps the server string when neither pattern parses.
        var formattedDate = rawDate
        if (rawDate != null) {
            try {
                val inputFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                        // 'Z' is quoted as a literal, so the zone has to be set explicitly.
                        // Without UTC the timestamp would be read as device-local time.
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                val date = inputFormat.parse(rawDate)
                if (date != null) {
                    formattedDate =
                        SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar"))
                            .format(date)
                }
            } catch (e: Exception) {
                // Try another format if first fails
                try {
                    // Fallback for timestamps without milliseconds. If both patterns fail, the raw
                    // string is shared unchanged.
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

        // The invoice's own currency takes precedence over the session-wide symbol.
        val currency = invoice.currency ?: SessionManager.getCurrencySymbol()
        val breakdownLines =
            TaxHelper.buildShareBreakdownLines(this, invoice.taxSummary, currency, true)
        breakdownLines.forEach { sb.appendLine(it) }

        sb.appendLine("💰 *المبلغ:* ${invoice.total} $currency")

        val status = invoice.status?.lowercase(Locale.ROOT)
        // Anything other than "paid" in any letter case, including a null status, is shown as
        // unpaid.
        val isPaid = (status == "paid")
        sb.appendLine("📊 *الحالة:* " + (if (isPaid) "مدفوع ✅" else "غير مدفوع ❌"))
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━")

        sb.appendLine("شكراً لثقتكم بنا 💐")
        sb.append("خدمة عملاء شبكة المثال")

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "إيصال دفع #${invoice.invoice_number}")
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        // createChooser can still throw if no activity handles the intent. The dialog covers that
        // case.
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

    private fun handlePrintInvoice(invoice: Invoice) {
        // Build the receipt print URL from the API base URL
        val baseUrl = ApiClient.getBaseUrl()
        // Strip the "/api/" part to get the web root
        val webRoot = if (baseUrl.contains("/api/")) {
            baseUrl.substringBefore("/api/") + "/"
        } else {
            baseUrl
        }

        // The admin path prefix is configurable and falls back to "admin" when unset.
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

    private fun handlePayInvoice(invoice: Invoice) {
        val intent = Intent(this, InvoiceDetailsActivity::class.java).apply {
            putExtra("invoice_id", invoice.id)
            // Tells the details screen to open the payment flow right away.
            putExtra("auto_open_pay", true)
        }
        startActivity(intent)
    }

    private fun handleInvoiceClick(invoice: Invoice) {
        val intent = Intent(this, InvoiceDetailsActivity::class.java).apply {
            putExtra("invoice_id", invoice.id)
        }
        startActivity(intent)
    }

    private fun showReversalDialog(invoice: Invoice) {
        val dialogLayout = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            // Converts 16dp to pixels. For example, a density of 2.0 gives 32px.
            val dp16 = (16 * resources.displayMetrics.density).toInt()
            setPadding(dp16, dp16, dp16, dp16)
        }

        val invoiceLabelText = invoice.invoice_number ?: invoice.id.toString()
        val infoTxt = TextView(this).apply {
            text = "هل أنت متأكد من إلغاء عملية التجديد الخاصة بالفاتورة رقم #$invoiceLabelText؟"
            textSize = 15f
            setTextColor(Color.BLACK)
            setPadding(0, 0, 0, 12)
        }
        dialogLayout.addView(infoTxt)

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
                // Checked after trimming, so whitespace does not count. The button still dismisses
                // the dialog, so the user has to reopen it to retry.
                if (reason.length < 3) {
                    Toast.makeText(this, "يرجى إدخال سبب صحيح (3 أحرف على الأقل)", Toast.LENGTH_LONG)
                        .show()
                    return@setPositiveButton
                }
                // The keys are the request fields expected by reverseRenewal. refund_value
                // defaults to true because the box starts checked.
                val params = mapOf(
                    "invoice_id" to invoice.id,
                    "reason" to reason,
                    "refund_value" to cbRefund.isChecked,
                    "bypass_limits" to cbBypass.isChecked
                )

                // The call is wrapped as a suspend lambda, so it is not made here.
                performSimpleAction(
                    "reverseRenewal",
                    "تم إلغاء التجديد بنجاح",
                    suspend { ApiClient.api.reverseRenewal(params) }
                )
            }
            .setNegativeButton(R.string.cancel_btn, null)
            .show()
    }
}

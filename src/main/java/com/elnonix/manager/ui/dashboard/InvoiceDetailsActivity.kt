/*
 * Shows one invoice and the actions on it. onCreate reads the extras, sets up the two lists and
 * the bottom-bar clicks, then calls loadInvoice. loadInvoice fetches the invoice, keeps the
 * response in details, and lets bindInvoice fill every section and decide which bottom buttons
 * appear. The pay sheet, date picker and reverse dialog gather input and pass it, with the
 * invoice, to submitPayInvoice, updateDueDate or reverseInvoice, each launched in lifecycleScope.
 * updatePayInvoicePreview keeps the pay sheet's preview in step with its amount and discount
 * fields.
 */
package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.InvoiceDetail
import com.elnonix.manager.data.models.InvoiceDetailItem
import com.elnonix.manager.data.models.InvoiceDetailResponse
import com.elnonix.manager.data.models.InvoicePayment
import com.elnonix.manager.data.models.InvoicePermissions
import com.elnonix.manager.databinding.ActivityInvoiceDetailsBinding
import com.elnonix.manager.databinding.DialogPayInvoiceBinding
import com.elnonix.manager.databinding.DialogReverseInvoiceBinding
import com.elnonix.manager.databinding.ItemInvoiceItemRowBinding
import com.elnonix.manager.databinding.ItemInvoicePaymentBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.TaxHelper
import com.elnonix.manager.utils.PdfDownloadHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * One invoice from GET invoices/{id}: header, items, payments, taxes, subscriber card, and the
 * bottom bar (pay, due date, reverse, share, print). Extras: invoice_id (Int) and auto_open_pay
 * (Boolean, opens the pay sheet once the invoice has loaded). The helpers SubmitPayInvoice,
 * UpdateDueDate and ReverseInvoice call loadInvoice() after a change.
 */
class InvoiceDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityInvoiceDetailsBinding
    /**
     * Stays 0 when the extra is missing, and that 0 is still sent to getInvoiceDetails.
     */
    private var invoiceId: Int = 0
    private var autoOpenPay = false
    /**
     * The last successful response. It is null until the first load succeeds and is left unchanged
     * when a reload fails, so the bottom buttons then act on the older data.
     */
    private var details: InvoiceDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvoiceDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.title = getString(R.string.invoice_details_title)
        binding.toolbar.setNavigationOnClickListener { finish() }

        invoiceId = intent.getIntExtra("invoice_id", 0)
        autoOpenPay = intent.getBooleanExtra("auto_open_pay", false)

        binding.rvItems.layoutManager = LinearLayoutManager(this)
        binding.rvPayments.layoutManager = LinearLayoutManager(this)

        // Every handler reads details, so a tap before the first successful load does nothing.
        binding.btnBottomPay.setOnClickListener { details?.let { showPayInvoiceDialog(it) } }
        binding.btnBottomDueDate.setOnClickListener { details?.invoice?.let { showDueDatePicker(it) } }
        binding.btnBottomReverse.setOnClickListener { details?.let { showReverseDialog(it) } }
        binding.btnBottomShare.setOnClickListener { details?.let { shareInvoice(it) } }
        binding.btnBottomPrint.setOnClickListener { details?.invoice?.let { printInvoice(it) } }

        loadInvoice()
    }

    /**
     * Each call rebuilds every section from the new response, replacing details and both list
     * adapters.
     */
    fun loadInvoice() {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getInvoiceDetails(invoiceId)
                binding.progressBar.visibility = View.GONE
                val body = response.body()
                val invoice = body?.invoice
                // A successful response without an invoice object is treated as a failure and goes
                // to the error toast, leaving the previous details in place.
                if (response.isSuccessful && body != null && invoice != null) {
                    details = body
                    bindInvoice(body, invoice)
                    // The pay sheet opens only once, and only when paying is offered.
                    if (autoOpenPay) {
                        autoOpenPay = false
                        // Checking the button's visibility reuses bindInvoice's decision, so a
                        // reversed, settled or unpermitted invoice gets no sheet.
                        if (binding.btnBottomPay.visibility == View.VISIBLE) showPayInvoiceDialog(body)
                    }
                } else {
                    Toast.makeText(this@InvoiceDetailsActivity, parseApiError(response.errorBody()?.string(), response.code()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                // This path shows the exception's own message, unlike the API-error path above,
                // and falls back to the load-error string only when there is none.
                Toast.makeText(this@InvoiceDetailsActivity, e.message ?: getString(R.string.invoice_load_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uses the currency symbol from the response, or the session's default when the response has
     * none.
     */
    private fun symbolOf(data: InvoiceDetailResponse): String = data.symbol ?: SessionManager.currencySymbol

    /**
     * What is still owed: total minus what was paid (the server counts a discount as paid), never below 0.
     */
    private fun remainingOf(invoice: InvoiceDetail): Double =
        max(0.0, (invoice.totalAmount ?: 0.0) - (invoice.paidAmount ?: 0.0))

    /**
     * Matches the same four statuses that bindInvoice colours as reversed, compared in lower case
     * with Locale.ROOT. A null status is never treated as reversed.
     */
    private fun isReversed(invoice: InvoiceDetail): Boolean =
        invoice.status?.lowercase(Locale.ROOT) in listOf("reversed", "refunded", "canceled", "void")

    private fun bindInvoice(data: InvoiceDetailResponse, invoice: InvoiceDetail) {
        val symbol = symbolOf(data)
        val total = invoice.totalAmount ?: 0.0
        val paid = invoice.paidAmount ?: 0.0
        val discount = invoice.discountAmount ?: 0.0
        // remainingOf clamps at 0, so an overpaid invoice shows nothing left to pay.
        val remaining = remainingOf(invoice)
        val reversed = isReversed(invoice)

        // The fallback number is built from the id; for example, id 42 shows #INV-42.
        binding.tvInvoiceNumber.text = invoice.invoiceNumber ?: "#INV-${invoice.id}"
        binding.tvDate.text = invoice.createdAt ?: ""
        binding.tvDueDate.text = invoice.dueDate ?: "—"

        // A null status falls through as unpaid, and any status not listed here also shows as
        // unpaid in amber.
        val (statusText, colorHex) = when (invoice.status?.lowercase(Locale.ROOT) ?: "unpaid") {
            "paid" -> getString(R.string.invoice_status_paid) to "#10B981"
            "reversed", "refunded", "canceled", "void" -> getString(R.string.invoice_status_reversed) to "#8B5CF6"
            "partial", "partially_paid" -> getString(R.string.invoice_status_partially_paid) to "#0284C7"
            else -> getString(R.string.invoice_status_unpaid) to "#F59E0B"
        }
        binding.tvStatus.text = statusText
        binding.tvStatus.setTextColor(Color.parseColor(colorHex))

        binding.tvTotal.text = TaxHelper.formatMoney(total, symbol)
        binding.tvTotalBottom.text = TaxHelper.formatMoney(total, symbol)
        binding.tvInvoiceSubtotalBottom.text = TaxHelper.formatMoney(invoice.subtotalAmount ?: total, symbol)
        binding.tvPaidAmount.text = TaxHelper.formatMoney(paid, symbol)
        binding.tvRemainingAmount.text = TaxHelper.formatMoney(remaining, symbol)
        binding.pbPaymentProgress.max = 100
        // Percent paid, truncated and clamped. Total 200 with paid 50 gives 25; an overpayment
        // gives 100; a zero or negative total shows as full.
        binding.pbPaymentProgress.progress = if (total > 0.0) ((paid / total) * 100).toInt().coerceIn(0, 100) else 100
        binding.tvPaymentMethod.text = invoice.paymentMethod ?: "—"

        // Discount banner and hero row
        val discountVisibility = if (discount > 0.0) View.VISIBLE else View.GONE
        binding.layoutDiscountBanner.visibility = discountVisibility
        binding.layoutHeroDiscount.visibility = discountVisibility
        binding.tvDiscountAmount.text = "-${TaxHelper.formatMoney(discount, symbol)}"
        // Joins the discount label with the granting admin's name when there is one, giving label
        // • name. With no admin, only the label shows.
        binding.tvDiscountNotice.text = listOfNotNull(getString(R.string.discount), invoice.discountByAdmin?.name).joinToString(" • ")

        // Reversed banner
        binding.layoutReversedBanner.visibility = if (reversed) View.VISIBLE else View.GONE
        binding.tvReversedNotice.text = getString(R.string.invoice_status_reversed)

        // Offer badge
        val offer = data.applicableOffer
        binding.tvInvoiceOfferBadge.visibility = if (offer != null) View.VISIBLE else View.GONE
        // The badge prefers badgeText, then the offer name, and is empty with no offer.
        binding.tvInvoiceOfferBadge.text = offer?.badgeText ?: offer?.name ?: ""

        // Tax breakdown
        val taxSummary = data.taxSummary ?: invoice.taxSummary
        val taxLines = TaxHelper.buildShareBreakdownLines(this, taxSummary, symbol)
        binding.layoutInvoiceTaxBreakdown.visibility = if (taxLines.isEmpty()) View.GONE else View.VISIBLE
        // Cleared first because bindInvoice runs on every reload; without this, tax lines from
        // earlier binds would pile up.
        binding.layoutInvoiceAppliedTaxes.removeAllViews()
        taxLines.forEach { line -> binding.layoutInvoiceAppliedTaxes.addView(TextView(this).apply { text = line }) }
        // The tax number shows only when the summary allows it and the number is not blank.
        val taxNumber = taxSummary?.takeIf { it.showTaxNumber }?.taxNumber?.takeIf { it.isNotBlank() }
        binding.tvInvoiceTaxNumberBottom.visibility = if (taxNumber != null) View.VISIBLE else View.GONE
        binding.tvInvoiceTaxNumberBottom.text = taxNumber ?: ""

        // Subscriber card
        val subscriber = data.subscriber ?: invoice.subscriber
        binding.cardSubscriber.visibility = if (subscriber != null) View.VISIBLE else View.GONE
        if (subscriber != null) {
            binding.tvSubName.text = subscriber.name
            binding.tvSubUsername.text = "@${subscriber.username}"
            // The avatar is the first letter of the name in upper case, or ? for an empty name.
            binding.tvSubAvatar.text = subscriber.name.firstOrNull()?.toString()?.uppercase() ?: "?"
            binding.tvSubPhone.text = subscriber.phone
            binding.tvSubCurrentBalance.text = TaxHelper.formatMoney(data.subscriberBalance, symbol)
            binding.btnSubPhone.setOnClickListener {
                // A blank phone number makes the dial button do nothing.
                if (subscriber.phone.isNotBlank()) startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${subscriber.phone}")))
            }
            binding.cardSubscriber.setOnClickListener {
                startActivity(Intent(this, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", subscriber.id))
            }
        }

        // Notes
        binding.cardNotes.visibility = if (invoice.notes.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.tvNotes.text = invoice.notes ?: ""

        // Items and payments
        val items = invoice.items ?: emptyList()
        // New adapters are built on each bind, so both lists always show the latest response.
        binding.rvItems.adapter = ItemsAdapter(items, symbol)
        binding.tvNoItems.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        val payments = invoice.payments ?: emptyList()
        binding.rvPayments.adapter = PaymentsAdapter(payments, symbol)
        binding.tvNoPayments.visibility = if (payments.isEmpty()) View.VISIBLE else View.GONE

        // Bottom bar: a missing permissions object counts as no permission.
        val perms = data.permissions ?: InvoicePermissions()
        // Half a cent of tolerance treats rounding leftovers as settled. Total 100 with paid
        // 99.996 leaves 0.004, so pay and due date stay hidden.
        val payable = !reversed && remaining > 0.005
        binding.btnBottomPay.visibility = if (payable && (perms.canPayCash || perms.canPayFromBalance)) View.VISIBLE else View.GONE
        binding.btnBottomDueDate.visibility = if (payable && perms.canEditDueDate) View.VISIBLE else View.GONE
        // Reverse ignores the remaining amount, so a fully paid invoice can still offer reversal.
        binding.btnBottomReverse.visibility = if (!reversed && perms.canReverse) View.VISIBLE else View.GONE
    }

    private fun showPayInvoiceDialog(data: InvoiceDetailResponse) {
        // Without an invoice there is nothing to pay, so no sheet opens.
        val invoice = data.invoice ?: return
        val perms = data.permissions ?: InvoicePermissions()
        val symbol = symbolOf(data)
        // The sheet starts from what is still owed, not from the invoice total.
        val payingTotal = remainingOf(invoice)

        val dialog = BottomSheetDialog(this)
        val sheet = DialogPayInvoiceBinding.inflate(layoutInflater)
        dialog.setContentView(sheet.root)

        sheet.tvDialogInvoiceNumber.text = invoice.invoiceNumber ?: "#INV-${invoice.id}"
        sheet.tvDueAmountHeader.text = TaxHelper.formatMoney(payingTotal, symbol)
        sheet.tvSubscriberWalletBalance.text = TaxHelper.formatMoney(data.subscriberBalance, symbol)

        // Only the payment modes the server allows are offered; cash is preferred when both are.
        sheet.btnModeCash.visibility = if (perms.canPayCash) View.VISIBLE else View.GONE
        sheet.btnModeBalance.visibility = if (perms.canPayFromBalance) View.VISIBLE else View.GONE
        sheet.togglePaymentMethod.check(if (perms.canPayCash) R.id.btnModeCash else R.id.btnModeBalance)
        // The wallet balance shows only for the balance mode. This is set now for the initial
        // choice and again whenever the toggle changes below.
        sheet.layoutSubscriberWallet.visibility =
            if (sheet.togglePaymentMethod.checkedButtonId == R.id.btnModeBalance) View.VISIBLE else View.GONE
        sheet.togglePaymentMethod.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) sheet.layoutSubscriberWallet.visibility = if (checkedId == R.id.btnModeBalance) View.VISIBLE else View.GONE
        }
        // Whether or not this field is shown, it is still read, and empty or non-numeric text
        // counts as 0 wherever it is parsed.
        sheet.layoutDiscountContainer.visibility = if (perms.canApplyDiscount) View.VISIBLE else View.GONE

        // Mutable boxes that the lambdas and watchers below share by reference.
        // isInternalTextChange goes to both text watchers, and isProcessing blocks repeat confirms
        // while a request runs.
        val isInternalTextChange = Ref.BooleanRef()
        val isProcessing = Ref.BooleanRef()
        sheet.etAmount.setText(String.format(Locale.US, "%.2f", payingTotal))

        sheet.etDiscount.addTextChangedListener(PayInvoiceAmountClampWatcher(
            isInternalTextChange, payingTotal, sheet.etDiscount, sheet.etAmount, sheet.tvPreviewTotal, symbol,
            sheet.rowPreviewDiscount, sheet.tvPreviewDiscount, sheet.tvPreviewPaid, sheet.tvPreviewChange,
            sheet.tvPreviewRemaining, sheet.layoutPreviewChange, sheet.layoutPreviewRemaining, sheet.layoutFullSettlementBadge
        ))
        sheet.etAmount.addTextChangedListener(PayInvoicePreviewWatcher(
            isInternalTextChange, sheet.etDiscount, sheet.etAmount, payingTotal, sheet.tvPreviewTotal, symbol,
            sheet.rowPreviewDiscount, sheet.tvPreviewDiscount, sheet.tvPreviewPaid, sheet.tvPreviewChange,
            sheet.tvPreviewRemaining, sheet.layoutPreviewChange, sheet.layoutPreviewRemaining, sheet.layoutFullSettlementBadge
        ))
        // Run once here so the preview is filled before the user types anything.
        updatePayInvoicePreview(
            sheet.etDiscount, sheet.etAmount, payingTotal, sheet.tvPreviewTotal, symbol,
            sheet.rowPreviewDiscount, sheet.tvPreviewDiscount, sheet.tvPreviewPaid, sheet.tvPreviewChange,
            sheet.tvPreviewRemaining, sheet.layoutPreviewChange, sheet.layoutPreviewRemaining, sheet.layoutFullSettlementBadge
        )

        // Fills what remains after the discount.
        sheet.btnQuickFullPay.setOnClickListener {
            // An unparsable discount counts as 0. With 100 remaining, a discount of 15 fills
            // 85.00, and a discount above 100 fills 0.00.
            val discount = sheet.etDiscount.text?.toString()?.toDoubleOrNull() ?: 0.0
            sheet.etAmount.setText(String.format(Locale.US, "%.2f", max(0.0, payingTotal - discount)))
        }
        sheet.btnDialogClose.setOnClickListener { dialog.dismiss() }
        sheet.btnDialogCancel.setOnClickListener { dialog.dismiss() }

        sheet.btnConfirmPayment.setOnClickListener {
            // Ignores taps while a payment request is in flight.
            if (isProcessing.element) return@setOnClickListener
            // Amount and discount each fall back to 0 when blank or not numeric.
            val amount = sheet.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
            val discount = sheet.etDiscount.text?.toString()?.toDoubleOrNull() ?: 0.0
            // Sent as payment_method. Any state other than the balance button being checked counts
            // as cash.
            val method = if (sheet.togglePaymentMethod.checkedButtonId == R.id.btnModeBalance) "balance" else "cash"
            val payload = mutableMapOf<String, Any>("amount" to amount, "payment_method" to method)
            // discount_amount is sent only when positive, so the payload holds either two keys or
            // three.
            if (discount > 0.0) payload["discount_amount"] = discount

            // Busy state; submitPayInvoice clears it on every outcome.
            isProcessing.element = true
            sheet.btnConfirmPayment.isEnabled = false
            sheet.btnConfirmPayment.text = getString(R.string.loading)
            sheet.pbPaymentLoading.visibility = View.VISIBLE
            sheet.btnDialogCancel.isEnabled = false
            sheet.btnDialogClose.isEnabled = false
            // Back presses and taps outside the sheet cannot close it mid-request.
            dialog.setCancelable(false)
            // Runs in the activity's scope, not the dialog's, and is given the busy-state controls
            // along with the isProcessing box.
            lifecycleScope.launch {
                submitPayInvoice(
                    this@InvoiceDetailsActivity, invoice, payload, dialog, isProcessing,
                    sheet.btnConfirmPayment, sheet.pbPaymentLoading, sheet.btnDialogCancel, sheet.btnDialogClose
                )
            }
        }

        dialog.show()
    }

    private fun showDueDatePicker(invoice: InvoiceDetail) {
        // The picker opens on today's date, not on the invoice's current due date.
        val cal = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                // Calendar months are zero-based; Locale.US keeps the digits ASCII.
                val formatted = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                // The date is sent as yyyy-MM-dd text; a pick with month index 2 and day 5 ends in
                // -03-05.
                lifecycleScope.launch { updateDueDate(this@InvoiceDetailsActivity, formatted, invoice) }
            },
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showReverseDialog(data: InvoiceDetailResponse) {
        val invoice = data.invoice ?: return
        // The server says whether this invoice may be reversed, and why not.
        if (!data.canReverse) {
            // Shows the server's reason when it gives one, or a generic failure text otherwise.
            Toast.makeText(this, data.reversalReasonIfBlocked ?: getString(R.string.action_failed), Toast.LENGTH_LONG).show()
            return
        }
        val view = DialogReverseInvoiceBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(view.root).create()
        view.tvReverseInvoiceNumber.text = invoice.invoiceNumber ?: "#INV-${invoice.id}"
        view.btnReverseDialogClose.setOnClickListener { dialog.dismiss() }
        view.btnConfirmReverse.setOnClickListener {
            // The reason is trimmed and may be empty; nothing here requires one.
            val reason = view.etReverseReason.text?.toString()?.trim() ?: ""
            // Disabled before launching so a second tap cannot send another reversal. The button
            // itself is handed to reverseInvoice.
            view.btnConfirmReverse.isEnabled = false
            lifecycleScope.launch { reverseInvoice(this@InvoiceDetailsActivity, reason, invoice, view.btnConfirmReverse, dialog) }
        }
        dialog.show()
    }

    private fun shareInvoice(data: InvoiceDetailResponse) {
        val invoice = data.invoice ?: return
        val symbol = symbolOf(data)
        val subscriber = data.subscriber ?: invoice.subscriber
        val sb = StringBuilder()
        // Builds a plain-text summary: the number, subscriber, date, one line per item at price
        // times quantity, the tax lines, the total, and the status text already on screen.
        sb.appendLine("🆔 ${invoice.invoiceNumber ?: invoice.id.toString()}")
        if (subscriber != null) sb.appendLine("👤 ${subscriber.name}")
        sb.appendLine("📅 ${invoice.createdAt ?: ""}")
        invoice.items?.forEach { sb.appendLine("📦 ${it.description ?: ""}: ${TaxHelper.formatMoney(it.price * it.quantity, symbol)}") }
        TaxHelper.buildShareBreakdownLines(this, data.taxSummary ?: invoice.taxSummary, symbol, true).forEach { sb.appendLine(it) }
        sb.appendLine("💰 ${TaxHelper.formatMoney(invoice.totalAmount ?: 0.0, symbol)}")
        // Reuses the bound status label, so the shared text carries the app's language and the
        // state from the last bind.
        sb.append("📊 ${binding.tvStatus.text}")

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, invoice.invoiceNumber ?: invoice.id.toString())
            putExtra(Intent.EXTRA_TEXT, sb.toString())
        }
        try {
            // A null chooser title leaves the title to the system. If no app can take the share,
            // the exception lands in the catch.
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.no_app_to_share), Toast.LENGTH_SHORT).show()
        }
    }

    private fun printInvoice(invoice: InvoiceDetail) {
        // The receipt is served by the web panel: the API base URL without "/api/..." plus the
        // admin prefix (default "admin").
        val baseUrl = ApiClient.baseUrl
        // A base URL containing /api/ is cut just before it and given a trailing slash. One
        // without /api/ is used unchanged and joined directly to the prefix.
        val webRoot = if (baseUrl.contains("/api/")) baseUrl.substringBefore("/api/") + "/" else baseUrl
        // Reads admin_prefix from the app_prefs preferences; the elvis operator covers a stored
        // null.
        val adminPrefix = getSharedPreferences("app_prefs", MODE_PRIVATE).getString("admin_prefix", "admin") ?: "admin"
        PdfDownloadHelper.downloadAndHandlePdf(
            this,
            "$webRoot$adminPrefix/invoices/${invoice.id}/print/receipt",
            "Invoice_${invoice.invoiceNumber ?: invoice.id}.pdf"
        )
    }

    /**
     * An inner adapter built fresh by each bind. Each row shows the quantity, the unit price and
     * their product.
     */
    inner class ItemsAdapter(
        private val items: List<InvoiceDetailItem>,
        private val symbol: String
    ) : RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {
        inner class ViewHolder(val row: ItemInvoiceItemRowBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemInvoiceItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.row.tvItemDescription.text = item.description ?: ""
            /**
             * For example, quantity 3 at 2.50 shows 3 × 2.50 and a subtotal of 7.50, each passed
             * through formatMoney.
             */
            holder.row.tvItemUnitPrice.text = "${item.quantity} × ${TaxHelper.formatMoney(item.price, symbol)}"
            holder.row.tvItemSubtotal.text = TaxHelper.formatMoney(item.price * item.quantity, symbol)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Payment rows. Blank notes hide the notes line, and a missing date, method or collector shows
     * as empty text.
     */
    inner class PaymentsAdapter(
        private val payments: List<InvoicePayment>,
        private val symbol: String
    ) : RecyclerView.Adapter<PaymentsAdapter.ViewHolder>() {
        inner class ViewHolder(val row: ItemInvoicePaymentBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemInvoicePaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val payment = payments[position]
            holder.row.tvPaymentAmount.text = TaxHelper.formatMoney(payment.amount, symbol)
            holder.row.tvPaymentDate.text = payment.createdAt ?: ""
            holder.row.tvPaymentMethodBadge.text = payment.paymentMethod ?: ""
            holder.row.tvPaymentCollector.text = payment.admin?.name ?: ""
            holder.row.tvPaymentNotes.visibility = if (payment.notes.isNullOrBlank()) View.GONE else View.VISIBLE
            holder.row.tvPaymentNotes.text = payment.notes ?: ""
        }

        override fun getItemCount(): Int = payments.size
    }
}

/**
 * Refreshes the pay sheet's preview from the discount and amount fields: the total owed, the
 * discount row (shown only for a positive discount), what is paid, the change above what remains
 * after the discount, what stays unpaid, and the full-settlement badge when nothing stays unpaid.
 * Called by PayInvoiceAmountClampWatcher and PayInvoicePreviewWatcher.
 */
internal fun updatePayInvoicePreview(
    etDiscount: TextInputEditText,
    etAmount: TextInputEditText,
    payingTotal: Double,
    tvPreviewTotal: TextView,
    symbol: String,
    rowPreviewDiscount: View,
    tvPreviewDiscount: TextView,
    tvPreviewPaid: TextView,
    tvPreviewChange: TextView,
    tvPreviewRemaining: TextView,
    layoutPreviewChange: View,
    layoutPreviewRemaining: View,
    layoutFullSettlementBadge: View
) {
    // Both fields parse to 0 when empty or not numeric.
    val discount = etDiscount.text?.toString()?.toDoubleOrNull() ?: 0.0
    val amount = etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
    // target is what is owed after the discount, never below 0.
    val target = max(0.0, payingTotal - discount)

    // These previews use fixed two-decimal Locale.US text, not TaxHelper.formatMoney.
    tvPreviewTotal.text = String.format(Locale.US, "%.2f %s", payingTotal, symbol)
    if (discount > 0.0) {
        rowPreviewDiscount.visibility = View.VISIBLE
        tvPreviewDiscount.text = String.format(Locale.US, "-%.2f %s", discount, symbol)
    } else {
        rowPreviewDiscount.visibility = View.GONE
    }
    tvPreviewPaid.text = String.format(Locale.US, "%.2f %s", amount, symbol)

    // Worked case: payingTotal 100 with discount 10 gives a target of 90. Paying 95 leaves change
    // 5 and remaining 0, so the badge shows; paying 80 gives change 0 and remaining 10.
    val change = max(0.0, amount - target)
    val remaining = max(0.0, target - amount)
    tvPreviewChange.text = String.format(Locale.US, "%.2f %s", change, symbol)
    // A zero amount is dimmed to half opacity rather than hidden.
    layoutPreviewChange.alpha = if (change > 0.0) 1.0f else 0.5f
    tvPreviewRemaining.text = String.format(Locale.US, "%.2f %s", remaining, symbol)
    layoutPreviewRemaining.alpha = if (remaining > 0.0) 1.0f else 0.5f
    // Because remaining is clamped at 0, the badge shows exactly when the amount reaches the
    // target. A discount at or above payingTotal makes the target 0, so the badge shows even for
    // an amount of 0.
    layoutFullSettlementBadge.visibility = if (remaining <= 0.0) View.VISIBLE else View.GONE
}

/*
 * Renders invoices as item_invoice rows showing the number, date, a colored status badge, the
 * amount and an optional tax badge. setInvoices replaces the list and the fallback currency
 * together, then redraws every row. onBindViewHolder builds each row's text from its invoice and
 * prefers the invoice's own currency. Taps go back to the caller: the share view calls onShare,
 * and the row calls onItemClick, or onPay when no onItemClick was given.
 */
package com.elnonix.manager.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.models.Invoice

import java.util.Locale

class InvoiceAdapter(
    private val onPay: (Invoice) -> Unit,
    private val onShare: (Invoice) -> Unit,
    private val onItemClick: ((Invoice) -> Unit)? = null
) : RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {

    private var invoices: List<Invoice> = emptyList()
    /**
     * Read once from SessionManager when the adapter is built, and afterwards only changed by
     * setInvoices.
     */
    private var currencySymbol: String = SessionManager.currencySymbol

    fun setInvoices(newInvoices: List<Invoice>, currency: String) {
        invoices = newInvoices
        currencySymbol = currency
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice, parent, false)
        return InvoiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val invoice = invoices[position]
        // A currency set on the invoice wins over the adapter-wide symbol.
        val recordCurrency = invoice.currency ?: currencySymbol
        
        holder.tvNumber.text = invoice.invoice_number ?: "#INV-${invoice.id}"
        holder.tvDate.text = invoice.created_at ?: ""
        
        // Status badge text and color
        val status = invoice.status?.lowercase(Locale.ROOT) ?: "unpaid"
        
        val context = holder.itemView.context
        // Status matching is case-insensitive. A null or unrecognised status falls through to the
        // unpaid label and amber color.
        val (statusText, colorHex) = when (status) {
            "paid" -> context.getString(R.string.status_paid) to "#10B981"
            "canceled", "void" -> context.getString(R.string.status_canceled) to "#6B7280"
            "refunded", "reversed" -> context.getString(R.string.status_reversed) to "#8B5CF6"
            "partial", "partially_paid" -> context.getString(R.string.status_partially_paid) to "#0284C7"
            else -> context.getString(R.string.unpaid) to "#F59E0B"
        }

        holder.tvStatus.text = statusText
        // Tints the badge's existing background, so the layout must give tvStatus a background
        // drawable.
        holder.tvStatus.background.setTint(Color.parseColor(colorHex))
        holder.tvStatus.setTextColor(Color.WHITE)

        // Handle partially paid display logic
        if ((status == "partially_paid" || status == "partial") && invoice.paidAmount != null && invoice.paidAmount > 0) {
            // Reached only for partial statuses with a positive paid amount. The paid value is
            // printed without formatting, so 40 shows as "40.0".
            val paidTxt = context.getString(R.string.paid_amount_label, "${invoice.paidAmount} $recordCurrency")
            // Without remainingAmount, the remainder is computed from the total: a total of 100
            // and 40 paid gives 60, shown as "60.00".
            val remaining = invoice.remainingAmount ?: ((invoice.total ?: 0.0) - invoice.paidAmount)
            val remainTxt = context.getString(R.string.remaining_amount_label, "${String.format("%.2f", remaining)} $recordCurrency")
            holder.tvAmount.text = "$paidTxt | $remainTxt"
        } else {
            // The total is printed as a raw Double, so 100 shows as "100.0", and a missing total
            // shows as "0.0".
            holder.tvAmount.text = "${invoice.total ?: 0.0} $recordCurrency"
        }

        // Show tax amount badge if tax summary display is active
        val taxSum = invoice.taxSummary
        // The summary badge appears only when the summary reports both a tax and that its
        // breakdown should be shown.
        if (taxSum != null && taxSum.hasTax && taxSum.showTaxBreakdown) {
            // tvTaxBadge may be absent from the layout, in which case every badge update is
            // skipped through the safe calls.
            holder.tvTaxBadge?.visibility = View.VISIBLE
            // Label fallback order: tax names, then the summary label, then the generic tax
            // string.
            val taxLabel = taxSum.taxNamesLabel ?: taxSum.label ?: context.getString(R.string.tax_label)
            val taxVal = taxSum.formattedTaxAmount ?: (String.format(Locale.US, "%.2f", taxSum.taxAmount) + " " + recordCurrency)
            holder.tvTaxBadge?.text = "🧾 $taxLabel: $taxVal"
        } else if (invoice.taxAmount ?: 0.0 > 0.0) {
            holder.tvTaxBadge?.visibility = View.VISIBLE
            holder.tvTaxBadge?.text = "🧾 ${context.getString(R.string.tax_label)}: ${String.format(Locale.US, "%.2f", invoice.taxAmount ?: 0.0)} $recordCurrency"
        } else {
            holder.tvTaxBadge?.visibility = View.GONE
        }

        // Listeners are reassigned on every bind, so a recycled holder always acts on the invoice
        // it currently shows.
        holder.btnShare.setOnClickListener { onShare(invoice) }
        holder.itemView.setOnClickListener { 
            if (onItemClick != null) onItemClick.invoke(invoice) else onPay(invoice) 
        }
    }

    override fun getItemCount(): Int = invoices.size

    /**
     * Exposes its views publicly so that onBindViewHolder can fill them directly.
     */
    class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNumber: TextView = view.findViewById(R.id.tvInvoiceNumber)
        val tvAmount: TextView = view.findViewById(R.id.tvInvoiceAmount)
        val tvTaxBadge: TextView? = view.findViewById(R.id.tvInvoiceTaxBadge)
        val tvDate: TextView = view.findViewById(R.id.tvInvoiceDate)
        val tvStatus: TextView = view.findViewById(R.id.tvInvoiceStatus)
        val btnShare: View = view.findViewById(R.id.btnShare)
    }
}

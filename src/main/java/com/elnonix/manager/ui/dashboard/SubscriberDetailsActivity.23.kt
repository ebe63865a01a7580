package com.elnonix.manager.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.data.models.NasServerItem
import com.elnonix.manager.data.models.Transaction
import com.elnonix.manager.ui.base.BaseActivity

class SubscriberDetailsActivity : BaseActivity() {

    // ── Modern Transaction Lists ──

    inner class InvoiceAdapter(
        private val onPay: (Invoice) -> Unit,
        private val onShare: (Invoice) -> Unit,
        private val onPrint: (Invoice) -> Unit,
        private val onInvoiceClick: (Invoice) -> Unit
    ) : RecyclerView.Adapter<InvoiceAdapter.ViewHolder>() {
        private var list = listOf<Invoice>()
        /**
         * This default is used only until setInvoices supplies the currency, which then applies to
         * every row.
         */
        private var currencySymbol = "EGP"

        fun setInvoices(invoices: List<Invoice>, currency: String) {
            list = invoices
            currencySymbol = currency
            // The whole list is replaced, so every row is rebound rather than diffed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice_details, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val inv = list[position]
            val context = holder.itemView.context
            // A null status becomes "". That falls through to the else branches: blank status
            // text, a neutral grey badge and a visible pay button.
            val status = inv.status?.lowercase() ?: ""

            holder.tvId.text = "#${inv.invoice_number ?: inv.id.toString()}"
            // Keeps only the date part of an ISO timestamp. A value with no "T" is shown whole.
            holder.tvDate.text = (inv.created_at?.substringBefore("T")) ?: ""

            val total = inv.total ?: 0.0
            val paid = inv.paidAmount ?: 0.0
            // When the server gives no remaining amount it is derived here. For example, a total
            // of 100.0 with 30.0 paid leaves 70.0. Missing total or paid values count as 0.0.
            val remaining = inv.remainingAmount ?: (total - paid)

            // A partial invoice adds the paid and remaining breakdown only when something has
            // actually been paid. A partial status with zero paid shows the plain total, like
            // every other status.
            if (status == "partially_paid" || status == "partial") {
                if (paid > 0.0) {
                    // "%.2f" formats with the device's default locale, so separators and digits
                    // follow the locale.
                    holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol\n(المدفوع: ${"%.2f".format(paid)} | المتبقي: ${"%.2f".format(remaining)})"
                } else {
                    holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol"
                }
            } else {
                holder.tvAmount.text = "${"%.2f".format(total)} $currencySymbol"
            }

            // Rows are recycled, so both branches must set visibility. Otherwise a row without a
            // due date could keep a previous row's date visible.
            if (!inv.dueDate.isNullOrEmpty()) {
                holder.tvDueDate?.visibility = View.VISIBLE
                val datePart = inv.dueDate.substringBefore("T")
                holder.tvDueDate?.text = "📅 استحقاق: $datePart (تعديل ✏️)"
                holder.tvDueDate?.setOnClickListener {
                    showEditDueDateDialog(inv)
                }
            } else {
                holder.tvDueDate?.visibility = View.GONE
            }

            // Status Styling
            val statusText = when (status) {
                "unpaid" -> context.getString(R.string.invoice_status_unpaid)
                "partially_paid", "partial" -> context.getString(R.string.invoice_status_partially_paid)
                "paid" -> context.getString(R.string.invoice_status_paid)
                "reversed" -> context.getString(R.string.invoice_status_reversed)
                else -> status.uppercase()
            }
            holder.tvStatus.text = statusText

            val (statusColor, bgRes) = when (status) {
                "unpaid" -> ContextCompat.getColor(context, R.color.text_error) to R.drawable.bg_badge_error
                "partially_paid", "partial" -> ContextCompat.getColor(context, R.color.text_warning) to R.drawable.bg_badge_warning
                "paid" -> ContextCompat.getColor(context, R.color.text_success) to R.drawable.bg_badge_emerald_light
                "reversed" -> ContextCompat.getColor(context, R.color.text_neutral) to R.drawable.bg_badge_gray
                else -> ContextCompat.getColor(context, R.color.text_neutral) to R.drawable.bg_badge_gray
            }
            holder.tvStatus.setTextColor(statusColor)
            holder.tvStatus.setBackgroundResource(bgRes)

            // Buttons Visibility
            if (status == "paid" || status == "reversed" || status == "canceled") {
                holder.btnPay.visibility = View.GONE
            } else {
                holder.btnPay.visibility = View.VISIBLE
                holder.btnPay.setOnClickListener { onPay(inv) }
            }

            // Secondary Actions
            holder.btnShare.setOnClickListener { onShare(inv) }
            holder.btnPrint.setOnClickListener { onPrint(inv) }

            // Clicking the whole card
            holder.itemView.setOnClickListener { onInvoiceClick(inv) }
        }

        override fun getItemCount() = list.size
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvId: android.widget.TextView = v.findViewById(R.id.tvInvoiceId)
            val tvAmount: android.widget.TextView = v.findViewById(R.id.tvInvoiceAmount)
            val tvStatus: android.widget.TextView = v.findViewById(R.id.tvInvoiceStatus)
            val tvDate: android.widget.TextView = v.findViewById(R.id.tvInvoiceDate)
            /**
             * This is nullable because the inflated layout may not contain tvDueDate. findViewById
             * then returns null, and every use goes through ?.
             */
            val tvDueDate: android.widget.TextView? = v.findViewById(R.id.tvDueDate)
            val btnPay: android.widget.Button = v.findViewById(R.id.btnPayInvoice)
            val btnShare: android.widget.ImageButton = v.findViewById(R.id.btnShareInvoice)
            val btnPrint: android.widget.ImageButton = v.findViewById(R.id.btnPrintInvoice)
        }
    }

    inner class NasServersAdapter(
        private val servers: List<NasServerItem>,
        private val selectedIds: MutableSet<Int>,
        private val onSelectionChanged: () -> Unit
    ) : RecyclerView.Adapter<NasServersAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nas_server_checkbox, parent, false)
            return ViewHolder(view)
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = servers[position]
            // Falls back to nasname when there is no short name, so that row shows the same text
            // twice.
            holder.tvShortname.text = item.shortname ?: item.nasname
            holder.tvIp.text = item.nasname
            holder.tvType.text = item.type ?: "router"
            holder.cbSelected.isChecked = selectedIds.contains(item.id)
            holder.itemView.setOnClickListener {
                // Toggles membership in the caller-owned set, so the caller sees the selection
                // directly. The checkbox is then re-read from the set to keep the two in step.
                if (selectedIds.contains(item.id)) selectedIds.remove(item.id) else selectedIds.add(item.id)
                holder.cbSelected.isChecked = selectedIds.contains(item.id)
                onSelectionChanged()
            }
        }
        override fun getItemCount() = servers.size
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val cbSelected: com.google.android.material.checkbox.MaterialCheckBox = v.findViewById(R.id.cbNasSelected)
            val tvShortname: TextView = v.findViewById(R.id.tvNasShortname)
            val tvIp: TextView = v.findViewById(R.id.tvNasIp)
            val tvType: TextView = v.findViewById(R.id.tvNasType)
        }
    }

    /**
     * Private adapter for financial transactions in the details screen
     */
    private inner class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {
        private var items = listOf<Transaction>()

        fun submitList(newItems: List<Transaction>) {
            items = newItems
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction_modern, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tx = items[position]
            holder.tvDesc.text = tx.description ?: tx.type
            holder.tvDate.text = formatUsageDate(tx.created_at ?: "")

            // Only strictly positive amounts count as credit. Zero is styled as a debit and shown
            // as "-0.00". For example, -25.5 renders as "-25.50" in the error colour.
            val isCredit = tx.amount > 0
            val absoluteAmount = Math.abs(tx.amount)
            
            // Colours resolve against the activity context rather than the item view's context.
            val amountColor = if (isCredit) ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_success)
                             else ContextCompat.getColor(this@SubscriberDetailsActivity, R.color.status_error)

            holder.tvAmount.text = "${if (isCredit) "+" else "-"}${"%.2f".format(absoluteAmount)}"
            holder.tvAmount.setTextColor(amountColor)
            
            holder.iconContainer.setBackgroundResource(
                if (isCredit) R.drawable.bg_circle_success_soft else R.drawable.bg_circle_error_soft
            )
            holder.ivIcon.setImageResource(
                if (isCredit) R.drawable.ic_payment_received else R.drawable.ic_payment_sent
            )
            holder.ivIcon.setColorFilter(amountColor)
        }

        override fun getItemCount() = items.size

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDesc: android.widget.TextView = v.findViewById(R.id.tvTransactionDesc)
            val tvDate: android.widget.TextView = v.findViewById(R.id.tvTransactionDate)
            val tvAmount: android.widget.TextView = v.findViewById(R.id.tvTransactionAmount)
            val iconContainer: android.view.View = v.findViewById(R.id.llTransactionTypeIcon)
            val ivIcon: android.widget.ImageView = v.findViewById(R.id.ivTransactionIcon)
        }
    }
}

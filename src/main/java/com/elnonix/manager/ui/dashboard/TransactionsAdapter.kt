/*
 * Binds wallet transactions to rows that show a type label, a date, a description and a signed,
 * colored amount. When the device language is Arabic, the type is mapped to an Arabic label by
 * keyword; otherwise it is shown with its first letter capitalized. Dates arrive as UTC timestamps
 * and are reformatted with Arabic month names, falling back to the raw text when parsing fails.
 * updateData swaps the whole list and redraws every row.
 */
package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Transaction
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TransactionsAdapter(
    private var transactions: List<Transaction>
) : RecyclerView.Adapter<TransactionsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception while binding is printed and not rethrown, so one bad row does not stop
        // the list from drawing.
        try {
            val transaction = transactions[position]
            
            // Matching is by substring on the lowercased type, and the branches are tried in
            // order, so the first hit wins. For example, a type such as loan_renew contains renew,
            // which is checked before loan, so it gets the renewal label. Unmatched types keep the
            // raw server text.
            val rawType = transaction.type.lowercase()
            val typeLabel = if (Locale.getDefault().language == "ar") {
                when {
                    rawType.contains("deposit") -> "إيداع"
                    rawType.contains("withdraw") -> "سحب رصيد"
                    rawType.contains("voucher") || rawType.contains("recharge") -> "شحن كارت"
                    rawType.contains("renew") -> "تجديد باقة"
                    rawType.contains("plan") -> "اشتراك باقة"
                    rawType.contains("loan") -> "سلفني"
                    rawType.contains("addon") -> "شراء إضافي"
                    else -> transaction.type
                }
            } else {
                transaction.type.replaceFirstChar { it.uppercase() }
            }
            
            holder.tvType.text = typeLabel

            // تحويل صيغة التاريخ من UTC
            try {
                // Parsed as UTC; only the text up to whole seconds is read, and the fractional
                // seconds and trailing Z after it are ignored.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                // A null created_at becomes an empty string, which fails to parse and lands in the
                // catch, leaving the date text empty.
                val date = inputFormat.parse(transaction.created_at ?: "")
                
                // تنسيق التاريخ باللغة العربية
                val outputFormat = SimpleDateFormat("d MMMM yyyy, h:mm a", Locale.forLanguageTag("ar"))
                holder.tvDate.text = outputFormat.format(date!!)
            } catch (e: Exception) {
                holder.tvDate.text = transaction.created_at ?: ""
            }

            holder.tvDesc.text = transaction.description
            // Formatted with the default locale, so 12.5 becomes 12.50 using that locale's decimal
            // separator.
            val formattedAmount = "%.2f".format(transaction.amount)
            
            // Only types exactly equal to deposit or recharge, ignoring case, are shown as
            // incoming with a plus sign in green. Every other type, including voucher_recharge,
            // which the label step matched by substring, is shown as an outgoing minus in red. The
            // icon is the same in both branches; only its background tint differs, an eight-digit
            // color whose leading alpha byte keeps it faint.
            when {
                transaction.type.equals("deposit", ignoreCase = true) || transaction.type.equals("recharge", ignoreCase = true) -> {
                    holder.tvAmount.text = "+ $formattedAmount"
                    holder.tvAmount.setTextColor(Color.parseColor("#10B981"))
                    holder.imgIcon.setImageResource(R.drawable.ic_wallet)
                    holder.imgIcon.background?.setTint(Color.parseColor("#1010B981"))
                }
                else -> {
                    holder.tvAmount.text = "- $formattedAmount"
                    holder.tvAmount.setTextColor(Color.RED)
                    holder.imgIcon.setImageResource(R.drawable.ic_wallet)
                    holder.imgIcon.background?.setTint(Color.parseColor("#10EF4444"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int = transactions.size

    /**
     * Replaces the list reference and signals a full change, so every visible row is rebound; no
     * diff is computed.
     */
    fun updateData(newTransactions: List<Transaction>) {
        transactions = newTransactions
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the holder is created, so each bind only sets values.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgIcon: ImageView = view.findViewById(R.id.imgTransIcon)
        val tvType: TextView = view.findViewById(R.id.tvTransType)
        val tvDate: TextView = view.findViewById(R.id.tvTransDate)
        val tvDesc: TextView = view.findViewById(R.id.tvTransDesc)
        val tvAmount: TextView = view.findViewById(R.id.tvTransAmount)
    }
}

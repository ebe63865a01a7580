/*
 * Lists Expense records in a RecyclerView, with one item_expense row per record. updateData
 * replaces the whole list and triggers a full rebind. onBindViewHolder passes each record to
 * ViewHolder.bind, which fills in the title, date, amount and category, with a fallback for each
 * missing value. Dates arrive as yyyy-MM-dd text and are reformatted for display.
 */
package com.elnonix.manager.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.R
import com.elnonix.manager.data.models.Expense

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExpenseAdapter : RecyclerView.Adapter<ExpenseAdapter.ViewHolder>() {

    private var items: List<Expense> = emptyList()
    /**
     * Display pattern shared by every row. It uses the device locale, so the month abbreviation
     * follows the user's language.
     */
    private val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    fun updateData(newItems: List<Expense>) {
        items = newItems
        // No diff is computed, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_expense, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvExpenseTitle)
        private val tvDate: TextView = itemView.findViewById(R.id.tvExpenseDate)
        private val tvAmount: TextView = itemView.findViewById(R.id.tvExpenseAmount)
        private val tvCategory: TextView = itemView.findViewById(R.id.tvExpenseCategory)

        fun bind(item: Expense) {
            tvTitle.text = item.title ?: "Expense"

            // Format date
            val rawDate = item.date
            if (rawDate != null) {
                try {
                    // Created on each bind with Locale.US, so the digits and separators it parses
                    // do not depend on the device locale.
                    val apiFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    // parse reads from the start of the text, so a value with trailing time text
                    // still yields its leading date part.
                    val parsedDate: Date? = apiFormat.parse(rawDate)
                    tvDate.text = if (parsedDate != null) dateFormat.format(parsedDate) else rawDate
                } catch (_: Exception) {
                    // Text that does not match the pattern throws, and the raw string is shown
                    // unchanged instead.
                    tvDate.text = rawDate
                }
            } else {
                tvDate.text = ""
            }

            // Format amount
            val amount = item.amount?.toDouble() ?: 0.0
            // The leading "- " marks the value as spent. The format uses the default locale, so
            // 12.5 becomes "- 12.50", or "- 12,50" where a comma is the decimal separator.
            tvAmount.text = String.format("- %.2f", amount)

            // Category
            tvCategory.text = item.category?.name ?: "General"
        }
    }
}

package com.elnonix.manager.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.data.models.UsageHistory
import com.elnonix.manager.databinding.ItemUsageHistoryBinding

import java.util.Locale

/**
 * One row per day from GET subscribers/{id}/usage-history: day and month, download, upload and
 * their total.
 */
class UsageHistoryAdapter : RecyclerView.Adapter<UsageHistoryAdapter.ViewHolder>() {

    private var items: List<UsageHistory> = emptyList()

    fun setData(newItems: List<UsageHistory>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemUsageHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val date = item.date ?: ""
        // Dates arrive as yyyy-MM-dd; day and month are cut from the text.
        holder.row.tvDay.text = if (date.length >= 10) date.substring(8, 10) else date
        holder.row.tvMonth.text = if (date.length >= 7) date.substring(5, 7) else ""
        holder.row.tvDownload.text = formatBytes(item.totalDownload)
        holder.row.tvUpload.text = formatBytes(item.totalUpload)
        holder.row.tvTotalUsage.text = formatBytes(item.totalDownload + item.totalUpload)
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val row: ItemUsageHistoryBinding) : RecyclerView.ViewHolder(row.root)

    /**
     * 1024-based units with one decimal; zero or a negative value gives "0.0 B".
     */
    private fun formatBytes(bytes: Long): String {
        if (bytes <= 0) return "0.0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt().coerceAtMost(units.size - 1)
        return String.format(Locale.US, "%.1f %s", bytes.toDouble() / Math.pow(1024.0, digitGroups.toDouble()), units[digitGroups])
    }
}

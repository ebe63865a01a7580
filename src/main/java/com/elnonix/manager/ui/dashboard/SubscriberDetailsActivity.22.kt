package com.elnonix.manager.ui.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.models.AppSession
import com.elnonix.manager.data.models.DailyUsageHistoryItem
import com.elnonix.manager.ui.base.BaseActivity

class SubscriberDetailsActivity : BaseActivity() {

    /**
     * Inner so the adapter can call the activity's getString and formatUsageDate when binding.
     */
    inner class AppSessionsAdapter(val onRevoke: (AppSession) -> Unit) :
        RecyclerView.Adapter<AppSessionsAdapter.ViewHolder>() {
        private var items = listOf<AppSession>()

        fun submitList(newItems: List<AppSession>) {
            // The whole list is replaced, so every row is redrawn; no per-item change tracking is
            // done.
            items = newItems
            notifyDataSetChanged()
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDevice: TextView = v.findViewById(R.id.tvSessionDevice)
            val tvIp: TextView = v.findViewById(R.id.tvSessionIp)
            val tvLastUsed: TextView = v.findViewById(R.id.tvSessionLastUsed)
            val btnRevoke: android.widget.ImageButton = v.findViewById(R.id.btnRevokeSession)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_app_session, parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val s = items[position]
            holder.tvDevice.text = s.deviceName ?: getString(R.string.unknown)
            holder.tvIp.text = "IP: ${s.lastIpAddress ?: getString(R.string.unknown)}"
            // Prefers the last-used time and falls back to the creation time, so formatUsageDate
            // always gets a non-null string.
            holder.tvLastUsed.text = "Last Active: ${formatUsageDate(s.lastUsedAt ?: s.createdAt ?: "")}"
            
            // Reassigned on every bind, so a recycled row revokes the session it currently shows,
            // not one it showed earlier.
            holder.btnRevoke.setOnClickListener { onRevoke(s) }
        }
        override fun getItemCount() = items.size
    }

    private inner class DailyUsageAdapter : RecyclerView.Adapter<DailyUsageAdapter.ViewHolder>() {
        private var items = listOf<DailyUsageHistoryItem>()

        fun submitList(newItems: List<DailyUsageHistoryItem>) {
            items = newItems
            notifyDataSetChanged()
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val tvDate: TextView = v.findViewById(R.id.tvUsageDate)
            val tvTotal: TextView = v.findViewById(R.id.tvUsageTotal)
            val tvDown: TextView = v.findViewById(R.id.tvUsageDown)
            val tvUp: TextView = v.findViewById(R.id.tvUsageUp)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_daily_usage, parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvDate.text = formatUsageDate(item.date)
            // Preformatted text from the item wins; the byte counts are formatted here only when
            // that text is null.
            holder.tvTotal.text = item.totalFormatted ?: formatBytes(item.resolvedTotalBytes)
            holder.tvDown.text = item.downloadFormatted ?: formatBytes(item.downloadBytes)
            holder.tvUp.text = item.uploadFormatted ?: formatBytes(item.uploadBytes)
        }

        override fun getItemCount() = items.size
    }

    /**
     * Colour resources have defaults, so callers pass them only to override that styling.
     */
    private data class ActionItem(
        val permission: String?,
        val iconRes: Int,
        val label: String,
        val iconColorRes: Int = R.color.brand_primary,
        val bgColorRes: Int = R.color.bg_badge_active,
        val onClick: () -> Unit
    )

}

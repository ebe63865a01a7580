package com.elnonix.manager.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.data.models.SubscriberSession
import com.elnonix.manager.databinding.ItemSessionBinding

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One row per session from GET subscribers/{id}/sessions: day and month of the start, start time,
 * duration (or "—" while the session is still open), traffic, IP and MAC.
 */
class SessionAdapter : RecyclerView.Adapter<SessionAdapter.ViewHolder>() {

    private var sessions: List<SubscriberSession> = emptyList()

    fun setSessions(newSessions: List<SubscriberSession>) {
        sessions = newSessions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val session = sessions[position]
        val start = session.sessionStart
        // Dates arrive as yyyy-MM-dd HH:mm:ss (or with a T); day and month are cut from the text.
        holder.row.tvDay.text = if (start.length >= 10) start.substring(8, 10) else ""
        holder.row.tvMonth.text = if (start.length >= 7) start.substring(5, 7) else ""
        holder.row.tvSessionStart.text = start.replace("T", " ").take(19)
        holder.row.tvSessionDuration.text = duration(start, session.sessionEnd)
        holder.row.tvSessionTotal.text = formatBytes(session.totalBytes)
        holder.row.tvIP.text = session.ipAddress ?: "—"
        holder.row.tvMAC.text = session.macAddress ?: "—"
    }

    override fun getItemCount(): Int = sessions.size

    class ViewHolder(val row: ItemSessionBinding) : RecyclerView.ViewHolder(row.root)

    private fun duration(start: String, end: String?): String {
        if (end.isNullOrBlank()) return "—"
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val from = format.parse(start.replace("T", " ").take(19))
            val to = format.parse(end.replace("T", " ").take(19))
            if (from == null || to == null) return "—"
            val minutes = (to.time - from.time) / 60000
            String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60)
        } catch (e: Exception) {
            "—"
        }
    }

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

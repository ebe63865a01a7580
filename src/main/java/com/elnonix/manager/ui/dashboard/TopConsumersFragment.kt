/*
 * Shows a ranked list of top consumers for a period the user picks with a week, month or all
 * toggle. The checked button sets currentPeriod, and loadConsumers reads it when it calls
 * ApiClient.api.getTopConsumers inside the view lifecycle scope. Each result leaves one visible
 * state: a progress bar while waiting, the list through the inner TopConsumersAdapter, or a text
 * view with a no-data or error message. The adapter is an inner class so it can call the
 * fragment's getString for its rank and traffic lines.
 */
package com.elnonix.manager.ui.dashboard

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.TopConsumer
import com.google.android.material.button.MaterialButtonToggleGroup
import kotlinx.coroutines.launch

class TopConsumersFragment : Fragment() {

    /**
     * Period key sent to the API. It starts as month to match the button checked in onViewCreated,
     * and only the toggle listener changes it.
     */
    private var currentPeriod = "month"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_top_consumers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toggle = view.findViewById<MaterialButtonToggleGroup>(R.id.togglePeriod)
        // This is checked before the listener is attached, so the default selection does not
        // trigger a load; the explicit call at the end of this method makes the first one.
        toggle.check(R.id.btnMonth)

        // In single-selection mode, switching buttons also reports the previously checked button
        // with isChecked false, so only the newly checked event reloads. Any id other than week or
        // all falls back to month.
        toggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                currentPeriod = when (checkedId) {
                    R.id.btnWeek -> "week"
                    R.id.btnAll -> "all"
                    else -> "month"
                }
                loadConsumers(view)
            }
        }

        loadConsumers(view)
    }

    /**
     * Resets the screen to the loading state by hiding both the list and the empty text, then
     * fetches and shows exactly one outcome. A non-successful response or a null or empty consumer
     * list both end on the no-data message, and a thrown exception ends on the generic error.
     */
    private fun loadConsumers(view: View) {
        val progress = view.findViewById<View>(R.id.progressBar)
        val rv = view.findViewById<RecyclerView>(R.id.rvConsumers)
        val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)

        progress.visibility = View.VISIBLE
        rv.visibility = View.GONE
        tvEmpty.visibility = View.GONE

        // Scoped to the view lifecycle, so the request is cancelled when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = ApiClient.api.getTopConsumers(currentPeriod, 10)
                progress.visibility = View.GONE

                if (response.isSuccessful) {
                    val list = response.body()?.consumers
                    if (!list.isNullOrEmpty()) {
                        rv.layoutManager = LinearLayoutManager(requireContext())
                        rv.adapter = TopConsumersAdapter(list)
                        rv.visibility = View.VISIBLE
                        // Leaves the coroutine here so the no-data lines below run only when the
                        // response failed or the list was null or empty.
                        return@launch
                    }
                }
                tvEmpty.setText(R.string.no_data)
                tvEmpty.visibility = View.VISIBLE
            } catch (e: Exception) {
                progress.visibility = View.GONE
                tvEmpty.visibility = View.VISIBLE
                tvEmpty.text = getString(R.string.generic_error)
            }
        }
    }

    inner class TopConsumersAdapter(
        private val items: List<TopConsumer>
    ) : RecyclerView.Adapter<TopConsumersAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvRank: TextView = view.findViewById(R.id.tvRank)
            val tvName: TextView = view.findViewById(R.id.tvName)
            val tvUsername: TextView = view.findViewById(R.id.tvUsername)
            val tvDlUl: TextView = view.findViewById(R.id.tvDlUl)
            val tvTotal: TextView = view.findViewById(R.id.tvTotal)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_top_consumer, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            // The rank comes from the list position, so the server's order is the ranking:
            // position 0 is shown as rank 1.
            holder.tvRank.text = getString(R.string.top_consumers_rank, position + 1)
            // Falls back from name to username to a dash; the username line gets an @ prefix or is
            // left empty when there is no username.
            holder.tvName.text = item.name ?: item.username ?: "—"
            holder.tvUsername.text = item.username?.let { "@$it" } ?: ""
            holder.tvDlUl.text = getString(
                R.string.top_consumers_dl_ul,
                item.downloadFormatted ?: "0 B",
                item.uploadFormatted ?: "0 B"
            )
            holder.tvTotal.text = item.totalFormatted ?: "0 B"

            // Each of the first three positions gets its own badge tint, and every later rank
            // shares one; for example, position 3 (rank 4) uses the else color. Setting the tint
            // on every bind also replaces the tint a recycled holder carried from another
            // position.
            val bgColor = when (position) {
                0 -> Color.parseColor("#F59E0B")
                1 -> Color.parseColor("#6B7280")
                2 -> Color.parseColor("#B45309")
                else -> Color.parseColor("#4F46E5")
            }
            holder.tvRank.backgroundTintList = ColorStateList.valueOf(bgColor)
        }

        override fun getItemCount(): Int = items.size
    }
}

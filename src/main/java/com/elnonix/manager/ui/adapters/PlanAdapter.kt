/*
 * Shows a fixed list of service plans in a RecyclerView, one item_plan row per plan. A tap on a
 * row's subscribe button is reported through onSubscribe with that row's plan. The list is taken
 * at construction and has no setter, so showing new data needs a new adapter.
 */
package com.elnonix.manager.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.R
import com.elnonix.manager.data.models.ServicePlan

import java.util.Locale

class PlanAdapter(
    private val items: List<ServicePlan>,
    private val onSubscribe: (ServicePlan) -> Unit
) : RecyclerView.Adapter<PlanAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_plan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val tvName: TextView = itemView.findViewById(R.id.tvPlanName)
        private val tvPrice: TextView = itemView.findViewById(R.id.tvPlanPrice)
        private val tvDesc: TextView = itemView.findViewById(R.id.tvPlanDesc)
        private val btnSubscribe: Button = itemView.findViewById(R.id.btnSubscribe)

        fun bind(item: ServicePlan) {
            tvName.text = item.name
            // Locale.US keeps the decimal point whatever the device locale; for example, 12.5
            // shows as 12.50.
            tvPrice.text = String.format(Locale.US, "%.2f", item.price)
            // Missing speeds show as 0; for example, a null download speed with an upload speed of
            // 512 gives 0 / 512.
            tvDesc.text = "${item.downloadSpeed ?: 0} / ${item.uploadSpeed ?: 0}"
            // The listener is replaced on each bind, so a recycled row calls back with the plan it
            // currently shows.
            btnSubscribe.setOnClickListener { onSubscribe(item) }
        }
    }
}

/*
 * Binds a list of subscription renewal log records to rows of a RecyclerView, one inflated item
 * layout per record. Callers replace the list with setLogs, append pages with addLogs or empty it
 * with clear. Each of these notifies the adapter so RecyclerView rebinds. onBindViewHolder turns
 * the optional fields of each record into text, fallback labels, colors and visibility flags on
 * the views cached by RenewalLogViewHolder. Row taps and invoice-number taps go to the optional
 * callbacks given to the constructor.
 */
package com.elnonix.manager.ui.adapters

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.models.SubscriptionRenewalLog

/**
 * showSubscriberInfo can hide the subscriber block in every row. Both callbacks are nullable, so
 * when one is not supplied the matching tap does nothing.
 */
class RenewalLogsAdapter(
    private val showSubscriberInfo: Boolean = true,
    private val onItemClick: ((SubscriptionRenewalLog) -> Unit)? = null,
    private val onInvoiceClick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<RenewalLogsAdapter.RenewalLogViewHolder>() {

    /**
     * The only data source for getItemCount and onBindViewHolder. setLogs replaces the whole list,
     * addLogs appends to it and clear empties it in place.
     */
    private var logs = mutableListOf<SubscriptionRenewalLog>()

    @SuppressLint("NotifyDataSetChanged")
    fun setLogs(newLogs: List<SubscriptionRenewalLog>) {
        // Kotlin list == compares the elements in order with equals, so a new list with the same
        // content skips the full redraw.
        if (logs == newLogs) return
        // The list is copied so that later addLogs calls change the adapter's own list and not the
        // caller's.
        logs = newLogs.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Appends without redrawing the existing rows. For example, with 20 rows already shown and 10
     * new ones, only positions 20 to 29 are reported as inserted. An empty list reports a range of
     * zero.
     */
    fun addLogs(moreLogs: List<SubscriptionRenewalLog>) {
        val oldSize = logs.size
        logs.addAll(moreLogs)
        notifyItemRangeInserted(oldSize, moreLogs.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        logs.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RenewalLogViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_renewal_log, parent, false)
        return RenewalLogViewHolder(view)
    }

    /**
     * Every optional view gets its visibility set in both branches below. Holders are recycled, so
     * a view left untouched would keep the state of the record it showed before.
     */
    override fun onBindViewHolder(holder: RenewalLogViewHolder, position: Int) {
        val log = logs[position]
        val currencySymbol = log.currencySymbol

        // 1. العلامات العلوية (Badges)
        holder.tvActionBadge.text = log.actionTypeLabel ?: "تجديد"
        // The text color depends on actionType. Any other value, including null, takes the else
        // color.
        holder.tvActionBadge.setTextColor(
            when (log.actionType) {
                "plan_change" -> Color.parseColor("#2563EB")
                "voucher_recharge" -> Color.parseColor("#7C3AED")
                "auto_renew_cron" -> Color.parseColor("#0891B2")
                else -> Color.parseColor("#059669")
            }
        )

        holder.tvChannelBadge.text = log.channelLabel ?: "الويب"

        // حالة الإلغاء وسببه
        if (log.isReversed) {
            holder.tvReversedBadge.visibility = View.VISIBLE
            // The reason line is shown only when reversalReason is non-empty, though its text is
            // set either way.
            holder.tvReversalReason.visibility = if (!log.reversalReason.isNullOrEmpty()) View.VISIBLE else View.GONE
            holder.tvReversalReason.text = "سبب الإلغاء: ${log.reversalReason}"
        } else {
            holder.tvReversedBadge.visibility = View.GONE
            holder.tvReversalReason.visibility = View.GONE
        }

        // 2. التاريخ والوقت
        holder.tvDate.text = log.createdAtFormatted ?: log.createdAt ?: ""

        // 3. معلومات المشترك
        if (showSubscriberInfo && !log.subscriberName.isNullOrEmpty()) {
            holder.llSubscriberInfo.visibility = View.VISIBLE
            holder.tvSubscriberName.text = log.subscriberName
            holder.tvSubscriberUsername.text = "@${log.subscriberUsername ?: ""}"
        } else {
            holder.llSubscriberInfo.visibility = View.GONE
        }

        // 4. اسم الباقة
        holder.tvPlanName.text = log.planName ?: "---"

        // عدد دورات التجديد عند تجاوزها دورة واحدة 📦
        if (log.renewalCycles > 1) {
            holder.tvCyclesBadge.visibility = View.VISIBLE
            holder.tvCyclesBadge.text = "${log.renewalCycles} دورات"
        } else {
            holder.tvCyclesBadge.visibility = View.GONE
        }

        // الباقة السابقة إن اختلفت عن الحالية 🔄
        if (!log.previousPlanName.isNullOrEmpty() && log.previousPlanName != log.planName) {
            holder.tvPreviousPlan.visibility = View.VISIBLE
            holder.tvPreviousPlan.text = "السابقة: ${log.previousPlanName}"
        } else {
            holder.tvPreviousPlan.visibility = View.GONE
        }

        // 5. المواصفات والسرعة والمدة 🚀
        holder.tvQuotaBadge.text = "الكوتة: ${log.formattedQuota ?: "غير محدود"}"

        // إظهار السرعة إن وُجدت 🚀
        if (!log.formattedSpeed.isNullOrEmpty()) {
            holder.tvSpeedBadge.visibility = View.VISIBLE
            holder.tvSpeedBadge.text = log.formattedSpeed
        } else {
            holder.tvSpeedBadge.visibility = View.GONE
        }

        holder.tvDurationBadge.text = log.formattedDuration ?: "مفتوح"

        // Missing dates fall back to "---" on each side separately, so one known end of the range
        // still shows.
        val startsAt = log.startsAtFormatted ?: "---"
        val expiresAt = log.newExpiresAtFormatted ?: "---"
        holder.tvDatesRange.text = "$startsAt ➔ $expiresAt"

        // وسوم ترحيل الرصيد ✨
        if (!log.formattedCarriedQuota.isNullOrEmpty()) {
            holder.tvCarriedQuotaTag.visibility = View.VISIBLE
            holder.tvCarriedQuotaTag.text = "+ ${log.formattedCarriedQuota} مرحلة"
        } else if (log.carryOverQuota) {
            holder.tvCarriedQuotaTag.visibility = View.VISIBLE
            holder.tvCarriedQuotaTag.text = "ترحيل كوتة"
        } else {
            holder.tvCarriedQuotaTag.visibility = View.GONE
        }
        holder.tvCarriedTimeTag.visibility = if (log.carryOverTime) View.VISIBLE else View.GONE

        // 8. الجانب المالي ونظام الدفع الجزئي 💰
        if (log.paymentStatus == "partially_paid") {
            holder.llFinancialNormal.visibility = View.GONE
            holder.llFinancialPartial.visibility = View.VISIBLE
            holder.tvPartialTotal.text = "%.2f".format(log.price) + " $currencySymbol"
            holder.tvPartialPaid.text = "%.2f".format(log.paidAmount) + " $currencySymbol"
            holder.tvPartialRemaining.text = "%.2f".format(log.remainingAmount) + " $currencySymbol"
        } else {
            holder.llFinancialNormal.visibility = View.VISIBLE
            holder.llFinancialPartial.visibility = View.GONE

            holder.tvTotalPrice.text = "%.2f".format(log.price) + " $currencySymbol"
            holder.tvPaymentMethod.text = log.paymentMethodLabel ?: "نقدي"

            // Any status other than "paid", including null, gets the second label and the second
            // color.
            val isPaid = log.paymentStatus == "paid"
            holder.tvPaymentStatusBadge.text = if (isPaid) "مدفوع" else "آجل"
            holder.tvPaymentStatusBadge.setTextColor(
                if (isPaid) Color.parseColor("#059669") else Color.parseColor("#DC2626")
            )
        }

        // 9. الفواتير والمدير المنفذ
        if (!log.invoiceNumber.isNullOrEmpty()) {
            holder.tvInvoiceNumber.visibility = View.VISIBLE
            holder.tvInvoiceNumber.text = "#${log.invoiceNumber}"
            holder.tvInvoiceNumber.setOnClickListener {
                log.invoiceId?.let { id -> onInvoiceClick?.invoke(id) }
            }
        } else {
            holder.tvInvoiceNumber.visibility = View.GONE
        }

        // The fallback chain is: adminName if present, otherwise one label when performedByType is
        // "subscriber", otherwise another label for all remaining cases.
        val adminName = log.adminName ?: if (log.performedByType == "subscriber") "المشترك نفسه" else "النظام الآلي"
        holder.tvPerformedBy.text = "بواسطة: $adminName"

        // 10. النقر على العنصر
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(log)
        }
    }

    override fun getItemCount(): Int = logs.size

    /**
     * Each view is looked up once when the row is inflated, so rebinding does not search the
     * layout again.
     */
    class RenewalLogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvActionBadge: TextView = view.findViewById(R.id.tvActionBadge)
        val tvChannelBadge: TextView = view.findViewById(R.id.tvChannelBadge)
        val tvReversedBadge: TextView = view.findViewById(R.id.tvReversedBadge)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val llSubscriberInfo: LinearLayout = view.findViewById(R.id.llSubscriberInfo)
        val tvSubscriberName: TextView = view.findViewById(R.id.tvSubscriberName)
        val tvSubscriberUsername: TextView = view.findViewById(R.id.tvSubscriberUsername)
        val tvPlanName: TextView = view.findViewById(R.id.tvPlanName)
        val tvCyclesBadge: TextView = view.findViewById(R.id.tvCyclesBadge)
        val tvPreviousPlan: TextView = view.findViewById(R.id.tvPreviousPlan)
        val tvQuotaBadge: TextView = view.findViewById(R.id.tvQuotaBadge)
        val tvSpeedBadge: TextView = view.findViewById(R.id.tvSpeedBadge)
        val tvDurationBadge: TextView = view.findViewById(R.id.tvDurationBadge)
        val tvDatesRange: TextView = view.findViewById(R.id.tvDatesRange)
        val tvCarriedQuotaTag: TextView = view.findViewById(R.id.tvCarriedQuotaTag)
        val tvCarriedTimeTag: TextView = view.findViewById(R.id.tvCarriedTimeTag)
        val llFinancialNormal: LinearLayout = view.findViewById(R.id.llFinancialNormal)
        val tvTotalPrice: TextView = view.findViewById(R.id.tvTotalPrice)
        val tvPaymentMethod: TextView = view.findViewById(R.id.tvPaymentMethod)
        val tvPaymentStatusBadge: TextView = view.findViewById(R.id.tvPaymentStatusBadge)
        val llFinancialPartial: LinearLayout = view.findViewById(R.id.llFinancialPartial)
        val tvPartialTotal: TextView = view.findViewById(R.id.tvPartialTotal)
        val tvPartialPaid: TextView = view.findViewById(R.id.tvPartialPaid)
        val tvPartialRemaining: TextView = view.findViewById(R.id.tvPartialRemaining)
        val tvInvoiceNumber: TextView = view.findViewById(R.id.tvInvoiceNumber)
        val tvPerformedBy: TextView = view.findViewById(R.id.tvPerformedBy)
        val tvReversalReason: TextView = view.findViewById(R.id.tvReversalReason)
    }
}

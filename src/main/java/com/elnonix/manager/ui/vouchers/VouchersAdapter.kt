/*
 * Renders voucher batches as cards in a RecyclerView, with an optional trailing loading row. The
 * loading row is stored as a null entry in the same list as the batches. updateData replaces the
 * list, addData appends to it, and addLoadingFooter and removeLoadingFooter add or drop the
 * trailing null. getItemViewType picks the layout from whether an entry is null. onBindViewHolder
 * fills each card from the batch and from SessionManager's currency and permission checks, and
 * sends every click to onAction as the batch plus an action key. addData appends after whatever
 * entry is last, so a footer still present would end up above the new items.
 */
package com.elnonix.manager.ui.vouchers

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.models.VoucherBatch
import com.google.android.material.button.MaterialButton
import java.util.Locale

/**
 * onAction receives the bound batch and one of the keys set in onBindViewHolder: pos_settings,
 * edit_name, preview, delete, stop, resume or open_details.
 */
class VouchersAdapter(
    private var initialBatches: List<VoucherBatch>,
    private val onAction: (VoucherBatch, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these codes and onCreateViewHolder compares against them: 0 for a
     * batch card, 1 for the loading row.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    /**
     * The adapter works on this copy of the initial list, so later changes through updateData or
     * addData leave initialBatches as it was; a null entry stands for the loading footer.
     */
    private var batches: MutableList<VoucherBatch?> = initialBatches.toMutableList()

    override fun getItemViewType(position: Int): Int {
        return if (batches[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    /**
     * Inflating against parent with attachToRoot false keeps the parent's layout params and leaves
     * attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOADING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            LoadingViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voucher_batch, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Loading rows get no binding, and the null check guards against a holder whose
            // position now holds the footer.
            val batch = batches[position] ?: return
            val context = holder.itemView.context

        // 1. Resolve type display: color + label + icon
        val (typeColor, typeLabel, typeIcon) = when (batch.type) {
            "recharge_only", "recharge"    -> Triple(R.color.brand_primary,       context.getString(R.string.recharge_only),    R.drawable.ic_voucher_recharge)
            "recharge_and_activate"        -> Triple(R.color.text_info,            context.getString(R.string.recharge_activate), R.drawable.ic_voucher_activate)
            "user_creation"                -> Triple(R.color.status_success,       context.getString(R.string.user_creation),     R.drawable.ic_voucher_user)
            "mac_creation"                 -> Triple(R.color.brand_accent,         context.getString(R.string.mac_creation),      R.drawable.ic_voucher_mac)
            else                           -> Triple(R.color.text_secondary,       batch.type.replace("_", " "),                  R.drawable.ic_ticket_voucher)
        }

        // 2. POS & Reseller state color overrides
        val finalColor = when {
            // POS takes priority over reseller, and reseller over the type color. A POS-enabled
            // batch that also has a reseller gets the warning color, but still shows both badges;
            // this colour is reused for the bar, icon and progress tint.
            batch.isPosEnabled -> ContextCompat.getColor(context, R.color.status_warning)
            !batch.resellerName.isNullOrEmpty() -> ContextCompat.getColor(context, R.color.status_success)
            else -> ContextCompat.getColor(context, typeColor)
        }

        // Apply color bar
        holder.viewColorBar.setBackgroundColor(finalColor)

        // Apply Icon
        holder.ivTypeIcon.setImageResource(typeIcon)
        holder.ivTypeIcon.setColorFilter(finalColor)

        // Set Type Label
        holder.tvTypeLabel.text = typeLabel

        // Batch Name (optional)
        if (!batch.name.isNullOrEmpty()) {
            // Holders are recycled, so each optional view is set to VISIBLE or GONE in both
            // branches; leaving one branch out would show the previous batch's state.
            holder.tvBatchName.visibility = View.VISIBLE
            holder.tvBatchName.text = batch.name
        } else {
            holder.tvBatchName.visibility = View.GONE
        }

        // 3. Batch ID
        holder.tvBatchId.text = "#${batch.batchId}"

        // 4. Badges Row
        //    POS: ⚡ POS: <name (effectivePosName preferred)>
        if (batch.isPosEnabled) {
            holder.badgePos.visibility = View.VISIBLE
            // effectivePosName is tried first, then posName. A name equal to the batch id is not
            // repeated, so effectivePosName "A12" with batchId "A12" shows just "⚡ POS".
            val posDisplayName = batch.effectivePosName ?: batch.posName ?: ""
            holder.badgePos.text = if (posDisplayName.isNotEmpty() && posDisplayName != batch.batchId) {
                "⚡ POS: $posDisplayName"
            } else {
                "⚡ POS"
            }
        } else {
            holder.badgePos.visibility = View.GONE
        }

        //    Reseller badge: 🏪 <name>
        if (!batch.resellerName.isNullOrEmpty()) {
            holder.badgeReseller.visibility = View.VISIBLE
            holder.badgeReseller.text = "🏪 ${batch.resellerName}"
        } else {
            holder.badgeReseller.visibility = View.GONE
        }

        // 5. Status Pill
        val status = batch.status.lowercase(Locale.ROOT)
        // Status is lowercased with Locale.ROOT so that grouping does not depend on the device
        // locale, and this value also drives the action button below. An unknown status such as
        // "queued" is shown as "Queued" in the secondary colour.
        val (statusText, statusColor) = when (status) {
            "active", "completed", "ready" -> Pair(
                context.getString(R.string.status_completed),
                ContextCompat.getColor(context, R.color.status_success)
            )
            "processing" -> Pair(
                context.getString(R.string.status_processing),
                ContextCompat.getColor(context, R.color.brand_primary)
            )
            "stopped", "failed" -> Pair(
                context.getString(R.string.status_stopped),
                ContextCompat.getColor(context, R.color.status_error)
            )
            else -> Pair(
                status.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() },
                ContextCompat.getColor(context, R.color.text_secondary)
            )
        }
        holder.tvStatus.text = statusText
        holder.tvStatus.setTextColor(statusColor)

        // 6. Creator
        holder.tvAdmin.text = batch.admin?.name ?: "System"

        // 7. Plan Value
        // Use batch currency, or fallback to session currency
        val currencySymbol = batch.currencySymbol?.takeIf { it.isNotBlank() } ?: SessionManager.getCurrencySymbol()
        // A blank batch currency symbol falls back to the session's currency before the price is
        // formatted.
        val planName = batch.servicePlanName ?: ""
        val rechargeVal = batch.rechargeValue
        val priceVal = batch.servicePlanPrice

        var priceDisplay = ""
        // A positive recharge value wins over the plan price, and zero or null values are skipped.
        // Formatting uses US locale for a dot decimal, so 12.5 with "$" becomes "12.50 $"; trim
        // drops the trailing space when the symbol is blank.
        if (rechargeVal != null && rechargeVal > 0) {
            priceDisplay = (String.format(Locale.US, "%.2f", rechargeVal) + " $currencySymbol").trim()
        } else if (priceVal != null && priceVal > 0) {
            priceDisplay = (String.format(Locale.US, "%.2f", priceVal) + " $currencySymbol").trim()
        }

        // Plan "Gold" with "10.00 $" shows "Gold (10.00 $)", a plan with no price shows only its
        // name, and with neither the unlimited string is shown.
        holder.tvPlanValue.text = if (planName.isNotEmpty() && priceDisplay.isNotEmpty()) {
            "$planName ($priceDisplay)"
        } else if (planName.isNotEmpty()) {
            planName
        } else {
            priceDisplay.ifEmpty { context.getString(R.string.unlimited) }
        }

        // 8. Expiration
        val expiresInDays = batch.expiresInDays
        // A null, zero or negative day count hides the whole expiration row instead of showing "0
        // days".
        if (expiresInDays != null && expiresInDays > 0) {
            holder.layoutExpiration.visibility = View.VISIBLE
            holder.tvExpiresInDays.text = "$expiresInDays ${context.getString(R.string.days)}"
        } else {
            holder.layoutExpiration.visibility = View.GONE
        }

        // 9. Online vouchers
        if (batch.onlineVouchersCount > 0) {
            // The online row appears only when at least one voucher is online.
            holder.layoutOnline.visibility = View.VISIBLE
            holder.tvOnlineCount.text = batch.onlineVouchersCount.toString()
        } else {
            holder.layoutOnline.visibility = View.GONE
        }

        // Voucher Hardware Features
        val showHardware = (batch.type == "user_creation" || batch.type == "mac_creation")
        // This compares the raw type, not a lowercased copy, so only exactly "user_creation" and
        // "mac_creation" show the sessions, MAC lock and FUP line.
        if (showHardware) {
            holder.layoutHardwareFeatures.visibility = View.VISIBLE
            
            // Sessions
            holder.tvFeatureSessions.text = "👥 ${batch.simultaneousSessions} ${if (batch.simultaneousSessions > 1) "Sessions" else "Session"}"
            
            // MAC Lock
            holder.tvFeatureMacLock.text = if (batch.macLockEnabled) "🔒 MAC Locked" else "🔓 MAC Open"
            
            // FUP
            holder.tvFeatureFup.text = if (batch.allowFupRelogin) "🔄 FUP On" else "⛔ FUP Off"
        } else {
            holder.layoutHardwareFeatures.visibility = View.GONE
        }

        // 11. Progress Bar
        val total = batch.totalCount
        val used = batch.usedVouchersCount
        // Integer division truncates: 7 used of 9 gives 77%. A total of 0 gives 0 instead of
        // dividing by zero.
        val progress = if (total > 0) (used * 100 / total) else 0
        holder.tvProgressLabel.text = "$used / $total ($progress%)"
        holder.progressBar.progress = progress
        holder.progressBar.progressTintList = ColorStateList.valueOf(finalColor)

        // Permissions Check
        val canDelete = SessionManager.hasPermission("delete voucher batch") || SessionManager.isSuperAdmin
        // Permissions are read from SessionManager on every bind, so a change shows once rows are
        // rebound; a super admin passes both checks.
        val canPrint = SessionManager.hasPermission("print voucher batch") || SessionManager.isSuperAdmin

        // 12. Actions
        // POS Settings
        holder.btnPosSettings.setOnClickListener { onAction(batch, "pos_settings") }

        // Edit Name
        holder.btnEditName.setOnClickListener { onAction(batch, "edit_name") }

        // Preview
        if (canPrint) {
            // Preview is shown and wired only for users who can print.
            holder.btnPreview.visibility = View.VISIBLE
            holder.btnPreview.setOnClickListener { onAction(batch, "preview") }
        } else {
            holder.btnPreview.visibility = View.GONE
        }

        // Delete
        if (canDelete) {
            // The stop or resume button is shown only to users who can delete. Its label, colour
            // and action come from the same lowercased status as the pill.
            holder.btnDelete.visibility = View.VISIBLE
            holder.btnDelete.setOnClickListener { onAction(batch, "delete") }

            // "processing" offers stop, "stopped" or "failed" offer resume, and every other status
            // hides the button so a recycled card does not keep an old action.
            when (status) {
                "processing" -> {
                    holder.btnAction.text = context.getString(R.string.stop)
                    holder.btnAction.setTextColor(ContextCompat.getColor(context, R.color.status_error))
                    holder.btnAction.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.status_error))
                    holder.btnAction.setOnClickListener { onAction(batch, "stop") }
                    holder.btnAction.visibility = View.VISIBLE
                }
                "stopped", "failed" -> {
                    holder.btnAction.text = context.getString(R.string.resume)
                    holder.btnAction.setTextColor(ContextCompat.getColor(context, R.color.brand_primary))
                    holder.btnAction.strokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.brand_primary))
                    holder.btnAction.setOnClickListener { onAction(batch, "resume") }
                    holder.btnAction.visibility = View.VISIBLE
                }
                else -> {
                    holder.btnAction.visibility = View.GONE
                }
            }
        } else {
            holder.btnDelete.visibility = View.GONE
            holder.btnAction.visibility = View.GONE
        }

            // The whole card opens details; loading rows are never given a click listener here.
            holder.itemView.setOnClickListener { onAction(batch, "open_details") }
        }
    }

    /**
     * The count includes the loading footer when it is present.
     */
    override fun getItemCount(): Int = batches.size

    fun updateData(newBatches: List<VoucherBatch>) {
        batches.clear()
        batches.addAll(newBatches)
        // clear also drops any loading footer, and the full refresh redraws every row.
        notifyDataSetChanged()
    }

    fun addData(newBatches: List<VoucherBatch>) {
        // The start position is taken before appending, so the insert notice covers exactly the
        // new rows.
        val startPos = batches.size
        batches.addAll(newBatches)
        notifyItemRangeInserted(startPos, newBatches.size)
    }

    fun addLoadingFooter() {
        // A footer is added to an empty list, or only when the last entry is not already null, so
        // repeated calls keep a single footer.
        if (batches.isEmpty() || batches.last() != null) {
            batches.add(null)
            notifyItemInserted(batches.size - 1)
        }
    }

    fun removeLoadingFooter() {
        // Nothing is removed unless the last entry is the null footer, so calling this without a
        // footer is harmless.
        if (batches.isNotEmpty() && batches.last() == null) {
            val pos = batches.size - 1
            batches.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Holds the loading layout; onBindViewHolder binds nothing to it.
     */
    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Views are looked up once when a card is inflated and then reused across binds. Each id must
     * exist in item_voucher_batch, because a null result in these non-null fields fails when the
     * holder is built.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // Type label + icon
        val layoutIcon: View = view.findViewById(R.id.layoutIcon)
        val viewColorBar: View = view.findViewById(R.id.viewColorBar)
        val tvTypeLabel: TextView = view.findViewById(R.id.tvTypeLabel)
        // Batch identity section
        val tvBatchName: TextView = view.findViewById(R.id.tvBatchName)
        val tvBatchId: TextView = view.findViewById(R.id.tvBatchId)
        val badgePos: TextView = view.findViewById(R.id.badgePos)
        val badgeReseller: TextView = view.findViewById(R.id.badgeReseller)
        val tvAdmin: TextView = view.findViewById(R.id.tvAdmin)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val ivTypeIcon: ImageView = view.findViewById(R.id.ivTypeIcon)
        // Stats
        val tvPlanValue: TextView = view.findViewById(R.id.tvPlanValue)
        val tvOnlineCount: TextView = view.findViewById(R.id.tvOnlineCount)
        val layoutOnline: View = view.findViewById(R.id.layoutOnline)
        val tvExpiresInDays: TextView = view.findViewById(R.id.tvExpiresInDays)
        val layoutExpiration: View = view.findViewById(R.id.layoutExpiration)
        // Hardware features
        val layoutHardwareFeatures: View = view.findViewById(R.id.layoutHardwareFeatures)
        val tvFeatureSessions: TextView = view.findViewById(R.id.tvFeatureSessions)
        val tvFeatureMacLock: TextView = view.findViewById(R.id.tvFeatureMacLock)
        val tvFeatureFup: TextView = view.findViewById(R.id.tvFeatureFup)
        // Progress
        val tvProgressLabel: TextView = view.findViewById(R.id.tvProgressLabel)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        // Actions
        val layoutActions: View = view.findViewById(R.id.layoutActions)
        val btnPosSettings: ImageButton = view.findViewById(R.id.btnPosSettings)
        val btnEditName: ImageButton = view.findViewById(R.id.btnEditName)
        val btnPreview: ImageButton = view.findViewById(R.id.btnPreview)
        val btnAction: MaterialButton = view.findViewById(R.id.btnAction)
        val btnDelete: ImageButton = view.findViewById(R.id.btnDelete)
    }
}

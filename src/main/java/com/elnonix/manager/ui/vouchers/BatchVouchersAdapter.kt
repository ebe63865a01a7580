/*
 * Binds voucher records into recycler rows and keeps a filtered view of the full list, which
 * filter and updateData replace. Each bind maps the raw status to a localized label and color,
 * builds a plan and price line, shows subscriber details when present, picks a used or expiry date
 * formatted by formatDisplayDate, and wires copy and share buttons to the row's voucher.
 * vouchersList holds the unfiltered source while filteredList drives positions and counts. Both
 * mutators redraw the whole list with notifyDataSetChanged.
 */
package com.elnonix.manager.ui.vouchers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.models.VoucherModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class BatchVouchersAdapter(
    private var vouchersList: List<VoucherModel>
) : RecyclerView.Adapter<BatchVouchersAdapter.ViewHolder>() {

    /**
     * Starts as the same list as vouchersList, so every item shows until filter runs; only filter
     * and updateData reassign it.
     */
    private var filteredList: List<VoucherModel> = vouchersList

    /**
     * Looks up each row's views once when the row is inflated, so binding does not call
     * findViewById again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvVoucherCode: TextView = view.findViewById(R.id.tvVoucherCode)
        val tvVoucherStatus: TextView = view.findViewById(R.id.tvVoucherStatus)
        val tvVoucherPlan: TextView = view.findViewById(R.id.tvVoucherPlan)

        val layoutUsageDetails: View = view.findViewById(R.id.layoutUsageDetails)
        val tvUsageUser: TextView = view.findViewById(R.id.tvUsageUser)

        val tvDateLabel: TextView = view.findViewById(R.id.tvDateLabel)
        val tvDateValue: TextView = view.findViewById(R.id.tvDateValue)

        val btnCopyCode: ImageButton = view.findViewById(R.id.btnCopyCode)
        val btnPrintSingle: ImageButton = view.findViewById(R.id.btnPrintSingle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // RecyclerView attaches the row itself, so attachToRoot is false; parent is passed so the
        // row's layout params are applied.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_batch_voucher_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions index filteredList, which is also the list getItemCount reports.
        val model = filteredList[position]
        val context = holder.itemView.context

        holder.tvVoucherCode.text = model.code

        // ── 1. Status Localization & Color Mapping ──────────────────────
        val normalizedStatus = model.status.lowercase(Locale.ROOT)
        // Matching uses the lowercased value, so "READY" and "Ready" both map to the not-used
        // string; any other status is shown exactly as stored.
        val localizedStatus = when (normalizedStatus) {
            "used"                   -> context.getString(R.string.status_used)
            "active", "unused", "ready" -> context.getString(R.string.not_used)
            else                     -> model.status
        }
        holder.tvVoucherStatus.text = localizedStatus

        // Any status outside the known set gets the error color.
        val statusColorRes = when (normalizedStatus) {
            "used"                   -> R.color.text_secondary
            "active", "unused", "ready" -> R.color.status_success
            else                     -> R.color.status_error
        }
        val colorInt = ContextCompat.getColor(context, statusColorRes)
        holder.tvVoucherStatus.setTextColor(colorInt)
        // mutate gives this row's background its own drawable state, so tinting it does not change
        // the drawable shared by other rows.
        holder.tvVoucherStatus.background?.mutate()
            ?.setTint(ContextCompat.getColor(context, R.color.bg_light))

        // ── 2. Voucher Plan & Value Layout Builder ──────────────────────
        val naText = context.getString(R.string.label_na)
        var planName = ""
        model.servicePlan?.name?.let { planName = it }

        var priceTag = ""
        // A null or non-positive value yields no price, so a zero-value voucher shows only its
        // plan name or the N/A text; plan "Daily" with value 10 gives "Daily 10" followed by the
        // currency string.
        model.value?.let { price ->
            if (price > 0) {
                val currency = context.getString(R.string.default_egp)
                priceTag = "$price $currency"
            }
        }

        var displayPlanOrPrice = ""
        if (planName.isNotEmpty() && priceTag.isNotEmpty()) {
            displayPlanOrPrice = "$planName $priceTag"
        } else if (planName.isNotEmpty()) {
            displayPlanOrPrice = planName
        } else if (priceTag.isNotEmpty()) {
            displayPlanOrPrice = priceTag
        } else {
            displayPlanOrPrice = naText
        }
        holder.tvVoucherPlan.text = displayPlanOrPrice

        // ── 3. Usage Details Layout ─────────────────────────────────────
        if (model.subscriber != null) {
            // Holders are recycled, so both branches set visibility; without the GONE branch a row
            // that earlier showed a subscriber would keep that block.
            holder.layoutUsageDetails.visibility = View.VISIBLE
            val subUser = model.subscriber?.username ?: ""
            val subOrig = model.subscriber?.originalUsername ?: ""
            val subPass = model.subscriber?.password ?: ""

            val passtail = if (subPass.isNotEmpty()) " • Pass: $subPass" else ""

            // Username "u1", original "u0" and password "p" give "u1 (u0) • Pass: p"; with no
            // original name it is "u1 • Pass: p", and an empty password drops the pass part.
            val userDesc = if (subOrig.isNotEmpty()) {
                "$subUser ($subOrig)$passtail"
            } else {
                "$subUser$passtail"
            }
            holder.tvUsageUser.text = userDesc
        } else {
            holder.layoutUsageDetails.visibility = View.GONE
        }

        // ── 4. Date / Timestamp Localization ────────────────────────────
        if (normalizedStatus == "used") {
            // Used vouchers keep the used-at label even when usedAt is missing, in which case
            // formatDisplayDate returns "--".
            holder.tvDateLabel.text = context.getString(R.string.label_used_at)
            holder.tvDateValue.text = formatDisplayDate(model.usedAt)
        } else {
            // A voucher that is not marked used but has a usedAt value shows that time instead of
            // its expiry; expiry appears only when usedAt is null or empty, and N/A when expiresAt
            // is empty too.
            if (!model.usedAt.isNullOrEmpty()) {
                holder.tvDateLabel.text = context.getString(R.string.label_used_at)
                holder.tvDateValue.text = formatDisplayDate(model.usedAt)
            } else {
                holder.tvDateLabel.text = context.getString(R.string.label_expires)
                holder.tvDateValue.text = if (!model.expiresAt.isNullOrEmpty()) {
                    formatDisplayDate(model.expiresAt)
                } else {
                    naText
                }
            }
        }

        // ── 5. Action Listeners ──────────────────────────────────────────
        // Copy Code to Clipboard
        holder.btnCopyCode.setOnClickListener {
            // Listeners are set again on every bind and capture this bind's model, so a recycled
            // holder acts on the voucher it currently shows.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Voucher Code", model.code)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, context.getString(R.string.code_copied_success), Toast.LENGTH_SHORT).show()
        }

        // Fast Share/Print Card
        holder.btnPrintSingle.setOnClickListener {
            // Reuses the plan text and localized status built above, so the shared card matches
            // the row.
            val shareText = "${context.getString(R.string.title_voucher_batches)}\n" +
                    "${context.getString(R.string.label_plan)}: $displayPlanOrPrice\n" +
                    "${context.getString(R.string.voucher_code)}: ${model.code}\n" +
                    "${context.getString(R.string.status_label)}: $localizedStatus"

            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.print_single_card_desc))
                putExtra(Intent.EXTRA_TEXT, shareText)
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.print_single_card_desc)))
        }
    }

    override fun getItemCount(): Int = filteredList.size

    /**
     * Replaces both lists, so any active query or status filter is dropped until filter is called
     * again.
     */
    fun updateData(newVouchers: List<VoucherModel>) {
        vouchersList = newVouchers
        filteredList = newVouchers
        notifyDataSetChanged()
    }

    fun filter(query: String, filterStatus: String) {
        val newList = mutableListOf<VoucherModel>()
        val filterLower = filterStatus.lowercase(Locale.ROOT)
        // Scans vouchersList, so each call starts from the full set rather than the last result;
        // an empty query matches every item, otherwise the code, username or original username
        // must contain it, ignoring case.
        vouchersList.forEach { item ->
            val matchQuery = query.isEmpty() ||
                    item.code.contains(query, ignoreCase = true) ||
                    (item.subscriber?.username?.contains(query, ignoreCase = true) ?: false) ||
                    (item.subscriber?.originalUsername?.contains(query, ignoreCase = true) ?: false)

            val itemStatusLower = item.status.lowercase(Locale.ROOT)
            // "printed" accepts either the flag or a printedAt value, while "unprinted" and
            // "in_stock" need both absent; every named filter except "used" excludes used
            // vouchers, and any other string, including empty, matches everything.
            val matchFilter = when (filterLower) {
                "printed"          -> itemStatusLower != "used" && (item.isPrinted || !item.printedAt.isNullOrEmpty())
                "unprinted", "in_stock" -> itemStatusLower != "used" && !item.isPrinted && item.printedAt.isNullOrEmpty()
                "used"             -> itemStatusLower == "used"
                "unused"           -> itemStatusLower != "used"
                else               -> true
            }
            if (matchQuery && matchFilter) {
                newList.add(item)
            }
        }
        filteredList = newList
        notifyDataSetChanged()
    }

    private fun formatDisplayDate(rawDate: String?): String {
        // Null or empty input returns "--" before any parsing.
        if (rawDate.isNullOrEmpty()) return "--"
        // Fractions longer than milliseconds are cut to three digits so they are read as milliseconds.
        val parseInput = rawDate.replace(Regex("(\\.\\d{3})\\d+"), "\$1")

        // DateFormat.parse(String) may stop before the end of the text, so patterns run from most
        // to least detailed; trying the date-only pattern first would accept a full timestamp and
        // drop its time.
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
        )

        for (f in formats) {
            try {
                val sdf = SimpleDateFormat(f, Locale.US)
                // Every pattern is read as UTC, including those without a trailing Z, and the
                // result is shown in the device's default zone with an Arabic locale and a 12-hour
                // clock.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdf.parse(parseInput)
                if (date != null) {
                    val outFormat = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.forLanguageTag("ar"))
                    outFormat.timeZone = TimeZone.getDefault()
                    return outFormat.format(date)
                }
            } catch (e: Exception) {
                // Try next format
            }
        }
        // Used only when no pattern parses: everything from the first dot is dropped, and every T
        // and Z is removed, with T becoming a space.
        return rawDate.substringBefore(".").replace("T", " ").replace("Z", "")
    }
}

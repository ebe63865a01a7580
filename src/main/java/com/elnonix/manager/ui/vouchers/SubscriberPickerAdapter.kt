/*
 * Binds a list of subscribers into picker rows, each showing a display name, an @-prefixed
 * username and a one-letter avatar. Tapping a row's select button opens a confirmation dialog.
 * Confirming dismisses the enclosing bottom sheet and passes the subscriber id and voucher code to
 * the activity's redeem method. The list is shared with the search code that refills it, so the
 * item count always follows the list's current size.
 */
package com.elnonix.manager.ui.vouchers

import androidx.appcompat.app.AlertDialog

import com.elnonix.manager.R
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.VoucherDetails

class SubscriberPickerAdapter(
    private val subscribers: MutableList<Subscriber>,
    private val activity: CheckVoucherActivity,
    private val voucher: VoucherDetails,
    private val dialog: com.google.android.material.bottomsheet.BottomSheetDialog
) : androidx.recyclerview.widget.RecyclerView.Adapter<SubscriberPickerViewHolder>() {

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): SubscriberPickerViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_subscriber_select_picker, parent, false)
        return SubscriberPickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubscriberPickerViewHolder, position: Int) {
        val subscriber = subscribers[position]
        // A blank name falls back to the username, then to an empty string; for example, name " "
        // with username "u42" displays "u42".
        val dName = subscriber.name?.takeIf { it.isNotBlank() } ?: subscriber.username ?: ""
        holder.tvName.text = dName
        holder.tvUsername.text = "@${subscriber.username ?: ""}"
        holder.tvAvatar.text = if (dName.isNotEmpty()) dName.take(1).uppercase() else "U"

        holder.btnSelect.setOnClickListener {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.action_redeem_to_subscriber))
                .setMessage(activity.getString(R.string.redeem_confirm_msg, voucher.code, dName))
                .setPositiveButton(activity.getString(R.string.confirm)) { _, _ ->
                    dialog.dismiss()
                    activity.executeRedeemVoucher(subscriber.id, voucher.code)
                }
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show()
        }
    }

    override fun getItemCount(): Int = subscribers.size
}

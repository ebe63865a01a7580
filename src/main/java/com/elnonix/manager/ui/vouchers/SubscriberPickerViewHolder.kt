/*
 * Holds the views of one row in a subscriber picker list, looked up once when the holder is
 * created so binding code can reuse them.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R

class SubscriberPickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvAvatar: TextView = itemView.findViewById(R.id.tvPickerAvatarInitial)
    val tvName: TextView = itemView.findViewById(R.id.tvPickerName)
    val tvUsername: TextView = itemView.findViewById(R.id.tvPickerUsername)
    val btnSelect: View = itemView.findViewById(R.id.btnSelectSubscriber)
}

package com.elnonix.manager.ui.network

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import java.util.ArrayList

class NetworkDevicesActivity : BaseActivity() {

    /**
     * Replaced as a whole rather than edited in place. getItemCount reads whichever list is
     * current, so after assigning a new one the adapter must be notified, or RecyclerView works
     * from stale positions.
     */
    private var displayedRows: List<TreeNodeRow> = ArrayList()

    /**
     * Declared inner so it reads the activity's displayedRows directly instead of holding its own
     * copy.
     */
    private inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

        // An empty list shows no rows.
        override fun getItemCount(): Int = displayedRows.size

        // One holder type serves every row, so its layout must contain both the location-group
        // header views and the device card views. Each lookup is stored in a non-null property, so
        // a layout missing any of these ids fails when the holder is created, not later during
        // binding.
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            // Header
            val layoutLocationGroupHeader: View = view.findViewById(R.id.layoutLocationGroupHeader)
            val tvLocationGroupTitle: TextView = view.findViewById(R.id.tvLocationGroupTitle)
            val tvLocationGroupCount: TextView = view.findViewById(R.id.tvLocationGroupCount)
            val llTreeDepthGuides: LinearLayout = view.findViewById(R.id.llTreeDepthGuides)
            // Card
            val cardDevice: View = view.findViewById(R.id.cardDevice)
            val viewRoleAccentBar: View = view.findViewById(R.id.viewRoleAccentBar)
            val ivDeviceRoleIcon: ImageView = view.findViewById(R.id.ivDeviceRoleIcon)
            val viewStatusDot: View = view.findViewById(R.id.viewStatusDot)
            val tvDeviceName: TextView = view.findViewById(R.id.tvDeviceName)
            val tvDeviceRoleBadge: TextView = view.findViewById(R.id.tvDeviceRoleBadge)
            val llCopyIp: View = view.findViewById(R.id.llCopyIp)
            val tvDeviceIp: TextView = view.findViewById(R.id.tvDeviceIp)
            val tvVendorBadge: TextView = view.findViewById(R.id.tvVendorBadge)
            val tvTreeDepthBadge: TextView = view.findViewById(R.id.tvTreeDepthBadge)
            val tvSuppressedBadge: TextView = view.findViewById(R.id.tvSuppressedBadge)
            val tvMutedBadge: TextView = view.findViewById(R.id.tvMutedBadge)
            val tvLatencyBadge: TextView = view.findViewById(R.id.tvLatencyBadge)
            val tvPacketLoss: TextView = view.findViewById(R.id.tvPacketLoss)
            val layoutFeedBreadcrumb: View = view.findViewById(R.id.layoutFeedBreadcrumb)
            val tvFeedBreadcrumbText: TextView = view.findViewById(R.id.tvFeedBreadcrumbText)
            val tvFeedDistanceBadge: TextView = view.findViewById(R.id.tvFeedDistanceBadge)
            val tvDeviceLocation: TextView = view.findViewById(R.id.tvDeviceLocation)
            val tvSubscribersCount: TextView = view.findViewById(R.id.tvSubscribersCount)
            val tvOwnerAdmin: TextView = view.findViewById(R.id.tvOwnerAdmin)
            val layoutTelemetryRow: View = view.findViewById(R.id.layoutTelemetryRow)
            val tvCpuBadge: TextView = view.findViewById(R.id.tvCpuBadge)
            val tvMemBadge: TextView = view.findViewById(R.id.tvMemBadge)
            val tvSignalBadge: TextView = view.findViewById(R.id.tvSignalBadge)
            val tvUptimeText: TextView = view.findViewById(R.id.tvUptimeText)
            val layoutParentBanner: View = view.findViewById(R.id.layoutParentBanner)
            val tvExpandChevron: TextView = view.findViewById(R.id.tvExpandChevron)
            val tvParentBannerText: TextView = view.findViewById(R.id.tvParentBannerText)
            val tvOfflineChildrenBadge: TextView = view.findViewById(R.id.tvOfflineChildrenBadge)
            // Quick actions
            val btnQuickPing: View = view.findViewById(R.id.btnQuickPing)
            val btnQuickTunnel: View = view.findViewById(R.id.btnQuickTunnel)
            val btnQuickAddChild: View = view.findViewById(R.id.btnQuickAddChild)
            val btnQuickUsers: View = view.findViewById(R.id.btnQuickUsers)
            val tvQuickUsersCount: TextView = view.findViewById(R.id.tvQuickUsersCount)
            val btnQuickMore: View = view.findViewById(R.id.btnQuickMore)
        }

    }

}

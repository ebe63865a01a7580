package com.elnonix.manager.ui.network

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.ui.base.BaseActivity
import kotlin.ranges.coerceAtMost

class NetworkDevicesActivity : BaseActivity() {

    enum class ViewMode {
        TREE, MAP, LOCATION, LIST
    }

    /**
     * Adapter positions index into this list, so any change to it must be followed by an adapter
     * refresh.
     */
    private var displayedRows = mutableListOf<TreeNodeRow>()
    var deviceById: MutableMap<Int, Map<String, Any?>> = mutableMapOf()
    private var currentViewMode: ViewMode = ViewMode.TREE
    val expandedNodeIds = mutableSetOf<Int>()

    private inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = displayedRows[position]
            val device = row.device
            // A missing or non-numeric id becomes 0. Expansion state, detail loads and the
            // fallback name then all use 0.
            val deviceId = (device["id"] as? Number)?.toInt() ?: 0
            val name = device["name"]?.toString() ?: "Device #$deviceId"
            val ip = device["ip_address"]?.toString() ?: "N/A"
            val vendor = device["vendor"]?.toString()?.uppercase() ?: ""
            val location = device["location"]?.toString()?.trim() ?: ""
            val adminName = device["admin_name"]?.toString() ?: ""
            
            val normalized = normalizeStatus(device)
            val isSuppressed = device["is_suppressed"] as? Boolean ?: false
            // A missing notifications_enabled does not mute. Only an explicit false or is_snoozed
            // == true shows the muted badge.
            val isSnoozed = if (device["notifications_enabled"] == false || (device["is_snoozed"] as? Boolean == true)) true else false
            
            val latencyMs = (device["last_latency_ms"] as? Number)?.toInt()
            // Without a reported loss, a "down" device counts as 100% and any other status as 0%.
            val loss = (device["loss"] as? Number)?.toInt() ?: if (normalized == "down") 100 else 0
            // The first numeric field wins, in this order: online_subscribers_count, then
            // clients_count, then subscribers_count. If none is numeric the count is 0.
            val activeSubsCount = (device["online_subscribers_count"] as? Number)?.toInt() 
                ?: (device["clients_count"] as? Number)?.toInt() 
                ?: (device["subscribers_count"] as? Number)?.toInt() ?: 0
            
            val roleStyle = resolveRoleStyle(device)
            
            // 1. Location group header and tree guides
            if (!row.sectionHeaderTitle.isNullOrEmpty()) {
                // Every visibility is set in both branches, because a recycled holder keeps
                // whatever state the last row left behind.
                holder.layoutLocationGroupHeader.visibility = View.VISIBLE
                holder.tvLocationGroupTitle.text = row.sectionHeaderTitle
                holder.tvLocationGroupCount.text = "${row.sectionHeaderCount}"
            } else {
                holder.layoutLocationGroupHeader.visibility = View.GONE
            }

            // Guide lines are capped at four so deep chains don't squeeze the card. Depth 7 draws
            // 4 lines, but the badge still reads level 8.
            val levelsToDraw = row.depth.coerceAtMost(4)
            if (levelsToDraw > 0) {
                holder.llTreeDepthGuides.visibility = View.VISIBLE
                // Holders are recycled, so the previous row's guide lines must be cleared first or
                // they would pile up on every bind.
                holder.llTreeDepthGuides.removeAllViews()
                
                val density = holder.itemView.resources.displayMetrics.density
                // Sizes are in dp converted to px. At density 3.0 that is a 6px line with 21px
                // margins on each side.
                val widthPx = (2 * density).toInt()
                val marginPx = (7 * density).toInt()
                
                for (level in 0 until levelsToDraw) {
                    val line = View(holder.itemView.context)
                    val params = LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT)
                    params.marginStart = marginPx
                    params.marginEnd = marginPx
                    line.layoutParams = params
                    
                    // Only the innermost guide takes the role colour. The outer levels stay faint.
                    if (level == levelsToDraw - 1) {
                        // Accentuate the last guide line vertical connection
                        line.setBackgroundColor(roleStyle.colorInt)
                    } else {
                        line.setBackgroundColor(Color.argb(60, 148, 163, 184)) // Faint vertical line
                    }
                    holder.llTreeDepthGuides.addView(line)
                }
                
                // Set Nested level indicator badge
                holder.tvTreeDepthBadge.visibility = View.VISIBLE
                // Depth is zero-based, so the badge shows depth + 1.
                holder.tvTreeDepthBadge.text = getString(R.string.noc_tree_level_fmt, row.depth + 1)
            } else {
                holder.llTreeDepthGuides.visibility = View.GONE
                holder.tvTreeDepthBadge.visibility = View.GONE
            }

            // 2. Role accent bar and icon
            holder.viewRoleAccentBar.setBackgroundColor(roleStyle.colorInt)
            
            // Apply styled drawable icon
            holder.ivDeviceRoleIcon.setImageResource(roleStyle.iconRes)
            holder.ivDeviceRoleIcon.imageTintList = android.content.res.ColorStateList.valueOf(roleStyle.colorInt)
            
            // 3. Texts and specification labels
            holder.tvDeviceName.text = name
            holder.tvDeviceRoleBadge.text = roleStyle.label
            holder.tvDeviceIp.text = ip
            // The copied value is the displayed text, so "N/A" is copied when the device has no
            // address.
            holder.llCopyIp.setOnClickListener { copyIpToClipboard(ip) }
            
            holder.tvVendorBadge.visibility = if (vendor.isNotEmpty()) View.VISIBLE else View.GONE
            holder.tvVendorBadge.text = vendor
            
            holder.tvSuppressedBadge.visibility = if (isSuppressed) View.VISIBLE else View.GONE
            holder.tvMutedBadge.visibility = if (isSnoozed) View.VISIBLE else View.GONE

            // Status dot & Ping Latency Badge
            when {
                normalized == "up" -> {
                    holder.viewStatusDot.setBackgroundResource(R.drawable.bg_status_online)
                    holder.tvLatencyBadge.text = if (latencyMs != null) "$latencyMs ms" else getString(R.string.online_header)
                    // Above 120 ms an "up" device gets the amber warning style. Exactly 120 ms
                    // stays green.
                    if (latencyMs != null && latencyMs > 120) {
                        holder.tvLatencyBadge.setBackgroundResource(R.drawable.bg_badge_amber_light)
                        holder.tvLatencyBadge.setTextColor(androidx.core.content.ContextCompat.getColor(this@NetworkDevicesActivity, R.color.status_warning))
                    } else {
                        holder.tvLatencyBadge.setBackgroundResource(R.drawable.bg_badge_success_light)
                        holder.tvLatencyBadge.setTextColor(androidx.core.content.ContextCompat.getColor(this@NetworkDevicesActivity, R.color.status_success))
                    }
                }
                normalized == "unstable" -> {
                    holder.viewStatusDot.setBackgroundResource(R.drawable.bg_status_unstable)
                    holder.tvLatencyBadge.text = if (latencyMs != null) "$latencyMs ms • ${getString(R.string.noc_status_unstable)}" else getString(R.string.noc_status_unstable)
                    holder.tvLatencyBadge.setBackgroundResource(R.drawable.bg_badge_amber_light)
                    holder.tvLatencyBadge.setTextColor(androidx.core.content.ContextCompat.getColor(this@NetworkDevicesActivity, R.color.status_warning))
                }
                else -> {
                    holder.viewStatusDot.setBackgroundResource(R.drawable.bg_status_offline)
                    holder.tvLatencyBadge.text = getString(R.string.offline_header)
                    holder.tvLatencyBadge.setBackgroundResource(R.drawable.bg_badge_error)
                    holder.tvLatencyBadge.setTextColor(android.graphics.Color.WHITE)
                }
            }

            // Loss is hidden for "up" devices even when the loss field is positive.
            if (loss > 0 && normalized != "up") {
                holder.tvPacketLoss.visibility = View.VISIBLE
                holder.tvPacketLoss.text = "${getString(R.string.noc_ping_loss)}: $loss%"
            } else {
                holder.tvPacketLoss.visibility = View.GONE
            }

            // Breadcrumb and Map distance calculations
            val parentIdRaw = (device["parent_id"] as? Number)?.toInt()
            // The parent is resolved from deviceById first. If it is not there, only parent_name
            // supplies the label, and parentDevice stays null, so the parent coordinates and
            // location passed on are null.
            val parentDevice = if (parentIdRaw != null) deviceById[parentIdRaw] else null
            val parentName = parentDevice?.get("name")?.toString() ?: device["parent_name"]?.toString()
            
            if (!parentName.isNullOrEmpty()) {
                holder.layoutFeedBreadcrumb.visibility = View.VISIBLE
                holder.tvFeedBreadcrumbText.text = getString(R.string.noc_feed_from_fmt, parentName)
                
                val parentLat = (parentDevice?.get("latitude") as? Number)?.toDouble()
                val parentLng = (parentDevice?.get("longitude") as? Number)?.toDouble()
                val childLat = (device["latitude"] as? Number)?.toDouble()
                val childLng = (device["longitude"] as? Number)?.toDouble()
                val parentLoc = parentDevice?.get("location")?.toString()
                
                val distanceLabel = formatDistanceLabel(parentLat, parentLng, childLat, childLng, parentLoc, location)
                if (distanceLabel != null) {
                    holder.tvFeedDistanceBadge.visibility = View.VISIBLE
                    holder.tvFeedDistanceBadge.text = distanceLabel
                } else {
                    holder.tvFeedDistanceBadge.visibility = View.GONE
                }
                
                // The breadcrumb can show from parent_name alone, so without a numeric parent_id
                // the tap does nothing.
                holder.layoutFeedBreadcrumb.setOnClickListener {
                    if (parentIdRaw != null) {
                        loadAndShowDeviceDetails(parentIdRaw)
                    }
                }
            } else {
                holder.layoutFeedBreadcrumb.visibility = View.GONE
            }

            holder.tvDeviceLocation.text = if (location.isEmpty()) "--" else location
            holder.tvSubscribersCount.text = "$activeSubsCount ${getString(R.string.online_header)}"
            holder.tvQuickUsersCount.text = "$activeSubsCount"
            holder.tvOwnerAdmin.text = adminName

            // 4. Telemetria CPU / MEM / SIGNAL / Uptime
            val cpuLoad = (device["cpu_load"] as? Number)?.toInt()
            val memUsage = (device["memory_usage"] as? Number)?.toInt()
            // The literal text "null" is filtered out alongside the empty string, so neither
            // counts as uptime.
            val uptime = device["uptime"]?.toString()?.takeIf { it.isNotEmpty() && it != "null" }
            val signalStrength = device["signal_strength"]?.toString()?.takeIf { it.isNotEmpty() && it != "null" }
            
            // The row appears if any one metric is present. Absent CPU or RAM show "--", and
            // absent signal or uptime leave blank text.
            if (cpuLoad != null || memUsage != null || uptime != null || signalStrength != null) {
                holder.layoutTelemetryRow.visibility = View.VISIBLE
                holder.tvCpuBadge.text = if (cpuLoad != null) "CPU: $cpuLoad%" else "CPU: --"
                holder.tvMemBadge.text = if (memUsage != null) "RAM: $memUsage%" else "RAM: --"
                holder.tvSignalBadge.text = if (signalStrength != null) "Sig: $signalStrength" else ""
                holder.tvUptimeText.text = uptime ?: ""
            } else {
                holder.layoutTelemetryRow.visibility = View.GONE
            }

            // 5. Tree Feeders Banner & Dynamic Chevron Toggle
            if (row.childrenCount > 0) {
                holder.layoutParentBanner.visibility = View.VISIBLE
                holder.tvParentBannerText.text = getString(R.string.tree_children_count, row.childrenCount)
                
                // Expansion chevron toggling dynamic glyphs
                val isExpanded = expandedNodeIds.contains(deviceId)
                // Expand/collapse glyphs only make sense in TREE mode. Other modes show a neutral
                // bullet.
                holder.tvExpandChevron.text = if (currentViewMode == ViewMode.TREE) {
                    if (isExpanded) "▾" else "▸"
                } else {
                    "•"
                }
                
                // 6. Offline Children Badge
                if (row.offlineChildrenCount > 0) {
                    holder.tvOfflineChildrenBadge.visibility = View.VISIBLE
                    holder.tvOfflineChildrenBadge.text = getString(R.string.noc_offline_children_fmt, row.offlineChildrenCount)
                } else {
                    holder.tvOfflineChildrenBadge.visibility = View.GONE
                }
                
                // A tap outside TREE mode first switches to TREE, then toggles this node.
                // applyFilters rebuilds the displayed rows from the new expansion set.
                holder.layoutParentBanner.setOnClickListener {
                    if (currentViewMode != ViewMode.TREE) {
                        currentViewMode = ViewMode.TREE
                        updateViewModeUI()
                    }
                    
                    if (expandedNodeIds.contains(deviceId)) {
                        expandedNodeIds.remove(deviceId)
                    } else {
                        expandedNodeIds.add(deviceId)
                    }
                    applyFilters()
                }
            } else {
                holder.layoutParentBanner.visibility = View.GONE
            }

            // Interactive Events & Quick Action Hub
            holder.cardDevice.setOnClickListener {
                showDeviceActionOptions(device)
            }
            holder.btnQuickMore.setOnClickListener {
                showDeviceActionOptions(device)
            }
            holder.btnQuickPing.setOnClickListener {
                loadAndShowDeviceDetails(deviceId)
            }
            holder.btnQuickTunnel.setOnClickListener {
                loadAndShowDeviceDetails(deviceId)
            }
            holder.btnQuickUsers.setOnClickListener {
                loadAndShowDeviceDetails(deviceId)
            }

            // The permission is checked on every bind, so the add-child button follows the current
            // session.
            val canCreateDevices = SessionManager.hasPermission("create network device") || SessionManager.hasPermission("manage network devices")
            holder.btnQuickAddChild.visibility = if (canCreateDevices) View.VISIBLE else View.GONE
            holder.btnQuickAddChild.setOnClickListener {
                Toast.makeText(this@NetworkDevicesActivity, "${getString(R.string.noc_quick_add_child)} → $name", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

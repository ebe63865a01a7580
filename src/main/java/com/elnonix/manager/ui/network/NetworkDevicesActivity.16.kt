package com.elnonix.manager.ui.network

import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity

class NetworkDevicesActivity : BaseActivity() {

    enum class ViewMode {
        TREE, MAP, LOCATION, LIST
    }

    private lateinit var cardSelectedLinkInfo: View
    private lateinit var tvSelectedLinkHeader: TextView
    private lateinit var tvSelectedLinkDistance: TextView
    private lateinit var tvSelectedLinkFrom: TextView
    private lateinit var tvSelectedLinkTo: TextView
    private lateinit var tvSelectedLinkStatus: TextView
    private var selectedMapTargetDevice: Map<*, *>? = null

    internal var deviceById: Map<Int, Map<String, Any>> = LinkedHashMap()

    private data class RoleStyle(
        val key: String,
        val label: String,
        val colorInt: Int,
        val iconRes: Int
    )

    private data class TreeNodeRow(
        val device: Map<String, Any>,
        val depth: Int,
        val childrenCount: Int,
        val offlineChildrenCount: Int,
        val sectionHeaderTitle: String? = null,
        val sectionHeaderCount: Int = 0
    )

    // ─── Map JS Bridge ───

    private inner class GeoMapJsBridge {
        // WebView invokes bridge methods on a background thread, not the main thread. All view and
        // field access is therefore posted to the UI thread.
        @JavascriptInterface
        fun onLinkSelected(parentId: Int, childId: Int, distanceText: String, statusText: String) {
            runOnUiThread {
                // Ids unknown to deviceById are ignored silently, and the card keeps whatever it
                // showed before.
                val parentDev = deviceById[parentId] ?: return@runOnUiThread
                val childDev = deviceById[childId] ?: return@runOnUiThread
                val rs = resolveRoleStyle(childDev)
                selectedMapTargetDevice = childDev
                cardSelectedLinkInfo.visibility = View.VISIBLE
                tvSelectedLinkHeader.text = getString(R.string.noc_map_link_header, rs.label)
                tvSelectedLinkDistance.text = distanceText
                tvSelectedLinkFrom.text =
                    getString(R.string.noc_feed_from_fmt, parentDev["name"]?.toString() ?: "Parent")
                tvSelectedLinkTo.text =
                    getString(R.string.noc_feed_to_fmt, childDev["name"]?.toString() ?: "Device")
                tvSelectedLinkStatus.text = statusText

                // setOnClickListener replaces the previous listener, so taps always target the
                // current pair, never an earlier selection.
                tvSelectedLinkFrom.setOnClickListener { loadAndShowDeviceDetails(parentId) }
                tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(childId) }
            }
        }

        @JavascriptInterface
        fun onNodeSelected(deviceId: Int) {
            runOnUiThread {
                val device = deviceById[deviceId] ?: return@runOnUiThread
                val rs = resolveRoleStyle(device)
                val name = device["name"]?.toString() ?: "Device #$deviceId"
                val ip = device["ip_address"]?.toString() ?: ""
                val location = device["location"]?.toString() ?: ""
                val parentId = (device["parent_id"] as? Number)?.toInt()
                val lat = (device["latitude"] as? Number)?.toDouble()
                val lng = (device["longitude"] as? Number)?.toDouble()
                // This is latency in milliseconds, not latitude.
                val lat2 = (device["last_latency_ms"] as? Number)?.toInt()
                val loss = (device["loss"] as? Number)?.toInt() ?: 0
                val clients = (device["active_connections_count"] as? Number)?.toInt() ?: 0
                val status = normalizeStatus(device)

                selectedMapTargetDevice = device
                cardSelectedLinkInfo.visibility = View.VISIBLE
                tvSelectedLinkHeader.text = "$name • ${rs.label}"

                // A missing parent_id, or one absent from deviceById, falls through to the
                // ip/location layout below.
                val parent = parentId?.let { deviceById[it] }
                if (parent != null) {
                    val parentName = parent["name"]?.toString() ?: "Parent"
                    tvSelectedLinkFrom.text = getString(R.string.noc_feed_from_fmt, parentName)
                    tvSelectedLinkTo.text = getString(R.string.noc_feed_to_fmt, name)
                    val parentLat = (parent["latitude"] as? Number)?.toDouble()
                    val parentLng = (parent["longitude"] as? Number)?.toDouble()
                    val parentLoc = parent["location"]?.toString()
                    val dist = formatDistanceLabel(parentLat, parentLng, lat, lng, parentLoc, location)
                    // A null from formatDistanceLabel is shown as the no-GPS text, never left
                    // blank.
                    tvSelectedLinkDistance.text = dist ?: getString(R.string.noc_no_gps_coords)

                    tvSelectedLinkFrom.setOnClickListener {
                        (parent["id"] as? Number)?.let { loadAndShowDeviceDetails(it.toInt()) }
                    }
                    tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(deviceId) }
                } else {
                    tvSelectedLinkFrom.text = ip
                    tvSelectedLinkTo.text = location.ifEmpty { rs.label }
                    // With 3 active connections this shows "3👥". With none, the type is
                    // uppercased, so "router" shows "ROUTER", and a missing type shows an empty
                    // label.
                    tvSelectedLinkDistance.text = if (clients > 0) "$clients👥" else (device["type"]?.toString() ?: "").uppercase()
                    tvSelectedLinkFrom.setOnClickListener { copyIpToClipboard(ip) }
                    tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(deviceId) }
                }

                val latLabel = if (lat2 != null) "$lat2 ms" else "--"
                // Any status other than "up" or "unstable" is labelled offline.
                val statusLabel = when (status) {
                    "up" -> getString(R.string.online_header)
                    "unstable" -> getString(R.string.noc_status_unstable)
                    else -> getString(R.string.offline_header)
                }
                // For example, "<online label> • 12 ms • 0% loss". Missing latency shows "--" and
                // missing loss counts as 0.
                tvSelectedLinkStatus.text = "$statusLabel • $latLabel • $loss% loss"
            }
        }

        @JavascriptInterface
        fun onSelectionCleared() {
            runOnUiThread {
                // Hiding the card and dropping the target together keeps later actions from acting
                // on a cleared selection.
                cardSelectedLinkInfo.visibility = View.GONE
                selectedMapTargetDevice = null
            }
        }
    }

}

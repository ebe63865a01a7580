package com.elnonix.manager.ui.network

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.ui.base.BaseActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.math.roundToInt

// This file is one section of the NetworkDevicesActivity class. This section builds and shows
// the technical details sheet for a single network device, including its role, status, stats,
// feed chain and ping history chart. Members it relies on but that live in other sections:
//   private fun normalizeStatus(dev: Map<*, *>): String
//   private fun resolveRoleStyle(dev: Map<*, *>): RoleStyle
//   private fun formatDistanceLabel(lat1: Double?, lng1: Double?, lat2: Double?, lng2: Double?, loc1: String?, loc2: String?): String?
//   internal fun copyIpOnClick(activity: NetworkDevicesActivity, ip: String, view: View)
//   internal fun pingNowOnClick(dialog: BottomSheetDialog, activity: NetworkDevicesActivity, deviceId: Int, view: View)
//   internal fun tunnelOnClick(dialog: BottomSheetDialog, activity: NetworkDevicesActivity, deviceId: Int, view: View)
//   internal fun openMapOnClick(dialog: BottomSheetDialog, activity: NetworkDevicesActivity, latitude: Double, longitude: Double, name: String, view: View)
//   internal fun closeOnClick(dialog: BottomSheetDialog, view: View)
//   private fun buildAncestorChain(device: Map<*, *>): List<Map<*, *>>
//   private class RoleStyle
class NetworkDevicesActivity : BaseActivity() {

    /**
     * Builds and shows the technical details sheet for one device. Missing fields fall back to
     * placeholders or defaults, so a sparse map still renders.
     */
    internal fun showTechnicalDetailsModal(deviceId: Int, device: Map<*, *>, pingHistory: List<Map<*, *>>) {
        val deviceName = device["name"]?.toString() ?: "Device #$deviceId"
        val ip = device["ip_address"]?.toString() ?: "N/A"
        val mac = device["mac_address"]?.toString() ?: "--"
        val vendor = device["vendor"]?.toString()?.uppercase() ?: "GENERIC"
        val monitoringMethod = device["monitoring_method"]?.toString()?.uppercase() ?: "PING"
        val status = normalizeStatus(device)
        val role = resolveRoleStyle(device)
        val latency = (device["last_latency_ms"] as? Number)?.toInt()
        // A missing reliability value shows as 100%.
        val reliability = (device["reliability_percentage"] as? Number)?.toDouble() ?: 100.0
        val uptime = device["uptime"]?.toString()
        val cpuLoad = (device["cpu_load"] as? Number)?.toInt()
        val memoryUsage = (device["memory_usage"] as? Number)?.toInt()
        val txRate = device["tx_rate"]?.toString() ?: "0 Kbps"
        val rxRate = device["rx_rate"]?.toString() ?: "0 Kbps"
        val sshUser = device["ssh_user"]?.toString() ?: "--"
        // When no SSH port is given, 22 is shown.
        val sshPort = (device["ssh_port"] as? Number)?.toInt() ?: 22
        val lat = (device["latitude"] as? Number)?.toDouble()
        val lng = (device["longitude"] as? Number)?.toDouble()

        val bottomSheet = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_device_technical_details, null)
        bottomSheet.setContentView(view)

        // Header
        view.findViewById<TextView>(R.id.tvTechDeviceName)?.text = deviceName
        view.findViewById<TextView>(R.id.tvTechDeviceIp)?.text = ip
        view.findViewById<View>(R.id.llTechCopyIp)?.setOnClickListener { v ->
            copyIpOnClick(this, ip, v)
        }

        val roleBadge = view.findViewById<TextView>(R.id.tvTechRoleBadge)
        roleBadge?.text = role.label

        val statusBadge = view.findViewById<TextView>(R.id.tvTechDeviceStatus)
        statusBadge?.apply {
            when (status) {
                "up" -> { text = getString(R.string.online_header); setBackgroundResource(R.drawable.bg_badge_success) }
                "unstable" -> { text = getString(R.string.noc_status_unstable); setBackgroundResource(R.drawable.bg_badge_warning) }
                else -> { text = getString(R.string.offline_header); setBackgroundResource(R.drawable.bg_badge_error) }
            }
        }

        // Key metrics
        val latView = view.findViewById<TextView>(R.id.tvTechLatency)
        // A "down" status shows "--" even when a last latency is known.
        latView?.text = if (status != "down" && latency != null) "$latency ms" else "--"
        latView?.setTextColor(
            if (status != "down" && latency != null) {
                // Latency above 120 ms, or an unstable status, is shown in the warning colour.
                // Down or unknown latency uses the error colour.
                if (latency > 120 || status == "unstable") ContextCompat.getColor(this, R.color.status_warning)
                else ContextCompat.getColor(this, R.color.status_success)
            } else ContextCompat.getColor(this, R.color.status_error)
        )

        view.findViewById<TextView>(R.id.tvTechReliability)?.text = "${reliability.roundToInt()}%"
        view.findViewById<TextView>(R.id.tvTechVendorMethod)?.text = getString(R.string.vendor_method_format, vendor, monitoringMethod)
        view.findViewById<TextView>(R.id.tvTechSshServer)?.text = getString(R.string.ssh_server_format, sshUser, sshPort)
        view.findViewById<TextView>(R.id.tvTechMacAddress)?.text = getString(R.string.mac_address_format, mac)

        val hwStats = mutableListOf<String>()
        if (cpuLoad != null) hwStats.add("CPU: $cpuLoad%")
        if (memoryUsage != null) hwStats.add("RAM: $memoryUsage%")
        // The literal text "null" is treated the same as an absent uptime.
        if (!uptime.isNullOrEmpty() && uptime != "null") hwStats.add("Uptime: $uptime")
        view.findViewById<TextView>(R.id.tvTechHardwareStats)?.text = if (hwStats.isNotEmpty()) hwStats.joinToString(" • ") else "--"
        view.findViewById<TextView>(R.id.tvTechTrafficSpeed)?.text = getString(R.string.current_speed_tx_rx, txRate, rxRate)

        // Feed Chain
        val layoutFeed = view.findViewById<View>(R.id.layoutTechFeedSection)
        val tvParentDist = view.findViewById<TextView>(R.id.tvTechParentDistance)
        val layoutChain = view.findViewById<LinearLayout>(R.id.layoutTechFeedChain)
        val ancestors = buildAncestorChain(device)

        // The section is hidden when the chain holds only one entry or the container is missing
        // from the layout.
        if (ancestors.size <= 1 || layoutChain == null) {
            layoutFeed?.visibility = View.GONE
        } else {
            layoutFeed?.visibility = View.VISIBLE
            layoutChain.removeAllViews()
            // The last element of the chain is treated as this device, and the one before it as
            // its feed parent.
            val parent = ancestors[ancestors.size - 2]
            // If the parent hop has no coordinates, the device's own parent_latitude and
            // parent_longitude fields are used instead.
            val pLat = (parent["latitude"] as? Number)?.toDouble() ?: (device["parent_latitude"] as? Number)?.toDouble()
            val pLng = (parent["longitude"] as? Number)?.toDouble() ?: (device["parent_longitude"] as? Number)?.toDouble()
            val pLoc = parent["location"]?.toString()
            val cLoc = device["location"]?.toString()
            val distStr = formatDistanceLabel(pLat, pLng, lat, lng, pLoc, cLoc)
            // When no label can be formed, the distance view keeps its layout visibility.
            if (distStr != null) {
                tvParentDist?.visibility = View.VISIBLE
                tvParentDist?.text = distStr
            }

            ancestors.forEachIndexed { index, hop ->
                val hopName = hop["name"]?.toString() ?: "Device"
                val hopRole = resolveRoleStyle(hop)
                // The final hop, which is this device, is shown in bold brand colour.
                val isLast = index == ancestors.size - 1
                val hopText = TextView(this).apply {
                    text = (if (index == 0) "• " else "  ↳ ") + "$hopName (${hopRole.label})"
                    textSize = 11.5f
                    setPadding(8, 5, 8, 5)
                    setTextColor(
                        if (isLast) ContextCompat.getColor(context, R.color.brand_primary)
                        else ContextCompat.getColor(context, R.color.text_primary)
                    )
                    if (isLast) setTypeface(null, Typeface.BOLD)
                }
                layoutChain.addView(hopText)
            }
        }

        // Ping History Chart
        val chart = view.findViewById<LineChart>(R.id.chartPingHistory)
        val tvMin = view.findViewById<TextView>(R.id.tvPingMin)
        val tvAvg = view.findViewById<TextView>(R.id.tvPingAvg)
        val tvMax = view.findViewById<TextView>(R.id.tvPingMax)
        val tvLoss = view.findViewById<TextView>(R.id.tvPingLoss)
        val tvNoHistory = view.findViewById<TextView>(R.id.tvNoPingHistory)

        if (pingHistory.isNotEmpty() && chart != null) {
            // The last record of pingHistory becomes x = 0. Entries and labels are filled in this
            // order, so label i always belongs to point i.
            val reversed = pingHistory.reversed()
            val entries = mutableListOf<Entry>()
            val labels = mutableListOf<String>()
            var failures = 0
            val validLatencies = mutableListOf<Int>()

            reversed.forEachIndexed { index, record ->
                val recStatus = (record["status"] ?: "").toString().lowercase()
                val rawLatency = record["latency_ms"] ?: record["latency"] ?: record["avg_latency"]
                val latVal = (rawLatency as? Number)?.toFloat()

                // A record counts as a failure if its status is "down", "offline" or "0", or if it
                // has no numeric latency. An empty status with a latency still counts as valid.
                if (recStatus != "down" && recStatus != "offline" && recStatus != "0" && latVal != null) {
                    validLatencies.add(latVal.toInt())
                } else {
                    failures++
                }
                // Records with no latency are plotted at 0 so every index keeps a point. A failed
                // record that does carry a latency is plotted at that value.
                entries.add(Entry(index.toFloat(), latVal ?: 0f))

                val timeStr = (record["created_at"] ?: record["checked_at"] ?: "").toString()
                // Timestamps of 16 or more characters in the form "YYYY-MM-DD HH:MM..." give
                // "HH:MM" (characters 11 to 15). Shorter ones fall back to the 1-based position.
                labels.add(if (timeStr.length >= 16) timeStr.substring(11, 16) else (index + 1).toString())
            }

            // min() and max() throw on an empty list. With no valid samples, the three fields keep
            // their layout text.
            if (validLatencies.isNotEmpty()) {
                tvMin?.text = "${validLatencies.min()} ms"
                tvAvg?.text = "${validLatencies.average().roundToInt()} ms"
                tvMax?.text = "${validLatencies.max()} ms"
            }

            // The divisor is never zero because this branch needs a non-empty history. For
            // example, 3 failures out of 20 records gives 15%.
            val lossPerc = ((failures.toDouble() / reversed.size) * 100).roundToInt()
            tvLoss?.text = "$lossPerc%"

            val dataSet = LineDataSet(entries, "Latency (ms)").apply {
                mode = LineDataSet.Mode.CUBIC_BEZIER
                color = ContextCompat.getColor(chart.context, R.color.brand_primary)
                lineWidth = 2.4f
                // Point markers are drawn only for 20 samples or fewer.
                setDrawCircles(entries.size <= 20)
                setCircleColor(ContextCompat.getColor(chart.context, R.color.status_cyan))
                circleRadius = 3f
                setDrawValues(false)
                setDrawFilled(true)
                fillColor = ContextCompat.getColor(chart.context, R.color.brand_primary)
                fillAlpha = 45
            }

            chart.visibility = View.VISIBLE
            chart.data = LineData(dataSet)
            chart.description.isEnabled = false
            chart.legend.isEnabled = false
            chart.axisRight.isEnabled = false
            chart.axisLeft.textColor = ContextCompat.getColor(chart.context, R.color.text_secondary)
            chart.axisLeft.gridColor = ContextCompat.getColor(chart.context, R.color.divider_light)
            // The y-axis is pinned at 0, so failures plotted at 0 sit on the baseline.
            chart.axisLeft.axisMinimum = 0f

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.textColor = ContextCompat.getColor(chart.context, R.color.text_secondary)
            chart.xAxis.setDrawGridLines(false)
            // The x-axis labels follow the entry indices. Granularity 1 stops labels from
            // repeating between indices.
            chart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
            chart.xAxis.granularity = 1f
            chart.animateX(350)
            chart.invalidate()
            tvNoHistory?.visibility = View.GONE
        } else {
            chart?.visibility = View.GONE
            tvNoHistory?.visibility = View.VISIBLE
        }

        // Action buttons
        view.findViewById<View>(R.id.btnTechPingNow)?.setOnClickListener { v -> pingNowOnClick(bottomSheet, this, deviceId, v) }

        val btnTunnel = view.findViewById<View>(R.id.btnTechTunnel)
        // The tunnel action is only shown and wired up when the session holds this permission.
        if (SessionManager.hasPermission("access network device tunnel")) {
            btnTunnel?.visibility = View.VISIBLE
            btnTunnel?.setOnClickListener { v -> tunnelOnClick(bottomSheet, this, deviceId, v) }
        } else {
            btnTunnel?.visibility = View.GONE
        }

        val btnMap = view.findViewById<View>(R.id.btnTechOpenMap)
        // A coordinate of exactly 0.0 on either axis counts as unknown, and the map button is
        // hidden.
        if (lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            btnMap?.visibility = View.VISIBLE
            btnMap?.setOnClickListener { v -> openMapOnClick(bottomSheet, this, lat, lng, deviceName, v) }
        } else {
            btnMap?.visibility = View.GONE
        }

        view.findViewById<View>(R.id.btnCloseTechDetails)?.setOnClickListener { v -> closeOnClick(bottomSheet, v) }

        bottomSheet.show()
    }

}

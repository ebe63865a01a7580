package com.elnonix.manager.ui.network

import android.widget.TextView
import com.elnonix.manager.ui.base.BaseActivity

class NetworkDevicesActivity : BaseActivity() {

    private lateinit var tvTotalDevices: TextView
    private lateinit var tvOnlineCount: TextView
    private lateinit var tvOfflineCount: TextView
    private lateinit var tvUnstableCount: TextView

    private lateinit var tvTransmittersCount: TextView
    private lateinit var tvReceiversCount: TextView

    private var allMasterDevices: List<Map<String, Any>> = ArrayList()

    private fun bindStatsFromMap(stats: Map<*, *>) {
        // A non-number counts as missing. A missing total falls back to the list size, and a
        // missing status count shows 0.
        val total = (stats["total"] as? Number)?.toInt() ?: allMasterDevices.size
        val online = (stats["online"] as? Number)?.toInt() ?: 0
        val offline = (stats["offline"] as? Number)?.toInt() ?: 0
        val unstable = (stats["unstable"] as? Number)?.toInt() ?: 0
        // Fall back to counting the local device list when the server omits a count
        val tx = (stats["transmitters"] as? Number)?.toInt()
            ?: allMasterDevices.count { it["type"]?.toString() == "transmitter" }
        val rx = (stats["receivers"] as? Number)?.toInt()
            ?: allMasterDevices.count { it["type"]?.toString() == "receiver" }

        tvTotalDevices.text = total.toString()
        tvOnlineCount.text = online.toString()
        tvOfflineCount.text = offline.toString()
        tvUnstableCount.text = unstable.toString()
        tvTransmittersCount.text = tx.toString()
        tvReceiversCount.text = rx.toString()
    }

    private fun recomputeLocalStats() {
        var online = 0
        var offline = 0
        var unstable = 0
        var tx = 0
        var rx = 0

        for (d in allMasterDevices) {
            // Any status other than "up" or "unstable" counts as offline, unknown values included,
            // so online, offline and unstable always add up to the list size.
            when (normalizeStatus(d)) {
                "up" -> online++
                "unstable" -> unstable++
                else -> offline++
            }
            // A device with any other type, or none, is counted in neither, so tx plus rx can be
            // less than the total.
            when (d["type"]?.toString()) {
                "transmitter" -> tx++
                "receiver" -> rx++
            }
        }

        tvTotalDevices.text = allMasterDevices.size.toString()
        tvOnlineCount.text = online.toString()
        tvOfflineCount.text = offline.toString()
        tvUnstableCount.text = unstable.toString()
        tvTransmittersCount.text = tx.toString()
        tvReceiversCount.text = rx.toString()
    }
}

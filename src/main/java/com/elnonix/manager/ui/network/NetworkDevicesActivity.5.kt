package com.elnonix.manager.ui.network

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NetworkDevicesActivity : BaseActivity() {

    private lateinit var layoutStatTotal: View
    private lateinit var topologyCanvasView: NetworkTopologyCanvasView
    private lateinit var layoutStatOnline: View
    private lateinit var layoutStatOffline: View
    private lateinit var layoutStatUnstable: View
    private lateinit var chipAll: TextView
    private lateinit var chipTransmitters: TextView
    private lateinit var chipReceivers: TextView
    private lateinit var chipRouters: TextView
    private lateinit var tvLocationFilterLabel: TextView
    internal lateinit var layoutEmptyState: View
    internal lateinit var pbLoading: ProgressBar

    // ── Map Mode Toggle (Hierarchy / Geo) ─────────────────────────────────────
    private lateinit var btnMapModeGeo: TextView
    private lateinit var btnMapModeHierarchy: TextView
    private lateinit var btnMapLayerToggle: TextView
    private lateinit var webViewGeoMap: WebView

    internal var allMasterDevices: MutableList<MutableMap<String, Any?>> = mutableListOf()

    private var isAutoPollingEnabled = true

    private var currentCategoryFilter = "all"
    private var currentStatusFilter: String? = null
    private var currentLocationFilter: String? = null

    // حالة وضع الخريطة الجغرافية المبسطة (tile)
    private var isGeoTileMapActive = false

    // ── Live Polling Job ──────────────────────────────────────────────────────
    private var livePollingJob: Job? = null

    private fun updateMapModeToggleUI() {
        if (isGeoTileMapActive) {
            btnMapModeGeo.setBackgroundResource(R.drawable.bg_noc_hero_tile_active)
            btnMapModeGeo.setTextColor(Color.WHITE)
            btnMapModeHierarchy.background = null
            btnMapModeHierarchy.setTextColor(Color.parseColor("#94A3B8"))
            topologyCanvasView.visibility = View.GONE
            webViewGeoMap.visibility = View.VISIBLE
            btnMapLayerToggle.visibility = View.VISIBLE  // ✅ إظهار زر تبديل الطبقة

            updateMapLayerLabelUI()  // ✅ تحديث الزر بناءً على الحالة الحالية
        } else {
            btnMapModeHierarchy.setBackgroundResource(R.drawable.bg_noc_hero_tile_active)
            btnMapModeHierarchy.setTextColor(Color.WHITE)
            btnMapModeGeo.background = null
            btnMapModeGeo.setTextColor(Color.parseColor("#94A3B8"))
            webViewGeoMap.visibility = View.GONE
            topologyCanvasView.visibility = View.VISIBLE
            btnMapLayerToggle.visibility = View.GONE  // ✅ إخفاء الزر في الوضع الهرمي
        }
    }

    private fun setCategoryFilter(cat: String) {
        currentCategoryFilter = cat
        updateCategoryChipsUI()
        applyFilters()
    }

    private fun updateCategoryChipsUI() {
        val chips = listOf(
            chipAll to "all",
            chipTransmitters to "transmitter",
            chipReceivers to "receiver",
            chipRouters to "router"
        )
        val inactiveColor = ContextCompat.getColor(this, R.color.text_secondary)
        chips.forEach { (view, cat) ->
            if (currentCategoryFilter == cat) {
                view.setBackgroundResource(R.drawable.bg_chip)
                view.setTextColor(Color.WHITE)
            } else {
                view.setBackgroundResource(R.drawable.bg_chip_soft)
                view.setTextColor(inactiveColor)
            }
        }
    }

    private fun updateStatTilesHighlight() {
        val tiles = listOf(
            layoutStatTotal to null,
            layoutStatOnline to "up",
            layoutStatOffline to "down",
            layoutStatUnstable to "unstable"
        )
        tiles.forEach { (tile, status) ->
            tile.setBackgroundResource(
                if (currentStatusFilter == status) R.drawable.bg_noc_hero_tile_active
                else R.drawable.bg_noc_hero_tile
            )
        }
    }

    private fun showLocationPickerDialog() {
        // Locations are trimmed, blanks dropped, duplicates removed and the list sorted.
        val locations = allMasterDevices
            .mapNotNull { (it["location"]?.toString())?.trim()?.takeIf { loc -> loc.isNotEmpty() } }
            .distinct().sorted()
        val items = mutableListOf(getString(R.string.noc_filter_all_locations))
        items.addAll(locations)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.noc_filter_all_locations))
            .setItems(items.toTypedArray()) { _, which ->
                currentLocationFilter = if (which == 0) null else items[which]
                tvLocationFilterLabel.text = currentLocationFilter
                    ?: getString(R.string.noc_filter_all_locations)
                applyFilters()
            }.show()
    }

    private fun startLivePolling() {
        val activity = this
        // Cancelling first keeps at most one polling loop running when this is called again.
        livePollingJob?.cancel()
        livePollingJob = lifecycleScope.launch {
            while (isActive) {
                // The delay comes first, so the first poll runs 3 s after start, not immediately.
                delay(3000L)
                // Ticks are skipped while the activity is finishing; lifecycleScope ends the loop
                // itself on destroy.
                if (isAutoPollingEnabled && !activity.isFinishing && !activity.isDestroyed) {
                    pollLiveStatuses()  // ✅ يستخدم الـ batch
                }
            }
        }
    }

    private suspend fun pollLiveStatuses() {
        try {
            val response = ApiClient.api.getNetworkDeviceBatchStatuses()  // ✅ طلب واحد فقط
            // A failed or empty response skips both the device patch and the stats update.
            if (!response.isSuccessful || response.body() == null) return
            val body = response.body()!!

            // ✅ تحديث الأجهزة
            val devicesMap = body["devices"] as? Map<*, *>
            // With no devices loaded there is nothing to patch, but the stats below are still
            // bound.
            if (devicesMap != null && allMasterDevices.isNotEmpty()) {
                var changed = false
                allMasterDevices.forEach { device ->
                    val deviceId = (device["id"] as? Number)?.toInt() ?: return@forEach
                    // ✅ يدعم كلا من الـ key النصي والرقمي من الـ JSON
                    val statusEntry = devicesMap[deviceId.toString()] ?: devicesMap[deviceId]
                    val snap = statusEntry as? Map<*, *> ?: return@forEach

                    val newStatus = snap["status"]?.toString()
                    val newLatency = snap["latency"]
                    val newLoss = snap["loss"]
                    val newSuppressed = snap["is_suppressed"]

                    // A missing status keeps the previous one. Only "online" and "up" count as
                    // online; any other value, such as "down" or "unstable", sets is_online to
                    // false.
                    if (newStatus != null && newStatus != device["last_status"]?.toString()) {
                        device["last_status"] = newStatus
                        device["is_online"] = (newStatus == "online" || newStatus == "up")
                        changed = true
                    }
                    // Values are compared with equals, so a field absent from the snapshot clears
                    // the stored value. The same number in another numeric type (3 vs 3.0) also
                    // counts as a change.
                    if (newLatency != device["last_latency_ms"]) {
                        device["last_latency_ms"] = newLatency
                        changed = true
                    }
                    if (newLoss != device["loss"]) {
                        device["loss"] = newLoss
                        changed = true
                    }
                    if (newSuppressed != device["is_suppressed"]) {
                        device["is_suppressed"] = newSuppressed
                        changed = true
                    }
                }

                // Filters are reapplied only when something changed, so an idle poll every 3 s
                // doesn't rebuild the view.
                if (changed) applyFilters()
            }

            // ✅ تحديث عدادات الإحصاءات من الـ response مباشرة
            val statsMap = body["stats"] as? Map<*, *>
            if (statsMap != null) {
                bindStatsFromMap(statsMap)
            }

        } catch (_: Exception) {
            // Polling errors are ignored
        }
    }

    internal fun loadDevices(isSilent: Boolean) {
        // The spinner appears only on a visible first load. A silent refresh keeps the current
        // list on screen.
        if (!isSilent && allMasterDevices.isEmpty()) {
            pbLoading.visibility = View.VISIBLE
            layoutEmptyState.visibility = View.GONE
        }
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getNetworkDevices()
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    @Suppress("UNCHECKED_CAST")
                    allMasterDevices = body["devices"] as? MutableList<MutableMap<String, Any?>> ?: mutableListOf()
                }
                applyFilters()
            } catch (e: Exception) {
                // On an exception the spinner is hidden and the empty-state view is left as it
                // was.
                pbLoading.visibility = View.GONE
            }
        }
    }
}

package com.elnonix.manager.ui.network

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import org.json.JSONArray
import org.json.JSONObject

class NetworkDevicesActivity : BaseActivity() {

    // Views
    private lateinit var topologyCanvasView: NetworkTopologyCanvasView

    // NOC Map controls
    private lateinit var btnMapModeHierarchy: TextView
    private lateinit var btnMapModeGeo: TextView
    private lateinit var btnMapLayerToggle: TextView
    private lateinit var btnMapZoomIn: View
    private lateinit var btnMapZoomOut: View
    private lateinit var btnMapFit: View

    private lateinit var cardSelectedLinkInfo: View
    private lateinit var tvSelectedLinkHeader: TextView
    private lateinit var tvSelectedLinkDistance: TextView
    private lateinit var tvSelectedLinkFrom: TextView
    private lateinit var tvSelectedLinkTo: TextView
    private lateinit var tvSelectedLinkStatus: TextView
    private lateinit var btnCloseSelectedLink: ImageButton
    private lateinit var btnSelectedLinkActions: MaterialButton

    // Geographic WebView Map controls
    private var isGeoTileMapActive: Boolean = false
    private var geoTileStyle: String = "satellite"
    private var isGeoWebViewLoaded: Boolean = false
    private lateinit var webViewGeoMap: WebView

    private var selectedMapTargetDevice: Map<*, *>? = null

    // Devices last shown on the map
    private var lastFilteredDevicesForMap: List<Map<String, Any?>> = emptyList()

    // Pushes the filtered device list to the geo map
    private fun syncDevicesToGeoMap() {
        // Calls made before the page has loaded are dropped, not queued, so the device list must
        // be pushed again once loading completes.
        if (!isGeoWebViewLoaded) return
        val jsonArray = JSONArray()
        for (dev in lastFilteredDevicesForMap) {
            // Entries without a numeric id are skipped entirely; a fractional id is truncated by
            // toInt().
            val id = (dev["id"] as? Number)?.toInt() ?: continue
            val style = resolveRoleStyle(dev)

            val devObj = JSONObject().apply {
                put("id", id)
                put("name", dev["name"]?.toString() ?: "Device #$id")
                // Missing or non-numeric values are written as JSON null rather than omitted, so
                // every device object carries the same keys.
                put("parent_id", (dev["parent_id"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
                put("lat", (dev["latitude"] as? Number)?.toDouble() ?: org.json.JSONObject.NULL)
                put("lng", (dev["longitude"] as? Number)?.toDouble() ?: org.json.JSONObject.NULL)
                put("location", dev["location"]?.toString() ?: "")
                put("status", normalizeStatus(dev))
                put("latency", (dev["last_latency_ms"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
                put("role_key", style.key)
                // Keeps only the low 24 bits, dropping alpha: 0xFF3366CC becomes "#3366CC".
                put("color", "#%06X".format(0xFFFFFF and style.colorInt))
            }
            jsonArray.put(devObj)
        }

        // Quote the JSON so it is passed as a JS string literal
        val quotedJson = org.json.JSONObject.quote(jsonArray.toString())
        // The page function receives a string, not an object, and must parse it itself.
        webViewGeoMap.evaluateJavascript("window.setDevices($quotedJson);", null)
    }

    private fun syncStatusesToGeoMap() {
        // Unlike the full device push, status updates also require geo mode to be active.
        if (!isGeoWebViewLoaded || !isGeoTileMapActive) return
        val jsonObj = JSONObject()
        for (dev in lastFilteredDevicesForMap) {
            val id = (dev["id"] as? Number)?.toInt() ?: continue
            val statusObj = JSONObject().apply {
                put("status", normalizeStatus(dev))
                put("latency", (dev["last_latency_ms"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
            }
            // JSON object keys are strings, so ids are stringified; a duplicate id overwrites the
            // earlier entry.
            jsonObj.put(id.toString(), statusObj)
        }

        val quotedJson = org.json.JSONObject.quote(jsonObj.toString())
        webViewGeoMap.evaluateJavascript("window.updateStatuses($quotedJson);", null)
    }

    private fun setupTopologyCanvas() {
        // Map Mode toggle listeners
        btnMapModeHierarchy.setOnClickListener {
            isGeoTileMapActive = false
            topologyCanvasView.setLayoutMode(NetworkTopologyCanvasView.LayoutMode.HIERARCHY)
            updateMapModeToggleUI()
        }

        btnMapModeGeo.setOnClickListener {
            isGeoTileMapActive = true
            initGeoMapWebViewIfNeeded()
            updateMapModeToggleUI()
            syncDevicesToGeoMap()
        }

        btnMapLayerToggle.setOnClickListener {
            // Cycles satellite, street, dark, then back to satellite; any unexpected value also
            // resets to satellite.
            geoTileStyle = when (geoTileStyle) {
                "satellite" -> "street"
                "street" -> "dark"
                else -> "satellite"
            }
            updateMapLayerLabelUI()
            if (isGeoWebViewLoaded) {
                // The value is always one of the three literals above, interpolated inside single
                // quotes.
                webViewGeoMap.evaluateJavascript("window.setTileStyle('$geoTileStyle');", null)
            }
        }

        btnMapZoomIn.setOnClickListener {
            // If geo mode is on but the page has not loaded yet, the canvas is zoomed instead.
            if (isGeoTileMapActive && isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.mapZoomIn();", null)
            } else {
                // 1.25 and 0.8 are reciprocals (1.25 × 0.8 = 1), so zooming in then out restores
                // the previous scale.
                topologyCanvasView.zoomBy(1.25f)
            }
        }

        btnMapZoomOut.setOnClickListener {
            if (isGeoTileMapActive && isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.mapZoomOut();", null)
            } else {
                topologyCanvasView.zoomBy(0.8f)
            }
        }

        btnMapFit.setOnClickListener {
            if (isGeoTileMapActive && isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.mapFit();", null)
            } else {
                topologyCanvasView.fitToScreen()
            }
        }

        btnCloseSelectedLink.setOnClickListener {
            cardSelectedLinkInfo.visibility = View.GONE
            topologyCanvasView.clearSelection()
            // Clears the page-side selection whenever the page is loaded, even in hierarchy mode.
            if (isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.clearSelection();", null)
            }
            selectedMapTargetDevice = null
        }

        btnSelectedLinkActions.setOnClickListener {
            // Does nothing while no device is selected.
            selectedMapTargetDevice?.let {
                showDeviceActionOptions(it)
            }
        }

        topologyCanvasView.setOnSelectionCleared {
            cardSelectedLinkInfo.visibility = View.GONE
            selectedMapTargetDevice = null
        }

        topologyCanvasView.setOnLinkSelected { info ->
            if (info == null) {
                cardSelectedLinkInfo.visibility = View.GONE
            } else {
                // Seçili link bilgilerini güncelle
                selectedMapTargetDevice = info.child.rawMap
                cardSelectedLinkInfo.visibility = View.VISIBLE
                tvSelectedLinkHeader.text = getString(R.string.noc_map_link_header, info.child.roleLabel)
                tvSelectedLinkDistance.text = info.distanceText
                tvSelectedLinkFrom.text = getString(R.string.noc_feed_from_fmt, info.parent.name)
                tvSelectedLinkTo.text = getString(R.string.noc_feed_to_fmt, info.child.name)
                tvSelectedLinkStatus.text = info.statusText

                // Link uçlarına tıklanınca cihaz detaylarını aç
                tvSelectedLinkFrom.setOnClickListener {
                    loadAndShowDeviceDetails(info.parent.id)
                }
                tvSelectedLinkTo.setOnClickListener {
                    loadAndShowDeviceDetails(info.child.id)
                }
            }
        }

        topologyCanvasView.setOnNodeSelected { node ->
            // User tapped a specific node
            node?.let {
                // Offline nodes open the outage timeline instead of device details.
                if (it.isOffline) {
                    showNodeOutageTimeline(it)
                } else {
                    loadAndShowDeviceDetails(it.id)
                }
            }
        }

        // Applies the initial toggle state before any mode button is pressed.
        updateMapModeToggleUI()
    }

}

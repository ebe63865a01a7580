/*
 * Shows a screen for monitoring and managing network devices fetched from the server, held as
 * mutable string-keyed maps in allMasterDevices and indexed by id in deviceById. Each filter,
 * view-mode, search, expand and poll change ends in applyFilters, which rebuilds displayedRows for
 * the RecyclerView adapter and passes the same filtered list to the topology canvas and, when
 * active, to the geo map WebView as JSON. While the activity is resumed and auto polling is on, a
 * coroutine fetches batch statuses every three seconds, edits the shared device maps in place and
 * redraws only when something changed. Device actions open from bottom sheets, are gated by
 * SessionManager permission strings, and run their network calls in lifecycleScope.
 */
package com.elnonix.manager.ui.network

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.ranges.coerceAtMost
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps all screen state in fields of the activity; members marked internal stay visible to the
 * rest of the module so code outside this class can read or update the device list, spinner, empty
 * state and stats.
 */
class NetworkDevicesActivity : BaseActivity() {

    /**
     * Created in setupRecyclerView; applyFilters calls notifyDataSetChanged on it, so
     * setupRecyclerView must run before the first applyFilters.
     */
    private lateinit var adapter: DevicesAdapter

    private lateinit var btnBack: ImageButton
    private lateinit var llLiveStatusToggle: View
    private lateinit var viewLivePulseDot: View
    private lateinit var tvLivePollingBadge: TextView
    private lateinit var btnPingAll: ImageButton
    private lateinit var btnAddDevice: ImageButton

    private lateinit var tvTotalDevices: TextView
    private lateinit var tvOnlineCount: TextView
    private lateinit var tvOfflineCount: TextView
    private lateinit var tvUnstableCount: TextView
    private lateinit var tvTransmittersCount: TextView
    private lateinit var tvReceiversCount: TextView

    private lateinit var layoutStatTotal: View
    private lateinit var layoutStatOnline: View
    private lateinit var layoutStatOffline: View
    private lateinit var layoutStatUnstable: View

    private lateinit var btnLocationFilter: View
    private lateinit var tvLocationFilterLabel: TextView

    private lateinit var btnViewModeTree: TextView
    private lateinit var btnViewModeMap: TextView
    private lateinit var btnViewModeLocation: TextView
    private lateinit var btnViewModeList: TextView

    private lateinit var layoutTreeControls: View
    private lateinit var btnExpandAll: TextView
    private lateinit var btnCollapseAll: TextView
    private lateinit var tvTreeLegendHint: TextView

    private lateinit var etSearchDevices: EditText
    private lateinit var btnClearSearch: ImageButton

    private lateinit var chipAll: TextView
    private lateinit var chipTransmitters: TextView
    private lateinit var chipReceivers: TextView
    private lateinit var chipRouters: TextView

    /**
     * Internal so code outside the class can stop the refresh indicator after a load.
     */
    internal lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvDevices: RecyclerView

    private lateinit var layoutTopologyMapContainer: View
    private lateinit var topologyCanvasView: NetworkTopologyCanvasView
    private lateinit var webViewGeoMap: WebView
    private lateinit var btnMapModeHierarchy: TextView
    private lateinit var btnMapModeGeo: TextView
    private lateinit var btnMapLayerToggle: TextView
    private lateinit var btnMapZoomIn: View
    private lateinit var btnMapZoomOut: View
    private lateinit var btnMapFit: View
    private lateinit var cardSelectedLinkInfo: View
    private lateinit var tvSelectedLinkHeader: TextView
    private lateinit var tvSelectedLinkDistance: TextView
    private lateinit var btnCloseSelectedLink: ImageButton
    private lateinit var tvSelectedLinkFrom: TextView
    private lateinit var tvSelectedLinkTo: TextView
    private lateinit var tvSelectedLinkStatus: TextView
    private lateinit var btnSelectedLinkActions: MaterialButton

    /**
     * True while map mode shows the WebView tile map instead of the hierarchy canvas; it decides
     * where the zoom and fit buttons send their commands and whether filter changes are pushed to
     * the web page.
     */
    private var isGeoTileMapActive: Boolean = false
    /**
     * Set at the start of initGeoMapWebViewIfNeeded and never reset, so the WebView is configured
     * and its page loaded at most once per activity; the sync methods use it to skip JavaScript
     * calls before that.
     */
    private var isGeoWebViewLoaded: Boolean = false
    /**
     * The device whose action sheet the selection card's button opens; set by canvas link taps and
     * by the JavaScript bridge, cleared when the card is closed or the selection is cleared.
     */
    private var selectedMapTargetDevice: Map<*, *>? = null
    /**
     * Snapshot of the last applyFilters result, so the geo map syncs show the same devices as the
     * list and canvas.
     */
    private var lastFilteredDevicesForMap: List<Map<String, Any?>> = emptyList()

    /**
     * Internal so code that loads devices can show or hide the empty state.
     */
    internal lateinit var layoutEmptyState: View
    private lateinit var btnAddFirstDevice: MaterialButton
    /**
     * Internal because it is shown here before calls whose completion is handled by code outside
     * the class.
     */
    internal lateinit var pbLoading: ProgressBar
    private lateinit var fabAddDevice: FloatingActionButton

    /**
     * Handle of the running poll loop; cancelled on pause, on destroy, when polling is switched
     * off, and before any new loop starts.
     */
    private var livePollingJob: Job? = null
    /**
     * User toggle from the live badge; the poll loop checks it on each tick, and onResume starts
     * the loop even when it is off.
     */
    private var isAutoPollingEnabled = true
    internal var hasInitializedExpansion = false

    /**
     * The full device list from the last load; polling and pinging edit its maps in place, and
     * every view mode filters from it.
     */
    internal var allMasterDevices: MutableList<MutableMap<String, Any?>> = ArrayList()
    /**
     * Lookup by device id for parents, role styles, ancestor chains and bridge callbacks;
     * pingSingleDevice edits entries found here and then recounts stats from allMasterDevices.
     */
    internal var deviceById: MutableMap<Int, MutableMap<String, Any?>> = LinkedHashMap()
    /**
     * Rows the adapter binds, one per visible device; applyFilters clears and refills it.
     */
    private var displayedRows: MutableList<TreeNodeRow> = ArrayList()

    private var currentViewMode: ViewMode = ViewMode.TREE
    private var currentCategoryFilter: String = "all"
    /**
     * Null means no status filter; otherwise "up", "down" or "unstable", the same values
     * normalizeStatus returns, so the comparison in applyFilters is a plain string match.
     */
    private var currentStatusFilter: String? = null
    /**
     * Null means all locations; otherwise a location name compared trimmed and case-insensitively.
     */
    private var currentLocationFilter: String? = null
    private var searchQuery: String = ""
    /**
     * Ids of devices whose children the tree view shows; it survives filter and view changes and
     * is changed only by the expand, collapse and banner taps.
     */
    internal val expandedNodeIds = mutableSetOf<Int>()
    /**
     * Cycles satellite, street, dark; the same string is sent to the page's setTileStyle.
     */
    private var geoTileStyle: String = "satellite"

    private var pulseAnimator: ObjectAnimator? = null

    /**
     * bindViews must come first because every later step reads the lateinit views;
     * setupRecyclerView creates the adapter before loadDevices can lead to applyFilters, and the
     * update calls paint the initial chip, tile, mode and badge state before data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_devices)

        bindViews()
        setupListeners()
        setupRecyclerView()
        setupTopologyCanvas()
        startLivePulseAnimation()
        updateViewModeUI()
        updateCategoryChipsUI()
        updateStatTilesHighlight()
        updateLivePollingBadgeUI()
        loadDevices(false)
    }

    /**
     * Restarts polling on each resume; startLivePolling cancels any earlier job first, so repeated
     * resumes never leave two loops running.
     */
    override fun onResume() {
        super.onResume()
        startLivePolling()
    }

    /**
     * Stops polling while the screen is not visible; onResume starts a fresh loop.
     */
    override fun onPause() {
        super.onPause()
        livePollingJob?.cancel()
    }

    /**
     * The animator and poll job are stopped before the activity goes; any exception from stopping
     * or destroying the WebView is swallowed so super.onDestroy still runs.
     */
    override fun onDestroy() {
        pulseAnimator?.cancel()
        livePollingJob?.cancel()
        try {
            webViewGeoMap.stopLoading()
            webViewGeoMap.destroy()
        } catch (e: Exception) {}
        super.onDestroy()
    }

    /**
     * Resolves every lateinit view field once from the content view; it must run after
     * setContentView and before any other method that touches these fields.
     */
    private fun bindViews() {
        btnBack = findViewById(R.id.btnBack)
        llLiveStatusToggle = findViewById(R.id.llLiveStatusToggle)
        viewLivePulseDot = findViewById(R.id.viewLivePulseDot)
        tvLivePollingBadge = findViewById(R.id.tvLivePollingBadge)
        btnPingAll = findViewById(R.id.btnPingAll)
        btnAddDevice = findViewById(R.id.btnAddDevice)

        layoutStatTotal = findViewById(R.id.layoutStatTotal)
        layoutStatOnline = findViewById(R.id.layoutStatOnline)
        layoutStatOffline = findViewById(R.id.layoutStatOffline)
        layoutStatUnstable = findViewById(R.id.layoutStatUnstable)
        tvTotalDevices = findViewById(R.id.tvTotalDevices)
        tvOnlineCount = findViewById(R.id.tvOnlineCount)
        tvOfflineCount = findViewById(R.id.tvOfflineCount)
        tvUnstableCount = findViewById(R.id.tvUnstableCount)
        tvTransmittersCount = findViewById(R.id.tvTransmittersCount)
        tvReceiversCount = findViewById(R.id.tvReceiversCount)

        btnLocationFilter = findViewById(R.id.btnLocationFilter)
        tvLocationFilterLabel = findViewById(R.id.tvLocationFilterLabel)

        btnViewModeTree = findViewById(R.id.btnViewModeTree)
        btnViewModeMap = findViewById(R.id.btnViewModeMap)
        btnViewModeLocation = findViewById(R.id.btnViewModeLocation)
        btnViewModeList = findViewById(R.id.btnViewModeList)

        layoutTreeControls = findViewById(R.id.layoutTreeControls)
        btnExpandAll = findViewById(R.id.btnExpandAll)
        btnCollapseAll = findViewById(R.id.btnCollapseAll)
        tvTreeLegendHint = findViewById(R.id.tvTreeLegendHint)

        etSearchDevices = findViewById(R.id.etSearchDevices)
        btnClearSearch = findViewById(R.id.btnClearSearch)

        chipAll = findViewById(R.id.chipAll)
        chipTransmitters = findViewById(R.id.chipTransmitters)
        chipReceivers = findViewById(R.id.chipReceivers)
        chipRouters = findViewById(R.id.chipRouters)

        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvDevices = findViewById(R.id.rvNetworkDevices)

        layoutTopologyMapContainer = findViewById(R.id.layoutTopologyMapContainer)
        topologyCanvasView = findViewById(R.id.topologyCanvasView)
        webViewGeoMap = findViewById(R.id.webViewGeoMap)

        btnMapModeHierarchy = findViewById(R.id.btnMapModeHierarchy)
        btnMapModeGeo = findViewById(R.id.btnMapModeGeo)
        btnMapLayerToggle = findViewById(R.id.btnMapLayerToggle)
        btnMapZoomIn = findViewById(R.id.btnMapZoomIn)
        btnMapZoomOut = findViewById(R.id.btnMapZoomOut)
        btnMapFit = findViewById(R.id.btnMapFit)

        cardSelectedLinkInfo = findViewById(R.id.cardSelectedLinkInfo)
        tvSelectedLinkHeader = findViewById(R.id.tvSelectedLinkHeader)
        tvSelectedLinkDistance = findViewById(R.id.tvSelectedLinkDistance)
        btnCloseSelectedLink = findViewById(R.id.btnCloseSelectedLink)
        tvSelectedLinkFrom = findViewById(R.id.tvSelectedLinkFrom)
        tvSelectedLinkTo = findViewById(R.id.tvSelectedLinkTo)
        tvSelectedLinkStatus = findViewById(R.id.tvSelectedLinkStatus)
        btnSelectedLinkActions = findViewById(R.id.btnSelectedLinkActions)

        layoutEmptyState = findViewById(R.id.layoutEmptyState)
        btnAddFirstDevice = findViewById(R.id.btnAddFirstDevice)
        pbLoading = findViewById(R.id.pbLoading)
        fabAddDevice = findViewById(R.id.fabAddDevice)
    }

    /**
     * TREE nests devices under their parents, MAP shows the canvas or web map, LOCATION groups
     * rows by location name, LIST shows a flat filtered list.
     */
    enum class ViewMode {
        TREE,
        MAP,
        LOCATION,
        LIST
    }

    /**
     * Wires every static control; each filter control updates its field, repaints its highlight
     * and reruns applyFilters.
     */
    private fun setupListeners() {
        btnBack.setOnClickListener { finish() }

        // Flips the toggle, repaints the badge, and either starts a new loop or cancels the
        // running one, so no loop keeps running while polling is off.
        llLiveStatusToggle.setOnClickListener {
            isAutoPollingEnabled = !isAutoPollingEnabled
            updateLivePollingBadgeUI()
            if (isAutoPollingEnabled) startLivePolling() else livePollingJob?.cancel()
        }

        btnPingAll.setOnClickListener { pingAllDevices() }

        // RBAC: FAB / header add button — hide entirely if user lacks permission
        val canCreate = SessionManager.hasPermission("create network device") ||
                        SessionManager.hasPermission("manage network devices")
        if (!canCreate) {
            fabAddDevice.visibility = View.GONE
            btnAddDevice.visibility = View.GONE
            btnAddFirstDevice.visibility = View.GONE
        } else {
            // The three add buttons share one listener that opens the dialog in create mode, with
            // no device to edit and no parent prefill.
            val createClick = View.OnClickListener { showCreateEditDeviceDialog(null, null, null) }
            fabAddDevice.setOnClickListener(createClick)
            btnAddDevice.setOnClickListener(createClick)
            btnAddFirstDevice.setOnClickListener(createClick)
        }

        // The total tile always clears the status filter, while each other tile toggles its own
        // status on and off.
        layoutStatTotal.setOnClickListener {
            currentStatusFilter = null
            updateStatTilesHighlight()
            applyFilters()
        }
        layoutStatOnline.setOnClickListener {
            // Tapping the active tile again clears the filter: with "up" set it becomes null; with
            // null or another status set it becomes "up".
            currentStatusFilter = if (currentStatusFilter == "up") null else "up"
            updateStatTilesHighlight()
            applyFilters()
        }
        layoutStatOffline.setOnClickListener {
            currentStatusFilter = if (currentStatusFilter == "down") null else "down"
            updateStatTilesHighlight()
            applyFilters()
        }
        layoutStatUnstable.setOnClickListener {
            currentStatusFilter = if (currentStatusFilter == "unstable") null else "unstable"
            updateStatTilesHighlight()
            applyFilters()
        }
        // The picker lists locations taken from the current device list.
        btnLocationFilter.setOnClickListener { showLocationPickerDialog() }

        // ── View mode switcher ───────────────────────────────
        btnViewModeTree.setOnClickListener { switchViewMode(ViewMode.TREE) }
        btnViewModeMap.setOnClickListener { switchViewMode(ViewMode.MAP) }
        btnViewModeLocation.setOnClickListener { switchViewMode(ViewMode.LOCATION) }
        btnViewModeList.setOnClickListener { switchViewMode(ViewMode.LIST) }

        // ── Tree toolbar ─────────────────────────────────────
        btnExpandAll.setOnClickListener {
            // Expand all nodes that have children
            val allWithChildren = allMasterDevices
                .mapNotNull { (it["parent_id"] as? Number)?.toInt() }
                .toSet()
            // Adds to the existing set, so nodes expanded by hand stay expanded.
            expandedNodeIds.addAll(allWithChildren)
            applyFilters()
        }
        btnCollapseAll.setOnClickListener {
            // Collapse everything back to root level
            expandedNodeIds.clear()
            applyFilters()
        }

        // ── Search ───────────────────────────────────────────
        etSearchDevices.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs on each keystroke; the query is trimmed, so text made only of spaces clears the
            // search and hides the clear button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchQuery = s?.toString()?.trim() ?: ""
                btnClearSearch.visibility = if (searchQuery.isNotEmpty()) View.VISIBLE else View.GONE
                applyFilters()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Clearing the text goes through the watcher above, which resets searchQuery, hides this
        // button and refilters.
        btnClearSearch.setOnClickListener { etSearchDevices.setText("") }

        // These keys match the branches in applyFilters; "all" falls to its else branch and
        // matches every type.
        chipAll.setOnClickListener { setCategoryFilter("all") }
        chipTransmitters.setOnClickListener { setCategoryFilter("transmitter") }
        chipReceivers.setOnClickListener { setCategoryFilter("receiver") }
        chipRouters.setOnClickListener { setCategoryFilter("router") }

        swipeRefresh.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(this, R.color.brand_primary))
        // A pull runs a non-silent load, but loadDevices shows the centre spinner only when the
        // list is still empty.
        swipeRefresh.setOnRefreshListener { loadDevices(false) }
    }

    /**
     * The adapter reads displayedRows directly, so it has no data of its own until applyFilters
     * fills that list.
     */
    private fun setupRecyclerView() {
        rvDevices.layoutManager = LinearLayoutManager(this)
        adapter = DevicesAdapter()
        rvDevices.adapter = adapter
    }

    // ── Geo Map WebView ──────────────────────────────────────

    private fun initGeoMapWebViewIfNeeded() {
        // The flag is set before the WebView is configured, so later calls return at once even
        // while the first page load is still in progress.
        if (isGeoWebViewLoaded) return
        isGeoWebViewLoaded = true

        val ws: WebSettings = webViewGeoMap.settings
        // JavaScript is needed for the window functions this class calls and for the bridge object
        // the page calls back.
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        webViewGeoMap.setBackgroundColor(android.graphics.Color.parseColor("#0B1120"))
        webViewGeoMap.webChromeClient = WebChromeClient()
        // Exposes the bridge to page scripts as AndroidBridge; calls from JavaScript arrive off
        // the main thread, which is why each bridge method posts its work with runOnUiThread.
        webViewGeoMap.addJavascriptInterface(GeoMapJsBridge(), "AndroidBridge")
        webViewGeoMap.webViewClient = object : WebViewClient() {
            // Once the page has loaded, the tile style chosen so far and the current device list
            // are pushed again, so choices made during loading reach the page.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                webViewGeoMap.evaluateJavascript("window.setTileStyle('$geoTileStyle');", null)
                syncDevicesToGeoMap()
            }
        }
        // The page is built in code and loaded from a string with a base URL, so relative
        // references in the HTML resolve against that base rather than a blank origin.
        webViewGeoMap.loadDataWithBaseURL(
            "https://netmap.example/",
            NetworkGeoMapHtml.buildHtml(),
            "text/html", "utf-8", null
        )
    }

    // Pushes the filtered device list to the geo map
    private fun syncDevicesToGeoMap() {
        // Unlike syncStatusesToGeoMap it does not check isGeoTileMapActive, so callers decide when
        // a full device push is wanted.
        if (!isGeoWebViewLoaded) return
        val jsonArray = JSONArray()
        for (dev in lastFilteredDevicesForMap) {
            // Devices without a numeric id cannot be referenced by the page and are skipped.
            val id = (dev["id"] as? Number)?.toInt() ?: continue
            // The same role logic as the list rows, so a device has the same role key and colour
            // on the map as in its card.
            val style = resolveRoleStyle(dev)

            val devObj = JSONObject().apply {
                put("id", id)
                put("name", dev["name"]?.toString() ?: "Device #$id")
                // JSONObject.NULL keeps the key present with a JSON null; putting a Kotlin null
                // would drop the key instead.
                put("parent_id", (dev["parent_id"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
                put("lat", (dev["latitude"] as? Number)?.toDouble() ?: org.json.JSONObject.NULL)
                put("lng", (dev["longitude"] as? Number)?.toDouble() ?: org.json.JSONObject.NULL)
                put("location", dev["location"]?.toString() ?: "")
                // Status is normalised to up, down or unstable before it reaches the page.
                put("status", normalizeStatus(dev))
                put("latency", (dev["last_latency_ms"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
                put("role_key", style.key)
                // Masks off the alpha byte and prints six hex digits: 0xFF0EA5E9 becomes
                // "#0EA5E9".
                put("color", "#%06X".format(0xFFFFFF and style.colorInt))
            }
            jsonArray.put(devObj)
        }

        // Quote the JSON so it is passed as a JS string literal
        val quotedJson = org.json.JSONObject.quote(jsonArray.toString())
        // The page receives the devices as one string argument and has to parse it itself.
        webViewGeoMap.evaluateJavascript("window.setDevices($quotedJson);", null)
    }

    /**
     * Lighter update than a full device push: only status and latency per device, and only while
     * the tile map is the visible view.
     */
    private fun syncStatusesToGeoMap() {
        if (!isGeoWebViewLoaded || !isGeoTileMapActive) return
        val jsonObj = JSONObject()
        for (dev in lastFilteredDevicesForMap) {
            val id = (dev["id"] as? Number)?.toInt() ?: continue
            val statusObj = JSONObject().apply {
                put("status", normalizeStatus(dev))
                put("latency", (dev["last_latency_ms"] as? Number)?.toInt() ?: org.json.JSONObject.NULL)
            }
            // Keys are id strings because JSON object keys are always strings.
            jsonObj.put(id.toString(), statusObj)
        }

        val quotedJson = org.json.JSONObject.quote(jsonObj.toString())
        webViewGeoMap.evaluateJavascript("window.updateStatuses($quotedJson);", null)
    }

    private fun setupTopologyCanvas() {
        // Map Mode toggle listeners
        btnMapModeHierarchy.setOnClickListener {
            // Switching back only hides the WebView; it stays loaded, so returning to geo mode
            // does not reload the page.
            isGeoTileMapActive = false
            topologyCanvasView.setLayoutMode(NetworkTopologyCanvasView.LayoutMode.HIERARCHY)
            updateMapModeToggleUI()
        }

        btnMapModeGeo.setOnClickListener {
            // The flag is set before initialising so the sync below passes its checks; on first
            // open the page is not ready yet and onPageFinished pushes the devices again.
            isGeoTileMapActive = true
            initGeoMapWebViewIfNeeded()
            updateMapModeToggleUI()
            syncDevicesToGeoMap()
        }

        btnMapLayerToggle.setOnClickListener {
            // Cycles satellite, street, dark and back to satellite; any unexpected value also
            // resets to satellite.
            geoTileStyle = when (geoTileStyle) {
                "satellite" -> "street"
                "street" -> "dark"
                else -> "satellite"
            }
            updateMapLayerLabelUI()
            // If the page is not loaded yet, the new style is applied by onPageFinished instead.
            if (isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.setTileStyle('$geoTileStyle');", null)
            }
        }

        // Zoom goes to the web map only when it is both visible and loaded; otherwise the canvas
        // zooms, and its two factors cancel out, since 1.25 times 0.8 is 1.0.
        btnMapZoomIn.setOnClickListener {
            if (isGeoTileMapActive && isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.mapZoomIn();", null)
            } else {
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

        // Closing the card clears the selection on both the canvas and the page, so neither keeps
        // a highlight the card no longer describes.
        btnCloseSelectedLink.setOnClickListener {
            cardSelectedLinkInfo.visibility = View.GONE
            topologyCanvasView.clearSelection()
            if (isGeoWebViewLoaded) {
                webViewGeoMap.evaluateJavascript("window.clearSelection();", null)
            }
            selectedMapTargetDevice = null
        }

        // Does nothing when no device is selected.
        btnSelectedLinkActions.setOnClickListener {
            selectedMapTargetDevice?.let {
                showDeviceActionOptions(it)
            }
        }

        // The canvas reports a cleared selection; hiding the card and forgetting the device keeps
        // the action button from acting on a stale target.
        topologyCanvasView.setOnSelectionCleared {
            cardSelectedLinkInfo.visibility = View.GONE
            selectedMapTargetDevice = null
        }

        // A null info hides the card; selectedMapTargetDevice is left as it was in that branch.
        topologyCanvasView.setOnLinkSelected { info ->
            if (info == null) {
                cardSelectedLinkInfo.visibility = View.GONE
            } else {
                // Seçili link bilgilerini güncelle
                selectedMapTargetDevice = info.child.rawMap
                cardSelectedLinkInfo.visibility = View.VISIBLE
                // The card's labels and click listeners are reset on every selection, so the from
                // and to taps open the ends of the newest link.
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

        // Offline nodes go through showNodeOutageTimeline, which opens the same details sheet as
        // online nodes.
        topologyCanvasView.setOnNodeSelected { node ->
            // User tapped a specific node
            node?.let {
                if (it.isOffline) {
                    showNodeOutageTimeline(it)
                } else {
                    loadAndShowDeviceDetails(it.id)
                }
            }
        }

        // Paints the initial state, which is hierarchy mode because isGeoTileMapActive starts
        // false.
        updateMapModeToggleUI()
    }

    // The outage timeline of an offline node is the ping history in its technical details.
    private fun showNodeOutageTimeline(node: NetworkTopologyCanvasView.TopologyNode) {
        loadAndShowDeviceDetails(node.id)
    }

    /**
     * Fades the dot between full and 0.28 alpha for 850 ms each way, so one full pulse takes 1.7 s
     * and repeats until cancelled or paused.
     */
    private fun startLivePulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = ObjectAnimator.ofFloat(viewLivePulseDot, View.ALPHA, 1f, 0.28f).apply {
            duration = 850
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    /**
     * Repaints the live badge for the current toggle state.
     */
    private fun updateLivePollingBadgeUI() {
        if (isAutoPollingEnabled) {
            tvLivePollingBadge.text = getString(R.string.noc_live_polling_active)
            tvLivePollingBadge.setTextColor(Color.parseColor("#34D399"))
            viewLivePulseDot.setBackgroundResource(R.drawable.bg_status_online)
            pulseAnimator?.resume()
        } else {
            tvLivePollingBadge.text = getString(R.string.noc_live_polling_paused)
            tvLivePollingBadge.setTextColor(Color.parseColor("#94A3B8"))
            viewLivePulseDot.setBackgroundResource(R.drawable.bg_status_unstable)
            pulseAnimator?.pause()
            // Pausing freezes the dot at whatever alpha the animation had reached, so it is reset
            // to fully opaque.
            viewLivePulseDot.alpha = 1f
        }
    }

    /**
     * Repaints the mode buttons and rebuilds rows, because each mode builds displayedRows
     * differently.
     */
    private fun switchViewMode(mode: ViewMode) {
        currentViewMode = mode
        updateViewModeUI()
        applyFilters()
    }

    /**
     * Highlights the button of the current mode and shows only the views that mode uses.
     */
    private fun updateViewModeUI() {
        val modes = listOf(Pair(btnViewModeTree, ViewMode.TREE), Pair(btnViewModeMap, ViewMode.MAP), Pair(btnViewModeLocation, ViewMode.LOCATION), Pair(btnViewModeList, ViewMode.LIST))
        val activeTextColor = ContextCompat.getColor(this, R.color.brand_primary)
        val inactiveTextColor = ContextCompat.getColor(this, R.color.text_secondary)

        for ((view, mode) in modes) {
            if (currentViewMode == mode) {
                view.setBackgroundResource(R.drawable.bg_card_white)
                view.setTextColor(activeTextColor)
                view.setTypeface(null, android.graphics.Typeface.BOLD)
            } else {
                view.background = null
                view.setTextColor(inactiveTextColor)
                view.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
        }
        val isMap = currentViewMode == ViewMode.MAP
        val isTree = currentViewMode == ViewMode.TREE

        // Map mode hides the list and disables pull-to-refresh; tree controls appear only in tree
        // mode.
        swipeRefresh.isEnabled = !isMap
        layoutTreeControls.visibility = if (isTree) View.VISIBLE else View.GONE
        layoutTopologyMapContainer.visibility = if (isMap) View.VISIBLE else View.GONE
        rvDevices.visibility = if (isMap) View.GONE else View.VISIBLE
    }

    /**
     * Labels the layer button with the current style; unknown values show the satellite label,
     * matching the cycling above.
     */
    private fun updateMapLayerLabelUI() {
        btnMapLayerToggle.text = when (geoTileStyle) {
            "street" -> getString(R.string.noc_map_layer_street)
            "dark" -> getString(R.string.noc_map_layer_dark)
            else -> getString(R.string.noc_map_layer_satellite)
        }
    }

    /**
     * Shows either the WebView or the canvas, never both, and the layer button only with the
     * WebView since tile styles mean nothing to the canvas.
     */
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

    /**
     * Stores the chip key, repaints chips and refilters.
     */
    private fun setCategoryFilter(cat: String) {
        currentCategoryFilter = cat
        updateCategoryChipsUI()
        applyFilters()
    }

    /**
     * Exactly one chip is painted active: the one whose key equals currentCategoryFilter.
     */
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

    /**
     * The total tile pairs with null, so it is highlighted whenever no status filter is set.
     */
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
        // Location names are trimmed, blanks dropped, duplicates removed and the rest sorted, so
        // the picker matches the trimmed comparison in applyFilters.
        val locations = allMasterDevices
            .mapNotNull { (it["location"]?.toString())?.trim()?.takeIf { loc -> loc.isNotEmpty() } }
            .distinct().sorted()
        // Index 0 is the all-locations entry; every other index maps straight to a location name.
        val items = mutableListOf(getString(R.string.noc_filter_all_locations))
        items.addAll(locations)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.noc_filter_all_locations))
            .setItems(items.toTypedArray()) { _, which ->
                currentLocationFilter = if (which == 0) null else items[which]
                // The label shows the chosen location, or the all-locations text when the filter
                // was cleared.
                tvLocationFilterLabel.text = currentLocationFilter
                    ?: getString(R.string.noc_filter_all_locations)
                applyFilters()
            }.show()
    }

    /**
     * The loop waits before each poll, so the first poll comes 3 s after start; lifecycleScope
     * cancels it when the activity is destroyed.
     */
    private fun startLivePolling() {
        val activity = this
        livePollingJob?.cancel()
        livePollingJob = lifecycleScope.launch {
            while (isActive) {
                delay(3000L)
                // Skips the request while polling is switched off or the activity is finishing or
                // destroyed, but keeps looping.
                if (isAutoPollingEnabled && !activity.isFinishing && !activity.isDestroyed) {
                    pollLiveStatuses()  // ✅ يستخدم الـ batch
                }
            }
        }
    }

    /**
     * Fetches all device statuses in one request and merges them into allMasterDevices; any
     * failure, including a non-success response or missing body, just skips this tick.
     */
    private suspend fun pollLiveStatuses() {
        try {
            val response = ApiClient.api.getNetworkDeviceBatchStatuses()  // ✅ طلب واحد فقط
            if (!response.isSuccessful || response.body() == null) return
            val body = response.body()!!

            // ✅ تحديث الأجهزة
            val devicesMap = body["devices"] as? Map<*, *>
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

                    // Status changes only when the server sends one that differs; is_online is
                    // true only for "online" or "up", so "unstable" sets it false.
                    if (newStatus != null && newStatus != device["last_status"]?.toString()) {
                        device["last_status"] = newStatus
                        device["is_online"] = (newStatus == "online" || newStatus == "up")
                        changed = true
                    }
                    // Latency, loss and suppression are compared with equals on the raw values, so
                    // any change, including to null, is copied and counts as a change.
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

                // At most one redraw per poll, and none when nothing changed, so idle polls do not
                // rebuild the list.
                if (changed) applyFilters()
            }

            // ✅ تحديث عدادات الإحصاءات من الـ response مباشرة
            val statsMap = body["stats"] as? Map<*, *>
            if (statsMap != null) {
                // Counters come from the server's stats rather than being recounted from the
                // merged device list.
                bindStatsFromMap(statsMap)
            }

        } catch (_: Exception) {
            // Polling errors are ignored
        }
    }

    /**
     * The spinner shows only for non-silent loads of an empty list, so refreshing a populated list
     * does not blank it; the launch returns at once and the result arrives later.
     */
    internal fun loadDevices(isSilent: Boolean) {
        if (!isSilent && allMasterDevices.isEmpty()) {
            pbLoading.visibility = View.VISIBLE
            layoutEmptyState.visibility = View.GONE
        }
        // The request, the device index, the stats and the spinner are handled in
        // NetworkDevicesActivityLoadDevices.kt.
        lifecycleScope.launch { fetchDevicesInto(isSilent) }
    }

    /**
     * Missing counts fall back differently: total to the local list size, online, offline and
     * unstable to 0, transmitters and receivers to a local count by exact type. For stats of total
     * 10 and online 7 only, offline shows 0.
     */
    internal fun bindStatsFromMap(stats: Map<*, *>) {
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

    /**
     * Counts from the local list: any status other than up or unstable is counted offline, so
     * online plus offline plus unstable always equals the total.
     */
    internal fun recomputeLocalStats() {
        var online = 0
        var offline = 0
        var unstable = 0
        var tx = 0
        var rx = 0

        for (d in allMasterDevices) {
            when (normalizeStatus(d)) {
                "up" -> online++
                "unstable" -> unstable++
                else -> offline++
            }
            // Only the exact types are counted here, so access points and ONUs are not added to
            // the transmitter and receiver counters, although the category chips group them with
            // those types.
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

    /**
     * Filters allMasterDevices by category, status, location and search together, then rebuilds
     * displayedRows for the current view mode and updates the canvas, the web map and the empty
     * state.
     */
    internal fun applyFilters() {
        val filtered = allMasterDevices.filter { dev ->
            val type = dev["type"]?.toString() ?: ""
            val name = dev["name"]?.toString() ?: ""
            val ip = dev["ip_address"]?.toString() ?: ""
            val vendor = dev["vendor"]?.toString() ?: ""
            val location = dev["location"]?.toString() ?: ""
            val parentName = dev["parent_name"]?.toString() ?: ""

            val status = normalizeStatus(dev)

            // Chips cover groups of types: the router chip also matches switch, main_server and
            // olt, so an onu device appears under the receiver chip and an access_point under the
            // transmitter chip.
            val matchesCategory = when (currentCategoryFilter) {
                "router" -> type == "router" || type == "switch" || type == "main_server" || type == "olt"
                "transmitter" -> type == "transmitter" || type == "access_point"
                "receiver" -> type == "receiver" || type == "onu"
                else -> true
            }

            // Compares the normalised status, so a device with last_status "degraded" matches the
            // unstable filter.
            val matchesStatus = currentStatusFilter == null || status == currentStatusFilter
            // Location must match as a whole trimmed name, ignoring case; the search below matches
            // substrings instead.
            val matchesLocation = currentLocationFilter == null || location.trim().equals(currentLocationFilter, ignoreCase = true)
            // The search matches a substring, ignoring case, in any of name, IP, vendor, location
            // or parent name; for example "10.0" finds every device whose IP contains it.
            val matchesSearch = searchQuery.isEmpty() ||
                name.contains(searchQuery, ignoreCase = true) ||
                ip.contains(searchQuery, ignoreCase = true) ||
                vendor.contains(searchQuery, ignoreCase = true) ||
                location.contains(searchQuery, ignoreCase = true) ||
                parentName.contains(searchQuery, ignoreCase = true)
            matchesCategory && matchesStatus && matchesLocation && matchesSearch
        }

        // Update Topology Canvas
        lastFilteredDevicesForMap = filtered
        // The canvas always gets the filtered list, even outside map mode, so it is current
        // whenever the user switches to it.
        topologyCanvasView.setDevices(filtered)
        // The web map is pushed only while visible; btnMapModeGeo syncs it when the user switches
        // over.
        if (isGeoTileMapActive) syncDevicesToGeoMap()

        // Update Text Rows
        displayedRows.clear()

        // Each branch fills displayedRows, except MAP, which leaves it empty.
        when (currentViewMode) {
            ViewMode.MAP -> {
                // Map mode only toggles the empty state here
                layoutEmptyState.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
            }
            ViewMode.TREE -> {
                // When searching or filtering, show a flat list.
                val flatFilter =
                    searchQuery.isNotEmpty() ||
                        currentCategoryFilter != "all" ||
                        currentStatusFilter != null ||
                        currentLocationFilter != null

                if (flatFilter) {
                    // Child and offline counts come from the full list, so badges show the real
                    // network even when the parents or children are filtered out.
                    val directChildrenCountById = countDirectChildren(allMasterDevices)
                    val offlineDescendantsById = computeOfflineDescendantsMap(allMasterDevices)
                    filtered.forEach { dev ->
                        val id = (dev["id"] as? Number)?.toInt() ?: 0
                        displayedRows.add(
                            TreeNodeRow(
                                device = dev,
                                depth = 0,
                                childrenCount = directChildrenCountById[id] ?: 0,
                                offlineChildrenCount = offlineDescendantsById[id] ?: 0,
                            ),
                        )
                    }
                    val total = filtered.size
                    // In flat mode the legend shows the number of matches instead of a level
                    // count.
                    tvTreeLegendHint.text = total.toString()
                } else {
                    // Groups by parent id; devices without a parent fall under the null key.
                    val byParent = filtered.groupBy { (it["parent_id"] as? Number)?.toInt() }
                    val filteredIds = filtered.mapNotNull { (it["id"] as? Number)?.toInt() }.toSet()

                    // Logical Roots in filtered set: no parent_id, or parent hidden by filter
                    val roots = filtered.filter { dev ->
                        val pid = (dev["parent_id"] as? Number)?.toInt()
                        // A device whose parent is filtered out becomes a root, so it is not lost
                        // from the tree.
                        pid == null || pid !in filteredIds
                    }.sortedWith(compareBy({ rootPriority(it["type"]?.toString() ?: "") }, { it["name"]?.toString() ?: "" }))

                    // Counted from the filtered list, which in this branch is the whole list,
                    // since the branch runs only when no filter is set.
                    val offlineDescendantsById = computeOfflineDescendantsMap(filtered)

                    // Shared across all roots so no device is emitted twice, even when parent
                    // links form a cycle.
                    val visited = mutableSetOf<Int>()
                    // A one-element array is used as a mutable box the recursion can update; it
                    // starts at 1, so the legend shows at least one level even for an empty list.
                    val maxDepthHolder = intArrayOf(1)

                    // Each root starts at depth 0; traverseDevices appends rows in display order.
                    roots.forEach { traverseDevices(visited, maxDepthHolder, byParent, it, 0, offlineDescendantsById) }

                    val levels = maxDepthHolder[0]
                    tvTreeLegendHint.text = getString(R.string.noc_tree_level_fmt, levels)
                }
                // The empty state depends on rows rather than on filtered, which is the same here
                // since every filtered device becomes at least a root or child candidate.
                layoutEmptyState.visibility = if (displayedRows.isEmpty()) View.VISIBLE else View.GONE
            }
            ViewMode.LOCATION -> {
                val directChildrenCountById = countDirectChildren(allMasterDevices)
                val offlineDescendantsById = computeOfflineDescendantsMap(allMasterDevices)

                // Group by Location string (trimmed); unassigned → dedicated group title.
                val grouped = filtered.groupBy { dev ->
                    dev["location"]?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.standalone_devices_group)
                }.toSortedMap()

                grouped.forEach { (locName, devs) ->
                    // Sort devices within location by name
                    val sortedDevs = devs.sortedBy { it["name"]?.toString() ?: "" }
                    sortedDevs.forEachIndexed { index, dev ->
                        val id = (dev["id"] as? Number)?.toInt() ?: 0
                        displayedRows.add(
                            TreeNodeRow(
                                device = dev,
                                depth = 0,
                                childrenCount = directChildrenCountById[id] ?: 0,
                                offlineChildrenCount = offlineDescendantsById[id] ?: 0,
                                sectionHeaderTitle = if (index == 0) locName else null,
                                sectionHeaderCount = if (index == 0) sortedDevs.size else 0,
                            ),
                        )
                    }
                }
                layoutEmptyState.visibility = if (displayedRows.isEmpty()) View.VISIBLE else View.GONE
            }
            ViewMode.LIST -> {
                // Flat rows still carry child counts from the full list, so parent badges appear
                // in list mode too.
                val directChildrenCountById = countDirectChildren(allMasterDevices)
                val offlineDescendantsById = computeOfflineDescendantsMap(allMasterDevices)
                // Flat list — no nesting, just filter
                filtered.forEach { dev ->
                    val id = (dev["id"] as? Number)?.toInt() ?: 0
                    displayedRows.add(
                        TreeNodeRow(
                            device = dev,
                            depth = 0,
                            childrenCount = directChildrenCountById[id] ?: 0,
                            offlineChildrenCount = offlineDescendantsById[id] ?: 0,
                        ),
                    )
                }
                layoutEmptyState.visibility = if (displayedRows.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        // The whole list is redrawn, because displayedRows can change in any position.
        adapter.notifyDataSetChanged()
    }

    /**
     * Lower numbers sort first among roots; the values are not in listing order, so a router (1)
     * sorts before an olt (2).
     */
    private fun rootPriority(type: String): Int = when (type) {
        "main_server" -> 0
        "olt" -> 2
        "switch" -> 4
        "router" -> 1
        "transmitter" -> 3
        "access_point" -> 5
        "receiver" -> 6
        else -> 7
    }

    /**
     * Pre-order walk: the device row is added before its children, and children are visited only
     * when the device is expanded, so a collapsed subtree contributes one row.
     */
    private fun traverseDevices(
        visited: MutableSet<Int>,
        maxDepth: IntArray,
        byParent: Map<Int?, List<Map<String, Any?>>>,
        dev: Map<String, Any?>,
        depth: Int,
        offlineDescendantsCountById: Map<Int, Int>,
    ) {
        // Devices without a numeric id are dropped from the tree along with their subtree.
        val devId = (dev["id"] as? Number)?.toInt() ?: return
        // A device already emitted is skipped, which stops cycles and duplicate rows.
        if (!visited.add(devId)) return

        val nextD = depth + 1
        // Tracks the deepest level reached, counted from 1: a root with one expanded child gives
        // 2.
        if (nextD > maxDepth[0]) maxDepth[0] = nextD

        // Children come from the filtered grouping and are ordered by name; their count feeds the
        // banner even when the node is collapsed.
        val children = byParent[devId]?.sortedBy { it["name"]?.toString() ?: "" } ?: emptyList()

        // Add the device
        displayedRows.add(
            TreeNodeRow(
                device = dev,
                depth = depth,
                childrenCount = children.size,
                offlineChildrenCount = offlineDescendantsCountById[devId] ?: 0,
            ),
        )

        // Recursively add children when expanded
        if (children.isNotEmpty() && expandedNodeIds.contains(devId)) {
            children.forEach { child ->
                traverseDevices(visited, maxDepth, byParent, child, nextD, offlineDescendantsCountById)
            }
        }
    }

    /** Number of direct children per parent_id in [list]. */
    private fun countDirectChildren(list: List<Map<String, Any?>>): Map<Int, Int> {
        // Counts every parent_id seen, including ids of parents absent from the list; such entries
        // are never looked up.
        val m = mutableMapOf<Int, Int>()
        list.forEach { dev ->
            val pid = (dev["parent_id"] as? Number)?.toInt() ?: return@forEach
            // For three devices with parent_id 5, the entry for 5 ends at 3.
            m[pid] = (m[pid] ?: 0) + 1
        }
        return m
    }

    /**
     * Counts the offline (status "down") devices strictly below each device
     * in the given list's subtree.
     * Recursive, memoized DFS with cycle protection.
     */
    private fun computeOfflineDescendantsMap(list: List<Map<String, Any?>>): Map<Int, Int> {
        // Build parent_id -> children list
        val childIdsByParent = mutableMapOf<Int, MutableList<Map<String, Any?>>>()
        // Devices without a parent id are not anyone's child and are left out of the index.
        list.forEach { dev ->
            val pid = (dev["parent_id"] as? Number)?.toInt() ?: return@forEach
            childIdsByParent.getOrPut(pid) { mutableListOf() }.add(dev)
        }
        // The result map doubles as the memo cache, so each subtree is counted once; every
        // top-level call gets a fresh visited set.
        val result = mutableMapOf<Int, Int>()
        list.forEach { dev ->
            val id = (dev["id"] as? Number)?.toInt() ?: return@forEach
            computeOfflineDescendantsDfs(result, childIdsByParent, id, mutableSetOf())
        }
        return result
    }

    private fun computeOfflineDescendantsDfs(
        cache: MutableMap<Int, Int>,
        childIdsByParent: Map<Int, List<Map<String, Any?>>>,
        id: Int,
        visited: MutableSet<Int>,
    ): Int {
        // Returns a cached total without walking the subtree again.
        if (id in cache) return cache[id]!!
        if (!visited.add(id)) return 0 // cycle protection
        // Example: A has child B (down), and B has child C (down). C gives 0, B gives 1, and A
        // gives 1 for B plus B's 1, so 2.
        var count = 0
        childIdsByParent[id]?.forEach { child ->
            val cid = (child["id"] as? Number)?.toInt() ?: return@forEach
            // Count child if offline
            if (normalizeStatus(child) == "down") count += 1
            // Recursively count deeper descendants
            count += computeOfflineDescendantsDfs(cache, childIdsByParent, cid, visited)
        }
        // The id leaves the visited set on the way back, so only ids on the current path count as
        // a cycle.
        visited.remove(id)
        cache[id] = count
        return count
    }

    /**
     * last_status wins over status; for example " Degraded" becomes "unstable", while an
     * unrecognised value such as "unknown" gives "up" only when is_online is true and "down"
     * otherwise.
     */
    private fun normalizeStatus(dev: Map<*, *>): String {
        val raw = (dev["last_status"] ?: dev["status"] ?: "").toString().lowercase().trim()
        return when {
            raw == "unstable" || raw == "warning" || raw == "degraded" -> "unstable"
            raw == "online" || raw == "up" || raw == "active" || raw == "1" || raw == "true" -> "up"
            raw == "offline" || raw == "down" || raw == "0" || raw == "false" -> "down"
            dev["is_online"] == true -> "up"
            else -> "down"
        }
    }

    /** Distance between two points, or a same-location label when only the location names match. */
    private fun formatDistanceLabel(
        lat1: Double?,
        lng1: Double?,
        lat2: Double?,
        lng2: Double?,
        loc1: String?,
        loc2: String?
    ): String? {
        // A coordinate of exactly 0.0 counts as unset, so distance is computed only when all four
        // values are present and non-zero.
        if (
            lat1 != null && lng1 != null &&
            lat2 != null && lng2 != null &&
            lat1 != 0.0 && lng1 != 0.0 &&
            lat2 != 0.0 && lng2 != 0.0
        ) {
            val meters = haversineMeters(lat1, lng1, lat2, lng2)
            // Anything under 15 m is reported as the same location.
            if (meters < 15.0) return getString(R.string.noc_same_location_zero)
            // Under 1 km it shows rounded metres, so 437.6 shows "438 m"; from 1 km up it shows
            // two decimals, so 2345 shows "2.35 km" (String.format uses the default locale, which
            // may print a comma).
            return if (meters < 1000) {
                "${meters.roundToInt()} m"
            } else {
                String.format("%.2f km", meters / 1000.0)
            }
        }
        // Without usable coordinates the only label possible is same-location, given when both
        // trimmed names match ignoring case; otherwise null tells callers to hide the badge.
        val l1 = loc1?.trim().orEmpty()
        val l2 = loc2?.trim().orEmpty()
        if (l1.isNotEmpty() && l1.equals(l2, ignoreCase = true)) {
            return getString(R.string.noc_same_location_zero)
        }
        return null
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km; for example,
     * 0.001 degree of latitude is about 111 m.
     */
    private fun haversineMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val earthRadius = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        // a is the haversine of the central angle between the two points; c below turns it into
        // the angle in radians.
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLng / 2) * sin(dLng / 2)
        val c = 2 * asin(sqrt(a))
        return earthRadius * c
    }

    /** Maps NOC role metadata to a role key, label, accent colour and icon. */
    private fun resolveRoleStyle(dev: Map<*, *>): RoleStyle {
        // A missing type is treated as transmitter.
        val type = dev["type"]?.toString() ?: "transmitter"
        val parentId = (dev["parent_id"] as? Number)?.toInt()
        // The parent type comes from the device's own parent_type field first, else from the
        // loaded parent in deviceById; when neither is available it is null.
        val parentType = dev["parent_type"]?.toString()
            ?: parentId?.let { deviceById[it]?.get("type")?.toString() }

        // A role_key from the server always wins; it is derived locally only when missing or
        // empty.
        var roleKey = dev["role_key"]?.toString()
        if (roleKey.isNullOrEmpty()) {
            // The checks run in order: a transmitter with no parent is main_transmitter, a
            // receiver under a receiver is daisy_receiver, and a receiver with a parent of unknown
            // type is tower_receiver, because the parent-type checks come before the parent-id
            // checks.
            roleKey = when {
                type == "main_server" -> "main_server"
                type == "transmitter" && parentId == null -> "main_transmitter"
                type == "transmitter" && parentType == "receiver" -> "relay_transmitter"
                type == "transmitter" -> "daisy_transmitter"
                type == "receiver" && parentType == "receiver" -> "daisy_receiver"
                type == "receiver" && parentId != null -> "tower_receiver"
                type == "receiver" -> "standalone_receiver"
                else -> type
            }
        }

        val roleLabel = dev["role_label"]?.toString()
        // The label starts as the server's role_label, or the raw type when there is none.
        var label = if (roleLabel.isNullOrEmpty()) type else roleLabel
        if (roleLabel.isNullOrEmpty()) {
            // A fixed label is chosen only when the server sent none; role keys without an entry
            // keep the raw type as their label.
            label = when (roleKey) {
                "main_transmitter" -> "\u0628\u062b \u0631\u0626\u064a\u0633\u064a"
                "relay_transmitter" -> "\u0628\u062b \u0628\u0639\u062f \u0627\u0633\u062a\u0642\u0628\u0627\u0644 (Relay)"
                "daisy_transmitter" -> "\u0628\u062b \u0645\u062a\u0633\u0644\u0633\u0644 (AP to AP)"
                "tower_receiver" -> "\u0627\u0633\u062a\u0642\u0628\u0627\u0644 (\u0645\u0646 \u0628\u0631\u062c)"
                "standalone_receiver" -> "\u0645\u062d\u0637\u0629 \u0627\u0633\u062a\u0642\u0628\u0627\u0644"
                "daisy_receiver" -> "\u0627\u0633\u062a\u0642\u0628\u0627\u0644 \u0645\u062a\u062a\u0627\u0628\u0639"
                "access_point" -> "\u0646\u0642\u0637\u0629 \u0648\u0635\u0648\u0644"
                "onu" -> "ONU \u0645\u0634\u062a\u0631\u0643"
                "olt" -> "OLT \u0641\u0627\u064a\u0628\u0631"
                "router" -> "\u0631\u0627\u0648\u062a\u0631 \u0634\u0628\u0643\u0629"
                "switch" -> "\u0633\u0648\u064a\u062a\u0634 \u062a\u0648\u0632\u064a\u0639"
                "main_server" -> "\u0633\u064a\u0631\u0641\u0631 \u0631\u0626\u064a\u0633\u064a"
                else -> label
            }
        }

        // Colour depends only on the role key; all receiver roles and onu share one colour, and
        // any other key gets the default.
        val color = when (roleKey) {
            "main_transmitter" -> 0xFF0EA5E9.toInt()
            "relay_transmitter" -> 0xFFEC4899.toInt()
            "daisy_transmitter" -> 0xFF6366F1.toInt()
            "tower_receiver" -> 0xFFF59E0B.toInt()
            "daisy_receiver" -> 0xFFF59E0B.toInt()
            "standalone_receiver" -> 0xFFF59E0B.toInt()
            "onu" -> 0xFFF59E0B.toInt()
            "main_server" -> 0xFF8B5CF6.toInt()
            else -> 0xFF14B8A6.toInt()
        }

        // Icon depends only on the role key; unknown keys get the generic device icon.
        val iconRes = when (roleKey) {
            "main_transmitter" -> R.drawable.ic_hotspot
            "relay_transmitter" -> R.drawable.ic_refresh
            "daisy_transmitter" -> R.drawable.ic_wifi
            "access_point" -> R.drawable.ic_wifi
            "main_server" -> R.drawable.ic_dashboard_server
            "tower_receiver", "daisy_receiver", "standalone_receiver" -> R.drawable.ic_wifi
            else -> R.drawable.ic_network_device
        }

        return RoleStyle(roleKey, label, color, iconRes)
    }

    private fun copyIpToClipboard(ip: String) {
        // Does nothing for "N/A", the placeholder rows show when a device has no IP.
        if (ip.isEmpty() || ip == "N/A") return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Device IP", ip))
        Toast.makeText(this, getString(R.string.noc_ip_copied, ip), Toast.LENGTH_SHORT).show()
    }

    /**
     * Pings one device and updates its map in place from the reply, then recounts stats locally
     * and refilters, avoiding a full reload.
     */
    private fun pingSingleDevice(deviceId: Int) {
        lifecycleScope.launch {
            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.ping_initiated), Toast.LENGTH_SHORT).show()
            try {
                val response = ApiClient.api.pingNetworkDevice(deviceId)
                // When the response fails, the device data is reloaded silently instead.
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    val pingStatus = body["ping_status"]?.toString()
                    val latency = body["latency"]
                    val loss = body["loss"]
                    val dev = deviceById[deviceId]
                    // The local update needs both a loaded device and a ping status; the message
                    // toast below is shown either way.
                    if (dev != null && pingStatus != null) {
                        dev["last_status"] = pingStatus
                        // is_online is true only for "online" or "up", the same rule as the poll
                        // merge.
                        dev["is_online"] = pingStatus == "online" || pingStatus == "up"
                        // Latency and loss are kept as they were when the reply leaves them out.
                        if (latency != null) dev["last_latency_ms"] = latency
                        if (loss != null) dev["loss"] = loss
                        recomputeLocalStats()
                        applyFilters()
                    }
                    val msg = body["message"]?.toString() ?: getString(R.string.op_success)
                    Toast.makeText(this@NetworkDevicesActivity, msg, Toast.LENGTH_SHORT).show()
                } else {
                    loadDevices(isSilent = true)
                }
            } catch (_: Exception) {
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks the server to ping everything, waits 1.2 s, then merges a batch poll and starts a
     * silent reload.
     */
    private fun pingAllDevices() {
        lifecycleScope.launch {
            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.ping_initiated), Toast.LENGTH_SHORT).show()
            try {
                val response = ApiClient.api.pingAllNetworkDevices()
                if (response.isSuccessful) {
                    delay(1200)
                    pollLiveStatuses()
                    loadDevices(isSilent = true)
                }
            } catch (_: Exception) {
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openDeviceTunnel(deviceId: Int) {
        // The permission is checked here as well, so this path refuses even when reached from a
        // button that was not hidden.
        if (!SessionManager.hasPermission("access network device tunnel")) {
            Toast.makeText(this, getString(R.string.tunnel_no_permission), Toast.LENGTH_SHORT).show()
            return
        }
        // The progress bar shown here is hidden by the extension in
        // NetworkDevicesActivityOpenDeviceTunnel.kt on every path.
        pbLoading.isVisible = true
        lifecycleScope.launch { requestDeviceTunnel(deviceId) }
    }

    /**
     * Asks for confirmation and then requests a reboot; success needs a 2xx response whose body
     * has success equal to the Boolean true.
     */
    private fun confirmRebootDevice(deviceId: Int, deviceName: String) {
        if (!SessionManager.hasPermission("reboot network device")) {
            Toast.makeText(this, getString(R.string.reboot_no_permission), Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.action_reboot_device))
            .setMessage(getString(R.string.confirm_reboot_device, deviceName))
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.rebootNetworkDevice(deviceId)
                        if (response.isSuccessful && response.body()?.get("success") == true) {
                            val msg = response.body()?.get("message")?.toString()
                                ?: getString(R.string.reboot_sent_success)
                            Toast.makeText(this@NetworkDevicesActivity, msg, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_failed), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: retrofit2.HttpException) {
                        Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_no_permission), Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {
                        Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Checks permission, confirms, then shows the spinner before deleting in a coroutine.
     */
    private fun confirmDeleteDevice(
        deviceId: Int,
        deviceName: String
    ) {
        if (!SessionManager.hasPermission("delete network device")) {
            Toast.makeText(
                this,
                getString(R.string.delete_no_permission),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_device_title))
            .setMessage(getString(R.string.confirm_delete_device, deviceName))
            .setPositiveButton(getString(R.string.confirm_delete)) { _, _ ->
                pbLoading.visibility = View.VISIBLE
                lifecycleScope.launch {
                    deleteDevice(deviceId)
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Builds the action sheet for one device; options needing a permission are shown or hidden on
     * each open, and a missing view in the layout is skipped through the nullable calls.
     */
    private fun showDeviceActionOptions(device: Map<*, *>) {
        val devId = (device["id"] as? Number)?.toInt() ?: return
        val devName = device["name"]?.toString() ?: "Device #$devId"
        val devIp = device["ip_address"]?.toString() ?: ""
        val devType = device["type"]?.toString() ?: ""
        val roleStyle = resolveRoleStyle(device)
        val status = normalizeStatus(device)

        val bottomSheet = BottomSheetDialog(this)

        val sheetView = layoutInflater.inflate(R.layout.dialog_network_device_options, null)
        bottomSheet.setContentView(sheetView)

        // Header
        sheetView.findViewById<TextView>(R.id.tvOptionDeviceTitle)?.text = devName
        // The subtitle joins IP and role label, or shows the role label alone when there is no IP.
        sheetView.findViewById<TextView>(R.id.tvOptionDeviceSubtitle)?.text =
            if (devIp.isNotEmpty()) "$devIp • ${roleStyle.label}" else roleStyle.label

        // Status pill
        val statusPill = sheetView.findViewById<TextView>(R.id.tvOptionStatusPill)
        // The pill uses the same three statuses as the rows: up, unstable, and everything else as
        // offline.
        if (statusPill != null) {
            when (status) {
                "up" -> {
                    statusPill.text = getString(R.string.online_header)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_success_light)
                    statusPill.setTextColor(ContextCompat.getColor(this, R.color.status_success))
                }
                "unstable" -> {
                    statusPill.text = getString(R.string.noc_status_unstable)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_amber_light)
                    statusPill.setTextColor(ContextCompat.getColor(this, R.color.status_warning))
                }
                else -> {
                    statusPill.text = getString(R.string.offline_header)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_error)
                    statusPill.setTextColor(0xFFFFFFFF.toInt())
                }
            }
        }

        // Technical Details
        sheetView.findViewById<android.view.View>(R.id.optionTechDetails)?.setOnClickListener {
            bottomSheet.dismiss()
            loadAndShowDeviceDetails(devId)
        }

        // Open Tunnel
        val optionTunnel = sheetView.findViewById<android.view.View>(R.id.optionOpenTunnel)
        if (SessionManager.hasPermission("access network device tunnel")) {
            optionTunnel?.visibility = View.VISIBLE
            optionTunnel?.setOnClickListener {
                bottomSheet.dismiss()
                openDeviceTunnel(devId)
            }
        } else optionTunnel?.visibility = View.GONE

        // Ping Device
        val optionPing = sheetView.findViewById<android.view.View>(R.id.optionPingDevice)
        if (SessionManager.hasPermission("view network device statistics")) {
            optionPing?.visibility = View.VISIBLE
            optionPing?.setOnClickListener {
                bottomSheet.dismiss()
                pingSingleDevice(devId)
            }
        } else optionPing?.visibility = View.GONE

        // Reboot Device
        val optionReboot = sheetView.findViewById<android.view.View>(R.id.optionRebootDevice)
        if (SessionManager.hasPermission("reboot network device")) {
            optionReboot?.visibility = View.VISIBLE
            optionReboot?.setOnClickListener {
                bottomSheet.dismiss()
                confirmRebootDevice(devId, devName)
            }
        } else optionReboot?.visibility = View.GONE

        // Alert Configuration
        val optionAlerts = sheetView.findViewById<android.view.View>(R.id.optionNotificationSettings)
        // Alert settings, online subscribers and edit are offered with no permission check in this
        // sheet.
        optionAlerts?.setOnClickListener {
            bottomSheet.dismiss()
            showNotificationSettingsDialog(devId, devName)
        }

        // Add Child Device
        val optionAddChild = sheetView.findViewById<android.view.View>(R.id.optionAddChild)
        if (SessionManager.hasPermission("create network device") || SessionManager.hasPermission("manage network devices")) {
            optionAddChild?.visibility = View.VISIBLE
            optionAddChild?.setOnClickListener {
                bottomSheet.dismiss()
                // Add child opens the create dialog with this device as the parent prefill.
                showCreateEditDeviceDialog(null, devId, devName)
            }
        } else optionAddChild?.visibility = View.GONE

        // Online Subscribers List
        sheetView.findViewById<android.view.View>(R.id.optionOnlineSubscribers)?.setOnClickListener {
            bottomSheet.dismiss()
            loadOnlineSubscribers(devId)
        }

        // Edit Device
        sheetView.findViewById<android.view.View>(R.id.optionEditDevice)?.setOnClickListener {
            bottomSheet.dismiss()
            // Edit passes the device map itself, which puts the dialog in edit mode.
            showCreateEditDeviceDialog(device, null, null)
        }

        // Change Owner
        val optionChangeOwner = sheetView.findViewById<android.view.View>(R.id.optionChangeOwner)
        if (SessionManager.hasPermission("change network device owner")) {
            optionChangeOwner?.visibility = View.VISIBLE
            optionChangeOwner?.setOnClickListener {
                bottomSheet.dismiss()
                showChangeOwnerDialog(devId, devName)
            }
        } else optionChangeOwner?.visibility = View.GONE

        // Delete Device
        val optionDelete = sheetView.findViewById<android.view.View>(R.id.optionDeleteDevice)
        if (SessionManager.hasPermission("delete network device")) {
            optionDelete?.visibility = View.VISIBLE
            optionDelete?.setOnClickListener {
                bottomSheet.dismiss()
                confirmDeleteDevice(devId, devName)
            }
        } else optionDelete?.visibility = View.GONE

        bottomSheet.show()
    }

    /**
     * One dialog for three cases: edit when deviceToEdit is given, add child when a parent name is
     * given, and plain create otherwise, which keeps the layout's own title.
     */
    private fun showCreateEditDeviceDialog(
        deviceToEdit: Map<*, *>?,
        prefillParentId: Int? = null,
        prefillParentName: String? = null
    ) {
        val isEdit = deviceToEdit != null
        val editDeviceId = (deviceToEdit?.get("id") as? Number)?.toInt()

        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_create_edit_network_device, null)
        dialog.setContentView(view)

        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val tvDialogSubtitle = view.findViewById<TextView>(R.id.tvDialogSubtitle)
        val etName = view.findViewById<TextInputEditText>(R.id.etDeviceName)
        val etIp = view.findViewById<TextInputEditText>(R.id.etDeviceIp)
        val spType = view.findViewById<Spinner>(R.id.spDeviceType)
        val layoutParent = view.findViewById<View>(R.id.layoutParentTransmitter)
        val spParent = view.findViewById<Spinner>(R.id.spParentTransmitter)
        val btnCopyParentCoords = view.findViewById<View>(R.id.btnCopyParentCoords)
        val spVendor = view.findViewById<Spinner>(R.id.spDeviceVendor)
        val spMethod = view.findViewById<Spinner>(R.id.spMonitoringMethod)
        val spNas = view.findViewById<Spinner>(R.id.spNasServer)
        val etUsername = view.findViewById<TextInputEditText>(R.id.etDeviceUsername)
        val etPassword = view.findViewById<TextInputEditText>(R.id.etDevicePassword)
        val etSshPort = view.findViewById<TextInputEditText>(R.id.etSshPort)
        val etApiPort = view.findViewById<TextInputEditText>(R.id.etApiPort)
        val etLocation = view.findViewById<TextInputEditText>(R.id.etLocationName)
        val etLatitude = view.findViewById<TextInputEditText>(R.id.etLatitude)
        val etLongitude = view.findViewById<TextInputEditText>(R.id.etLongitude)
        val switchNotifications = view.findViewById<SwitchMaterial>(R.id.switchNotificationsEnabled)
        val etNotes = view.findViewById<TextInputEditText>(R.id.etNotes)
        val btnCancel = view.findViewById<View>(R.id.btnCancelDevice)
        val btnSave = view.findViewById<View>(R.id.btnSaveDevice)

        if (isEdit) {
            tvDialogTitle.text = getString(R.string.action_edit_device)
            tvDialogSubtitle.text = getString(R.string.dialog_edit_device_subtitle)
        } else if (prefillParentName != null) {
            tvDialogTitle.text = getString(R.string.action_add_child_device)
            tvDialogSubtitle.text = getString(R.string.dialog_add_child_subtitle, prefillParentName)
        }

        // Setup type spinner
        val types = listOf(
            "transmitter" to getString(R.string.type_transmitter_full),
            "receiver" to getString(R.string.type_receiver_full),
            "router" to getString(R.string.type_router_full),
            "switch" to getString(R.string.type_switch_full),
            "access_point" to getString(R.string.type_ap_full),
            "main_server" to getString(R.string.type_server_full),
            "olt" to getString(R.string.type_olt_full),
            "onu" to getString(R.string.type_onu_full)
        )
        spType.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, types.map { it.second })

        // Adding a child starts on receiver (index 1); editing selects the device's type, or the
        // first entry when the type is unknown, so a device of type "olt" starts at index 6.
        val initialTypeIndex = if (prefillParentId != null) 1 /* receiver */ else if (deviceToEdit != null) {
            val type = deviceToEdit["type"]?.toString() ?: "transmitter"
            types.indexOfFirst { it.first == type }.coerceAtLeast(0)
        } else 0
        spType.setSelection(initialTypeIndex)

        // Listener to show/hide parent container
        spType.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: View?, pos: Int, id: Long) {
                val selectedKey = types[pos].first
                // The parent picker is shown for six types; transmitter and main_server hide it,
                // and save sends parent_id 0 for them.
                layoutParent.visibility = if (selectedKey in listOf("receiver", "onu", "router", "switch", "access_point", "olt")) View.VISIBLE else View.GONE
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        // Setup vendor spinner
        val vendors = listOf(
            "mikrotik" to "MikroTik RouterOS",
            "ubiquiti" to "Ubiquiti AirMax / UniFi",
            "mimosa" to "Mimosa Networks",
            "cambium" to "Cambium Networks",
            "tp-link" to "TP-Link Pharos / Omada",
            "cisco" to "Cisco Systems",
            "ruijie" to "Ruijie Reyee",
            "huawei" to "Huawei Enterprise",
            "zte" to "ZTE",
            "generic" to "Generic (ICMP / SNMP)"
        )
        spVendor.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, vendors.map { it.second })
        // Without a stored vendor mikrotik is preselected; a vendor not in the list leaves the
        // spinner on its first item.
        val vendorStr = deviceToEdit?.get("vendor")?.toString() ?: "mikrotik"
        val vendorIdx = vendors.indexOfFirst { it.first.equals(vendorStr, ignoreCase = true) }
        if (vendorIdx >= 0) spVendor.setSelection(vendorIdx)

        // Setup monitoring spinner
        val methods = listOf(
            "ping" to getString(R.string.method_ping_desc),
            "api" to getString(R.string.method_api_desc),
            "ssh" to getString(R.string.method_ssh_desc),
            "snmp" to getString(R.string.method_snmp_desc),
            "telnet" to getString(R.string.method_telnet_desc)
        )
        spMethod.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, methods.map { it.second })
        // The stored method is matched ignoring case; with no stored method ping is selected.
        val methodStr = deviceToEdit?.get("monitoring_method")?.toString() ?: "ping"
        val methodIdx = methods.indexOfFirst { it.first.equals(methodStr, ignoreCase = true) }
        if (methodIdx >= 0) spMethod.setSelection(methodIdx)

        if (isEdit) {
            // Edit mode fills the fields from the device map; absent values become blank text.
            etName.setText(deviceToEdit?.get("name")?.toString() ?: "")
            etIp.setText(deviceToEdit?.get("ip_address")?.toString() ?: "")
            etUsername.setText(deviceToEdit?.get("ssh_user")?.toString() ?: "")
            // Ports show as whole numbers (Gson reads them as Double); missing ports show the same
            // defaults, 22 and 8728, that are used on save when a port field does not parse.
            etSshPort.setText((deviceToEdit?.get("ssh_port") as? Number)?.toInt()?.toString() ?: "22")
            etApiPort.setText((deviceToEdit?.get("api_port") as? Number)?.toInt()?.toString() ?: "8728")
            // Password is left empty
            etLocation.setText(deviceToEdit?.get("location")?.toString() ?: "")
            // Coordinates are written with Number.toString, so a stored 31.5 shows as "31.5".
            etLatitude.setText((deviceToEdit?.get("latitude") as? Number)?.toString() ?: "")
            etLongitude.setText((deviceToEdit?.get("longitude") as? Number)?.toString() ?: "")
            etNotes.setText(deviceToEdit?.get("description")?.toString() ?: "")
            // Notifications default to on when the flag is missing or not a Boolean.
            switchNotifications.isChecked = deviceToEdit?.get("notifications_enabled") as? Boolean ?: true
        } else if (prefillParentId != null) {
            val parent = deviceById[prefillParentId]
            if (parent != null) {
                etLocation.setText(parent["location"]?.toString() ?: "")
            }
        }

        // A parent option: the id is null for the no-parent entry, and dataMap keeps the server's
        // map for copying coordinates.
        data class ParentChoice(
            val id: Int?,
            val label: String,
            val dataMap: Map<*, *>?
        )

        // Load parents and NAS servers form data
        val noParentChoice = getString(R.string.choice_no_parent)
        // Declared var because it is replaced once the form data arrives; the listeners below
        // capture the variable, not the list, so they see the new choices.
        var parentChoices = mutableListOf(ParentChoice(null, noParentChoice, null))

        var nasChoices = mutableListOf<Pair<Int?, String>>()
        nasChoices.add(Pair(null, getString(R.string.choice_no_nas)))
        spParent.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, parentChoices.map { it.label })
        spNas.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, nasChoices.map { it.second })

        spParent.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // The copy-coordinates button is offered only when a real parent is selected.
                btnCopyParentCoords.visibility = if (parentChoices[pos].id != null) View.VISIBLE else View.GONE
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
                btnCopyParentCoords.visibility = View.GONE
            }
        }

        // Copies the selected parent's location and coordinates into the fields as text; missing
        // values become blank.
        btnCopyParentCoords.setOnClickListener {
            val idx = spParent.selectedItemPosition
            val choice = parentChoices[idx]
            if (choice.dataMap != null) {
                val location = choice.dataMap["location"]?.toString() ?: ""
                val lat = choice.dataMap["latitude"]?.toString() ?: ""
                val lng = choice.dataMap["longitude"]?.toString() ?: ""
                etLocation.setText(location)
                etLatitude.setText(lat)
                etLongitude.setText(lng)
                com.elnonix.manager.utils.showTopSnackbar(this, "Lokasi, latitude, dan longitude induk berhasil disalin")
            }
        }

        // Fetches parent and NAS choices after the dialog opens; until it finishes the spinners
        // hold only their no-parent and no-NAS entries.
        lifecycleScope.launch {
            try {
                val response = com.elnonix.manager.data.api.ApiClient.api.getNetworkDeviceFormData()
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Accepts either response key for the parent list; entries that are not maps
                    // are ignored.
                    val parents = (body["parents"] ?: body["parent_transmitters"]) as? List<*>
                    val parentMaps = parents?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val newParentChoices = mutableListOf(ParentChoice(null, getString(R.string.choice_no_parent), null))
                    parentMaps.forEach { p ->
                        val pId = (p["id"] as? Number)?.toInt()
                        val pName = p["name"]?.toString() ?: "Device #$pId"
                        val pType = p["type"]?.toString() ?: ""
                        // Entries without an id are skipped, and the device being edited is left
                        // out so it cannot be chosen as its own parent.
                        if (pId != null && pId != editDeviceId) {
                            val labelText = if (pType.isNotEmpty()) "$pName ($pType)" else pName
                            newParentChoices.add(ParentChoice(pId, labelText, p))
                        }
                    }
                    parentChoices = newParentChoices

                    spParent.adapter = ArrayAdapter(this@NetworkDevicesActivity, android.R.layout.simple_spinner_dropdown_item, parentChoices.map { it.label })
                    // An add-child prefill wins over the edited device's stored parent; when the
                    // id is not among the choices, the spinner stays on no parent.
                    val targetParentId = prefillParentId ?: (deviceToEdit?.get("parent_id") as? Number)?.toInt()
                    val idx = parentChoices.indexOfFirst { it.id == targetParentId }
                    if (idx >= 0) {
                        spParent.setSelection(idx)
                        btnCopyParentCoords.visibility = if (parentChoices[idx].id != null) android.view.View.VISIBLE else android.view.View.GONE
                    }

                    // NAS
                    val nasList = (body["nas_list"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val newNasChoices = mutableListOf<Pair<Int?, String>>(Pair(null, getString(R.string.choice_no_nas)))
                    nasList.forEach { nas ->
                        val nId = (nas["id"] as? Number)?.toInt()
                        val nName = nas["name"]?.toString() ?: "NAS #$nId"
                        if (nId != null) {
                            newNasChoices.add(Pair(nId, nName))
                        }
                    }
                    nasChoices = newNasChoices
                    spNas.adapter = ArrayAdapter(this@NetworkDevicesActivity, android.R.layout.simple_spinner_dropdown_item, nasChoices.map { it.second })
                    val targetNasId = (deviceToEdit?.get("nas_id") as? Number)?.toInt()
                    val nIdx = nasChoices.indexOfFirst { it.first == targetNasId }
                    if (nIdx >= 0) spNas.setSelection(nIdx)
                }
            } catch (e: Exception) {
                // Spinners keep their default choices
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // Validates only that the name is non-empty; the other values are taken from the current
        // spinner positions and fields.
        btnSave.setOnClickListener {
            val name = etName.text.toString().trim()
            val ip = etIp.text.toString().trim()
            if (name.isEmpty()) {
                etName.error = "Nama Device harus diisi"
                return@setOnClickListener
            }

            val selectedTypeIdx = spType.selectedItemPosition
            val selectedType = types[selectedTypeIdx].first
            val selectedVendor = vendors[spVendor.selectedItemPosition].first
            val selectedMethod = methods[spMethod.selectedItemPosition].first
            // Reads whichever parent list is current, the fetched one when the request has
            // finished.
            val selectedParentId = parentChoices[spParent.selectedItemPosition].id
            val selectedNasId = nasChoices[spNas.selectedItemPosition].first

            val payload = mutableMapOf<String, Any>(
                "name" to name,
                "ip_address" to ip,
                "type" to selectedType,
                "vendor" to selectedVendor,
                "monitoring_method" to selectedMethod,
                "ssh_port" to (etSshPort.text.toString().toIntOrNull() ?: 22),
                "api_port" to (etApiPort.text.toString().toIntOrNull() ?: 8728),
                "description" to etNotes.text.toString().trim(),
                "location" to etLocation.text.toString().trim(),
                "notifications_enabled" to switchNotifications.isChecked
            )

            // Types with the parent picker send the chosen id or 0 when none was chosen; other
            // types always send 0, so a transmitter never keeps a parent.
            if (selectedType in listOf("receiver", "onu", "router", "switch", "access_point", "olt")) {
                payload["parent_id"] = selectedParentId ?: 0
            } else {
                payload["parent_id"] = 0
            }

            if (selectedNasId != null) {
                // The NAS id is sent as a string and left out entirely when no NAS was chosen.
                payload["nas_id"] = selectedNasId.toString()
            }

            val latStr = etLatitude.text.toString().trim()
            // Coordinates are sent as the raw trimmed text and only when non-empty.
            if (latStr.isNotEmpty()) payload["latitude"] = latStr
            val lonStr = etLongitude.text.toString().trim()
            if (lonStr.isNotEmpty()) payload["longitude"] = lonStr

            val username = etUsername.text.toString().trim()
            // When editing, blank credentials are left out of the payload; when creating, they are
            // always sent, blank or not.
            if (username.isNotEmpty() || !isEdit) payload["ssh_user"] = username
            val password = etPassword.text.toString().trim()
            if (password.isNotEmpty() || !isEdit) payload["ssh_password"] = password

            lifecycleScope.launch {
                try {
                    // Edit uses the stored id; create posts the payload as a new device.
                    val res = if (isEdit) {
                        com.elnonix.manager.data.api.ApiClient.api.updateNetworkDevice(editDeviceId!!, payload)
                    } else {
                        com.elnonix.manager.data.api.ApiClient.api.createNetworkDevice(payload)
                    }
                    // On success the dialog closes and the list reloads non-silently; on failure
                    // the raw error body, or a fixed text, is shown and the dialog stays open.
                    if (res.isSuccessful) {
                        com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, if (isEdit) "Berhasil memperbarui perangkat" else "Berhasil membuat perangkat")
                        dialog.dismiss()
                        loadDevices(false)
                    } else {
                        val errBody = res.errorBody()?.string() ?: "Gagal menyimpan perangkat"
                        com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, errBody, isError = true)
                    }
                } catch (e: Exception) {
                    com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, e.message ?: "Error simpan device", isError = true)
                }
            }
        }

        dialog.show()
    }

    /**
     * Opens the per-device alert settings sheet; current values are loaded asynchronously into the
     * views after it opens.
     */
    private fun showNotificationSettingsDialog(deviceId: Int, deviceName: String) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_device_notification_settings, null)
        dialog.setContentView(view)

        view.findViewById<TextView>(R.id.tvNotifDeviceTitle)?.text =
            getString(R.string.device_target_format, deviceName)

        val switchMaster = view.findViewById<SwitchMaterial>(
            R.id.switchMasterNotifications
        )
        val cardActiveSnooze = view.findViewById<View>(R.id.cardActiveSnooze)
        val tvSnoozeMessage = view.findViewById<TextView>(R.id.tvSnoozeMessage)
        val btnClearSnooze = view.findViewById<View>(R.id.btnClearSnooze)
        val cbDown = view.findViewById<CheckBox>(R.id.cbDeviceDown)
        val cbUp = view.findViewById<CheckBox>(R.id.cbDeviceUp)
        val cbHighPing = view.findViewById<CheckBox>(R.id.cbHighPing)
        val cbNormalPing = view.findViewById<CheckBox>(R.id.cbNormalPing)
        val etHighThresh = view.findViewById<TextInputEditText>(R.id.etHighPingThreshold)
        val etDisconnectThresh = view.findViewById<TextInputEditText>(R.id.etDisconnectThreshold)
        val spSnooze = view.findViewById<Spinner>(R.id.spSnoozeHours)

        // The first value of each pair is the snooze length in hours sent on save; 168 is the
        // longest option.
        val snoozeOptions = listOf(
            0 to getString(R.string.snooze_0h),
            1 to getString(R.string.snooze_1h),
            2 to getString(R.string.snooze_2h),
            4 to getString(R.string.snooze_4h),
            8 to getString(R.string.snooze_8h),
            24 to getString(R.string.snooze_24h),
            48 to getString(R.string.snooze_48h),
            168 to getString(R.string.snooze_168h)
        )
        spSnooze.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            snoozeOptions.map { it.second }
        )

        lifecycleScope.launch {
            loadNotificationSettings(
                deviceId,
                switchMaster,
                cardActiveSnooze,
                tvSnoozeMessage,
                cbDown,
                cbUp,
                cbHighPing,
                cbNormalPing,
                etHighThresh,
                etDisconnectThresh
            )
        }

        // Clearing a snooze runs in its own coroutine with the snooze card passed along.
        btnClearSnooze.setOnClickListener {
            lifecycleScope.launch { clearSnooze(deviceId, cardActiveSnooze) }
        }
        view.findViewById<View>(R.id.btnCancelNotif)?.setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.btnSaveNotifSettings)?.setOnClickListener {
            // Only checked boxes add their event keys, so an empty list is sent when every box is
            // unchecked.
            val types = mutableListOf<String>()
            if (cbDown.isChecked) types.add("device_down")
            if (cbUp.isChecked) types.add("device_up")
            if (cbHighPing.isChecked) types.add("device_high_ping")
            if (cbNormalPing.isChecked) types.add("device_normal_ping")

            val snoozeHours = snoozeOptions[spSnooze.selectedItemPosition].first
            // Blank or non-numeric thresholds fall back to 150 and 3; typing "abc" in the
            // high-ping field sends 150.
            val highThresh = etHighThresh.text?.toString()?.toIntOrNull() ?: 150
            val disconnectThresh = etDisconnectThresh.text?.toString()?.toIntOrNull() ?: 3

            val payload = mapOf(
                "notifications_enabled" to switchMaster.isChecked,
                "types_enabled" to types,
                "custom_high_ping_threshold" to highThresh,
                "custom_disconnect_threshold" to disconnectThresh,
                "snooze_hours" to snoozeHours
            )

            // The spinner is shown and the sheet dismissed before the request starts.
            pbLoading.visibility = View.VISIBLE
            dialog.dismiss()
            lifecycleScope.launch {
                updateNotificationSettings(deviceId, payload)
            }
        }

        dialog.show()
    }

    private fun showChangeOwnerDialog(deviceId: Int, deviceName: String) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_change_device_owner, null)
        dialog.setContentView(view)

        view.findViewById<TextView>(R.id.tvDeviceToTransferName)?.text =
            getString(R.string.device_target_format, deviceName)

        val spAdmin = view.findViewById<Spinner>(R.id.spNewOwnerAdmin)
        view.findViewById<View>(R.id.btnCancelChangeOwner).setOnClickListener { dialog.dismiss() }

        // A mutable holder lets the admin loader replace the list later, and the confirm click
        // reads whatever list it holds at tap time.
        val adminsList = Ref.ObjectRef<List<Pair<Int, String>>>().apply { element = emptyList() }
        lifecycleScope.launch {
            loadAdmins(adminsList, spAdmin, this@NetworkDevicesActivity)
        }

        view.findViewById<View>(R.id.btnConfirmChangeOwner).setOnClickListener {
            val selectedIdx = spAdmin.selectedItemPosition
            // The bounds check covers an empty or unloaded list, where the spinner position is -1
            // or past the end, and then shows the no-admins message instead.
            if (selectedIdx >= 0 && selectedIdx < adminsList.element.size) {
                val newOwnerId = adminsList.element[selectedIdx].first
                pbLoading.visibility = View.VISIBLE
                dialog.dismiss()
                lifecycleScope.launch {
                    transferOwner(deviceId, newOwnerId, this@NetworkDevicesActivity)
                }
            } else {
                Toast.makeText(this, getString(R.string.no_admins_available), Toast.LENGTH_SHORT)
                    .show()
            }
        }
        dialog.show()
    }

    /**
     * Shows the spinner and fetches the device's details in a coroutine.
     */
    private fun loadAndShowDeviceDetails(deviceId: Int) {
        pbLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            loadDeviceDetails(deviceId)
        }
    }

    /**
     * Builds the technical details sheet from a device map and its ping history; every missing
     * field has a display default.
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
        // Reliability defaults to 100 when the device has no value.
        val reliability = (device["reliability_percentage"] as? Number)?.toDouble() ?: 100.0
        val uptime = device["uptime"]?.toString()
        val cpuLoad = (device["cpu_load"] as? Number)?.toInt()
        val memoryUsage = (device["memory_usage"] as? Number)?.toInt()
        val txRate = device["tx_rate"]?.toString() ?: "0 Kbps"
        val rxRate = device["rx_rate"]?.toString() ?: "0 Kbps"
        val sshUser = device["ssh_user"]?.toString() ?: "--"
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
        // Latency is shown only when the device is not down and has a value; it is coloured as a
        // warning above 120 ms or when unstable, so 130 ms on an up device is shown as a warning.
        latView?.text = if (status != "down" && latency != null) "$latency ms" else "--"
        latView?.setTextColor(
            if (status != "down" && latency != null) {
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
        // The literal text "null" is treated as no uptime.
        if (!uptime.isNullOrEmpty() && uptime != "null") hwStats.add("Uptime: $uptime")
        view.findViewById<TextView>(R.id.tvTechHardwareStats)?.text = if (hwStats.isNotEmpty()) hwStats.joinToString(" • ") else "--"
        view.findViewById<TextView>(R.id.tvTechTrafficSpeed)?.text = getString(R.string.current_speed_tx_rx, txRate, rxRate)

        // Feed Chain
        val layoutFeed = view.findViewById<View>(R.id.layoutTechFeedSection)
        val tvParentDist = view.findViewById<TextView>(R.id.tvTechParentDistance)
        val layoutChain = view.findViewById<LinearLayout>(R.id.layoutTechFeedChain)
        // Root-first chain ending with the device itself; a size of 1 means no parent, and the
        // feed section is hidden.
        val ancestors = buildAncestorChain(device)

        if (ancestors.size <= 1 || layoutChain == null) {
            layoutFeed?.visibility = View.GONE
        } else {
            layoutFeed?.visibility = View.VISIBLE
            layoutChain.removeAllViews()
            // The second-to-last entry is the direct parent.
            val parent = ancestors[ancestors.size - 2]
            // Parent coordinates come from the loaded parent, else from the device's own
            // parent_latitude and parent_longitude fields.
            val pLat = (parent["latitude"] as? Number)?.toDouble() ?: (device["parent_latitude"] as? Number)?.toDouble()
            val pLng = (parent["longitude"] as? Number)?.toDouble() ?: (device["parent_longitude"] as? Number)?.toDouble()
            val pLoc = parent["location"]?.toString()
            val cLoc = device["location"]?.toString()
            val distStr = formatDistanceLabel(pLat, pLng, lat, lng, pLoc, cLoc)
            // With no distance label, the badge keeps its layout visibility.
            if (distStr != null) {
                tvParentDist?.visibility = View.VISIBLE
                tvParentDist?.text = distStr
            }

            // One text row per hop: the first gets a bullet, the rest an arrow, and the last, the
            // device itself, is bold in the brand colour.
            ancestors.forEachIndexed { index, hop ->
                val hopName = hop["name"]?.toString() ?: "Device"
                val hopRole = resolveRoleStyle(hop)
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
            // The history is reversed, so its first record is plotted last, at the right edge.
            val reversed = pingHistory.reversed()
            val entries = mutableListOf<Entry>()
            val labels = mutableListOf<String>()
            var failures = 0
            val validLatencies = mutableListOf<Int>()

            reversed.forEachIndexed { index, record ->
                val recStatus = (record["status"] ?: "").toString().lowercase()
                // Latency is read from the first of three possible keys present.
                val rawLatency = record["latency_ms"] ?: record["latency"] ?: record["avg_latency"]
                val latVal = (rawLatency as? Number)?.toFloat()

                // A record counts as a failure when its status is down, offline or "0", or it has
                // no numeric latency; failures stay in the chart as points at 0.
                if (recStatus != "down" && recStatus != "offline" && recStatus != "0" && latVal != null) {
                    validLatencies.add(latVal.toInt())
                } else {
                    failures++
                }
                entries.add(Entry(index.toFloat(), latVal ?: 0f))

                val timeStr = (record["created_at"] ?: record["checked_at"] ?: "").toString()
                // Labels use characters 11 to 15 of timestamps at least 16 long, which is the
                // HH:mm part of the form yyyy-MM-dd HH:mm:ss; shorter values get their 1-based
                // index.
                labels.add(if (timeStr.length >= 16) timeStr.substring(11, 16) else (index + 1).toString())
            }

            // Min, average and max use only successful records; when none succeeded, those views
            // keep their layout text.
            if (validLatencies.isNotEmpty()) {
                tvMin?.text = "${validLatencies.min()} ms"
                tvAvg?.text = "${validLatencies.average().roundToInt()} ms"
                tvMax?.text = "${validLatencies.max()} ms"
            }

            // Loss is failures over all records, rounded: 3 failures out of 12 gives 25%.
            val lossPerc = ((failures.toDouble() / reversed.size) * 100).roundToInt()
            tvLoss?.text = "$lossPerc%"

            val dataSet = LineDataSet(entries, "Latency (ms)").apply {
                mode = LineDataSet.Mode.CUBIC_BEZIER
                color = ContextCompat.getColor(chart.context, R.color.brand_primary)
                lineWidth = 2.4f
                // Point circles are drawn only for 20 or fewer points.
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
            chart.axisLeft.axisMinimum = 0f

            chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.xAxis.textColor = ContextCompat.getColor(chart.context, R.color.text_secondary)
            chart.xAxis.setDrawGridLines(false)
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
        // The tunnel button appears only for users with the tunnel permission.
        if (SessionManager.hasPermission("access network device tunnel")) {
            btnTunnel?.visibility = View.VISIBLE
            btnTunnel?.setOnClickListener { v -> tunnelOnClick(bottomSheet, this, deviceId, v) }
        } else {
            btnTunnel?.visibility = View.GONE
        }

        val btnMap = view.findViewById<View>(R.id.btnTechOpenMap)
        // The map button appears only when both coordinates are present and non-zero, the same
        // rule formatDistanceLabel uses.
        if (lat != null && lng != null && lat != 0.0 && lng != 0.0) {
            btnMap?.visibility = View.VISIBLE
            btnMap?.setOnClickListener { v -> openMapOnClick(bottomSheet, this, lat, lng, deviceName, v) }
        } else {
            btnMap?.visibility = View.GONE
        }

        view.findViewById<View>(R.id.btnCloseTechDetails)?.setOnClickListener { v -> closeOnClick(bottomSheet, v) }

        bottomSheet.show()
    }

    /**
     * Click helpers take the tapped view only to fit the listener shape; each one dismisses its
     * sheet where needed and hands off to the action method.
     */
    private fun copyIpOnClick(
        activity: NetworkDevicesActivity,
        ip: String,
        ignoredView: View,
    ) {
        activity.copyIpToClipboard(ip)
    }

    private fun pingNowOnClick(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        deviceId: Int,
        ignoredView: View,
    ) {
        dialog.dismiss()
        activity.pingSingleDevice(deviceId)
    }

    private fun tunnelOnClick(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        deviceId: Int,
        ignoredView: View,
    ) {
        dialog.dismiss()
        activity.openDeviceTunnel(deviceId)
    }

    private fun openMapOnClick(
        dialog: BottomSheetDialog,
        activity: NetworkDevicesActivity,
        latitude: Double?,
        longitude: Double?,
        placeLabel: String,
        ignoredView: View,
    ) {
        dialog.dismiss()
        // Opens a geo URI centred on the coordinates with the device name as the place label,
        // letting any installed maps app handle it.
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($placeLabel)")
            )
        )
    }

    private fun closeOnClick(dialog: BottomSheetDialog, ignoredView: View) {
        dialog.dismiss()
    }

    // Walks up parent_id links (at most 8 steps, stopping on cycles) and returns the chain root-first.
    private fun buildAncestorChain(device: Map<*, *>): List<Map<*, *>> {
        // The chain starts with the device itself and grows upward; its own id is marked visited
        // so a parent link back to the device stops the walk.
        val chain = mutableListOf(device)
        val visited = mutableSetOf<Int>()
        (device["id"] as? Number)?.toInt()?.let { visited.add(it) }
        var current: Map<*, *>? = device
        var depth = 0

        // depth++ < 8 allows at most 8 parent steps, so the chain holds at most 9 entries.
        while (current != null && depth++ < 8) {
            val cur = current
            val parentId = (cur["parent_id"] as? Number)?.toInt() ?: break
            // A parent id seen before means a cycle, and the walk stops.
            if (!visited.add(parentId)) break

            val parent = deviceById[parentId]
            if (parent != null) {
                chain.add(parent)
                current = parent
                continue
            }

            // Parent is not loaded: fall back to a placeholder built from the child's parent fields.
            val parentName = cur["parent_name"]?.toString()
            if (!parentName.isNullOrEmpty()) {
                // The placeholder is added only when the child carries a parent name; its type
                // defaults to transmitter.
                chain.add(
                    mapOf(
                        "id" to parentId,
                        "name" to parentName,
                        "type" to (cur["parent_type"] ?: "transmitter")
                    )
                )
            }
            // The walk ends after an unloaded parent, because the placeholder has no parent_id of
            // its own.
            break
        }

        return chain.reversed()
    }

    /**
     * Loads and shows the subscribers connected through the device in a coroutine.
     */
    private fun loadOnlineSubscribers(deviceId: Int) {
        lifecycleScope.launch {
            showOnlineSubscribers(deviceId)
        }
    }

    /**
     * Result of resolveRoleStyle: role key, display label, ARGB colour and drawable resource for
     * one device.
     */
    private data class RoleStyle(
        val key: String,
        val label: String,
        val colorInt: Int,
        val iconRes: Int
    )

    /**
     * One adapter row: depth 0 in flat modes, childrenCount of direct children,
     * offlineChildrenCount of offline devices anywhere below, and a section header set only on the
     * first row of a location group.
     */
    private data class TreeNodeRow(
        val device: Map<String, Any?>,
        val depth: Int,
        val childrenCount: Int,
        val offlineChildrenCount: Int,
        val sectionHeaderTitle: String? = null,
        val sectionHeaderCount: Int = 0
    )

    // ─── Map JS Bridge ───

    private inner class GeoMapJsBridge {
        /**
         * Called by the page when a link is tapped; ids not in deviceById are ignored, and the
         * card shows the child's role with the distance and status text the page computed.
         */
        @JavascriptInterface
        fun onLinkSelected(parentId: Int, childId: Int, distanceText: String, statusText: String) {
            runOnUiThread {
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

                tvSelectedLinkFrom.setOnClickListener { loadAndShowDeviceDetails(parentId) }
                tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(childId) }
            }
        }

        /**
         * Called by the page when a node is tapped; a device with a loaded parent shows as a link
         * from it, otherwise the card's fields show IP, location and client count instead.
         */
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
                val latencyMs = (device["last_latency_ms"] as? Number)?.toInt()
                val loss = (device["loss"] as? Number)?.toInt() ?: 0
                val clients = (device["active_connections_count"] as? Number)?.toInt() ?: 0
                val status = normalizeStatus(device)

                selectedMapTargetDevice = device
                cardSelectedLinkInfo.visibility = View.VISIBLE
                tvSelectedLinkHeader.text = "$name • ${rs.label}"

                val parent = parentId?.let { deviceById[it] }
                if (parent != null) {
                    val parentName = parent["name"]?.toString() ?: "Parent"
                    tvSelectedLinkFrom.text = getString(R.string.noc_feed_from_fmt, parentName)
                    tvSelectedLinkTo.text = getString(R.string.noc_feed_to_fmt, name)
                    val parentLat = (parent["latitude"] as? Number)?.toDouble()
                    val parentLng = (parent["longitude"] as? Number)?.toDouble()
                    val parentLoc = parent["location"]?.toString()
                    val dist = formatDistanceLabel(parentLat, parentLng, lat, lng, parentLoc, location)
                    // Without a distance label the card shows the no-GPS text.
                    tvSelectedLinkDistance.text = dist ?: getString(R.string.noc_no_gps_coords)

                    tvSelectedLinkFrom.setOnClickListener {
                        (parent["id"] as? Number)?.let { loadAndShowDeviceDetails(it.toInt()) }
                    }
                    tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(deviceId) }
                } else {
                    tvSelectedLinkFrom.text = ip
                    tvSelectedLinkTo.text = location.ifEmpty { rs.label }
                    // Shows the active connection count when above 0, else the device type in
                    // upper case.
                    tvSelectedLinkDistance.text = if (clients > 0) "$clients👥" else (device["type"]?.toString() ?: "").uppercase()
                    tvSelectedLinkFrom.setOnClickListener { copyIpToClipboard(ip) }
                    tvSelectedLinkTo.setOnClickListener { loadAndShowDeviceDetails(deviceId) }
                }

                val latencyLabel = if (latencyMs != null) "$latencyMs ms" else "--"
                val statusLabel = when (status) {
                    "up" -> getString(R.string.online_header)
                    "unstable" -> getString(R.string.noc_status_unstable)
                    else -> getString(R.string.offline_header)
                }
                // For example "Online • 45 ms • 0% loss"; a missing latency shows "--".
                tvSelectedLinkStatus.text = "$statusLabel • $latencyLabel • $loss% loss"
            }
        }

        /**
         * Called by the page when its selection is cleared; hides the card and forgets the target
         * device.
         */
        @JavascriptInterface
        fun onSelectionCleared() {
            runOnUiThread {
                cardSelectedLinkInfo.visibility = View.GONE
                selectedMapTargetDevice = null
            }
        }
    }

    /**
     * Binds displayedRows to item cards; all visible state comes from TreeNodeRow and the device
     * map at bind time.
     */
    private inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.elnonix.manager.R.layout.item_network_device, parent, false)
            return ViewHolder(view)
        }

        /**
         * Every optional view's visibility and each listener is set on every bind, because
         * recycled holders still carry the previous device's state.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val row = displayedRows[position]
            val device = row.device
            val deviceId = (device["id"] as? Number)?.toInt() ?: 0
            val name = device["name"]?.toString() ?: "Device #$deviceId"
            val ip = device["ip_address"]?.toString() ?: "N/A"
            val vendor = device["vendor"]?.toString()?.uppercase() ?: ""
            val location = device["location"]?.toString()?.trim() ?: ""
            val adminName = device["admin_name"]?.toString() ?: ""
            
            val normalized = normalizeStatus(device)
            val isSuppressed = device["is_suppressed"] as? Boolean ?: false
            // Muted when notifications are explicitly disabled or the device is snoozed.
            val isSnoozed = if (device["notifications_enabled"] == false || (device["is_snoozed"] as? Boolean == true)) true else false
            
            val latencyMs = (device["last_latency_ms"] as? Number)?.toInt()
            // Without a loss value, a down device shows 100% and any other 0%.
            val loss = (device["loss"] as? Number)?.toInt() ?: if (normalized == "down") 100 else 0
            // Subscriber count comes from the first of three keys present, else 0.
            val activeSubsCount = (device["online_subscribers_count"] as? Number)?.toInt() 
                ?: (device["clients_count"] as? Number)?.toInt() 
                ?: (device["subscribers_count"] as? Number)?.toInt() ?: 0
            
            val roleStyle = resolveRoleStyle(device)
            
            // 1. Location group header and tree guides
            if (!row.sectionHeaderTitle.isNullOrEmpty()) {
                holder.layoutLocationGroupHeader.visibility = View.VISIBLE
                holder.tvLocationGroupTitle.text = row.sectionHeaderTitle
                holder.tvLocationGroupCount.text = "${row.sectionHeaderCount}"
            } else {
                holder.layoutLocationGroupHeader.visibility = View.GONE
            }

            // At most 4 guide lines are drawn: a row at depth 6 gets 4 lines but its badge shows
            // level 7.
            val levelsToDraw = row.depth.coerceAtMost(4)
            if (levelsToDraw > 0) {
                holder.llTreeDepthGuides.visibility = View.VISIBLE
                // Old guide lines are removed first, since the holder may have been bound to a
                // deeper row.
                holder.llTreeDepthGuides.removeAllViews()
                
                val density = holder.itemView.resources.displayMetrics.density
                // Converts dp to pixels with the screen density: 2 dp wide lines with 7 dp
                // margins.
                val widthPx = (2 * density).toInt()
                val marginPx = (7 * density).toInt()
                
                for (level in 0 until levelsToDraw) {
                    val line = View(holder.itemView.context)
                    val params = LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT)
                    params.marginStart = marginPx
                    params.marginEnd = marginPx
                    line.layoutParams = params
                    
                    // The innermost guide takes the device's role colour; the others are drawn
                    // faint.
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
                // The badge counts from 1, so depth 0 would be level 1, matching the tree legend.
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
                    // Up devices above 120 ms get the amber badge, the same threshold as the
                    // details sheet.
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

            // Packet loss is shown only for devices that are not up.
            if (loss > 0 && normalized != "up") {
                holder.tvPacketLoss.visibility = View.VISIBLE
                holder.tvPacketLoss.text = "${getString(R.string.noc_ping_loss)}: $loss%"
            } else {
                holder.tvPacketLoss.visibility = View.GONE
            }

            // Breadcrumb and Map distance calculations
            val parentIdRaw = (device["parent_id"] as? Number)?.toInt()
            val parentDevice = if (parentIdRaw != null) deviceById[parentIdRaw] else null
            // Prefers the loaded parent's name, else the device's parent_name field.
            val parentName = parentDevice?.get("name")?.toString() ?: device["parent_name"]?.toString()
            
            if (!parentName.isNullOrEmpty()) {
                holder.layoutFeedBreadcrumb.visibility = View.VISIBLE
                holder.tvFeedBreadcrumbText.text = getString(R.string.noc_feed_from_fmt, parentName)
                
                val parentLat = (parentDevice?.get("latitude") as? Number)?.toDouble()
                val parentLng = (parentDevice?.get("longitude") as? Number)?.toDouble()
                val childLat = (device["latitude"] as? Number)?.toDouble()
                val childLng = (device["longitude"] as? Number)?.toDouble()
                val parentLoc = parentDevice?.get("location")?.toString()
                
                // Parent coordinates are null when the parent is not loaded, so only the
                // location-name match can give a label then.
                val distanceLabel = formatDistanceLabel(parentLat, parentLng, childLat, childLng, parentLoc, location)
                if (distanceLabel != null) {
                    holder.tvFeedDistanceBadge.visibility = View.VISIBLE
                    holder.tvFeedDistanceBadge.text = distanceLabel
                } else {
                    holder.tvFeedDistanceBadge.visibility = View.GONE
                }
                
                holder.layoutFeedBreadcrumb.setOnClickListener {
                    // Tapping the breadcrumb opens the parent only when the device has a numeric
                    // parent id.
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
            val uptime = device["uptime"]?.toString()?.takeIf { it.isNotEmpty() && it != "null" }
            val signalStrength = device["signal_strength"]?.toString()?.takeIf { it.isNotEmpty() && it != "null" }
            
            // The telemetry row shows when any one metric exists; the missing ones print
            // placeholders.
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
                // Arrows show the expanded state only in tree mode; other modes show a neutral dot
                // because they do not nest.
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
                
                // Tapping the banner from another mode switches to tree first, then toggles this
                // device's expansion and rebuilds the rows.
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

            // The add-child button is shown by permission on each bind.
            val canCreateDevices = SessionManager.hasPermission("create network device") || SessionManager.hasPermission("manage network devices")
            holder.btnQuickAddChild.visibility = if (canCreateDevices) View.VISIBLE else View.GONE
            holder.btnQuickAddChild.setOnClickListener {
                Toast.makeText(this@NetworkDevicesActivity, "${getString(R.string.noc_quick_add_child)} → $name", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * The count is read from displayedRows, so it changes only after applyFilters and
         * notifyDataSetChanged.
         */
        override fun getItemCount(): Int = displayedRows.size

        /**
         * Looks every child view up once when the holder is created, so binding does no view
         * lookups.
         */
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

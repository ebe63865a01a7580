package com.elnonix.manager.ui.network

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Job

class NetworkDevicesActivity : BaseActivity() {

    enum class ViewMode { TREE, MAP, LOCATION, LIST }

    private lateinit var btnBack: ImageButton
    private lateinit var llLiveStatusToggle: View
    private lateinit var btnPingAll: ImageButton
    private lateinit var fabAddDevice: FloatingActionButton
    private lateinit var btnAddDevice: ImageButton
    private lateinit var btnAddFirstDevice: MaterialButton
    private lateinit var rvDevices: RecyclerView
    internal lateinit var swipeRefresh: SwipeRefreshLayout

    private lateinit var layoutStatTotal: View
    private lateinit var layoutStatOnline: View
    private lateinit var layoutStatUnstable: View
    private lateinit var layoutStatOffline: View
    private lateinit var btnLocationFilter: View

    // ── View mode switcher + tree toolbar ────────────────────
    private lateinit var btnViewModeTree: TextView
    private lateinit var btnViewModeMap: TextView
    private lateinit var btnViewModeLocation: TextView
    private lateinit var btnViewModeList: TextView
    private lateinit var btnExpandAll: TextView
    private lateinit var btnCollapseAll: TextView

    // ── Search ───────────────────────────────────────────────
    private lateinit var etSearchDevices: EditText
    private lateinit var btnClearSearch: ImageButton
    private lateinit var chipAll: TextView
    private lateinit var chipTransmitters: TextView
    private lateinit var chipReceivers: TextView
    private lateinit var chipRouters: TextView

    // ── Geo Map WebView ──────────────────────────────────────
    private lateinit var webViewGeoMap: WebView

    private lateinit var adapter: DevicesAdapter

    // Unfiltered device list; filters are applied on top of it
    internal var allMasterDevices: List<Map<String, Any?>> = mutableListOf()

    private var currentStatusFilter: String? = null
    private var searchQuery: String = ""
    private var isAutoPollingEnabled = true
    private var livePollingJob: kotlinx.coroutines.Job? = null

    // Whether the geo map page has already been set up and loaded
    private var isGeoWebViewLoaded = false

    // Tree expand/collapse state
    internal val expandedNodeIds = mutableSetOf<Int>()
    // Current tile style for the geo map
    private var geoTileStyle = "satellite"

    private fun setupListeners() {
        btnBack.setOnClickListener { finish() }

        llLiveStatusToggle.setOnClickListener {
            // Turning polling off cancels the running job. Turning it on starts a new one.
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
            val createClick = View.OnClickListener { showCreateEditDeviceDialog(null, null, null) }
            fabAddDevice.setOnClickListener(createClick)
            btnAddDevice.setOnClickListener(createClick)
            btnAddFirstDevice.setOnClickListener(createClick)
        }

        layoutStatTotal.setOnClickListener {
            currentStatusFilter = null
            updateStatTilesHighlight()
            applyFilters()
        }
        layoutStatOnline.setOnClickListener {
            // Tapping the tile that is already active clears the status filter. The other status
            // tiles work the same way, and the total tile always clears it.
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
            // Added to the current set, so ids expanded by hand stay expanded.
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
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null text becomes an empty string and surrounding spaces are ignored. The list
                // is refiltered on every keystroke.
                searchQuery = s?.toString()?.trim() ?: ""
                btnClearSearch.visibility = if (searchQuery.isNotEmpty()) View.VISIBLE else View.GONE
                applyFilters()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Emptying the field fires onTextChanged, which resets searchQuery, hides this button and
        // refilters.
        btnClearSearch.setOnClickListener { etSearchDevices.setText("") }

        chipAll.setOnClickListener { setCategoryFilter("all") }
        chipTransmitters.setOnClickListener { setCategoryFilter("transmitter") }
        chipReceivers.setOnClickListener { setCategoryFilter("receiver") }
        chipRouters.setOnClickListener { setCategoryFilter("router") }

        swipeRefresh.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(this, R.color.brand_primary))
        swipeRefresh.setOnRefreshListener { loadDevices(false) }
    }

    private fun setupRecyclerView() {
        rvDevices.layoutManager = LinearLayoutManager(this)
        adapter = DevicesAdapter()
        rvDevices.adapter = adapter
    }

    // ── Geo Map WebView ──────────────────────────────────────

    private fun initGeoMapWebViewIfNeeded() {
        // The flag is set before any setup, so later calls return at once and the bridge is never
        // added twice nor the page reloaded when switching back to the map.
        if (isGeoWebViewLoaded) return
        isGeoWebViewLoaded = true

        val ws: WebSettings = webViewGeoMap.settings
        ws.javaScriptEnabled = true
        ws.domStorageEnabled = true
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        webViewGeoMap.setBackgroundColor(android.graphics.Color.parseColor("#0B1120"))
        webViewGeoMap.webChromeClient = WebChromeClient()
        // Exposed to the page under the name AndroidBridge. Registered before loadDataWithBaseURL
        // because a WebView makes an interface visible only to pages loaded after it was added.
        webViewGeoMap.addJavascriptInterface(GeoMapJsBridge(), "AndroidBridge")
        webViewGeoMap.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // window.setTileStyle exists only once the page has loaded, so the saved style is
                // reapplied here on every page finish before the devices are pushed. The style is
                // placed inside single quotes in the script, so a value containing a quote would
                // break the call.
                webViewGeoMap.evaluateJavascript("window.setTileStyle('$geoTileStyle');", null)
                syncDevicesToGeoMap()
            }
        }
        // The HTML is built in the app, and the base URL gives the page an https origin for
        // resolving relative URLs instead of an opaque data origin.
        webViewGeoMap.loadDataWithBaseURL(
            "https://netmap.example/",
            NetworkGeoMapHtml.buildHtml(),
            "text/html", "utf-8", null
        )
    }

}

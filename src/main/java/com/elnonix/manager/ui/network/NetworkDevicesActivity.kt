package com.elnonix.manager.ui.network

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Job

class NetworkDevicesActivity : BaseActivity() {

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
     * Fields marked internal stay visible to other classes in this module, not just this activity.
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

    private var isGeoTileMapActive: Boolean = false
    private var isGeoWebViewLoaded: Boolean = false
    private var selectedMapTargetDevice: Map<*, *>? = null
    /**
     * Keeps the last filtered device list for reuse by the map views.
     */
    private var lastFilteredDevicesForMap: List<Map<String, Any?>> = emptyList()

    internal lateinit var layoutEmptyState: View
    private lateinit var btnAddFirstDevice: MaterialButton
    internal lateinit var pbLoading: ProgressBar
    private lateinit var fabAddDevice: FloatingActionButton

    /**
     * Holds the current polling job so onPause and onDestroy can cancel it. It is null until
     * polling first starts.
     */
    private var livePollingJob: Job? = null
    private var isAutoPollingEnabled = true
    internal var hasInitializedExpansion = false

    internal var allMasterDevices: MutableList<Map<String, Any?>> = ArrayList()
    /**
     * LinkedHashMap keeps devices in the order they were inserted when iterated.
     */
    internal var deviceById: MutableMap<Int, Map<String, Any?>> = LinkedHashMap()
    private var displayedRows: MutableList<TreeNodeRow> = ArrayList()

    /**
     * The screen opens in tree mode, with the category filter at "all" and no status or location
     * filter.
     */
    private var currentViewMode: ViewMode = ViewMode.TREE
    private var currentCategoryFilter: String = "all"
    private var currentStatusFilter: String? = null
    private var currentLocationFilter: String? = null
    private var searchQuery: String = ""
    internal val expandedNodeIds = mutableSetOf<Int>()
    private var geoTileStyle: String = "satellite"

    /**
     * Nullable because the animator exists only after startLivePulseAnimation. The safe call in
     * onDestroy covers the case where it was never created.
     */
    private var pulseAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_devices)

        // bindViews must come first, because every later step reads lateinit view fields. Reading
        // one before it is assigned throws.
        bindViews()
        setupListeners()
        setupRecyclerView()
        setupTopologyCanvas()
        startLivePulseAnimation()
        updateViewModeUI()
        updateCategoryChipsUI()
        updateStatTilesHighlight()
        updateLivePollingBadgeUI()
        // Devices load last, so the mode, chip, stat and badge states are already drawn when data
        // arrives.
        loadDevices(false)
    }

    /**
     * This runs after onCreate and on every return to the foreground, so polling restarts each
     * time the screen becomes visible.
     */
    override fun onResume() {
        super.onResume()
        startLivePolling()
    }

    /**
     * Polling runs only while the screen is in the foreground. The job is cancelled here, and
     * onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        livePollingJob?.cancel()
    }

    /**
     * Stop the pulse animation and polling job before the WebView is torn down and before
     * super.onDestroy.
     */
    override fun onDestroy() {
        pulseAnimator?.cancel()
        livePollingJob?.cancel()
        // Any exception from stopping or destroying the WebView is swallowed so super.onDestroy
        // always runs. This includes the exception Kotlin throws when a lateinit field is read
        // before it is set.
        try {
            webViewGeoMap.stopLoading()
            webViewGeoMap.destroy()
        } catch (e: Exception) {}
        super.onDestroy()
    }

    /**
     * Every view used by this screen is looked up once here. If an id is missing from the layout,
     * the null from findViewById fails as soon as it is assigned to these non-null fields.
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
        // The field name differs from its layout id, rvNetworkDevices.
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
     * The view modes offered by the tree, map, location and list toggle buttons.
     */
    enum class ViewMode {
        TREE,
        MAP,
        LOCATION,
        LIST
    }
}

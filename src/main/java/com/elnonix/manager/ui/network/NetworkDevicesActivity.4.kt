package com.elnonix.manager.ui.network

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity

class NetworkDevicesActivity : BaseActivity() {
    private lateinit var viewLivePulseDot: View
    private lateinit var tvLivePollingBadge: TextView
    private lateinit var btnViewModeList: TextView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvDevices: RecyclerView
    private lateinit var layoutTreeControls: View

    // Selected node details panel
    private lateinit var cardSelectedLinkInfo: View
    private lateinit var tvSelectedLinkHeader: TextView
    private lateinit var tvSelectedLinkFrom: TextView
    private lateinit var tvSelectedLinkTo: TextView
    private lateinit var tvSelectedLinkDistance: TextView
    private lateinit var tvSelectedLinkStatus: TextView
    private var selectedMapTargetDevice: Map<*, *>? = null

    /**
     * LinkedHashMap keeps devices in insertion order.
     */
    private var deviceById: Map<Int, Map<String, Any>> = LinkedHashMap()
    private var isAutoPollingEnabled = true
    private var pulseAnimator: ObjectAnimator? = null

    enum class ViewMode { TREE, MAP, LOCATION, LIST }
    private var currentViewMode = ViewMode.TREE

    private fun startLivePulseAnimation() {
        // Cancel any running pulse first so two animators never drive the same alpha.
        pulseAnimator?.cancel()
        // Fades from full to 0.28 alpha over 850 ms, then back, repeating until cancelled or
        // paused.
        pulseAnimator = ObjectAnimator.ofFloat(viewLivePulseDot, View.ALPHA, 1f, 0.28f).apply {
            duration = 850
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun updateLivePollingBadgeUI() {
        if (isAutoPollingEnabled) {
            tvLivePollingBadge.text = getString(R.string.noc_live_polling_active)
            tvLivePollingBadge.setTextColor(Color.parseColor("#34D399"))
            viewLivePulseDot.setBackgroundResource(R.drawable.bg_status_online)
            // resume() only takes effect on an animator that was started and then paused; with no
            // animator yet it does nothing.
            pulseAnimator?.resume()
        } else {
            tvLivePollingBadge.text = getString(R.string.noc_live_polling_paused)
            tvLivePollingBadge.setTextColor(Color.parseColor("#94A3B8"))
            viewLivePulseDot.setBackgroundResource(R.drawable.bg_status_unstable)
            pulseAnimator?.pause()
            // Pausing can stop the dot mid-fade, so alpha is reset to full to show a steady dot
            // while polling is paused.
            viewLivePulseDot.alpha = 1f
        }
    }

    private fun switchViewMode(mode: ViewMode) {
        // The mode is stored first so both calls below read the new value.
        currentViewMode = mode
        updateViewModeUI()
        applyFilters()
    }

    private lateinit var btnViewModeTree: TextView
    private lateinit var btnViewModeMap: TextView
    private lateinit var btnViewModeLocation: TextView
    private lateinit var layoutTopologyMapContainer: View
    private lateinit var btnMapLayerToggle: TextView
    private var geoTileStyle = "satellite"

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

        // Pull-to-refresh is off only in MAP mode, where the map replaces the device list.
        swipeRefresh.isEnabled = !isMap
        // TREE, LOCATION and LIST all show the device list; only TREE also shows the tree
        // controls.
        layoutTreeControls.visibility = if (isTree) View.VISIBLE else View.GONE
        layoutTopologyMapContainer.visibility = if (isMap) View.VISIBLE else View.GONE
        rvDevices.visibility = if (isMap) View.GONE else View.VISIBLE
    }

    private fun updateMapLayerLabelUI() {
        // Any style other than "street" or "dark" gets the satellite label.
        btnMapLayerToggle.text = when (geoTileStyle) {
            "street" -> getString(R.string.noc_map_layer_street)
            "dark" -> getString(R.string.noc_map_layer_dark)
            else -> getString(R.string.noc_map_layer_satellite)
        }
    }

}

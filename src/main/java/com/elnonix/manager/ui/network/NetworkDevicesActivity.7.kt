package com.elnonix.manager.ui.network

import android.view.View
import android.widget.TextView
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity

class NetworkDevicesActivity : BaseActivity() {

    enum class ViewMode { TREE, MAP, LOCATION, LIST }

    // ── Views ────────────────────────────────────────────────────────────────
    private lateinit var layoutEmptyState: View
    private lateinit var tvTreeLegendHint: TextView

    // ── Topology Map ─────────────────────────────────────────────────────────
    private lateinit var topologyCanvasView: NetworkTopologyCanvasView
    private var isGeoTileMapActive = false

    // ── Data ──────────────────────────────────────────────────────────────────
    internal var allMasterDevices: List<Map<String, Any?>> = mutableListOf()
    private var displayedRows = mutableListOf<TreeNodeRow>()
    private lateinit var adapter: DevicesAdapter
    private var currentViewMode = ViewMode.TREE // Default: Tree
    private var currentCategoryFilter = "all" // all, router, transmitter, receiver
    private var currentStatusFilter: String? = null
    private var currentLocationFilter: String? = null
    private var searchQuery = ""
    private val expandedNodeIds = mutableSetOf<Int>()
    private var lastFilteredDevicesForMap: List<Map<String, Any?>> = emptyList()

    /**
     * Rebuilds everything shown from allMasterDevices: the topology canvas always gets the
     * filtered devices, whatever the mode, and displayedRows is rebuilt for the current mode. Call
     * it after any change to the filters, the search text, the mode or the expanded set.
     */
    private fun applyFilters() {
        val filtered = allMasterDevices.filter { dev ->
            val type = dev["type"]?.toString() ?: ""
            val name = dev["name"]?.toString() ?: ""
            val ip = dev["ip_address"]?.toString() ?: ""
            val vendor = dev["vendor"]?.toString() ?: ""
            val location = dev["location"]?.toString() ?: ""
            val parentName = dev["parent_name"]?.toString() ?: ""

            val status = normalizeStatus(dev)

            // "router" also covers switch, main_server and olt; "transmitter" covers access_point;
            // "receiver" covers onu. Any other value, including "all", lets every type through.
            val matchesCategory = when (currentCategoryFilter) {
                "router" -> type == "router" || type == "switch" || type == "main_server" || type == "olt"
                "transmitter" -> type == "transmitter" || type == "access_point"
                "receiver" -> type == "receiver" || type == "onu"
                else -> true
            }

            val matchesStatus = currentStatusFilter == null || status == currentStatusFilter
            val matchesLocation = currentLocationFilter == null || location.equals(currentLocationFilter, ignoreCase = true)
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
        topologyCanvasView.setDevices(filtered)
        // The geo map is only kept in step while it is active, so it needs its own sync when it is
        // turned on.
        if (isGeoTileMapActive) syncDevicesToGeoMap()

        // Update Text Rows
        displayedRows.clear()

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
                    // In flat rows the child and offline counts come from the whole network, not
                    // the filtered set, so a row keeps its real counts when its children are
                    // filtered out.
                    val directChildrenCountById = countDirectChildren(allMasterDevices)
                    val offlineDescendantsById = computeOfflineDescendantsMap(allMasterDevices)
                    filtered.forEach { dev ->
                        val id = (dev["id"] as? Number)?.toInt() ?: 0
                        displayedRows.add(
                            TreeNodeRow(
                                device = dev,
                                depth = 0,
                                childCount = directChildrenCountById[id] ?: 0,
                                offlineDescendantsCount = offlineDescendantsById[id] ?: 0,
                            ),
                        )
                    }
                    val total = filtered.size
                    tvTreeLegendHint.text = total.toString()
                } else {
                    // With no filters active, filtered holds every device, so children and offline
                    // counts here match the whole network.
                    val byParent = filtered.groupBy { (it["parent_id"] as? Number)?.toInt() }
                    val filteredIds = filtered.mapNotNull { (it["id"] as? Number)?.toInt() }.toSet()

                    // Logical Roots in filtered set: no parent_id, or parent hidden by filter
                    val roots = filtered.filter { dev ->
                        val pid = (dev["parent_id"] as? Number)?.toInt()
                        // A parent_id that points outside the set also makes a root, so an
                        // orphaned device still shows instead of vanishing.
                        pid == null || pid !in filteredIds
                    }.sortedWith(compareBy({ rootPriority(it["type"]?.toString() ?: "") }, { it["name"]?.toString() ?: "" }))

                    val offlineDescendantsById = computeOfflineDescendantsMap(filtered)

                    val visited = mutableSetOf<Int>()
                    // A one-element array lets the recursion raise the shared maximum. It starts
                    // at 1, so an empty tree still reports one level.
                    val maxDepthHolder = intArrayOf(1)

                    roots.forEach { traverseDevices(visited, maxDepthHolder, byParent, it, 0, offlineDescendantsById) }

                    val levels = maxDepthHolder[0]
                    tvTreeLegendHint.text = getString(R.string.noc_tree_level_fmt, levels)
                }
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
                                childCount = directChildrenCountById[id] ?: 0,
                                offlineDescendantsCount = offlineDescendantsById[id] ?: 0,
                                sectionTitle = if (index == 0) locName else null,
                                sectionCount = if (index == 0) sortedDevs.size else 0,
                            ),
                        )
                    }
                }
                layoutEmptyState.visibility = if (displayedRows.isEmpty()) View.VISIBLE else View.GONE
            }
            ViewMode.LIST -> {
                val directChildrenCountById = countDirectChildren(allMasterDevices)
                val offlineDescendantsById = computeOfflineDescendantsMap(allMasterDevices)
                // Flat list — no nesting, just filter
                filtered.forEach { dev ->
                    val id = (dev["id"] as? Number)?.toInt() ?: 0
                    displayedRows.add(
                        TreeNodeRow(
                            device = dev,
                            depth = 0,
                            childCount = directChildrenCountById[id] ?: 0,
                            offlineDescendantsCount = offlineDescendantsById[id] ?: 0,
                        ),
                    )
                }
                layoutEmptyState.visibility = if (displayedRows.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        // The whole list is rebuilt, so the adapter is told that everything changed.
        adapter.notifyDataSetChanged()
    }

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

    private fun traverseDevices(
        visited: MutableSet<Int>,
        maxDepth: IntArray,
        byParent: Map<Int?, List<Map<String, Any?>>>,
        dev: Map<String, Any?>,
        depth: Int,
        offlineDescendantsCountById: Map<Int, Int>,
    ) {
        val devId = (dev["id"] as? Number)?.toInt() ?: return
        // A device reached a second time is skipped, so a parent_id loop cannot recurse forever
        // and no device gets two rows.
        if (!visited.add(devId)) return

        val nextD = depth + 1
        // Depth is counted for every row added, and only the children of expanded nodes are
        // visited. A tree of roots alone reports 1 level, and each expanded level adds one.
        if (nextD > maxDepth[0]) maxDepth[0] = nextD

        // childCount counts children in byParent, whether or not the node is expanded.
        val children = byParent[devId]?.sortedBy { it["name"]?.toString() ?: "" } ?: emptyList()

        // Add the device
        displayedRows.add(
            TreeNodeRow(
                device = dev,
                depth = depth,
                childCount = children.size,
                offlineDescendantsCount = offlineDescendantsCountById[devId] ?: 0,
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
        val m = mutableMapOf<Int, Int>()
        list.forEach { dev ->
            val pid = (dev["parent_id"] as? Number)?.toInt() ?: return@forEach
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
        list.forEach { dev ->
            val pid = (dev["parent_id"] as? Number)?.toInt() ?: return@forEach
            childIdsByParent.getOrPut(pid) { mutableListOf() }.add(dev)
        }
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
        if (id in cache) return cache[id]!!
        // visited holds only the current path, because each id is removed when its branch
        // finishes. Returning 0 here stops a loop, and siblings can still share cached results.
        if (!visited.add(id)) return 0 // cycle protection
        var count = 0
        // For A → B → C where B and C are "down": C = 0, B = 1, A = 1 + 1 = 2.
        childIdsByParent[id]?.forEach { child ->
            val cid = (child["id"] as? Number)?.toInt() ?: return@forEach
            // Count child if offline
            if (normalizeStatus(child) == "down") count += 1
            // Recursively count deeper descendants
            count += computeOfflineDescendantsDfs(cache, childIdsByParent, cid, visited)
        }
        visited.remove(id)
        cache[id] = count
        return count
    }

}

/*
 * Loads the network device list from the API into the activity's shared state and then refreshes
 * statistics and filtering. Raw device maps are copied into `allMasterDevices` with string keys,
 * and an id-keyed index `deviceById` is built from them. Stats binding and `applyFilters` run only
 * after both collections have been replaced. When `isSilent` is true, the spinner, pull-to-refresh
 * indicator and empty-state view are left untouched. Failed or throwing requests keep the
 * previously loaded devices.
 */
package com.elnonix.manager.ui.network

import android.view.View

import com.elnonix.manager.data.api.ApiClient

internal suspend fun NetworkDevicesActivity.fetchDevicesInto(isSilent: Boolean) {
    try {
        // Request up to 250 devices in a single page.
        val response = ApiClient.api.getNetworkDevices(perPage = 250)
        if (!isSilent) {
            pbLoading.visibility = View.GONE
            swipeRefresh.isRefreshing = false
        }

        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            // The list comes from "data", or from "devices" when "data" is absent or null. A
            // present "data" that is not a list yields an empty list without checking "devices",
            // so a successful response can clear the device list.
            val rawDevices = (body["data"] ?: body["devices"]) as? List<*> ?: emptyList<Any?>()

            // Re-key every device map with string keys, dropping null keys.
            allMasterDevices = rawDevices.filterIsInstance<Map<*, *>>()
                .map<Map<*, *>, MutableMap<String, Any?>> { device ->
                    val converted = LinkedHashMap<String, Any?>()
                    for ((key, value) in device) {
                        if (key != null) converted[key.toString()] = value
                    }
                    converted
                }
                .toMutableList()
            // Devices without a numeric "id" stay in `allMasterDevices` but are left out of the
            // index. A value of 7.0 becomes key 7. With duplicate ids, the later device wins.
            deviceById = allMasterDevices.mapNotNull { d ->
                val id = (d["id"] as? Number)?.toInt() ?: return@mapNotNull null
                id to d
            }.toMap().toMutableMap()

            // Runs only on the first successful load: every id that appears as some device's
            // "parent_id" starts expanded, and later refreshes leave `expandedNodeIds` as it is.
            if (!hasInitializedExpansion) {
                hasInitializedExpansion = true
                allMasterDevices.mapNotNull { (it["parent_id"] as? Number)?.toInt() }
                    .toSet()
                    .let { expandedNodeIds.addAll(it) }
            }

            // Prefer server-side stats when provided; fallback to local calculation.
            @Suppress("UNCHECKED_CAST")
            val statsMap = body["stats"] as? Map<String, Any?>
            if (statsMap != null) bindStatsFromMap(statsMap) else recomputeLocalStats()

            applyFilters()
        } else if (!isSilent) {
            // A non-success response keeps the old list, so the empty state shows only if nothing
            // was ever loaded.
            layoutEmptyState.visibility = if (allMasterDevices.isEmpty()) View.VISIBLE else View.GONE
        }
    } catch (e: Exception) {
        if (!isSilent) {
            pbLoading.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            // Show a fallback empty state if we failed to load any data.
            layoutEmptyState.visibility = if (allMasterDevices.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

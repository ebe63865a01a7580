/*
 * Fetches the network-device form data and turns its "admins" entries into (id, name) pairs stored
 * in the shared holder, then fills the admin spinner with just the names, so spinner position i
 * matches adminsList.element[i]. An unsuccessful response or any exception leaves the spinner and
 * holder as they were.
 */
package com.elnonix.manager.ui.network

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.elnonix.manager.data.api.ApiClient
import kotlin.jvm.internal.Ref

internal suspend fun loadAdmins(adminsList: Ref.ObjectRef<List<Pair<Int, String>>>, spAdmins: Spinner, activity: NetworkDevicesActivity) {
    try {
        val resp = ApiClient.api.getNetworkDeviceFormData()
        if (resp.isSuccessful && resp.body() != null) {
            val formData = resp.body() as Map<String, Any>
            val admins = (formData["admins"] as? List<Map<String, Any>>)?.filterIsInstance<Map<String, Any>>() ?: emptyList()
            // Entries without a numeric id are dropped, and a missing name falls back to the id,
            // so {id: 7} becomes (7, "Admin #7").
            adminsList.element = admins.mapNotNull { adMap ->
                val adId = (adMap["id"] as? Number)?.toInt()
                val adName = adMap["name"]?.toString() ?: "Admin #$adId"
                adId?.let { Pair(it, adName) }
            }
            spAdmins.adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, adminsList.element.map { it.second })
        }
    } catch (e: Exception) { /* ошибка загрузки администраторов игнорируется */ }
}

/*
 * Fetches the subscribers online on one device and shows them in an alert dialog, one line per
 * subscriber. A non-success response shows nothing, while any exception shows a generic error
 * toast.
 */
package com.elnonix.manager.ui.network

import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun NetworkDevicesActivity.showOnlineSubscribers(deviceId: Int) {
    try {
        val response = ApiClient.api.getDeviceOnlineSubscribers(deviceId)
        if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            // The title count comes from the server field and defaults to 0, so it can differ from
            // the number of lines listed.
            val count = (body["online_users_count"] as? Number)?.toInt() ?: 0

            // Entries that are not maps are dropped, and a missing or non-list "subscribers" gives
            // an empty list.
            val subscribers = (body["subscribers"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()

            val subscriberNames = subscribers.joinToString("\n") { 
                "${it["name"]} (@${it["username"]}) - IP: ${it["ip_address"]}"
            }

            AlertDialog.Builder(this)
                .setTitle(getString(R.string.online_subscribers_on_device) + " ($count)")
                .setMessage(subscriberNames.ifEmpty { getString(R.string.no_subscribers_found) })
                .setPositiveButton(getString(R.string.ok), null)
                .show()
        }
    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
    }
}

/*
 * Asks the API to give a network device to another admin, sending the new owner's id under
 * "new_admin_id". As in saveDevice, the progress bar is hidden on every path, success toasts and
 * reloads the list, and failures toast the error text.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun transferOwner(deviceId: Int, newAdminId: Int, activity: NetworkDevicesActivity) {
    try {
        val resp = ApiClient.api.changeNetworkDeviceOwner(deviceId, mapOf("new_admin_id" to newAdminId))
        activity.pbLoading.visibility = View.GONE
        if (resp.isSuccessful) {
            Toast.makeText(activity, activity.getString(R.string.owner_transferred_success), Toast.LENGTH_SHORT).show()
            activity.loadDevices(false) // обновляем список
        } else {
            // The raw error body is preferred; only when it is absent is the HTTP status message
            // shown.
            val errMsg = resp.errorBody()?.string() ?: resp.message()
            Toast.makeText(activity, activity.getString(R.string.action_failed_prefix, errMsg), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        activity.pbLoading.visibility = View.GONE
        Toast.makeText(activity, activity.getString(R.string.action_failed_prefix, e.localizedMessage ?: ""), Toast.LENGTH_LONG).show()
    }
}

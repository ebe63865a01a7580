/*
 * Sends the device payload to the update endpoint when editing and to the create endpoint
 * otherwise, and hides the activity's progress bar on every outcome. Success shows a toast and
 * reloads the device list; an error response shows the error body or status message, and an
 * exception shows its message.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun saveDevice(isEditing: Boolean, editDeviceId: Int?, payload: Map<String, Any>, activity: NetworkDevicesActivity) {
    try {
        val resp = if (isEditing) {
            // editDeviceId must be non-null whenever isEditing is true; otherwise !! throws and
            // the catch below reports it.
            ApiClient.api.updateNetworkDevice(editDeviceId!!, payload)
        } else {
            ApiClient.api.createNetworkDevice(payload)
        }
        activity.pbLoading.visibility = View.GONE
        if (resp.isSuccessful) {
            Toast.makeText(activity, activity.getString(R.string.device_saved_success), Toast.LENGTH_SHORT).show()
            activity.loadDevices(false) // обновляем список
        } else {
            val errMsg = resp.errorBody()?.string() ?: resp.message()
            Toast.makeText(activity, activity.getString(R.string.action_failed_prefix, errMsg), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        activity.pbLoading.visibility = View.GONE
        Toast.makeText(activity, activity.getString(R.string.action_failed_prefix, e.localizedMessage ?: ""), Toast.LENGTH_LONG).show()
    }
}

/*
 * Sends a settings payload for a device and reports the outcome with a toast, hiding the
 * activity's loading bar on every path. On success it reloads the device list with
 * loadDevices(false). A server error shows the error body or the HTTP message, and an exception
 * shows its localized message.
 */
package com.elnonix.manager.ui.network

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

// 通过 API 更新device通知configuration
internal suspend fun NetworkDevicesActivity.updateNotificationSettings(deviceId: Int, payload: Map<String, Any>) {
    try {
        val resp = ApiClient.api.updateDeviceNotificationSettings(deviceId, payload)
        // The bar is hidden before the status is checked, so it clears for both success and error
        // responses. The catch block repeats this for thrown exceptions.
        pbLoading.visibility = android.view.View.GONE
        if (resp.isSuccessful) {
            android.widget.Toast.makeText(
                this@updateNotificationSettings,
                getString(R.string.op_success),
                android.widget.Toast.LENGTH_SHORT
            ).show()
            loadDevices(false)
        } else {
            // If there is no error body, the HTTP status message is used instead.
            val errStr = resp.errorBody()?.string() ?: resp.message()
            android.widget.Toast.makeText(
                this@updateNotificationSettings,
                getString(R.string.action_failed_prefix, errStr),
                android.widget.Toast.LENGTH_LONG
            ).show()
        }
    } catch (e: Exception) {
        pbLoading.visibility = android.view.View.GONE
        android.widget.Toast.makeText(
            this@updateNotificationSettings,
            getString(R.string.action_failed_prefix, e.localizedMessage ?: ""),
            android.widget.Toast.LENGTH_LONG
        ).show()
    }
}

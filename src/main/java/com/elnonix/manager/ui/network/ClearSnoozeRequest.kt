/*
 * Asks the server to clear one device's snooze. Only a successful response hides the snooze card
 * and shows a short success toast; an error response or thrown exception leaves the view
 * unchanged.
 */
package com.elnonix.manager.ui.network

import android.view.View
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

// 清除休眠
internal suspend fun NetworkDevicesActivity.clearSnooze(deviceId: Int, cardActiveSnooze: View) {
    try {
        val resp = ApiClient.api.clearDeviceSnooze(deviceId)
        if (resp.isSuccessful) {
            cardActiveSnooze.visibility = android.view.View.GONE
            android.widget.Toast.makeText(
                this@clearSnooze,
                getString(R.string.op_success),
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    } catch (e: Exception) {
        // ignore
    }
}

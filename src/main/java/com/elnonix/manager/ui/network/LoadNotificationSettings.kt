/*
 * Fetches a device's notification settings as a loosely typed map and copies them into the given
 * switch, snooze card, checkboxes and threshold fields. Each key falls back to a default when it
 * is missing or has the wrong type. A failed response, a null body or any exception leaves every
 * view as it was.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText

internal suspend fun NetworkDevicesActivity.loadNotificationSettings(
    deviceId: Int,
    switchMaster: SwitchMaterial,
    cardActiveSnooze: View,
    tvSnoozeMessage: TextView,
    cbDown: CheckBox,
    cbUp: CheckBox,
    cbHighPing: CheckBox,
    cbNormalPing: CheckBox,
    etHighPing: TextInputEditText,
    etDisconnect: TextInputEditText
) {
    try {
        val resp = ApiClient.api.getDeviceNotificationSettings(deviceId)
        if (resp.isSuccessful && resp.body() != null) {
            val body = resp.body()!!
            // Notifications count as enabled unless the server sends an actual Boolean false.
            switchMaster.isChecked = (body["notifications_enabled"] as? Boolean) ?: true

            // 检查休眠状态
            val isSnoozed = (body["is_snoozed"] as? Boolean) ?: false
            val snoozeUntil = body["snooze_until"]?.toString()
            // The card shows only when both conditions hold. A snoozed flag with a null or empty
            // snooze_until still hides the card.
            if (isSnoozed && !snoozeUntil.isNullOrEmpty()) {
                cardActiveSnooze.visibility = View.VISIBLE
                tvSnoozeMessage.text = getString(R.string.snooze_status_active_format, snoozeUntil)
            } else {
                cardActiveSnooze.visibility = View.GONE
            }

            // Without a list, only the first three types default to on, so cbNormalPing ends up
            // unchecked. For example, ["device_up"] checks only cbUp.
            val typesEnabled = (body["types_enabled"] as? List<*>)?.map { it.toString() } ?: listOf(
                "device_down",
                "device_up",
                "device_high_ping"
            )

            cbDown.isChecked = typesEnabled.contains("device_down")
            cbUp.isChecked = typesEnabled.contains("device_up")
            cbHighPing.isChecked = typesEnabled.contains("device_high_ping")
            cbNormalPing.isChecked = typesEnabled.contains("device_normal_ping")

            // Accepting any Number lets a decoded 150.0 become 150. Non-numeric or missing values
            // fall back to 150 and 3 respectively.
            val highPing = (body["custom_high_ping_threshold"] as? Number)?.toInt() ?: 150
            val disconnection = (body["custom_disconnect_threshold"] as? Number)?.toInt() ?: 3
            etHighPing.setText(highPing.toString())
            etDisconnect.setText(disconnection.toString())
        }
    } catch (e: Exception) {
        // 忽略加载配置异常
    }
}

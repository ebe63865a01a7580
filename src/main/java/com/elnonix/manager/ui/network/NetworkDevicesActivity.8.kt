package com.elnonix.manager.ui.network

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NetworkDevicesActivity : BaseActivity() {

    private lateinit var pbLoading: ProgressBar
    private val deviceById = mutableMapOf<Int, MutableMap<String, Any?>>()

    private fun normalizeStatus(dev: Map<*, *>): String {
        // last_status takes precedence over status. When both are missing, the empty string
        // matches no case and the decision falls to is_online.
        val raw = (dev["last_status"] ?: dev["status"] ?: "").toString().lowercase().trim()
        return when {
            // Unstable aliases are tested first, so a degraded device is never reported as plainly
            // up or down.
            raw == "unstable" || raw == "warning" || raw == "degraded" -> "unstable"
            raw == "online" || raw == "up" || raw == "active" || raw == "1" || raw == "true" -> "up"
            raw == "offline" || raw == "down" || raw == "0" || raw == "false" -> "down"
            // is_online is read only when the status text is unrecognised, and only a Boolean true
            // counts; the string "true" here does not.
            dev["is_online"] == true -> "up"
            else -> "down"
        }
    }

    /** Distance between two points, or a same-location label when only the location names match. */
    private fun formatDistanceLabel(
        lat1: Double?,
        lng1: Double?,
        lat2: Double?,
        lng2: Double?,
        loc1: String?,
        loc2: String?
    ): String? {
        // A zero coordinate is treated as unset, so a point exactly on the equator or prime
        // meridian falls back to the location-name comparison.
        if (
            lat1 != null && lng1 != null &&
            lat2 != null && lng2 != null &&
            lat1 != 0.0 && lng1 != 0.0 &&
            lat2 != 0.0 && lng2 != 0.0
        ) {
            // For example, 0.001 degrees of latitude apart gives about 111 m.
            val meters = haversineMeters(lat1, lng1, lat2, lng2)
            // Separations under 15 m are shown as the same location rather than as a small
            // distance.
            if (meters < 15.0) return getString(R.string.noc_same_location_zero)
            return if (meters < 1000) {
                "${meters.roundToInt()} m"
            } else {
                // For example, 1234 m gives "1.23 km". The default locale sets the decimal
                // separator.
                String.format("%.2f km", meters / 1000.0)
            }
        }
        val l1 = loc1?.trim().orEmpty()
        val l2 = loc2?.trim().orEmpty()
        // Names are trimmed and compared without case; a blank name never matches, even another
        // blank.
        if (l1.isNotEmpty() && l1.equals(l2, ignoreCase = true)) {
            return getString(R.string.noc_same_location_zero)
        }
        // Null means neither usable coordinates nor matching names are available.
        return null
    }

    private fun haversineMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Mean Earth radius in metres, treating the Earth as a sphere.
        val earthRadius = 6371000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLng / 2) * sin(dLng / 2)
        val c = 2 * asin(sqrt(a))
        return earthRadius * c
    }

    /** Maps NOC role metadata to a role key, label, accent colour and icon. */
    private fun resolveRoleStyle(dev: Map<*, *>): RoleStyle {
        // A device with no type is handled as a transmitter, so one without a parent becomes
        // main_transmitter.
        val type = dev["type"]?.toString() ?: "transmitter"
        val parentId = (dev["parent_id"] as? Number)?.toInt()
        // When parent_type is absent, the parent's type is looked up in deviceById. If the parent
        // is not cached, a child transmitter becomes daisy_transmitter and a child receiver
        // becomes tower_receiver.
        val parentType = dev["parent_type"]?.toString()
            ?: parentId?.let { deviceById[it]?.get("type")?.toString() }

        // A role_key sent with the device wins. Otherwise the first matching rule applies, so
        // reordering these cases changes results.
        var roleKey = dev["role_key"]?.toString()
        if (roleKey.isNullOrEmpty()) {
            roleKey = when {
                type == "main_server" -> "main_server"
                type == "transmitter" && parentId == null -> "main_transmitter"
                type == "transmitter" && parentType == "receiver" -> "relay_transmitter"
                type == "transmitter" -> "daisy_transmitter"
                type == "receiver" && parentType == "receiver" -> "daisy_receiver"
                type == "receiver" && parentId != null -> "tower_receiver"
                type == "receiver" -> "standalone_receiver"
                else -> type
            }
        }

        val roleLabel = dev["role_label"]?.toString()
        // An unmapped role key keeps the raw type as its label.
        var label = if (roleLabel.isNullOrEmpty()) type else roleLabel
        if (roleLabel.isNullOrEmpty()) {
            label = when (roleKey) {
                "main_transmitter" -> "\u0628\u062b \u0631\u0626\u064a\u0633\u064a"
                "relay_transmitter" -> "\u0628\u062b \u0628\u0639\u062f \u0627\u0633\u062a\u0642\u0628\u0627\u0644 (Relay)"
                "daisy_transmitter" -> "\u0628\u062b \u0645\u062a\u0633\u0644\u0633\u0644 (AP to AP)"
                "tower_receiver" -> "\u0627\u0633\u062a\u0642\u0628\u0627\u0644 (\u0645\u0646 \u0628\u0631\u062c)"
                "standalone_receiver" -> "\u0645\u062d\u0637\u0629 \u0627\u0633\u062a\u0642\u0628\u0627\u0644"
                "daisy_receiver" -> "\u0627\u0633\u062a\u0642\u0628\u0627\u0644 \u0645\u062a\u062a\u0627\u0628\u0639"
                "access_point" -> "\u0646\u0642\u0637\u0629 \u0648\u0635\u0648\u0644"
                "onu" -> "ONU \u0645\u0634\u062a\u0631\u0643"
                "olt" -> "OLT \u0641\u0627\u064a\u0628\u0631"
                "router" -> "\u0631\u0627\u0648\u062a\u0631 \u0634\u0628\u0643\u0629"
                "switch" -> "\u0633\u0648\u064a\u062a\u0634 \u062a\u0648\u0632\u064a\u0639"
                "main_server" -> "\u0633\u064a\u0631\u0641\u0631 \u0631\u0626\u064a\u0633\u064a"
                else -> label
            }
        }

        // All receiver roles and onu share one accent; unknown roles get the default teal.
        val color = when (roleKey) {
            "main_transmitter" -> 0xFF0EA5E9.toInt()
            "relay_transmitter" -> 0xFFEC4899.toInt()
            "daisy_transmitter" -> 0xFF6366F1.toInt()
            "tower_receiver" -> 0xFFF59E0B.toInt()
            "daisy_receiver" -> 0xFFF59E0B.toInt()
            "standalone_receiver" -> 0xFFF59E0B.toInt()
            "onu" -> 0xFFF59E0B.toInt()
            "main_server" -> 0xFF8B5CF6.toInt()
            else -> 0xFF14B8A6.toInt()
        }

        val iconRes = when (roleKey) {
            "main_transmitter" -> R.drawable.ic_hotspot
            "relay_transmitter" -> R.drawable.ic_refresh
            "daisy_transmitter" -> R.drawable.ic_wifi
            "access_point" -> R.drawable.ic_wifi
            "main_server" -> R.drawable.ic_dashboard_server
            "tower_receiver", "daisy_receiver", "standalone_receiver" -> R.drawable.ic_wifi
            else -> R.drawable.ic_network_device
        }

        return RoleStyle(roleKey, label, color, iconRes)
    }

    private fun copyIpToClipboard(ip: String) {
        // "N/A" is a display placeholder, so it is not copied.
        if (ip.isEmpty() || ip == "N/A") return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Device IP", ip))
        Toast.makeText(this, getString(R.string.noc_ip_copied, ip), Toast.LENGTH_SHORT).show()
    }

    private fun pingSingleDevice(deviceId: Int) {
        lifecycleScope.launch {
            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.ping_initiated), Toast.LENGTH_SHORT).show()
            try {
                val response = ApiClient.api.pingNetworkDevice(deviceId)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    val pingStatus = body["ping_status"]?.toString()
                    val latency = body["latency"]
                    val loss = body["loss"]
                    val dev = deviceById[deviceId]
                    // The cached entry is patched only when it exists and ping_status is present.
                    // Latency and loss keep their old values if the response omits them.
                    if (dev != null && pingStatus != null) {
                        dev["last_status"] = pingStatus
                        // Only "online" and "up" mark the device online; any other ping status
                        // marks it offline.
                        dev["is_online"] = pingStatus == "online" || pingStatus == "up"
                        if (latency != null) dev["last_latency_ms"] = latency
                        if (loss != null) dev["loss"] = loss
                        // Stats are recomputed before filtering so counts and the visible list
                        // agree without a reload.
                        recomputeLocalStats()
                        applyFilters()
                    }
                    val msg = body["message"]?.toString() ?: getString(R.string.op_success)
                    Toast.makeText(this@NetworkDevicesActivity, msg, Toast.LENGTH_SHORT).show()
                } else {
                    // A failed ping response triggers a silent reload instead of an error toast.
                    loadDevices(isSilent = true)
                }
            } catch (_: Exception) {
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun pingAllDevices() {
        lifecycleScope.launch {
            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.ping_initiated), Toast.LENGTH_SHORT).show()
            try {
                val response = ApiClient.api.pingAllNetworkDevices()
                if (response.isSuccessful) {
                    // Live statuses are polled 1.2 s after the request returns, then the list
                    // reloads. A failed response shows nothing.
                    delay(1200)
                    pollLiveStatuses()
                    loadDevices(isSilent = true)
                }
            } catch (_: Exception) {
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openDeviceTunnel(deviceId: Int) {
        // The permission check runs before the progress bar is shown, so a denied user sees no
        // loading state.
        if (!SessionManager.hasPermission("access network device tunnel")) {
            Toast.makeText(this, getString(R.string.tunnel_no_permission), Toast.LENGTH_SHORT).show()
            return
        }
        // The progress bar shown here is hidden in finally, which covers every return@launch path.
        pbLoading.isVisible = true
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.createNetworkDeviceTunnel(deviceId)
                if (!response.isSuccessful || response.body() == null) {
                    Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    return@launch
                }
                val body = response.body()!!
                @Suppress("UNCHECKED_CAST")
                val data = body["data"] as? Map<String, Any?>
                // The status field must equal the string "success"; other values or a missing data
                // map are treated as errors.
                if (body["status"] != "success" || data == null) {
                    Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    return@launch
                }
                // A missing tunnel_status counts as active, so the URL alone decides whether the
                // tunnel opens.
                val tunnelStatus = data["tunnel_status"]?.toString() ?: "controlled_bridge_active"
                val tunnelUrl = data["tunnel_url"]?.toString()
                if (tunnelStatus == "controlled_bridge_active" && !tunnelUrl.isNullOrEmpty()) {
                    Toast.makeText(this@NetworkDevicesActivity, getString(R.string.tunnel_open_success), Toast.LENGTH_SHORT).show()
                    WebViewActivity.startUrl(this@NetworkDevicesActivity, tunnelUrl)
                } else {
                    Toast.makeText(this@NetworkDevicesActivity, getString(R.string.tunnel_inactive_notice), Toast.LENGTH_SHORT).show()
                }
            } catch (e: retrofit2.HttpException) {
                // Every HttpException is reported as a missing permission, whatever its status
                // code.
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.tunnel_no_permission), Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
                Toast.makeText(this@NetworkDevicesActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            } finally {
                pbLoading.isVisible = false
            }
        }
    }

    private fun confirmRebootDevice(deviceId: Int, deviceName: String) {
        // Permission is checked before the confirmation dialog, so an unauthorised user is never
        // asked.
        if (!SessionManager.hasPermission("reboot network device")) {
            Toast.makeText(this, getString(R.string.reboot_no_permission), Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.action_reboot_device))
            .setMessage(getString(R.string.confirm_reboot_device, deviceName))
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.rebootNetworkDevice(deviceId)
                        // Only a Boolean true in success counts; anything else, including the
                        // string "true", reports failure.
                        if (response.isSuccessful && response.body()?.get("success") == true) {
                            val msg = response.body()?.get("message")?.toString()
                                ?: getString(R.string.reboot_sent_success)
                            Toast.makeText(this@NetworkDevicesActivity, msg, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_failed), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: retrofit2.HttpException) {
                        Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_no_permission), Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {
                        Toast.makeText(this@NetworkDevicesActivity, getString(R.string.reboot_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }
}

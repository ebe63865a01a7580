package com.elnonix.manager.ui.network

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

/* NOC — Network Operations Topology + Hierarchical Device Management */
class NetworkDevicesActivity : BaseActivity() {
    /**
     * Must be initialized before any delete confirmation, or the positive button throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pbLoading: ProgressBar

    private fun confirmDeleteDevice(
        deviceId: Int,
        deviceName: String
    ) {
        // The permission is checked again here, not only where the delete option is hidden, so
        // callers that skip the sheet also stop before any dialog appears.
        if (!SessionManager.hasPermission("delete network device")) {
            Toast.makeText(
                this,
                getString(R.string.delete_no_permission),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_device_title))
            .setMessage(getString(R.string.confirm_delete_device, deviceName))
            .setPositiveButton(getString(R.string.confirm_delete)) { _, _ ->
                pbLoading.visibility = View.VISIBLE
                lifecycleScope.launch {
                    runDeleteDevice(deviceId)
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showDeviceActionOptions(device: Map<*, *>) {
        // The id is required. If it is missing or not numeric, no sheet opens. Any Number is
        // accepted, so a parsed 12.0 becomes 12.
        val devId = (device["id"] as? Number)?.toInt() ?: return
        // Without a name the title falls back to the id, e.g. "Device #12".
        val devName = device["name"]?.toString() ?: "Device #$devId"
        val devIp = device["ip_address"]?.toString() ?: ""
        val devType = device["type"]?.toString() ?: ""
        val roleStyle = resolveRoleStyle(device)
        val status = normalizeStatus(device)

        val bottomSheet = BottomSheetDialog(this)

        val sheetView = layoutInflater.inflate(R.layout.dialog_network_device_options, null)
        bottomSheet.setContentView(sheetView)

        // Header
        sheetView.findViewById<TextView>(R.id.tvOptionDeviceTitle)?.text = devName
        // Reads "<ip> • <label>", or just the role label when no IP is present.
        sheetView.findViewById<TextView>(R.id.tvOptionDeviceSubtitle)?.text =
            if (devIp.isNotEmpty()) "$devIp • ${roleStyle.label}" else roleStyle.label

        // Status pill
        val statusPill = sheetView.findViewById<TextView>(R.id.tvOptionStatusPill)
        if (statusPill != null) {
            // Any status other than "up" or "unstable", including unknown values, renders as
            // offline.
            when (status) {
                "up" -> {
                    statusPill.text = getString(R.string.online_header)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_success_light)
                    statusPill.setTextColor(ContextCompat.getColor(this, R.color.status_success))
                }
                "unstable" -> {
                    statusPill.text = getString(R.string.noc_status_unstable)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_amber_light)
                    statusPill.setTextColor(ContextCompat.getColor(this, R.color.status_warning))
                }
                else -> {
                    statusPill.text = getString(R.string.offline_header)
                    statusPill.setBackgroundResource(R.drawable.bg_badge_error)
                    // Opaque white ARGB text, drawn on the error badge.
                    statusPill.setTextColor(0xFFFFFFFF.toInt())
                }
            }
        }

        // Technical Details
        sheetView.findViewById<android.view.View>(R.id.optionTechDetails)?.setOnClickListener {
            // Each option closes the sheet before starting its action, so the next dialog is not
            // stacked over it.
            bottomSheet.dismiss()
            loadAndShowDeviceDetails(devId)
        }

        // Open Tunnel
        val optionTunnel = sheetView.findViewById<android.view.View>(R.id.optionOpenTunnel)
        if (SessionManager.hasPermission("access network device tunnel")) {
            optionTunnel?.visibility = View.VISIBLE
            optionTunnel?.setOnClickListener {
                bottomSheet.dismiss()
                openDeviceTunnel(devId)
            }
        } else optionTunnel?.visibility = View.GONE

        // Ping Device
        val optionPing = sheetView.findViewById<android.view.View>(R.id.optionPingDevice)
        if (SessionManager.hasPermission("view network device statistics")) {
            optionPing?.visibility = View.VISIBLE
            optionPing?.setOnClickListener {
                bottomSheet.dismiss()
                pingSingleDevice(devId)
            }
        } else optionPing?.visibility = View.GONE

        // Reboot Device
        val optionReboot = sheetView.findViewById<android.view.View>(R.id.optionRebootDevice)
        if (SessionManager.hasPermission("reboot network device")) {
            optionReboot?.visibility = View.VISIBLE
            optionReboot?.setOnClickListener {
                bottomSheet.dismiss()
                confirmRebootDevice(devId, devName)
            }
        } else optionReboot?.visibility = View.GONE

        // Alert Configuration
        val optionAlerts = sheetView.findViewById<android.view.View>(R.id.optionNotificationSettings)
        // This option has no permission check and stays in its layout-defined visibility.
        optionAlerts?.setOnClickListener {
            bottomSheet.dismiss()
            showNotificationSettingsDialog(devId, devName)
        }

        // Add Child Device
        val optionAddChild = sheetView.findViewById<android.view.View>(R.id.optionAddChild)
        // Either permission is enough. A null device with a parent id and name opens the dialog in
        // create-child mode.
        if (SessionManager.hasPermission("create network device") || SessionManager.hasPermission("manage network devices")) {
            optionAddChild?.visibility = View.VISIBLE
            optionAddChild?.setOnClickListener {
                bottomSheet.dismiss()
                showCreateEditDeviceDialog(null, devId, devName)
            }
        } else optionAddChild?.visibility = View.GONE

        // Online Subscribers List
        sheetView.findViewById<android.view.View>(R.id.optionOnlineSubscribers)?.setOnClickListener {
            bottomSheet.dismiss()
            loadOnlineSubscribers(devId)
        }

        // Edit Device
        sheetView.findViewById<android.view.View>(R.id.optionEditDevice)?.setOnClickListener {
            bottomSheet.dismiss()
            // Passing the existing map with no parent opens the same dialog for editing.
            showCreateEditDeviceDialog(device, null, null)
        }

        // Change Owner
        val optionChangeOwner = sheetView.findViewById<android.view.View>(R.id.optionChangeOwner)
        if (SessionManager.hasPermission("change network device owner")) {
            optionChangeOwner?.visibility = View.VISIBLE
            optionChangeOwner?.setOnClickListener {
                bottomSheet.dismiss()
                showChangeOwnerDialog(devId, devName)
            }
        } else optionChangeOwner?.visibility = View.GONE

        // Delete Device
        val optionDelete = sheetView.findViewById<android.view.View>(R.id.optionDeleteDevice)
        if (SessionManager.hasPermission("delete network device")) {
            optionDelete?.visibility = View.VISIBLE
            optionDelete?.setOnClickListener {
                bottomSheet.dismiss()
                confirmDeleteDevice(devId, devName)
            }
        } else optionDelete?.visibility = View.GONE

        // Shown only after every option's visibility and listener is set.
        bottomSheet.show()
    }

}

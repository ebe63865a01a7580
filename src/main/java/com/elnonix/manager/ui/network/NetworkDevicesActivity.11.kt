package com.elnonix.manager.ui.network

import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class NetworkDevicesActivity : BaseActivity() {

    private lateinit var pbLoading: ProgressBar
    /**
     * This map is replaced as a whole after each successful device fetch. It is only the lookup
     * fallback for location autofill.
     */
    private var deviceById: Map<Int, Map<String, Any?>> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    private fun showCreateEditDeviceDialog(
        existing: Map<String, Any?>?,
        currentAdminId: Int?
    ) {
        // A parent entry carries either the full device map or only an id to look up in deviceById
        data class ParentChoice(
            val id: Int?,
            val label: String,
            val latitude: Double?,
            val longitude: Double?,
            val raw: Map<String, Any?>?
        )

        val isEdit = existing != null
        val editingId = (existing?.get("id") as? Number)?.toInt()
        val existingParentId = (existing?.get("parent_id") as? Number)?.toInt()
        val existingNasId = (existing?.get("nas_id") as? Number)?.toInt()
        val existingType = existing?.get("type") as? String

        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_create_access_point, null)
        dialog.setContentView(view)

        view.findViewById<TextView>(R.id.tvTitleCreateCity)?.text =
            getString(if (isEdit) R.string.edit_device else R.string.create_device)

        val etName = view.findViewById<TextInputEditText>(R.id.etApName)
        val etIp = view.findViewById<TextInputEditText>(R.id.etApLocation)
        val spinnerType = view.findViewById<Spinner>(R.id.spApStatus)
        val layoutVendor = view.findViewById<View>(R.id.layoutVendor)
        val spinnerVendor = view.findViewById<Spinner>(R.id.spVendor)
        val spinnerMonitoring = view.findViewById<Spinner>(R.id.spMonitoringMethod)
        val spinnerParent = view.findViewById<Spinner>(R.id.spApParentAp)
        val spinnerNas = view.findViewById<Spinner>(R.id.spApNas)
        val sectionApOptions = view.findViewById<View>(R.id.sectionApOptions)
        val etSshUser = view.findViewById<TextInputEditText>(R.id.etSshUser)
        val pwLayout = view.findViewById<com.google.android.material.textfield.TextInputLayout>(
            R.id.tilSshPassword
        )
        val etSshPass = view.findViewById<TextInputEditText>(R.id.etSshPassword)
        val etSshPort = view.findViewById<TextInputEditText>(R.id.etSshPort)
        val etApiPort = view.findViewById<TextInputEditText>(R.id.etApiPort)
        val etLocation = view.findViewById<TextInputEditText>(R.id.etDeviceLocation)
        val etLat = view.findViewById<TextInputEditText>(R.id.etDeviceLatitude)
        val etLng = view.findViewById<TextInputEditText>(R.id.etDeviceLongitude)
        val etDesc = view.findViewById<TextInputEditText>(R.id.etDeviceDescription)
        val switchNotif = view.findViewById<SwitchMaterial>(
            R.id.switchDeviceNotifications
        )

        pwLayout?.hint =
            if (isEdit) getString(R.string.password_ssh_unchanged) else getString(R.string.password_ssh_label)

        view.findViewById<View>(R.id.btnCloseCreateAp)?.setOnClickListener {
            dialog.dismiss()
        }

        val vendorOptions = listOf(
            "vendor_mikrotik" to getString(R.string.vendor_mikrotik),
            "vendor_cambium" to getString(R.string.vendor_cambium)
        )
        spinnerVendor.adapter = com.elnonix.manager.util.LabeledSpinnerAdapter(this, vendorOptions)
        // If the vendor is missing or unknown, the spinner stays on its first option.
        val vendorIdx = vendorOptions.indexOfFirst { it.first == (existing?.get("vendor") as? String) }
        if (vendorIdx >= 0) spinnerVendor.setSelection(vendorIdx)

        fun filterVendors(type: String) {
            if (type != "wireless") {
                layoutVendor.visibility = View.GONE
                return
            }
            layoutVendor.visibility = View.VISIBLE
        }

        val typeKeys = listOf("main_server", "nas", "modem", "wireless")
        spinnerType.adapter = com.elnonix.manager.util.LabeledSpinnerAdapter(
            this,
            typeKeys.map { Pair(it, getString(device_type_string(this, it))) }
        )
        if (existingType != null) {
            val idx = typeKeys.indexOf(existingType)
            if (idx >= 0) spinnerType.setSelection(idx)
        }

        // The vendor row's initial visibility comes from the existing type, or from the first type
        // key when creating, before any selection event arrives.
        filterVendors(existingType ?: typeKeys[0])

        val monitoringKeys = listOf("ping_base", "ssh")
        spinnerMonitoring.adapter = com.elnonix.manager.util.LabeledSpinnerAdapter(
            this,
            monitoringKeys.map { Pair(it, getString(monitoring_method_string(this, it))) }
        )
        val existingMonitoring =
            (existing?.get("monitoring_method") as? String) ?: "ping_base"
        val monIdx = monitoringKeys.indexOf(existingMonitoring)
        if (monIdx >= 0) spinnerMonitoring.setSelection(monIdx)

        if (isEdit) {
            etName?.setText(existing?.get("name") as? String ?: "")
            etIp?.setText(existing?.get("ip_address") as? String ?: "")
            existing?.get("ssh_user")?.let { etSshUser.setText(it.toString()) }
            existing?.get("ssh_port")?.let { etSshPort.setText(it.toString()) }
            existing?.get("api_port")?.let { etApiPort.setText(it.toString()) }
            existing?.get("location")?.let {
                etLocation.setText(it.toString().takeIf { l -> l.isNotEmpty() } ?: "")
            }
            (existing?.get("latitude") as? Number)?.let { etLat.setText(it.toDouble().toString()) }
            (existing?.get("longitude") as? Number)?.let { etLng.setText(it.toDouble().toString()) }
            existing?.get("description")?.let {
                etDesc.setText(it.toString().takeIf { d -> d.isNotEmpty() } ?: "")
            }
            existing?.get("notifications_enabled")?.let {
                switchNotif?.isChecked =
                    it == true || it.toString() == "true" || it.toString() == "1"
            }
            sectionApOptions.visibility = View.GONE
        } else if (typeKeys[0] == "main_server" && currentAdminId != null) {
            spinnerNas?.isEnabled = false
            sectionApOptions.visibility = View.GONE
        } else if (currentAdminId == null) {
            sectionApOptions.visibility = View.GONE
        }

        spinnerType.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: android.widget.AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val type = typeKeys[position]
                filterVendors(type)
                // In edit mode, a type change only toggles the vendor row. NAS enablement and the
                // AP options section keep the state set when the dialog opened.
                if (isEdit) return
                if (type == "main_server") {
                    spinnerNas?.isEnabled = false
                    sectionApOptions.visibility = View.GONE
                } else {
                    spinnerNas?.isEnabled = true
                    sectionApOptions.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        // In edit mode, submit stays disabled until the parent list has loaded. Otherwise
        // parentChoiceList would still be empty and the submit handler would send parent_id as
        // null, dropping the existing parent. The button is re-enabled only when the fetch
        // succeeds.
        if (isEdit) {
            view.findViewById<View>(R.id.btnSubmitCreateAp)?.isEnabled = false
        }

        var parentChoiceList: List<ParentChoice> = emptyList()
        var nasChoiceList: List<Pair<Int, String>> = emptyList()

        // The device fetch and the NAS fetch run as separate coroutines, and either may finish
        // first. Each one fills only its own list.
        lifecycleScope.launch {
            val resp = fetchDevices(currentAdminId)
            if (resp?.success == true) {
                val rawList = resp.data ?: emptyList()
                val devicesList = mutableListOf<ParentChoice>()
                rawList.forEach { obj ->
                    val p = parseDeviceForParentSelector(obj)
                    val map = p.toMap()
                    val type = p.type
                    val nameVal = p.name.ifEmpty { getString(R.string.device_unnamed) }
                    val displayText =
                        "$nameVal (${getString(device_type_string(this@NetworkDevicesActivity, type))})"
                    devicesList.add(ParentChoice(p.id, displayText, p.latitude, p.longitude, map))
                }
                // Entries missing an id or a raw map are left out. If ids repeat, associate keeps
                // the last entry for that id.
                deviceById = devicesList.filter { it.id != null && it.raw != null }
                    .associate { it.id!! to it.raw!! }
                val parentChoices = mutableListOf<ParentChoice>()
                // Index 0 is always the "none" entry with a null id. Choosing it sends parent_id
                // as null, and an existing null parent_id matches it when the selection is
                // restored.
                parentChoices.add(ParentChoice(null, getString(R.string.dev_none), null, null, null))
                devicesList.forEach {
                    // The device being edited is left out of its own parent choices, so it cannot
                    // be selected as its own parent.
                    if (isEdit && it.id == editingId) return@forEach
                    parentChoices.add(it)
                }
                parentChoiceList = parentChoices
                spinnerParent.adapter = ArrayAdapter(
                    this@NetworkDevicesActivity,
                    android.R.layout.simple_spinner_dropdown_item,
                    parentChoices.map { it.label }
                )
                if (isEdit) {
                    val parentIdx = parentChoices.indexOfFirst { it.id == existingParentId }
                    if (parentIdx >= 0) spinnerParent.setSelection(parentIdx)
                    view.findViewById<View>(R.id.btnSubmitCreateAp)?.isEnabled = true
                }
            }
        }

        lifecycleScope.launch {
            nasChoiceList = loadNasChoices(spinnerNas, currentAdminId, existingNasId)
        }

        if (isEdit) {
            // Autofill is wired only in edit mode. It copies the parent's location only when it is
            // non-empty, and the coordinates only when they are numbers.
            view.findViewById<View>(R.id.btnAutoFillLocation)?.setOnClickListener {
                val selectedIdx = spinnerParent.selectedItemPosition
                // An entry's own raw map is used first. If it has none, the device is looked up by
                // id in deviceById.
                val parentMap = parentChoiceList.getOrNull(selectedIdx)?.raw
                    ?: parentChoiceList.getOrNull(selectedIdx)?.id?.let { deviceById[it] }
                if (parentMap != null) {
                    parentMap["location"]?.let { loc ->
                        loc.toString().takeIf { it.isNotEmpty() }?.let {
                            etLocation.setText(it)
                        }
                    }
                    (parentMap["latitude"] as? Number)?.let { etLat.setText(it.toDouble().toString()) }
                    (parentMap["longitude"] as? Number)?.let { etLng.setText(it.toDouble().toString()) }
                }
            }
        }

        view.findViewById<View>(R.id.btnSubmitCreateAp)?.setOnClickListener {
            // Name and IP are trimmed before the emptiness check, so whitespace-only input counts
            // as empty.
            val name = etName.text?.toString()?.trim().orEmpty()
            val ip = etIp.text?.toString()?.trim().orEmpty()
            if (name.isEmpty() || ip.isEmpty()) {
                Toast.makeText(this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Spinner positions index straight into typeKeys, vendorOptions and monitoringKeys.
            // Each adapter must therefore be built from the same list in the same order.
            val selectedType = typeKeys[spinnerType.selectedItemPosition]
            // A vendor is sent for every type, even when the vendor row is hidden, which happens
            // for any type other than wireless.
            val selectedVendor = vendorOptions[spinnerVendor.selectedItemPosition].first
            val selectedMonitoring =
                monitoringKeys[spinnerMonitoring.selectedItemPosition]
            // A main_server is always sent without a parent, whatever the parent spinner shows.
            val parentId = if (selectedType == "main_server") {
                null
            } else {
                val idx = spinnerParent.selectedItemPosition
                // The parent list fills asynchronously and stays empty if the fetch fails, so an
                // out-of-range position falls back to a null parent.
                if (idx >= 0 && idx < parentChoiceList.size) parentChoiceList[idx].id else null
            }
            val nasIdx = spinnerNas.selectedItemPosition
            // nasChoiceList is assigned only after loadNasChoices returns. Before that, or with no
            // choices, nas_id is sent as null.
            val nasId = if (nasIdx >= 0 && nasIdx < nasChoiceList.size) nasChoiceList[nasIdx].first else null

            val body = mutableMapOf<String, Any?>(
                "name" to name,
                "ip_address" to ip,
                "type" to selectedType,
                "vendor" to selectedVendor,
                "monitoring_method" to selectedMonitoring,
                "parent_id" to parentId,
                "nas_id" to nasId,
                "ssh_user" to etSshUser.text?.toString()?.trim(),
                "ssh_port" to (etSshPort.text?.toString()?.toIntOrNull() ?: 22),
                "api_port" to (etApiPort.text?.toString()?.toIntOrNull() ?: 8728),
                "location" to etLocation.text?.toString()?.trim(),
                "latitude" to etLat.text?.toString()?.toDoubleOrNull(),
                "longitude" to etLng.text?.toString()?.toDoubleOrNull(),
                "description" to etDesc.text?.toString()?.trim(),
                "notifications_enabled" to switchNotif.isChecked
            )
            // The password is added only when something was typed. A blank field leaves
            // ssh_password out of the body, which matches the "unchanged" hint shown in edit mode.
            val sshPass = etSshPass.text?.toString()?.trim()
            if (!sshPass.isNullOrEmpty()) {
                body["ssh_password"] = sshPass
            }

            // The progress bar is shown and the dialog dismissed before the save coroutine starts.
            // saveDevice therefore runs with the dialog already gone.
            pbLoading.visibility = View.VISIBLE
            dialog.dismiss()
            lifecycleScope.launch {
                saveDevice(isEdit, editingId, body)
            }
        }

        dialog.show()
    }

    private fun showNotificationSettingsDialog(deviceId: Int, deviceName: String) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_device_notification_settings, null)
        dialog.setContentView(view)

        view.findViewById<TextView>(R.id.tvNotifDeviceTitle)?.text =
            getString(R.string.device_target_format, deviceName)

        val switchMaster = view.findViewById<SwitchMaterial>(
            R.id.switchMasterNotifications
        )
        val cardActiveSnooze = view.findViewById<View>(R.id.cardActiveSnooze)
        val tvSnoozeMessage = view.findViewById<TextView>(R.id.tvSnoozeMessage)
        val btnClearSnooze = view.findViewById<View>(R.id.btnClearSnooze)
        val cbDown = view.findViewById<CheckBox>(R.id.cbDeviceDown)
        val cbUp = view.findViewById<CheckBox>(R.id.cbDeviceUp)
        val cbHighPing = view.findViewById<CheckBox>(R.id.cbHighPing)
        val cbNormalPing = view.findViewById<CheckBox>(R.id.cbNormalPing)
        val etHighThresh = view.findViewById<TextInputEditText>(R.id.etHighPingThreshold)
        val etDisconnectThresh = view.findViewById<TextInputEditText>(R.id.etDisconnectThreshold)
        val spSnooze = view.findViewById<Spinner>(R.id.spSnoozeHours)

        // Each position maps to a number of hours. Position 0 means no snooze, and 168 is 7 × 24,
        // one week.
        val snoozeOptions = listOf(
            0 to getString(R.string.snooze_0h),
            1 to getString(R.string.snooze_1h),
            2 to getString(R.string.snooze_2h),
            4 to getString(R.string.snooze_4h),
            8 to getString(R.string.snooze_8h),
            24 to getString(R.string.snooze_24h),
            48 to getString(R.string.snooze_48h),
            168 to getString(R.string.snooze_168h)
        )
        spSnooze.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            snoozeOptions.map { it.second }
        )

        lifecycleScope.launch {
            loadNotificationSettings(
                deviceId,
                switchMaster,
                cardActiveSnooze,
                tvSnoozeMessage,
                this@NetworkDevicesActivity,
                cbDown,
                cbUp,
                cbHighPing,
                cbNormalPing,
                etHighThresh,
                etDisconnectThresh
            )
        }

        btnClearSnooze.setOnClickListener {
            lifecycleScope.launch { clearSnooze(deviceId, this@NetworkDevicesActivity, cardActiveSnooze) }
        }
        view.findViewById<View>(R.id.btnCancelNotif)?.setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(R.id.btnSaveNotifSettings)?.setOnClickListener {
            // Types are listed in a fixed order. If no box is checked, an empty list is sent.
            val types = mutableListOf<String>()
            if (cbDown.isChecked) types.add("device_down")
            if (cbUp.isChecked) types.add("device_up")
            if (cbHighPing.isChecked) types.add("device_high_ping")
            if (cbNormalPing.isChecked) types.add("device_normal_ping")

            // Blank or non-numeric thresholds fall back to 150 for high ping and 3 for disconnect.
            val snoozeHours = snoozeOptions[spSnooze.selectedItemPosition].first
            val highThresh = etHighThresh.text?.toString()?.toIntOrNull() ?: 150
            val disconnectThresh = etDisconnectThresh.text?.toString()?.toIntOrNull() ?: 3

            val payload = mapOf(
                "notifications_enabled" to switchMaster.isChecked,
                "types_enabled" to types,
                "custom_high_ping_threshold" to highThresh,
                "custom_disconnect_threshold" to disconnectThresh,
                "snooze_hours" to snoozeHours
            )

            pbLoading.visibility = View.VISIBLE
            dialog.dismiss()
            lifecycleScope.launch {
                saveNotificationSettings(deviceId, payload, this@NetworkDevicesActivity)
            }
        }

        dialog.show()
    }

    private fun showChangeOwnerDialog(deviceId: Int, deviceName: String) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_change_device_owner, null)
        dialog.setContentView(view)

        view.findViewById<TextView>(R.id.tvDeviceToTransferName)?.text =
            getString(R.string.device_target_format, deviceName)

        val spAdmin = view.findViewById<Spinner>(R.id.spNewOwnerAdmin)
        view.findViewById<View>(R.id.btnCancelChangeOwner).setOnClickListener { dialog.dismiss() }

        // This list is filled asynchronously. Until loadAdmins returns it is empty, so confirm
        // shows the "no admins" toast.
        var adminsList: List<Pair<Int, String>> = emptyList()
        lifecycleScope.launch {
            adminsList = loadAdmins(spAdmin, this@NetworkDevicesActivity)
        }

        view.findViewById<View>(R.id.btnConfirmChangeOwner).setOnClickListener {
            val selectedIdx = spAdmin.selectedItemPosition
            // This bounds check also covers an empty spinner, where the selected position is -1.
            if (selectedIdx >= 0 && selectedIdx < adminsList.size) {
                val newOwnerId = adminsList[selectedIdx].first
                pbLoading.visibility = View.VISIBLE
                dialog.dismiss()
                lifecycleScope.launch {
                    changeOwner(deviceId, newOwnerId, this@NetworkDevicesActivity)
                }
            } else {
                Toast.makeText(this, getString(R.string.no_admins_available), Toast.LENGTH_SHORT)
                    .show()
            }
        }
        dialog.show()
    }

    private fun loadAndShowDeviceDetails(deviceId: Int) {
        pbLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            loadDeviceDetails(deviceId, this@NetworkDevicesActivity)
        }
    }
}

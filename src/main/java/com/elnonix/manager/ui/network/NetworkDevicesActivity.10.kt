package com.elnonix.manager.ui.network

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class NetworkDevicesActivity : BaseActivity() {

    /**
     * Cached devices keyed by id; used here to prefill a new child's location from its parent.
     */
    private var deviceById = mutableMapOf<Int, Map<String, Any>>()

    /**
     * Shows the create/edit bottom sheet. A non-null deviceToEdit means edit mode;
     * prefillParentId, with prefillParentName for the subtitle, opens a new child device under
     * that parent.
     */
    private fun showCreateEditDeviceDialog(
        deviceToEdit: Map<*, *>?,
        prefillParentId: Int? = null,
        prefillParentName: String? = null
    ) {
        val isEdit = deviceToEdit != null
        // Null when creating, and also when the edited map has no numeric "id".
        val editDeviceId = (deviceToEdit?.get("id") as? Number)?.toInt()

        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_create_edit_network_device, null)
        dialog.setContentView(view)

        val tvDialogTitle = view.findViewById<TextView>(R.id.tvDialogTitle)
        val tvDialogSubtitle = view.findViewById<TextView>(R.id.tvDialogSubtitle)
        val etName = view.findViewById<TextInputEditText>(R.id.etDeviceName)
        val etIp = view.findViewById<TextInputEditText>(R.id.etDeviceIp)
        val spType = view.findViewById<Spinner>(R.id.spDeviceType)
        val layoutParent = view.findViewById<View>(R.id.layoutParentTransmitter)
        val spParent = view.findViewById<Spinner>(R.id.spParentTransmitter)
        val btnCopyParentCoords = view.findViewById<View>(R.id.btnCopyParentCoords)
        val spVendor = view.findViewById<Spinner>(R.id.spDeviceVendor)
        val spMethod = view.findViewById<Spinner>(R.id.spMonitoringMethod)
        val spNas = view.findViewById<Spinner>(R.id.spNasServer)
        val etUsername = view.findViewById<TextInputEditText>(R.id.etDeviceUsername)
        val etPassword = view.findViewById<TextInputEditText>(R.id.etDevicePassword)
        val etSshPort = view.findViewById<TextInputEditText>(R.id.etSshPort)
        val etApiPort = view.findViewById<TextInputEditText>(R.id.etApiPort)
        val etLocation = view.findViewById<TextInputEditText>(R.id.etLocationName)
        val etLatitude = view.findViewById<TextInputEditText>(R.id.etLatitude)
        val etLongitude = view.findViewById<TextInputEditText>(R.id.etLongitude)
        val switchNotifications = view.findViewById<SwitchMaterial>(R.id.switchNotificationsEnabled)
        val etNotes = view.findViewById<TextInputEditText>(R.id.etNotes)
        val btnCancel = view.findViewById<View>(R.id.btnCancelDevice)
        val btnSave = view.findViewById<View>(R.id.btnSaveDevice)

        if (isEdit) {
            tvDialogTitle.text = getString(R.string.action_edit_device)
            tvDialogSubtitle.text = getString(R.string.dialog_edit_device_subtitle)
        } else if (prefillParentName != null) {
            tvDialogTitle.text = getString(R.string.action_add_child_device)
            tvDialogSubtitle.text = getString(R.string.dialog_add_child_subtitle, prefillParentName)
        }

        // Setup type spinner
        val types = listOf(
            "transmitter" to getString(R.string.type_transmitter_full),
            "receiver" to getString(R.string.type_receiver_full),
            "router" to getString(R.string.type_router_full),
            "switch" to getString(R.string.type_switch_full),
            "access_point" to getString(R.string.type_ap_full),
            "main_server" to getString(R.string.type_server_full),
            "olt" to getString(R.string.type_olt_full),
            "onu" to getString(R.string.type_onu_full)
        )
        spType.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, types.map { it.second })

        // Index 1 is "receiver" only because of its place in the types list; reordering that list
        // changes what a child device defaults to.
        val initialTypeIndex = if (prefillParentId != null) 1 /* receiver */ else if (deviceToEdit != null) {
            val type = deviceToEdit["type"]?.toString() ?: "transmitter"
            // An unknown or missing saved type gives -1, which is clamped to 0 so the spinner
            // falls back to "transmitter".
            types.indexOfFirst { it.first == type }.coerceAtLeast(0)
        } else 0
        spType.setSelection(initialTypeIndex)

        // Listener to show/hide parent container
        spType.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: View?, pos: Int, id: Long) {
                val selectedKey = types[pos].first
                layoutParent.visibility = if (selectedKey in listOf("receiver", "onu", "router", "switch", "access_point")) View.VISIBLE else View.GONE
            }
            override fun onNothingSelected(p0: android.widget.AdapterView<*>?) {}
        }

        // Setup vendor spinner
        val vendors = listOf(
            "mikrotik" to "MikroTik RouterOS",
            "ubiquiti" to "Ubiquiti AirMax / UniFi",
            "mimosa" to "Mimosa Networks",
            "cambium" to "Cambium Networks",
            "tp-link" to "TP-Link Pharos / Omada",
            "cisco" to "Cisco Systems",
            "ruijie" to "Ruijie Reyee",
            "huawei" to "Huawei Enterprise",
            "zte" to "ZTE",
            "generic" to "Generic (ICMP / SNMP)"
        )
        spVendor.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, vendors.map { it.second })
        // A missing vendor or monitoring method defaults to mikrotik or ping; an unmatched value
        // leaves the spinner on its first entry.
        val vendorStr = deviceToEdit?.get("vendor")?.toString() ?: "mikrotik"
        val vendorIdx = vendors.indexOfFirst { it.first.equals(vendorStr, ignoreCase = true) }
        if (vendorIdx >= 0) spVendor.setSelection(vendorIdx)

        // Setup monitoring spinner
        val methods = listOf(
            "ping" to getString(R.string.method_ping_desc),
            "api" to getString(R.string.method_api_desc),
            "ssh" to getString(R.string.method_ssh_desc),
            "snmp" to getString(R.string.method_snmp_desc),
            "telnet" to getString(R.string.method_telnet_desc)
        )
        spMethod.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, methods.map { it.second })
        val methodStr = deviceToEdit?.get("monitoring_method")?.toString() ?: "ping"
        val methodIdx = methods.indexOfFirst { it.first.equals(methodStr, ignoreCase = true) }
        if (methodIdx >= 0) spMethod.setSelection(methodIdx)

        if (isEdit) {
            etName.setText(deviceToEdit?.get("name")?.toString() ?: "")
            etIp.setText(deviceToEdit?.get("ip_address")?.toString() ?: "")
            etUsername.setText(deviceToEdit?.get("ssh_user")?.toString() ?: "")
            // Missing ports show the same defaults, 22 and 8728, that are used on save when a port
            // field does not parse.
            etSshPort.setText((deviceToEdit?.get("ssh_port") as? Number)?.toString() ?: "22")
            etApiPort.setText((deviceToEdit?.get("api_port") as? Number)?.toString() ?: "8728")
            // Password is left empty
            etLocation.setText(deviceToEdit?.get("location")?.toString() ?: "")
            etLatitude.setText((deviceToEdit?.get("latitude") as? Number)?.toString() ?: "")
            etLongitude.setText((deviceToEdit?.get("longitude") as? Number)?.toString() ?: "")
            etNotes.setText(deviceToEdit?.get("description")?.toString() ?: "")
            // Notifications default to on when the value is missing or not a Boolean.
            switchNotifications.isChecked = deviceToEdit?.get("notifications_enabled") as? Boolean ?: true
        } else if (prefillParentId != null) {
            // Only the parent's location is prefilled from the cached map; its coordinates are
            // copied only through the copy button.
            val parent = deviceById[prefillParentId]
            if (parent != null) {
                etLocation.setText(parent["location"]?.toString() ?: "")
            }
        }

        data class ParentChoice(
            val id: Int?,
            val label: String,
            val dataMap: Map<*, *>?
        )

        // Load parents and NAS servers form data
        val noParentChoice = getString(R.string.choice_no_parent)
        // This list is a var because the form-data load replaces it; the listeners and the save
        // handler read it at call time, so they see the loaded list. Until then it holds only the
        // "no parent" entry.
        var parentChoices = mutableListOf(ParentChoice(null, noParentChoice, null))

        var nasChoices = mutableListOf<Pair<Int?, String>>()
        nasChoices.add(Pair(null, getString(R.string.choice_no_nas)))

        spParent.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, v: View?, pos: Int, id: Long) {
                btnCopyParentCoords.visibility = if (parentChoices[pos].id != null) View.VISIBLE else View.GONE
            }
            override fun onNothingSelected(p0: android.widget.AdapterView<*>?) {
                btnCopyParentCoords.visibility = View.GONE
            }
        }

        // Overwrites location, latitude and longitude with the parent's values, blanking any the
        // parent lacks.
        btnCopyParentCoords.setOnClickListener {
            val idx = spParent.selectedItemPosition
            val choice = parentChoices[idx]
            if (choice.dataMap != null) {
                val location = choice.dataMap["location"]?.toString() ?: ""
                val lat = choice.dataMap["latitude"]?.toString() ?: ""
                val lng = choice.dataMap["longitude"]?.toString() ?: ""
                etLocation.setText(location)
                etLatitude.setText(lat)
                etLongitude.setText(lng)
                com.elnonix.manager.utils.showTopSnackbar(this, "Lokasi, latitude, dan longitude induk berhasil disalin")
            }
        }

        // Runs in lifecycleScope, so the load is cancelled with the activity. On any failure the
        // parent and NAS spinners keep only their "none" entries.
        lifecycleScope.launch {
            try {
                val response = com.elnonix.manager.data.api.ApiClient.api.getNetworkDeviceFormData()
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Either response key is accepted; anything that is not a list of maps ends up
                    // as an empty list.
                    val parents = (body["parents"] ?: body["parent_transmitters"]) as? List<*>
                    val parentMaps = parents?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val newParentChoices = mutableListOf(ParentChoice(null, getString(R.string.choice_no_parent), null))
                    parentMaps.forEach { p ->
                        val pId = (p["id"] as? Number)?.toInt()
                        val pName = p["name"]?.toString() ?: "Device #$pId"
                        val pType = p["type"]?.toString() ?: ""
                        // Entries without a numeric id are dropped, and the device being edited is
                        // left out so it cannot be chosen as its own parent.
                        if (pId != null && pId != editDeviceId) {
                            val labelText = if (pType.isNotEmpty()) "$pName ($pType)" else pName
                            newParentChoices.add(ParentChoice(pId, labelText, p))
                        }
                    }
                    // The list must be reassigned before the new adapter is set, since spinner
                    // positions are looked up in parentChoices.
                    parentChoices = newParentChoices

                    spParent.adapter = ArrayAdapter(this@NetworkDevicesActivity, android.R.layout.simple_spinner_dropdown_item, parentChoices.map { it.label })
                    // A prefilled parent wins over the saved parent_id. When both are null, index
                    // 0 ("no parent", id null) matches.
                    val targetParentId = prefillParentId ?: (deviceToEdit?.get("parent_id") as? Number)?.toInt()
                    val idx = parentChoices.indexOfFirst { it.id == targetParentId }
                    if (idx >= 0) {
                        spParent.setSelection(idx)
                        // The copy button's visibility is set here directly, so it stays in step
                        // with the programmatic selection.
                        btnCopyParentCoords.visibility = if (parentChoices[idx].id != null) android.view.View.VISIBLE else android.view.View.GONE
                    }

                    // NAS
                    val nasList = (body["nas_list"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()
                    val newNasChoices = mutableListOf<Pair<Int?, String>>(Pair(null, getString(R.string.choice_no_nas)))
                    nasList.forEach { nas ->
                        val nId = (nas["id"] as? Number)?.toInt()
                        val nName = nas["name"]?.toString() ?: "NAS #$nId"
                        if (nId != null) {
                            newNasChoices.add(Pair(nId, nName))
                        }
                    }
                    nasChoices = newNasChoices
                    spNas.adapter = ArrayAdapter(this@NetworkDevicesActivity, android.R.layout.simple_spinner_dropdown_item, nasChoices.map { it.second })
                    val targetNasId = (deviceToEdit?.get("nas_id") as? Number)?.toInt()
                    val nIdx = nasChoices.indexOfFirst { it.first == targetNasId }
                    if (nIdx >= 0) spNas.setSelection(nIdx)
                }
            } catch (e: Exception) {
                // Spinners keep their default choices
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnSave.setOnClickListener {
            // Only the name is required; an empty IP is sent as an empty string.
            val name = etName.text.toString().trim()
            val ip = etIp.text.toString().trim()
            if (name.isEmpty()) {
                etName.error = "Nama Device harus diisi"
                return@setOnClickListener
            }

            // Every selected position indexes the same list its adapter was built from, so each
            // list and its adapter must keep the same order.
            val selectedTypeIdx = spType.selectedItemPosition
            val selectedType = types[selectedTypeIdx].first
            val selectedVendor = vendors[spVendor.selectedItemPosition].first
            val selectedMethod = methods[spMethod.selectedItemPosition].first
            val selectedParentId = parentChoices[spParent.selectedItemPosition].id
            val selectedNasId = nasChoices[spNas.selectedItemPosition].first

            val payload = mutableMapOf<String, Any>(
                "name" to name,
                "ip_address" to ip,
                "type" to selectedType,
                "vendor" to selectedVendor,
                "monitoring_method" to selectedMethod,
                "ssh_port" to (etSshPort.text.toString().toIntOrNull() ?: 22),
                "api_port" to (etApiPort.text.toString().toIntOrNull() ?: 8728),
                "description" to etNotes.text.toString().trim(),
                "location" to etLocation.text.toString().trim(),
                "notifications_enabled" to switchNotifications.isChecked
            )

            // Only these types keep a chosen parent; for all others, and when no parent is picked,
            // 0 is sent to mean no parent.
            if (selectedType in listOf("receiver", "onu", "router", "switch", "access_point", "olt")) {
                payload["parent_id"] = selectedParentId ?: 0
            } else {
                payload["parent_id"] = 0
            }

            if (selectedNasId != null) {
                // nas_id is sent as a string and left out entirely when "no NAS" is selected.
                payload["nas_id"] = selectedNasId.toString()
            }

            // Coordinates are sent as the raw trimmed text, and only when not blank.
            val latStr = etLatitude.text.toString().trim()
            if (latStr.isNotEmpty()) payload["latitude"] = latStr
            val lonStr = etLongitude.text.toString().trim()
            if (lonStr.isNotEmpty()) payload["longitude"] = lonStr

            // When editing, a blank username or password is left out of the payload; the password
            // field always starts empty. When creating, both are sent even if blank.
            val username = etUsername.text.toString().trim()
            if (username.isNotEmpty() || !isEdit) payload["ssh_user"] = username
            val password = etPassword.text.toString().trim()
            if (password.isNotEmpty() || !isEdit) payload["ssh_password"] = password

            lifecycleScope.launch {
                try {
                    val res = if (isEdit) {
                        // Edit mode requires the edited map to carry a numeric "id"; otherwise
                        // this throws and the catch below shows the error.
                        com.elnonix.manager.data.api.ApiClient.api.updateNetworkDevice(editDeviceId!!, payload)
                    } else {
                        com.elnonix.manager.data.api.ApiClient.api.createNetworkDevice(payload)
                    }
                    if (res.isSuccessful) {
                        com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, if (isEdit) "Berhasil memperbarui perangkat" else "Berhasil membuat perangkat")
                        dialog.dismiss()
                        // The list is reloaded only after a successful save; on failure the dialog
                        // stays open with its input.
                        loadData()
                    } else {
                        // The server's error body is shown as is, with a fixed message when it is
                        // absent.
                        val errBody = res.errorBody()?.string() ?: "Gagal menyimpan perangkat"
                        com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, errBody, isError = true)
                    }
                } catch (e: Exception) {
                    com.elnonix.manager.utils.showTopSnackbar(this@NetworkDevicesActivity, e.message ?: "Error simpan device", isError = true)
                }
            }
        }

        dialog.show()
    }

}

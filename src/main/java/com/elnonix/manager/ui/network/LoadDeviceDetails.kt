/*
 * Fetches technical details for one device and opens showTechnicalDetailsModal with the "device"
 * map and its "ping_history" entries. The indicator is hidden first, so it is off on every path.
 * An unsuccessful response or an exception shows an error toast instead.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import kotlinx.coroutines.launch

// Mengambil detail teknis perangkat spesifik dan menampilkan modal
internal fun NetworkDevicesActivity.loadDeviceDetails(deviceId: Int) {
    lifecycleScope.launch {
        try {
            val response = ApiClient.api.getNetworkDeviceDetails(deviceId)
            // The indicator is hidden before the body is checked, so it is also off on the silent
            // early return below.
            pbLoading.visibility = View.GONE

            if (response.isSuccessful && response.body() != null) {
                // Non-null was checked just above.
                val root = response.body()!!
                // If "device" is missing or is not a map, the coroutine ends with no modal and no
                // toast.
                val deviceDetails = root["device"] as? Map<*, *> ?: return@launch
                // Non-map items are dropped, and a missing or non-list value becomes an empty
                // list, so the modal always gets a list. For example, a map, the text "x" and
                // another map become the two maps.
                val pingHistory =
                    (root["ping_history"] as? List<*>)?.filterIsInstance<Map<*, *>>() ?: emptyList()

                // Lanjut ke modal detail teknis
                showTechnicalDetailsModal(deviceId, deviceDetails, pingHistory)
            } else {
                // Server error text comes first, with the HTTP status message as fallback.
                val errorMsg = response.errorBody()?.string() ?: response.message()
                Toast.makeText(
                    this@loadDeviceDetails,
                    getString(R.string.generic_error) + ": " + errorMsg,
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            pbLoading.visibility = View.GONE
            Toast.makeText(
                this@loadDeviceDetails,
                getString(R.string.generic_error) + ": " + e.localizedMessage,
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

/*
 * Sends a reboot command for one device and hides the loading indicator when the call ends. On
 * success it shows the server's "message" or a default text, then reloads the list with
 * loadDevices(false). On failure it shows the error body or status message, and an exception shows
 * its message.
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import kotlinx.coroutines.launch

// Mengirim perintah reboot ke perangkat jaringan yang dipilih
internal fun NetworkDevicesActivity.rebootDevice(deviceId: Int) {
    lifecycleScope.launch {
        try {
            val response = ApiClient.api.rebootNetworkDevice(deviceId)
            // This is hidden for any response, and the catch block repeats it because a thrown
            // call skips this line.
            pbLoading.visibility = View.GONE

            if (response.isSuccessful) {
                val body = response.body()
                // A null body or a missing "message" key both fall back to the reboot_success
                // string.
                val message =
                    body?.get("message")?.toString() ?: getString(R.string.reboot_success)
                Toast.makeText(this@rebootDevice, message, Toast.LENGTH_LONG).show()
                // The list is reloaded only after a successful reboot request, not on errors.
                loadDevices(false) // Refresh daftar untuk menampilkan status terbaru
            } else {
                // The error body text is preferred over the HTTP status message.
                val errorMsg = response.errorBody()?.string() ?: response.message()
                Toast.makeText(
                    this@rebootDevice,
                    getString(R.string.action_failed_prefix, errorMsg),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            pbLoading.visibility = View.GONE
            Toast.makeText(
                this@rebootDevice,
                getString(R.string.action_failed_prefix, e.localizedMessage ?: ""),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

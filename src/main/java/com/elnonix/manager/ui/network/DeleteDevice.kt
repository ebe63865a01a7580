/*
 * Deletes one network device through the API in a coroutine on the activity's lifecycle scope,
 * hides the loading indicator once the call ends, and reports the result in a toast. Only a
 * successful response triggers loadDevices(false).
 */
package com.elnonix.manager.ui.network

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import kotlinx.coroutines.launch

// Menghapus perangkat jaringan dari sistem
internal fun NetworkDevicesActivity.deleteDevice(deviceId: Int) {
    // lifecycleScope cancels this request when the activity is destroyed.
    lifecycleScope.launch {
        try {
            val response = ApiClient.api.deleteNetworkDevice(deviceId)
            // The indicator is hidden here for any response, success or error, and again in the
            // catch block, because a thrown call skips this line.
            pbLoading.visibility = View.GONE

            if (response.isSuccessful) {
                Toast.makeText(
                    this@deleteDevice,
                    getString(R.string.delete_success),
                    Toast.LENGTH_SHORT
                )
                    .show()
                loadDevices(false) // Refresh daftar setelah hapus berhasil
            } else {
                // The server's error body text is preferred; the HTTP status message is used only
                // when there is no error body.
                val errorMsg = response.errorBody()?.string() ?: response.message()
                Toast.makeText(
                    this@deleteDevice,
                    getString(R.string.delete_failed, errorMsg),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // Exceptions from the call, such as network failures, end up here.
            pbLoading.visibility = View.GONE
            Toast.makeText(
                this@deleteDevice,
                getString(R.string.action_failed_prefix, e.localizedMessage ?: ""),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}

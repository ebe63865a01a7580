/*
 * Asks the API to generate a tunnel for a device and opens the returned URL through an ACTION_VIEW
 * intent. Each outcome ends with a toast: success, missing URL, HTTP error text, or exception
 * message. `pbLoading` is hidden on both the response and exception paths.
 */
package com.elnonix.manager.ui.network

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun NetworkDevicesActivity.requestDeviceTunnel(deviceId: Int) {
    try {
        val response = ApiClient.api.generateDeviceTunnel(deviceId)
        pbLoading.visibility = View.GONE
        if (response.isSuccessful && response.body() != null) {
            @Suppress("UNCHECKED_CAST")
            val body = response.body() as Map<String, Any?>
            val url = body["url"]?.toString()
            // A null, missing or empty "url" counts as failure, and no intent is started.
            if (!url.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // If no app can handle the URL, this throws, and the catch block reports it as a
                // tunnel error.
                startActivity(intent)
                Toast.makeText(this, getString(R.string.tunnel_success), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(R.string.tunnel_failed), Toast.LENGTH_SHORT).show()
            }
        } else {
            // The server's error body text is preferred, and the HTTP status message is used only
            // when there is no error body.
            val err = response.errorBody()?.string() ?: response.message()
            Toast.makeText(this, getString(R.string.action_failed_prefix, err), Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        pbLoading.visibility = View.GONE
        Toast.makeText(
            this,
            getString(R.string.tunnel_error, e.localizedMessage ?: ""),
            Toast.LENGTH_LONG
        ).show()
    }
}

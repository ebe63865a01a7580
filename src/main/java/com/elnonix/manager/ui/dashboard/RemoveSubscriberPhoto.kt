/*
 * Deletes the subscriber's photo through the API while showing the swipe-refresh spinner, then
 * toasts the result and reloads data only on success.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

internal suspend fun SubscriberDetailsActivity.removeSubscriberPhoto() {
    try {
        swipeRefresh.isRefreshing = true
        val response = ApiClient.api.deleteSubscriberPhoto(subscriberId)
        swipeRefresh.isRefreshing = false

        if (response.isSuccessful) {
            Toast.makeText(this, getString(R.string.photo_removed_success), Toast.LENGTH_SHORT).show()
            loadData(false)
        } else {
            Toast.makeText(this, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Clears the spinner here too, because an exception skips the reset after the call.
        swipeRefresh.isRefreshing = false
        Toast.makeText(this, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Fetches the first page of up to ten subscribers matching the query and shows either the result
 * list or the empty message. Each tapped row goes to handleSubscriberClick, and the spinner is
 * hidden once the request ends.
 */
package com.elnonix.manager.ui.dashboard

import android.view.View
import com.elnonix.manager.data.api.ApiClient

internal suspend fun OmniSearchBottomSheet.runSubscriberSearch(query: String) {
    try {
        val resp = ApiClient.api.getSubscribers(
            page = 1,
            perPage = 10,
            search = query
        )
        // A failed response or a missing body is shown the same way as having no matches.
        if (!resp.isSuccessful || resp.body() == null) {
            rvOmniSubscribers.visibility = View.GONE
            tvOmniSubEmpty.visibility = View.VISIBLE
            return
        }

        // A null data field falls back to an empty list, so it also shows the empty message.
        val list = resp.body()?.data ?: emptyList()
        if (list.isEmpty()) {
            rvOmniSubscribers.visibility = View.GONE
            tvOmniSubEmpty.visibility = View.VISIBLE

        } else {
            tvOmniSubEmpty.visibility = View.GONE
            rvOmniSubscribers.visibility = View.VISIBLE

            // A fresh adapter is set on each search, replacing the previous results.
            rvOmniSubscribers.adapter = OmniSearchBottomSheet.OmniSubscribersAdapter(list) { subscriber ->
                handleSubscriberClick(subscriber)
            }
        }

    } catch (e: Exception) {
        // Skips view updates if the sheet was detached while the request was running.
        if (!isAdded) return
        rvOmniSubscribers.visibility = View.GONE
        tvOmniSubEmpty.visibility = View.VISIBLE

    } finally {
        // Runs after success, after the early return and after an exception, but touches the
        // spinner only while still added.
        if (isAdded) {
            pbOmniSubSearch.visibility = View.GONE
        }
    }
}

/*
 * Debounces typing in the subscriber search box and refills the picker list from the server's
 * first result page. Each keystroke cancels the previous pending search job, which is held in a
 * shared reference. It then starts a new job on the activity's lifecycle scope that waits 300 ms
 * before fetching, so only the last pause in typing sends a request.
 */
package com.elnonix.manager.ui.vouchers

import androidx.lifecycle.lifecycleScope

import com.elnonix.manager.data.models.Subscriber

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubscriberSearchWatcher(
    private val searchJob: kotlin.jvm.internal.Ref.ObjectRef<kotlinx.coroutines.Job?>,
    private val activity: CheckVoucherActivity,
    private val pbSearch: android.widget.ProgressBar,
    private val tvNoData: android.widget.TextView,
    private val subscribers: MutableList<Subscriber>,
    private val adapter: SubscriberPickerAdapter
) : android.text.TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        searchJob.element?.cancel()
        searchJob.element = activity.lifecycleScope.launch {
            // debounce typing before searching
            delay(300)
            fetchSubscribers(pbSearch, tvNoData, activity, subscribers, adapter, s?.toString()?.trim() ?: "")
        }
    }
    override fun afterTextChanged(s: android.text.Editable?) {}
}

/**
 * Page-1 subscriber search for the picker, as the redeem sheet in CheckVoucherActivity does it.
 */
internal suspend fun fetchSubscribers(
    pbSearch: android.widget.ProgressBar,
    tvNoData: android.widget.TextView,
    activity: CheckVoucherActivity,
    subscribers: MutableList<Subscriber>,
    adapter: SubscriberPickerAdapter,
    query: String
) {
    pbSearch.visibility = android.view.View.VISIBLE
    tvNoData.visibility = android.view.View.GONE
    try {
        val response = com.elnonix.manager.data.api.ApiClient.api.getSubscribers(page = 1, search = query)
        // A failed response or a missing body leaves the previous list and the no-data label as
        // they were.
        pbSearch.visibility = android.view.View.GONE
        if (response.isSuccessful && response.body() != null) {
            subscribers.clear()
            // The shared list is replaced as a whole, and a successful empty result shows the
            // no-data label.
            subscribers.addAll(response.body()?.data ?: emptyList())
            adapter.notifyDataSetChanged()
            tvNoData.visibility = if (subscribers.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        }
    } catch (e: Exception) {
        pbSearch.visibility = android.view.View.GONE
        // Cancellation from a newer keystroke is rethrown, so a superseded search does not wipe
        // the list or show the no-data label.
        if (e is kotlinx.coroutines.CancellationException) throw e
        subscribers.clear()
        adapter.notifyDataSetChanged()
        tvNoData.visibility = android.view.View.VISIBLE
    }
}

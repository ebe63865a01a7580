/*
 * Shows one subscriber's usage in two parts: a line chart of daily upload and download in
 * gigabytes, and a list of sessions below it. The subscriber id comes from the fragment's
 * "subscriber_id" argument. After the view is created, one coroutine runs two requests on
 * ApiClient.api in turn: first the usage history, which fills the chart that setupChart styled
 * beforehand, then the sessions, which fill the list. A failure in either request shows a short
 * toast through showError.
 */
package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.adapters.SessionAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class UsageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_usage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val chart = view.findViewById<LineChart>(R.id.chartHistory)
        val rvSessions = view.findViewById<RecyclerView>(R.id.rvSessions)
        rvSessions.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off so an outer scrolling container can handle scroll
        // gestures for this list.
        rvSessions.isNestedScrollingEnabled = false

        setupChart(chart)

        // Both requests run in order, each inside its own try, so an exception from the history
        // call does not skip loading sessions.
        lifecycleScope.launch {
            // A missing argument gives -1, the same as an explicit -1, so either case stops both
            // requests and leaves the chart and list empty.
            val id = arguments?.getInt("subscriber_id") ?: -1
            if (id == -1) return@launch
            try {
                // Load Usage History (Daily)
                val usageResponse = ApiClient.api.getSubscriberUsageHistory(id)
                if (usageResponse.isSuccessful && usageResponse.body() != null) {
                    // After the reverse, the response's last element gets x index 0, so x values
                    // are positions in the list, not dates.
                    val history = usageResponse.body()!!

                    // Reverse the list for the chart
                    val sortedHistory = history.reversed()

                    val entriesUp = ArrayList<Entry>()
                    val entriesDown = ArrayList<Entry>()

                    sortedHistory.forEachIndexed { index, item ->
                        // Bytes to GB
                        val up = item.totalUpload / (1024f * 1024f * 1024f)
                        // Dividing by 1024³ turns bytes into a Float in gigabytes, so 2147483648
                        // bytes becomes a y value of 2.0.
                        val down = item.totalDownload / (1024f * 1024f * 1024f)

                        entriesUp.add(Entry(index.toFloat(), up))
                        entriesDown.add(Entry(index.toFloat(), down))
                    }

                    val setUp = LineDataSet(entriesUp, "Upload (GB)")
                    setUp.color = Color.MAGENTA
                    setUp.circleColor = Color.MAGENTA

                    val setDown = LineDataSet(entriesDown, "Download (GB)")
                    setDown.color = Color.parseColor("#0056D2")
                    setDown.circleColor = Color.parseColor("#0056D2")

                    // The download set is passed first, so it is data set index 0 and upload is
                    // index 1.
                    val lineData = LineData(setDown, setUp)
                    chart.data = lineData
                    // invalidate makes the chart redraw with the new data, which was assigned
                    // after the first layout.
                    chart.invalidate()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that when the lifecycle scope is cancelled, the
                // coroutine stops and no error toast appears.
                if (e is CancellationException) throw e
                showError("Failed to load usage history")
            }

            try {
                // Load Sessions
                val sessionResponse = ApiClient.api.getSubscriberSessions(id)
                if (sessionResponse.isSuccessful && sessionResponse.body() != null) {
                    val sessions = sessionResponse.body()!!.data
                    val adapter = SessionAdapter()
                    // A new adapter is built each time this runs and replaces any adapter already
                    // set on the list.
                    adapter.setSessions(sessions)
                    rvSessions.adapter = adapter
                }

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showError("Failed to load sessions")
            }
        }
    }

    /**
     * Nothing is shown if the fragment has no context by the time a request fails.
     */
    private fun showError(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Turns off the description label and the right y axis, so only the left axis gives the scale,
     * and puts the x labels at the bottom.
     */
    private fun setupChart(chart: LineChart) {
        chart.description.isEnabled = false
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.isTouchEnabled = true
        chart.axisRight.isEnabled = false
    }
}

/*
 * Exercises the network devices screen against the backend that BackendTest exposes as server: the
 * device tree and its filters, the topology canvas and geo map, and the per-device actions and
 * permissions. Actions go through the options sheet that tapping a row's card opens, so option()
 * chains row, sheet and entry, and the dialog helpers always read whichever dialog opened last.
 * Server rows are read and changed only while holding server.state()'s lock and are deep-copied
 * out, so assertions see a snapshot. Changes made in the UI are usually checked twice: on the
 * network_devices table, then, after a wait, on the refreshed list.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.network.NetworkDevicesActivity
import com.elnonix.manager.ui.network.NetworkTopologyCanvasView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class NetworkJobsTest : BackendTest() {

    /** Opens the screen as the drawer's nav_network_devices does (no extras) and waits for the list. */
    private fun open(): NetworkDevicesActivity {
        // setup() carries the activity through resume, which starts the first device load.
        val a = Robolectric.buildActivity(NetworkDevicesActivity::class.java,
            Intent(context, NetworkDevicesActivity::class.java)).setup().get()
        // Waits only until the first row is bound; callers read the full tree after this returns.
        waitUntil { rows(a).isNotEmpty() }
        return a
    }

    /**
     * Yields null when no row has this id, which the delete test waits for; the copy keeps the
     * value stable once the lock is released.
     */
    private fun device(id: Int): JsonObject? = synchronized(server.state()) { server.row("network_devices", id)?.deepCopy() }

    /**
     * Snapshots every device as a detached copy, so checks made outside the lock are not disturbed
     * by the backend.
     */
    private fun devices(): List<JsonObject> = synchronized(server.state()) { server.table("network_devices").map { it.asJsonObject.deepCopy() } }

    /** The device rows on screen (the list is laid out in full, as a tall screen would show it). */
    private fun rows(a: NetworkDevicesActivity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.rvNetworkDevices)
        // An unbounded height lets every row be laid out, so expanded and collapsed tree rows can
        // be counted exactly.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Row names in display order; the tree tests compare whole lists, so order matters.
     */
    private fun names(a: NetworkDevicesActivity) = rows(a).map { it.findViewById<TextView>(R.id.tvDeviceName).text.toString() }

    /**
     * first throws when no row shows the name, so a missing device fails at the lookup itself.
     */
    private fun row(a: NetworkDevicesActivity, name: String) = rows(a).first { it.findViewById<TextView>(R.id.tvDeviceName).text == name }

    /** Taps the device card, which opens the options sheet, then the option [optionId]. */
    private fun option(a: NetworkDevicesActivity, name: String, optionId: Int) {
        // The sheet opens from the card view inside the row.
        row(a, name).findViewById<View>(R.id.cardDevice).performClick()
        latest().findViewById<View>(optionId).performClick()
        // Runs the work the option posts, such as a confirmation dialog, before the test goes on.
        idle()
    }

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun message() = latest().findViewById<TextView>(android.R.id.message).text.toString()

    private fun title() = latest().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()

    /**
     * Casts the latest dialog to AlertDialog; if a sheet is on top at that moment, the cast fails.
     */
    private fun positive() = (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /** The text of the top snackbar the device form shows. */
    private fun snackbar(a: NetworkDevicesActivity): String? {
        // Walks the view tree depth first and returns the first view carrying Material's
        // snackbar_text id, or null when no snackbar is attached.
        fun find(v: View): TextView? = if (v.id == com.google.android.material.R.id.snackbar_text) v as TextView
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Starts from decorView so a snackbar placed anywhere in the window is found.
        return find(a.window.decorView)?.text?.toString()
    }

    @Test
    fun devicesShowAsATreeWithStatsAndFilterBySearchTypeStatusAndView() {
        signIn()
        val a = open()
        // Three devices in total, one of them offline: the router, which the poll check at the end
        // brings back up.
        assertEquals("3", a.findViewById<TextView>(R.id.tvTotalDevices).text.toString())
        assertEquals("1", a.findViewById<TextView>(R.id.tvOfflineCount).text.toString())
        // Roots by role (router before transmitter), the receiver under its transmitter, expanded.
        assertEquals(listOf("Router North", "Tower A transmitter", "Receiver Block 7"), names(a))
        // A row's texts stand in its card; its hidden breadcrumb, group header, banner and telemetry take theirs along.
        val router = row(a, "Router North")
        // The name is looked up inside cardDevice, which shows the text sits in the card and not
        // elsewhere in the row.
        assertEquals("Router North", router.findViewById<View>(R.id.cardDevice).findViewById<TextView>(R.id.tvDeviceName).text.toString())
        // isShown is false when the view or any ancestor is not visible, so a hidden decoration
        // fails the check whichever level hides it.
        for (id in listOf(R.id.tvFeedBreadcrumbText, R.id.tvLocationGroupTitle, R.id.tvParentBannerText, R.id.tvCpuBadge)) assertFalse(router.findViewById<View>(id).isShown)
        assertFalse(a.findViewById<View>(R.id.topologyCanvasView).isShown)
        // The receiver's breadcrumb names its parent transmitter.
        assertTrue(row(a, "Receiver Block 7").findViewById<TextView>(R.id.tvFeedBreadcrumbText).text.contains("Tower A transmitter"))
        // Collapsing hides the children and leaves the two roots; filtering is applied at once, so
        // no wait is needed.
        a.findViewById<View>(R.id.btnCollapseAll).performClick()
        assertEquals(listOf("Router North", "Tower A transmitter"), names(a))
        // Tapping the transmitter's parent banner expands it again and brings its receiver back,
        // for three rows.
        row(a, "Tower A transmitter").findViewById<View>(R.id.layoutParentBanner).performClick()
        assertEquals(3, names(a).size)
        // Copying the receiver's IP raises a toast with that address filled in.
        row(a, "Receiver Block 7").findViewById<View>(R.id.llCopyIp).performClick()
        assertEquals(a.getString(R.string.noc_ip_copied, "10.10.0.17"), toast())

        // Search matches on the IP as well as on the name.
        a.findViewById<EditText>(R.id.etSearchDevices).setText("10.10.0.17")
        assertEquals(listOf("Receiver Block 7"), names(a))
        a.findViewById<View>(R.id.btnClearSearch).performClick()
        a.findViewById<View>(R.id.chipRouters).performClick()
        // The type chip keeps only routers.
        assertEquals(listOf("Router North"), names(a))
        a.findViewById<View>(R.id.chipAll).performClick()
        // Tapping the online stat filters to online devices, and the list view flattens the tree,
        // leaving the two online devices without the offline router.
        a.findViewById<View>(R.id.layoutStatOnline).performClick()
        a.findViewById<View>(R.id.btnViewModeList).performClick()
        assertEquals(listOf("Tower A transmitter", "Receiver Block 7"), names(a))
        // A second tap on the stat lifts the online filter.
        a.findViewById<View>(R.id.layoutStatOnline).performClick()
        a.findViewById<View>(R.id.btnLocationFilter).performClick()
        (latest() as AlertDialog).listView.performItemClick(null, 2, 0)
        // List index 2 picks the North location; index 0 is chosen below to go back to all
        // locations.
        assertEquals("North", a.findViewById<TextView>(R.id.tvLocationFilterLabel).text.toString())
        assertEquals(listOf("Router North"), names(a))
        a.findViewById<View>(R.id.btnLocationFilter).performClick()
        (latest() as AlertDialog).listView.performItemClick(null, 0, 0)
        a.findViewById<View>(R.id.btnViewModeLocation).performClick()
        // Location view shows group headers, and the receiver's header carries its location name.
        assertEquals("Block 7", row(a, "Receiver Block 7").findViewById<TextView>(R.id.tvLocationGroupTitle).text.toString())

        // Live status: pausing the poll says so; resumed, the next 3 s poll shows the router back up on the server.
        a.findViewById<View>(R.id.llLiveStatusToggle).performClick()
        // The first tap on the toggle pauses polling, as the badge shows; the second tap resumes
        // it.
        assertEquals(a.getString(R.string.noc_live_polling_paused), a.findViewById<TextView>(R.id.tvLivePollingBadge).text.toString())
        a.findViewById<View>(R.id.llLiveStatusToggle).performClick()
        // The router is set to up on the server while polling runs again.
        synchronized(server.state()) { server.row("network_devices", 3).addProperty("status", "up") }
        // Advancing the looper 3 s fires the next poll; its answer arrives asynchronously, hence
        // the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Online rises from 2 to 3 once the router counts as up.
        waitUntil { a.findViewById<TextView>(R.id.tvOnlineCount).text.toString() == "3" }
        assertEquals(a.getString(R.string.online_header), row(a, "Router North").findViewById<TextView>(R.id.tvLatencyBadge).text.toString())
    }

    @Test
    fun mapShowsTheTopologyCanvasAndTheGeoPage() {
        signIn()
        val a = open()
        // Map mode swaps the device list for the topology container.
        a.findViewById<View>(R.id.btnViewModeMap).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutTopologyMapContainer).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rvNetworkDevices).visibility)
        val canvas = a.findViewById<NetworkTopologyCanvasView>(R.id.topologyCanvasView)
        // Fixed 1080 by 660 bounds give fitToScreen a known size to scale the nodes into before
        // any screen points are computed.
        canvas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(660, View.MeasureSpec.EXACTLY))
        canvas.layout(0, 0, 1080, 660)
        canvas.fitToScreen()
        // The link card stays hidden until a link is tapped.
        assertEquals(View.GONE, a.findViewById<View>(R.id.cardSelectedLinkInfo).visibility)
        // Tapping the link between the transmitter and its receiver shows the link card.
        val (fx, fy) = screenPoint(canvas, "Tower A transmitter")
        val (tx, ty) = screenPoint(canvas, "Receiver Block 7")
        // The midpoint of the two nodes' screen positions aims at the link between them rather
        // than at either node.
        tap(canvas, (fx + tx) / 2, (fy + ty) / 2)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cardSelectedLinkInfo).visibility)
        assertTrue(a.findViewById<TextView>(R.id.tvSelectedLinkTo).text.contains("Receiver Block 7"))
        a.findViewById<View>(R.id.btnCloseSelectedLink).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.cardSelectedLinkInfo).visibility)

        // The geo map: the page is built in the app (its tiles would come from the internet).
        a.findViewById<View>(R.id.btnMapModeGeo).performClick()
        val web = a.findViewById<WebView>(R.id.webViewGeoMap)
        assertEquals(View.VISIBLE, web.visibility)
        // The page is loaded as data with a base URL, so only that base URL is compared, not the
        // generated HTML.
        assertEquals("https://netmap.example/", shadowOf(web).lastLoadDataWithBaseURL.baseUrl)
        // A node picked on the page (through the JS bridge) fills the card.
        val bridge = shadowOf(web).getJavascriptInterface("AndroidBridge")
        // The bridge method is found by reflection and called with device id 2, as the page's
        // script would call it; idle then lets the posted card update run.
        bridge.javaClass.getMethod("onNodeSelected", Int::class.java).apply { isAccessible = true }.invoke(bridge, 2)
        idle()
        // Device 2 is the receiver, so the card header starts with its name.
        assertTrue(a.findViewById<TextView>(R.id.tvSelectedLinkHeader).text.startsWith("Receiver Block 7"))
        a.findViewById<View>(R.id.btnMapLayerToggle).performClick()
        // After one tap, the toggle's label reads the street layer name.
        assertEquals(a.getString(R.string.noc_map_layer_street), a.findViewById<TextView>(R.id.btnMapLayerToggle).text.toString())
        a.findViewById<View>(R.id.btnMapModeHierarchy).performClick()
        // Hierarchy mode shows the canvas again.
        assertEquals(View.VISIBLE, canvas.visibility)
    }

    /**
     * Reads the canvas's private nodes list and its scaleFactor, offsetX and offsetY fields by
     * reflection, then maps model to screen as x*scale+offsetX and y*scale+offsetY. Example: x 100
     * with scale 2 and offsetX 40 gives 240. Renaming any of those private members breaks this
     * helper.
     */
    private fun screenPoint(canvas: NetworkTopologyCanvasView, name: String): Pair<Float, Float> {
        fun f(n: String) = NetworkTopologyCanvasView::class.java.getDeclaredField(n).apply { isAccessible = true }.getFloat(canvas)
        @Suppress("UNCHECKED_CAST")
        val nodes = NetworkTopologyCanvasView::class.java.getDeclaredField("nodes").apply { isAccessible = true }.get(canvas) as List<NetworkTopologyCanvasView.TopologyNode>
        val n = nodes.first { it.name == name }
        return Pair(n.x * f("scaleFactor") + f("offsetX"), n.y * f("scaleFactor") + f("offsetY"))
    }

    /**
     * A down then an up at the same point, 10 ms apart, makes a tap that the view handles through
     * its normal touch path.
     */
    private fun tap(v: View, x: Float, y: Float) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun pingAllPingsEveryDevice() {
        signIn()
        val a = open()
        a.findViewById<View>(R.id.btnPingAll).performClick()
        // The toast appears at once; the pings themselves land later.
        assertEquals(a.getString(R.string.ping_initiated), toast())
        // Each device must end up with exactly one ping log; the has check keeps a device without
        // the array yet from throwing.
        waitUntil { devices().all { it.has("ping_logs") && it.getAsJsonArray("ping_logs").size() == 1 } }
    }

    @Test
    fun pingOneDeviceShowsTheAnswerAndItsStatus() {
        signIn()
        val a = open()
        option(a, "Router North", R.id.optionPingDevice)
        // Router North is down on the server, so its single ping gets no answer and its badge
        // turns to the offline header.
        waitUntil { toast() == "No answer" }
        assertEquals(1, device(3)!!.getAsJsonArray("ping_logs").size())
        assertEquals(a.getString(R.string.offline_header), row(a, "Router North").findViewById<TextView>(R.id.tvLatencyBadge).text.toString())
    }

    @Test
    fun technicalDetailsShowTheFeedChainAndPingHistory() {
        signIn()
        val a = open()
        // A ping first gives the details sheet a latency and a history to show.
        option(a, "Receiver Block 7", R.id.optionPingDevice)
        waitUntil { toast() == "Device answered" }
        option(a, "Receiver Block 7", R.id.optionTechDetails)
        // TextView? is used because the latest dialog may still be the options sheet, which lacks
        // this view; the wait ends once the details sheet is bound.
        waitUntil { latest().findViewById<TextView?>(R.id.tvTechDeviceName)?.text == "Receiver Block 7" }
        val sheet = latest()
        assertEquals("10.10.0.17", sheet.findViewById<TextView>(R.id.tvTechDeviceIp).text.toString())
        assertEquals("11 ms", sheet.findViewById<TextView>(R.id.tvTechLatency).text.toString())
        assertEquals(2, sheet.findViewById<LinearLayout>(R.id.layoutTechFeedChain).childCount)
        // One answered ping out of one gives 0% loss.
        assertEquals("0%", sheet.findViewById<TextView>(R.id.tvPingLoss).text.toString())
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.chartPingHistory).visibility)
        // Ping now from the sheet records a second ping.
        sheet.findViewById<View>(R.id.btnTechPingNow).performClick()
        // A second ping log on device 2 shows that the sheet's button pinged the receiver.
        waitUntil { device(2)!!.getAsJsonArray("ping_logs").size() == 2 }
    }

    @Test
    fun addADeviceAndAChildDevice() {
        signIn()
        val a = open()
        // Filled and saved at once: the parent and NAS lists need not have loaded yet.
        a.findViewById<View>(R.id.fabAddDevice).performClick()
        var form = latest()
        form.findViewById<EditText>(R.id.etDeviceName).setText("Core switch")
        form.findViewById<EditText>(R.id.etDeviceIp).setText("10.10.2.1")
        // Spinner position 3 is saved as type switch, as the server row shows.
        form.findViewById<Spinner>(R.id.spDeviceType).setSelection(3)
        form.findViewById<View>(R.id.btnSaveDevice).performClick()
        waitUntil { devices().any { it["name"].asString == "Core switch" } }
        val created = devices().first { it["name"].asString == "Core switch" }
        assertEquals("switch", created["type"].asString)
        // With no parent chosen, parent_id is present as JSON null; if it were absent, the lookup
        // would return null and this line would throw.
        assertTrue(created["parent_id"].isJsonNull)
        // The list may also come in through a refresh before the save's own answer.
        waitUntil { names(a).contains("Core switch") && snackbar(a) != null }
        // Read only after both the row and the snackbar are present.
        assertEquals("Berhasil membuat perangkat", snackbar(a))

        // A child under the transmitter: the form opens as a receiver with that parent chosen.
        synchronized(server.state()) { server.row("network_devices", 1).addProperty("latitude", 30.1) }
        // Setting the transmitter's latitude first gives the child form parent coordinates to
        // copy.
        option(a, "Tower A transmitter", R.id.optionAddChild)
        form = latest()
        // The parent spinner fills from a request; a count above 1 means entries past its first
        // item have arrived.
        waitUntil { form.findViewById<Spinner>(R.id.spParentTransmitter).count > 1 }
        // The location name is prefilled from the parent transmitter.
        assertEquals("Tower A", form.findViewById<EditText>(R.id.etLocationName).text.toString())
        form.findViewById<View>(R.id.btnCopyParentCoords).performClick()
        // Copying the coordinates fills latitude with the parent's 30.1.
        assertEquals("30.1", form.findViewById<EditText>(R.id.etLatitude).text.toString())
        form.findViewById<EditText>(R.id.etDeviceName).setText("Receiver Block 9")
        form.findViewById<View>(R.id.btnSaveDevice).performClick()
        waitUntil { devices().any { it["name"].asString == "Receiver Block 9" } }
        val child = devices().first { it["name"].asString == "Receiver Block 9" }
        // The parent id 1 and the receiver type both come from the form's presets; the test set
        // neither one.
        assertEquals(1, child["parent_id"].asInt)
        assertEquals("receiver", child["type"].asString)
    }

    @Test
    fun aDeviceWithoutANameIsNotSaved() {
        signIn()
        val a = open()
        a.findViewById<View>(R.id.btnAddDevice).performClick()
        val form = latest()
        form.findViewById<EditText>(R.id.etDeviceIp).setText("10.10.9.9")
        form.findViewById<View>(R.id.btnSaveDevice).performClick()
        // Name validation puts an error on the field, the form stays open and the count stays at
        // three, so no device was created.
        assertEquals("Nama Device harus diisi", form.findViewById<EditText>(R.id.etDeviceName).error.toString())
        assertTrue(form.isShowing)
        assertEquals(3, devices().size)
    }

    @Test
    fun editADevice() {
        signIn()
        val a = open()
        option(a, "Router North", R.id.optionEditDevice)
        val form = latest()
        assertEquals("Router North", form.findViewById<EditText>(R.id.etDeviceName).text.toString())
        assertEquals("10.10.1.1", form.findViewById<EditText>(R.id.etDeviceIp).text.toString())
        form.findViewById<EditText>(R.id.etDeviceName).setText("Router North 2")
        form.findViewById<EditText>(R.id.etLocationName).setText("North hill")
        form.findViewById<EditText>(R.id.etLatitude).setText("30.05")
        form.findViewById<EditText>(R.id.etDeviceUsername).setText("noc")
        form.findViewById<EditText>(R.id.etSshPort).setText("2222")
        form.findViewById<EditText>(R.id.etApiPort).setText("8729")
        // The NAS spinner loads later; position 1 is the first entry after the item at 0.
        waitUntil { form.findViewById<Spinner>(R.id.spNasServer).count > 1 }
        form.findViewById<Spinner>(R.id.spNasServer).setSelection(1)
        form.findViewById<View>(R.id.btnSaveDevice).performClick()
        // Device 3 is Router North.
        waitUntil { device(3)!!["name"].asString == "Router North 2" }
        assertEquals("North hill", device(3)!!["location"].asString)
        // The form's location name is saved as location and its username as ssh_user.
        assertEquals("noc", device(3)!!["ssh_user"].asString)
        waitUntil { names(a).contains("Router North 2") }
        // A successful save closes the form.
        assertFalse(form.isShowing)
        // The coordinates, the ports and the NAS come back in the form, and a second save keeps the ports.
        option(a, "Router North 2", R.id.optionEditDevice)
        val again = latest()
        assertEquals("30.05", again.findViewById<EditText>(R.id.etLatitude).text.toString())
        assertEquals("2222", again.findViewById<EditText>(R.id.etSshPort).text.toString())
        assertEquals("8729", again.findViewById<EditText>(R.id.etApiPort).text.toString())
        // The saved NAS is selected again once the spinner has loaded.
        waitUntil { again.findViewById<Spinner>(R.id.spNasServer).selectedItemPosition == 1 }
        again.findViewById<EditText>(R.id.etNotes).setText("Second edit")
        again.findViewById<View>(R.id.btnSaveDevice).performClick()
        // Notes are stored as description; the null-safe chain tolerates a description that is
        // missing or JSON null before the save lands.
        waitUntil { device(3)!!["description"]?.takeIf { !it.isJsonNull }?.asString == "Second edit" }
        // Ports left untouched in the second form are sent again, so 2222 and 8729 remain.
        assertEquals(2222, device(3)!!["ssh_port"].asInt)
        assertEquals(8729, device(3)!!["api_port"].asInt)
    }

    @Test
    fun deleteADeviceAfterConfirming() {
        signIn()
        val a = open()
        option(a, "Tower A transmitter", R.id.optionDeleteDevice)
        assertTrue(message().contains("Tower A transmitter"))
        positive()
        // device(1) yields null once the row is gone from the table.
        waitUntil { device(1) == null }
        waitUntil { toast() == a.getString(R.string.delete_success) }
        // Its receiver stays, now as a root.
        waitUntil { names(a) == listOf("Router North", "Receiver Block 7") }
    }

    @Test
    fun rebootADeviceAfterConfirming() {
        signIn()
        val a = open()
        option(a, "Tower A transmitter", R.id.optionRebootDevice)
        // Nothing is sent until the positive button of the confirmation is pressed.
        positive()
        waitUntil { toast() == "Reboot command sent" }
    }

    @Test
    fun openTunnelOpensTheDeviceUrlOrSaysWhyNot() {
        signIn()
        val a = open()
        option(a, "Tower A transmitter", R.id.optionOpenTunnel)
        waitUntil { toast() == a.getString(R.string.tunnel_success) }
        // nextStartedActivity consumes the recorded intent, so the assertNull below sees only
        // launches made after this point.
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The intent opens the tunnel address the server returned.
        assertEquals("http://127.0.0.1:20001/", opened.dataString)
        // The loading bar is hidden once the tunnel call ends.
        assertEquals(View.GONE, a.findViewById<View>(R.id.pbLoading).visibility)
        // An offline device gets the server's refusal.
        option(a, "Router North", R.id.optionOpenTunnel)
        // The server's refusal appears in the toast, and no activity is started.
        waitUntil { toast()?.contains("The device is offline.") == true }
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun alertSettingsAreSavedAndASnoozeCanBeCleared() {
        signIn()
        val a = open()
        option(a, "Receiver Block 7", R.id.optionNotificationSettings)
        var sheet = latest()
        // 150 is the threshold the load fills in; waiting for it means the loaded settings have
        // reached the sheet.
        waitUntil { sheet.findViewById<EditText>(R.id.etHighPingThreshold).text.toString() == "150" }
        assertTrue(sheet.findViewById<CheckBox>(R.id.cbDeviceUp).isChecked)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.cardActiveSnooze).visibility)
        sheet.findViewById<CheckBox>(R.id.cbDeviceUp).isChecked = false
        sheet.findViewById<CheckBox>(R.id.cbNormalPing).isChecked = true
        sheet.findViewById<EditText>(R.id.etHighPingThreshold).setText("200")
        // Spinner position 2 is saved as snooze_hours 2 below.
        sheet.findViewById<Spinner>(R.id.spSnoozeHours).setSelection(2)
        sheet.findViewById<View>(R.id.btnSaveNotifSettings).performClick()
        // snoozed_until appears on the device once the save with a snooze lands.
        waitUntil { device(2)!!.has("snoozed_until") }
        val saved = device(2)!!.getAsJsonObject("notification_settings")
        // Unchecking device up and checking normal ping leaves down, high ping and normal ping
        // enabled, in that order.
        assertEquals(listOf("device_down", "device_high_ping", "device_normal_ping"), saved.getAsJsonArray("types_enabled").map { it.asString })
        assertEquals(200, saved["custom_high_ping_threshold"].asInt)
        assertEquals(2, saved["snooze_hours"].asInt)
        waitUntil { toast() == a.getString(R.string.op_success) }

        // Reopened, the snooze shows and can be cleared.
        option(a, "Receiver Block 7", R.id.optionNotificationSettings)
        sheet = latest()
        waitUntil { sheet.findViewById<View>(R.id.cardActiveSnooze).visibility == View.VISIBLE }
        // The device-up choice saved as off comes back unchecked.
        assertFalse(sheet.findViewById<CheckBox>(R.id.cbDeviceUp).isChecked)
        sheet.findViewById<View>(R.id.btnClearSnooze).performClick()
        // Clearing the snooze removes snoozed_until from the row entirely.
        waitUntil { !device(2)!!.has("snoozed_until") }
        waitUntil { sheet.findViewById<View>(R.id.cardActiveSnooze).visibility == View.GONE }
    }

    @Test
    fun changeOwnerHandsTheDeviceToAnotherAdmin() {
        signIn()
        val a = open()
        row(a, "Router North").findViewById<View>(R.id.cardDevice).performClick()
        // Each option shows its word.
        for (id in listOf(R.id.optionTechDetails, R.id.optionOpenTunnel, R.id.optionPingDevice, R.id.optionRebootDevice, R.id.optionNotificationSettings,
                R.id.optionAddChild, R.id.optionOnlineSubscribers, R.id.optionEditDevice, R.id.optionChangeOwner, R.id.optionDeleteDevice)) {
            // Assumes each option's first child is its label TextView.
            assertTrue((latest().findViewById<ViewGroup>(id).getChildAt(0) as TextView).text.isNotEmpty())
        }
        latest().findViewById<View>(R.id.optionChangeOwner).performClick()
        val sheet = latest()
        // Confirming before the admins have loaded chooses nobody.
        sheet.findViewById<View>(R.id.btnConfirmChangeOwner).performClick()
        // No admin is selected yet, so confirming only raises this toast.
        assertEquals(a.getString(R.string.no_admins_available), toast())
        // Two entries once loaded; the agent's entry is then found by the name in users row 2.
        waitUntil { sheet.findViewById<Spinner>(R.id.spNewOwnerAdmin).count == 2 }
        val spinner = sheet.findViewById<Spinner>(R.id.spNewOwnerAdmin)
        // The position is looked up by display text, so the spinner's order does not matter.
        val agentIndex = (0 until spinner.count).first { spinner.getItemAtPosition(it).toString() == server.row("users", 2)["name"].asString }
        spinner.setSelection(agentIndex)
        sheet.findViewById<View>(R.id.btnConfirmChangeOwner).performClick()
        // admin_id moves to 2, the agent's user id.
        waitUntil { device(3)!!["admin_id"].asInt == 2 }
        waitUntil { toast() == a.getString(R.string.owner_transferred_success) }
        // The row then shows the new owner's name.
        waitUntil { row(a, "Router North").findViewById<TextView>(R.id.tvOwnerAdmin).text == server.row("users", 2)["name"].asString }
    }

    @Test
    fun onlineSubscribersOfADevice() {
        signIn()
        val a = open()
        option(a, "Receiver Block 7", R.id.optionOnlineSubscribers)
        // The list comes from a request, so the test waits for an AlertDialog to become the latest
        // dialog.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        // The title counts one online subscriber on this device.
        assertEquals(a.getString(R.string.online_subscribers_on_device) + " (1)", title())
        val online = server.row("subscribers", 1)
        // The line holds the name and @username of subscriber 1.
        assertTrue(message().contains("${online["name"].asString} (@${online["username"].asString})"))
    }

    @Test
    fun aLimitedAdminSeesOnlyTheDeviceOptionsTheyMayUse() {
        synchronized(server.state()) {
            // Added before signIn so the signed-in session carries this permission.
            server.row("users", 2).getAsJsonArray("all_permissions").add("view network devices")
        }
        signIn("agent")
        val a = open()
        // Both add buttons are hidden for this account.
        assertEquals(View.GONE, a.findViewById<View>(R.id.fabAddDevice).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnAddDevice).visibility)
        row(a, "Router North").findViewById<View>(R.id.cardDevice).performClick()
        val sheet = latest()
        for (id in listOf(R.id.optionOpenTunnel, R.id.optionPingDevice, R.id.optionRebootDevice, R.id.optionAddChild,
                R.id.optionChangeOwner, R.id.optionDeleteDevice)) {
            // Every action the agent may not use is removed with GONE.
            assertEquals(View.GONE, sheet.findViewById<View>(id).visibility)
        }
        // Technical details stay available with view rights alone.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.optionTechDetails).visibility)
    }

    @Test
    fun aFailedLoadShowsTheEmptyState() {
        signIn()
        // Nothing listens on port 1 of the loopback address, so the first load fails.
        com.elnonix.manager.data.api.ApiClient.baseUrl = "http://127.0.0.1:1/api/manager/"
        val a = Robolectric.buildActivity(NetworkDevicesActivity::class.java,
            Intent(context, NetworkDevicesActivity::class.java)).setup().get()
        waitUntil { a.findViewById<View>(R.id.pbLoading).visibility == View.GONE }
        // When the load ends in failure, the spinner hides and the empty-state layout shows.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutEmptyState).visibility)
    }
}

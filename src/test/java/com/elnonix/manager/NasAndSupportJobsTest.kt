/*
 * Drives the NAS status and support ticket screens with Robolectric against the backend that
 * BackendTest exposes as server, then checks what the views show and what the server's tables hold
 * afterwards. Each test signs in, builds the activity with setup(), and waits on a condition
 * before asserting, because lists and dialogs fill only after their requests answer. The server's
 * tables are read and changed only inside synchronized(server.state()), and rows are deep-copied
 * so an assertion sees a snapshot. The dialog helpers always read the most recently shown dialog,
 * so a test must act on a sheet or prompt before the next one opens.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.network.NasStatusActivity
import com.elnonix.manager.ui.support.SupportTicketsActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class NasAndSupportJobsTest : BackendTest() {

    /**
     * Robolectric remembers the last dialog shown; every helper below reads from it, so each one
     * targets whichever sheet or alert opened most recently.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Reads an alert's body through the platform message id; this throws if the latest dialog has
     * no such view, for example while a bottom sheet is still on top.
     */
    private fun message() = latest().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * AppCompat alerts keep their title under alertTitle, not under a platform id.
     */
    private fun title() = latest().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString()

    /** The rows of a list, laid out in full as a tall screen would show them. */
    private fun rows(rv: RecyclerView): List<View> {
        // The width is exactly 1080 px and the height is UNSPECIFIED, so the RecyclerView measures
        // every row instead of only those a real screen would fit; childCount then covers the
        // whole list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    // ---- NAS status (drawer nav_nas) ----

    private fun openNas(): NasStatusActivity {
        // setup() runs the lifecycle through resume and visible, so the first load has already
        // started when the wait begins.
        val a = Robolectric.buildActivity(NasStatusActivity::class.java, Intent(context, NasStatusActivity::class.java)).setup().get()
        // Two rows means both NAS entries are bound; the tests below look rows up by name, never
        // by position.
        waitUntil { nasRows(a).size == 2 }
        return a
    }

    private fun nasRows(a: NasStatusActivity) = rows(a.findViewById(R.id.rvNasList))

    /**
     * first throws when no row shows the name, so a missing NAS fails at the lookup.
     */
    private fun nasRow(a: NasStatusActivity, name: String) = nasRows(a).first { text(it, R.id.tvNasName) == name }

    /**
     * Keeps only subscribers whose online_status is true; each one is deep-copied so later changes
     * on the server leave the result untouched.
     */
    private fun onlineSubs(): List<JsonObject> = synchronized(server.state()) {
        server.table("subscribers").map { it.asJsonObject }.filter { it["online_status"].asBoolean }.map { it.deepCopy() }
    }

    @Test
    fun nasListShowsEachServerWithItsSessionsAndStaysLive() {
        signIn()
        val a = openNas()
        val core = nasRow(a, "Core NAS")
        assertEquals("10.0.0.1", text(core, R.id.tvNasIp))
        assertEquals("2", text(core, R.id.tvActiveUsersCount))
        assertEquals(a.getString(R.string.status_online_connected), text(core, R.id.tvOnlineStatus))
        assertEquals(a.getString(R.string.status_offline_disconnected), text(nasRow(a, "Edge NAS"), R.id.tvOnlineStatus))
        assertEquals("2", a.findViewById<TextView>(R.id.tvTotalNasCount).text.toString())
        assertEquals("1", a.findViewById<TextView>(R.id.tvOnlineNasCount).text.toString())
        assertEquals("2", a.findViewById<TextView>(R.id.tvTotalNasSessionsCount).text.toString())

        // The 10 s poll picks up a session that ended on the server.
        synchronized(server.state()) { server.row("subscribers", 5).addProperty("online_status", false) }
        // idleFor moves the main looper's clock forward 10 s, which fires the poll; its answer
        // arrives asynchronously, so the count is waited for rather than read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Ending subscriber 5's session takes the core server from 2 active users to 1.
        waitUntil { text(nasRow(a, "Core NAS"), R.id.tvActiveUsersCount) == "1" }
    }

    @Test
    fun setupScriptIsCopiedAndShown() {
        signIn()
        val a = openNas()
        // Tapping a row opens the options sheet, which becomes the latest dialog.
        nasRow(a, "Edge NAS").performClick()
        val sheet = latest()
        assertEquals("IP: 10.0.1.1", sheet.findViewById<TextView>(R.id.tvNasIp).text.toString())
        sheet.findViewById<View>(R.id.optionScript).performClick()
        // Lets the copy and the dialog it raises finish before the clipboard is read.
        idle()
        // primaryClip!! fails the test outright if nothing was copied.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("/radius add") && clip.contains("secret=nas-2"))
        // The message starts with the exact copied script and ends with the copied notice, so
        // together these checks pin both parts of the text.
        assertTrue(message().startsWith(clip))
        assertTrue(message().endsWith(a.getString(R.string.nas_script_copied_toast)))
    }

    @Test
    fun onlineSubscribersOfANas() {
        signIn()
        val a = openNas()
        nasRow(a, "Edge NAS").performClick()
        latest().findViewById<View>(R.id.optionSubscribers).performClick()
        // The subscriber list comes from a request, so the test waits until an AlertDialog has
        // replaced the options sheet as the latest dialog.
        waitUntil { latest() is AlertDialog }
        // The code asks network-devices/{id}/online-subscribers with the NAS id: NAS 2 is
        // answered with the sessions of device 2.
        assertEquals("Edge NAS - ${a.getString(R.string.online_subscribers_on_device)} (1)", title())
        // One line per session: name, @username, then the session IP.
        assertEquals("Ahmed Ali (@ahmed.ali) - IP: 100.64.0.11", message())
    }

    @Test
    fun closeAllSessionsOnANasAfterConfirming() {
        signIn()
        val a = openNas()
        nasRow(a, "Core NAS").performClick()
        latest().findViewById<View>(R.id.optionCloseSessions).performClick()
        idle()
        // The prompt names the NAS through a format argument; nothing is sent until the positive
        // button is pressed.
        assertEquals(a.getString(R.string.confirm_close_all_nas_sessions, "Core NAS"), message())
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Every online session belongs to the core server, so closing its sessions empties the
        // online list; the toast and the row's count of 0 follow the server's answer.
        waitUntil { onlineSubs().isEmpty() }
        waitUntil { toast() == a.getString(R.string.close_sessions_success) }
        waitUntil { text(nasRow(a, "Core NAS"), R.id.tvActiveUsersCount) == "0" }
    }

    @Test
    fun closingSessionsIsOfferedOnlyWithItsPermission() {
        // The agent account lacks the close-sessions permission but may still list subscribers.
        signIn("agent")
        val a = openNas()
        nasRow(a, "Core NAS").performClick()
        // The option is removed with GONE, not just disabled.
        assertEquals(View.GONE, latest().findViewById<View>(R.id.optionCloseSessions).visibility)
        assertEquals(View.VISIBLE, latest().findViewById<View>(R.id.optionSubscribers).visibility)
    }

    @Test
    fun aFailedNasLoadShowsTheEmptyState() {
        signIn()
        // Nothing listens on port 1 of the loopback address, so every request fails; baseUrl is
        // changed before the activity is built so its first load already uses it.
        com.elnonix.manager.data.api.ApiClient.baseUrl = "http://127.0.0.1:1/api/manager/"
        val a = Robolectric.buildActivity(NasStatusActivity::class.java, Intent(context, NasStatusActivity::class.java)).setup().get()
        // The progress bar going away marks the end of the failed load.
        waitUntil { a.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvEmptyState).visibility)
        // The text is found from decorView, which searches the whole window.
        assertEquals(a.getString(R.string.nas_status_empty), text(a.window.decorView, R.id.tvEmptyState))
    }

    // ---- Support tickets (drawer nav_noc, dashboard cardSupportTickets) ----

    @Test
    fun supportTicketsAreListedAndFilteredByStatus() {
        // Two more tickets, one in progress and one resolved, are added before the screen opens,
        // so the first load holds four.
        synchronized(server.state()) {
            val t = server.table("tickets")
            t.add(JsonObject().apply { addProperty("id", 3); addProperty("subject", "Router keeps rebooting"); addProperty("status", "in_progress")
                addProperty("priority", "medium"); addProperty("subscriber_id", 3); addProperty("created_at", "2026-12-15 09:30:00") })
            t.add(JsonObject().apply { addProperty("id", 4); addProperty("subject", "No signal after storm"); addProperty("status", "resolved")
                addProperty("priority", "high"); addProperty("subscriber_id", 4); addProperty("created_at", "2026-12-10 18:05:00") })
        }
        signIn()
        val a = Robolectric.buildActivity(SupportTicketsActivity::class.java, Intent(context, SupportTicketsActivity::class.java)).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvSupportTickets)
        waitUntil { rows(rv).size == 4 }
        val first = rows(rv).first { text(it, R.id.tvSubject) == "Slow connection in the evening" }
        assertEquals("#TICK-0001", text(first, R.id.tvTicketNumber))
        assertEquals(a.getString(R.string.status_open), text(first, R.id.tvTicketStatus))
        assertEquals("${a.getString(R.string.subscriber_title)}: Sara Hassan", text(first, R.id.tvSubscriberInfo))
        // Only the length is compared: 16 characters fits a year-month-day hour:minute layout, and
        // the exact value is left unchecked.
        assertEquals(16, text(first, R.id.tvCreatedAt).length)

        // Each chip narrows the list to one status; the filtered rows are waited for rather than
        // read at once.
        a.findViewById<View>(R.id.chipInProgress).performClick()
        waitUntil { rows(rv).map { text(it, R.id.tvSubject) } == listOf("Router keeps rebooting") }
        assertEquals(a.getString(R.string.status_in_progress), text(rows(rv)[0], R.id.tvTicketStatus))
        a.findViewById<View>(R.id.chipResolved).performClick()
        waitUntil { rows(rv).map { text(it, R.id.tvSubject) } == listOf("No signal after storm") }
        a.findViewById<View>(R.id.chipOpen).performClick()
        waitUntil { rows(rv).map { text(it, R.id.tvSubject) } == listOf("Slow connection in the evening") }
        // A status with matches keeps the empty state hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvEmptyState).visibility)
        // Unchecking the chip shows every status again.
        a.findViewById<View>(R.id.chipOpen).performClick()
        // Clicking the checked chip again unchecks it, which drops the status filter and brings
        // back all four rows.
        waitUntil { rows(rv).size == 4 }
    }

    @Test
    fun aStatusWithNoTicketsShowsTheEmptyState() {
        signIn()
        val a = Robolectric.buildActivity(SupportTicketsActivity::class.java, Intent(context, SupportTicketsActivity::class.java)).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvSupportTickets)
        // Without extra tickets only two exist, and neither is resolved.
        waitUntil { rows(rv).size == 2 }
        a.findViewById<View>(R.id.chipResolved).performClick()
        waitUntil { a.findViewById<View>(R.id.tvEmptyState).visibility == View.VISIBLE }
        assertTrue(rows(rv).isEmpty())
        // Only a non-blank text is required, not a particular string.
        assertTrue(a.findViewById<TextView>(R.id.tvEmptyState).text.isNotBlank())
    }
}

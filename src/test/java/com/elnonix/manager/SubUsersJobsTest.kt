/*
 * Robolectric tests that drive the sub-users screen against the in-process backend held by
 * `server`. Each test signs in, seeds two sub-users on subscriber 1, and reaches the screen
 * through the subscriber screen's quick-action card, so the launch intent is the one the app
 * builds itself. Each test then clicks list rows or the add/edit sheet and checks both the server
 * row and the rendered list. Server JSON is only touched inside `synchronized(server.state())`,
 * and reads return deep copies. Seeding must happen before the screen opens, because the list is
 * loaded when the screen starts.
 */
package com.elnonix.manager

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.SubUsersActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Native graphics: material toggle-group shapes spin for minutes in the legacy Path.op. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubUsersJobsTest : BackendTest() {

    /**
     * Seeds exactly two sub-users: 101 is online and carries an `active_session`, and 102 is
     * offline with none. Several tests depend on these ids, names and passwords, and on the count
     * of 2.
     */
    private fun seedSubUsers() = synchronized(server.state()) {
        server.row("subscribers", 1).add("sub_users", JsonParser.parseString("""[
            {"id":101,"name":"Kid Tablet","username":"ahmed.ali_sub1","password":"111111","is_active":true,"is_online":true,
             "active_session":{"ip":"100.64.1.5","mac":"AA:BB:CC:11:11:11","uptime":125,"download_bytes":3145728,"upload_bytes":0}},
            {"id":102,"name":"Living Room TV","username":"ahmed.ali_sub2","password":"222222","is_active":true,"is_online":false}]"""))
    }

    /**
     * Each element is deep-copied while the lock is held, so the returned list is a snapshot that
     * later server writes cannot change mid-assertion.
     */
    private fun subUsers() = synchronized(server.state()) {
        server.row("subscribers", 1).getAsJsonArray("sub_users").map { it.asJsonObject.deepCopy() }
    }

    /**
     * Returns null when no sub-user has that id. Callers apply `!!`, so a missing row fails the
     * test with an exception.
     */
    private fun subUser(id: Int): JsonObject? = subUsers().firstOrNull { it["id"].asInt == id }

    /** Opens the sub-users screen from the subscriber screen's quick-action grid. */
    private fun openFromSubscriber(): SubUsersActivity {
        // `setup()` takes the activity through create, start and resume, which starts its data
        // load.
        val details = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", 1)).setup().get()
        val label = context.getString(R.string.action_sub_users)
        lateinit var card: View
        // The quick-action grid is filled after the subscriber loads, so the search repeats until
        // a card with the label text appears. The grid is a container of rows, each a ViewGroup of
        // cards.
        waitUntil {
            val rows = details.findViewById<ViewGroup>(R.id.llQuickActionsContainer)
            val found = (0 until rows.childCount).flatMap { r -> (rows.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
                .firstOrNull { it.findViewById<TextView?>(R.id.tvActionLabel)?.text?.toString() == label }
            // `card` is lateinit and assigned inside the lambda, because the lambda itself must
            // return the Boolean the wait checks.
            if (found != null) card = found
            found != null
        }
        card.performClick()
        // Under Robolectric a click does not launch the next activity. The shadow records the
        // intent instead, and the test builds the activity from it, which also proves the card
        // targets `SubUsersActivity`.
        val started = shadowOf(details).nextStartedActivity
        assertEquals(SubUsersActivity::class.java.name, started.component!!.className)
        val a = Robolectric.buildActivity(SubUsersActivity::class.java, started).setup().get()
        // A filled plan name is the signal that the screen's data has arrived.
        waitUntil { a.findViewById<TextView>(R.id.tvPlanName).text.isNotEmpty() }
        return a
    }

    /**
     * Measures and lays out the RecyclerView by hand at 800 px wide and up to 4000 px tall.
     * Without a layout pass it attaches no children, and `childCount` would not reflect the rows.
     */
    private fun list(a: SubUsersActivity): RecyclerView {
        val rv = a.findViewById<RecyclerView>(R.id.rvSubUsers)
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 800, 4000)
        return rv
    }

    /**
     * Finds the attached row whose name text matches exactly. `first` throws if none matches.
     */
    private fun row(a: SubUsersActivity, name: String): View {
        val rv = list(a)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvSubUserName).text.toString() == name }
    }

    private fun sheet() = ShadowDialog.getLatestDialog()

    /**
     * Flushes pending work first so the confirmation AlertDialog exists before its positive button
     * is pressed.
     */
    private fun positive() {
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun listShowsPlanLimitAndSessions() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        assertEquals("Home 30M", a.findViewById<TextView>(R.id.tvPlanName).text.toString())
        // The expected text comes from the same resource formatted with 2 and 3. Any change to the
        // seeded sub-users or to the plan data changes what must appear here.
        assertEquals(a.getString(R.string.sub_user_plan_limit, 2, 3), a.findViewById<TextView>(R.id.tvSubUsersQuotaLimit).text.toString())
        assertEquals(2, list(a).childCount)
        assertFalse(a.findViewById<View>(R.id.tvEmptyMessage).isShown)
        // The offline sub-user has no session, so its IP line is not shown.
        assertFalse(row(a, "Living Room TV").findViewById<View>(R.id.tvLiveSessionIp).isShown)
        val kid = row(a, "Kid Tablet")
        assertEquals(a.getString(R.string.sub_user_status_online), kid.findViewById<TextView>(R.id.tvSubUserStatus).text.toString())
        assertEquals(View.VISIBLE, kid.findViewById<View>(R.id.layoutLiveSession).visibility)
        // The kick button is removed entirely (GONE) for an offline sub-user, not just hidden.
        assertEquals(View.GONE, row(a, "Living Room TV").findViewById<View>(R.id.btnSubUserKick).visibility)
    }

    @Test
    fun missingSubscriberIdClosesTheScreen() {
        signIn()
        // The intent carries no `subscriber_id` extra. The screen must finish immediately and
        // toast the generic error.
        val a = Robolectric.buildActivity(SubUsersActivity::class.java, Intent(context, SubUsersActivity::class.java)).setup().get()
        assertTrue(a.isFinishing)
        assertEquals(a.getString(R.string.error), toast())
    }

    @Test
    fun addANewSubUserThenEditIt() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        a.findViewById<View>(R.id.btnAddNewSubUser).performClick()
        idle()
        val d = sheet()
        // With `_sub1` and `_sub2` already taken, the sheet proposes the next suffix, `_sub3`, and
        // pre-fills a six-digit password.
        assertEquals("ahmed.ali_sub3", d.findViewById<EditText>(R.id.etSubUserUsername).text.toString())
        assertTrue(d.findViewById<EditText>(R.id.etSubUserPassword).text.toString().matches(Regex("\\d{6}")))
        d.findViewById<EditText>(R.id.etSubUserName).setText("Office PC")
        d.findViewById<EditText>(R.id.etSubUserDlSpeed).setText("2")
        d.findViewById<View>(R.id.btnSaveSubUser).performClick()
        waitUntil { subUsers().size == 3 }
        val added = subUsers().last()
        assertEquals("Office PC", added["name"].asString)
        // A typed speed of 2 is stored as 2048, i.e. 2 × 1024.
        assertEquals(2048, added["download_speed"].asInt)
        assertTrue(added["is_active"].asBoolean)
        // The list refreshes after the save, so a third row must appear alongside the success
        // toast.
        waitUntil { list(a).childCount == 3 }
        assertEquals(a.getString(R.string.sub_user_created_success), toast())

        row(a, "Living Room TV").findViewById<View>(R.id.btnSubUserEdit).performClick()
        idle()
        val e = sheet()
        // The edit sheet is pre-filled with the stored password of sub-user 102.
        assertEquals("222222", e.findViewById<EditText>(R.id.etSubUserPassword).text.toString())
        e.findViewById<EditText>(R.id.etSubUserName).setText("Bedroom TV")
        e.findViewById<View>(R.id.btnSaveSubUser).performClick()
        // Saving the edit changes sub-user 102 in place rather than adding a new row.
        waitUntil { subUser(102)!!["name"].asString == "Bedroom TV" }
    }

    @Test
    fun aBlankNameOrPasswordIsRefused() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        a.findViewById<View>(R.id.btnAddNewSubUser).performClick()
        idle()
        val d = sheet()
        // Saving an untouched sheet is refused with the required-fields toast.
        d.findViewById<View>(R.id.btnSaveSubUser).performClick()
        assertEquals("يرجى ملء جميع الحقول الإلزامية (الاسم، اسم الدخول، كلمة المرور)", toast())
        d.findViewById<EditText>(R.id.etSubUserName).setText("Office PC")
        // A password of only a space counts as blank: no row is added and the sheet stays open.
        d.findViewById<EditText>(R.id.etSubUserPassword).setText(" ")
        d.findViewById<View>(R.id.btnSaveSubUser).performClick()
        idle()
        assertEquals(2, subUsers().size)
        assertTrue(d.isShowing)
    }

    @Test
    fun kickEndsTheSubUserSession() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        // Kick asks for confirmation first, so nothing changes until `positive()` presses OK.
        row(a, "Kid Tablet").findViewById<View>(R.id.btnSubUserKick).performClick()
        positive()
        waitUntil { !subUser(101)!!["is_online"].asBoolean }
        waitUntil { toast() == a.getString(R.string.sub_user_kicked_success) }
        waitUntil { row(a, "Kid Tablet").findViewById<View>(R.id.layoutLiveSession).visibility == View.GONE }
    }

    @Test
    fun toggleDisablesASubUser() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        // Toggle has no confirmation step. One click disables 102, while 101 stays active.
        row(a, "Living Room TV").findViewById<View>(R.id.btnSubUserToggle).performClick()
        waitUntil { !subUser(102)!!["is_active"].asBoolean }
        waitUntil { row(a, "Living Room TV").findViewById<TextView>(R.id.tvSubUserStatus).text.toString() == a.getString(R.string.sub_user_status_disabled) }
        assertTrue(subUser(101)!!["is_active"].asBoolean)
    }

    @Test
    fun deleteRemovesOnlyThatSubUser() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        // Delete is confirmed, then only 102 disappears from both the server and the list.
        row(a, "Living Room TV").findViewById<View>(R.id.btnSubUserDelete).performClick()
        positive()
        waitUntil { subUsers().size == 1 }
        assertEquals(101, subUsers()[0]["id"].asInt)
        waitUntil { list(a).childCount == 1 }
        assertEquals(a.getString(R.string.sub_user_deleted_success), toast())
    }

    @Test
    fun credentialsAreCopiedAndThePasswordRevealed() {
        signIn()
        seedSubUsers()
        val a = openFromSubscriber()
        val r = row(a, "Living Room TV")
        val clipboard = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        r.findViewById<View>(R.id.btnCopyUsername).performClick()
        // The copy buttons put the real username and password on the clipboard even while the
        // password is masked on screen.
        assertEquals("ahmed.ali_sub2", clipboard.primaryClip!!.getItemAt(0).text.toString())
        r.findViewById<View>(R.id.btnCopyPassword).performClick()
        assertEquals("222222", clipboard.primaryClip!!.getItemAt(0).text.toString())
        val pw = r.findViewById<TextView>(R.id.tvSubUserPassword)
        // The password starts masked. The toggle reveals the real value, and a second press masks
        // it again as six bullets.
        assertFalse(pw.text.contains("222222"))
        r.findViewById<View>(R.id.btnTogglePassword).performClick()
        assertEquals("222222", pw.text.toString())
        r.findViewById<View>(R.id.btnTogglePassword).performClick()
        assertEquals("••••••", pw.text.toString())
    }
}

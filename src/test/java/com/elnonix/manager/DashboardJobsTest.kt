/*
 * Drives the main screen against the test back end: each test signs in as a seeded user, builds
 * MainActivity, polls until the asynchronous load has filled the views, then clicks and checks the
 * shown figures, the started intents, the fragment in the main container and rows in the server
 * tables. Helpers lay lists out at a fixed width so their rows exist, and find the notification
 * and quick-search bottom sheets by tag. Server rows are edited under the state's monitor between
 * steps, and the drawer's Home item reloads the dashboard so those edits show. Permission checks
 * compare the seeded admin with the seeded agent.
 */
package com.elnonix.manager

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.InvoicesActivity
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.dashboard.NotificationsBottomSheet
import com.elnonix.manager.ui.dashboard.OmniSearchBottomSheet
import com.elnonix.manager.ui.dashboard.ProfileFragment
import com.elnonix.manager.ui.dashboard.SettingsFragment
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.elnonix.manager.ui.dashboard.SubscribersFragment
import com.elnonix.manager.ui.support.SupportTicketsActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchesActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The dashboard, the notifications and the quick search. */
class DashboardJobsTest : BackendTest() {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are
     * attached and its network loads have begun before the test looks.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    private fun MainActivity.root(): View = window.decorView

    /**
     * The fragment now in the main container, used to tell which section a click opened.
     */
    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** Waits until the dashboard has its figures and its shortcuts bound (after the profile sync). */
    private fun dashboard(user: String = "admin"): MainActivity {
        signIn(user)
        val m = main()
        // Both conditions are polled together; waiting on the figure alone could let a later click
        // land on a shortcut that has no listener yet.
        waitUntil { text(m.root(), R.id.tvSubscribers).isNotEmpty() && m.findViewById<View>(R.id.btnQuickCreateInvoice).hasOnClickListeners() }
        return m
    }

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * launch, and null means nothing has been started since the last call.
     */
    private fun started(m: MainActivity) = shadowOf(m).nextStartedActivity?.component?.className

    /** The rows of a list (laid out in full, as a tall screen shows it). */
    private fun rows(rv: RecyclerView): List<View> {
        // The width is exactly 1080 and the height unspecified, so the list lays out every item
        // rather than a screen's worth, and childCount then equals the item count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun notificationsSheet(m: MainActivity): View {
        m.findViewById<View>(R.id.layoutNotificationBell).performClick()
        // The transaction that adds the sheet runs on the main looper, so the looper is idled
        // before the tag lookup.
        idle()
        val v = (m.supportFragmentManager.findFragmentByTag(NotificationsBottomSheet.TAG) as NotificationsBottomSheet).requireView()
        // The rows come from a network call, so the helper waits until at least one is laid out.
        waitUntil { rows(v.findViewById(R.id.rvNotifications)).isNotEmpty() }
        return v
    }

    private fun omniSheet(m: MainActivity, opener: Int): View {
        m.findViewById<View>(opener).performClick()
        idle()
        // Nothing is awaited here; each test waits for its own search results.
        return (m.supportFragmentManager.findFragmentByTag(OmniSearchBottomSheet.TAG) as OmniSearchBottomSheet).requireView()
    }

    @Test
    fun dashboardShowsTheServersCountsAndItsCardsOpenTheFilteredSubscriberList() {
        val m = dashboard()
        val figures = listOf(R.id.tvSubscribers, R.id.tvOnline, R.id.tvActive, R.id.tvExpiringSoon, R.id.tvExpiredUsers, R.id.tvOpenTicketsCount)
        // Seeded figures in the order of the ids above: 5 subscribers, 2 online, 3 active, 1
        // expiring soon, 1 expired and 1 open ticket.
        assertEquals(listOf("5", "2", "3", "1", "1", "1"), figures.map { text(m.root(), it) })
        assertEquals("System Admin", text(m.root(), R.id.tvName))
        // Each figure stands in the card that opens its list; cards and shortcuts without a figure show a word
        assertEquals("5", text(m.findViewById(R.id.cardTotalSubscribers), R.id.tvSubscribers))
        for (id in listOf(R.id.cardReports, R.id.cardVouchers, R.id.cardDashboardOmniSearch, R.id.btnQuickAddSubscriber))
            // A non-zero height shows that each card and shortcut was really laid out, not only
            // present in the tree.
            assertTrue(m.findViewById<View>(id).height > 0)
        assertEquals(View.GONE, m.findViewById<View>(R.id.cardAppUpdateBanner).visibility)

        // Karim's subscription ends on the server; the dashboard (drawer Home) shows the new figures
        synchronized(server.state()) { server.row("subscribers", 5)!!.addProperty("expires_at", "2020-01-01 00:00:00") }
        // Home reloads the figures; with one subscriber's expiry moved into the past, one
        // subscriber moves from active to expired: expired 1 to 2, active 3 to 2.
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_home, 0)
        idle()
        // The card's click listener is polled too, so the click below lands on a bound card.
        waitUntil { text(m.root(), R.id.tvExpiredUsers) == "2" && m.findViewById<View>(R.id.cardExpiredUsers).hasOnClickListeners() }
        assertEquals("2", text(m.root(), R.id.tvActive))

        m.findViewById<View>(R.id.cardExpiredUsers).performClick()
        idle()
        val list = m.shown() as SubscribersFragment
        // The expired card opens the subscriber list with filter_status set to expired in its
        // arguments.
        assertEquals("expired", list.requireArguments().getString("filter_status"))
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_home, 0)
        idle()
        // The safe call treats a missing card as not ready while the dashboard is being put back
        // in the container.
        waitUntil { m.findViewById<View>(R.id.cardTotalSubscribers)?.hasOnClickListeners() == true }
        m.findViewById<View>(R.id.cardTotalSubscribers).performClick()
        idle()
        // The total card opens the list with no status filter, and its arguments may be null.
        assertNull((m.shown() as SubscribersFragment).arguments?.getString("filter_status"))
    }

    @Test
    fun aDashboardThatCannotReachTheServerSaysSo() {
        val m = dashboard()
        // With the server stopped, the reload below fails at the connection.
        server.stop()
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_home, 0)
        // dialogWith waits for a showing dialog that holds the message view.
        val d = dialogWith(R.id.tvDialogMessage)
        assertEquals(m.getString(R.string.connection_failed), d.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
    }

    @Test
    fun shortcutsOpenTheirScreenOnlyWithThePermission() {
        val agent = dashboard("agent")
        for (id in listOf(R.id.btnQuickAddSubscriber, R.id.btnQuickCreateVouchers, R.id.btnQuickAddExpense, R.id.btnQuickCreateInvoice)) {
            // Clearing the last toast makes each shortcut raise its own access-denied toast
            // instead of passing on the previous one.
            ShadowToast.reset()
            agent.findViewById<View>(id).performClick()
            assertEquals(agent.getString(R.string.access_denied_permissions), toast())
            // started() is null because the refused shortcut launched nothing.
            assertNull(started(agent))
        }
        // The agent has the vouchers card hidden, while the support tickets card, which the agent
        // may use, opens its screen.
        assertEquals(View.GONE, agent.findViewById<View>(R.id.cardVouchers).visibility)
        agent.findViewById<View>(R.id.cardSupportTickets).performClick()
        assertEquals(SupportTicketsActivity::class.java.name, started(agent))

        // Signs in again as admin in the same test and builds a fresh MainActivity.
        val admin = dashboard("admin")
        admin.findViewById<View>(R.id.btnQuickCreateInvoice).performClick()
        assertEquals(InvoicesActivity::class.java.name, started(admin))
        admin.findViewById<View>(R.id.cardVouchers).performClick()
        assertEquals(VoucherBatchesActivity::class.java.name, started(admin))
    }

    @Test
    fun notificationsSheetListsUnreadOnesMarksATappedOneReadAndFollowsOne() {
        val m = dashboard()
        val badge = m.findViewById<TextView>(R.id.tvNotificationBadge)
        // The badge counts the two seeded unread notifications.
        waitUntil { badge.visibility == View.VISIBLE && badge.text == "2" }

        var sheet = notificationsSheet(m)
        var rows = rows(sheet.findViewById(R.id.rvNotifications))
        assertEquals(listOf("Router North is down", "New ticket"), rows.map { text(it, R.id.tvNotifTitle) })
        assertEquals("2", text(sheet, R.id.tvSheetNotifCount))
        rows[0].performClick()
        // A tapped row toasts its title and body joined by a colon, and the mark-read request is
        // then checked on server row n1.
        assertEquals("Router North is down: No answer to ping for 5 minutes.", toast())
        waitUntil { synchronized(server.state()) { server.row("notifications", "n1")!!["read"].asBoolean } }
        sheet.findViewById<View>(R.id.btnNotifSheetClose).performClick()
        // Closing the sheet refreshes the badge, now 1 because n1 is read.
        waitUntil { badge.text == "1" }

        // A notification about the password opens the profile screen
        synchronized(server.state()) {
            // Appends a third unread notification whose url points at admin/profile.
            server.table("notifications").add(JsonParser.parseString(
                """{"id":"n3","type":"warning","title":"Change the default password","body":"Your password is the default one.","url":"admin/profile","read":false}"""))
        }
        sheet = notificationsSheet(m)
        rows = rows(sheet.findViewById(R.id.rvNotifications))
        // n1 no longer appears once read, so the new notification sits second after the remaining
        // seeded one.
        assertEquals(listOf("New ticket", "Change the default password"), rows.map { text(it, R.id.tvNotifTitle) })
        rows[1].performClick()
        idle()
        // A notification with the admin/profile url puts ProfileFragment in the main container.
        assertTrue(m.shown() is ProfileFragment)
    }

    @Test
    fun quickSearchChecksAVoucherFindsSubscribersAndJumpsToASection() {
        val m = dashboard()
        var sheet = omniSheet(m, R.id.cardDashboardOmniSearch)
        // Voucher tab: an empty code is refused on the spot, a known one shows its card
        sheet.findViewById<View>(R.id.btnDoCheckVoucher).performClick()
        // The empty code is refused without a request, so no waiting is needed.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.tvVoucherError).visibility)
        sheet.findViewById<EditText>(R.id.etVoucherCode).setText("100200300403")
        sheet.findViewById<View>(R.id.btnDoCheckVoucher).performClick()
        waitUntil { sheet.findViewById<View>(R.id.cardVoucherResult).visibility == View.VISIBLE }
        assertEquals("100200300403", text(sheet, R.id.tvResultVoucherCode))
        // The status text is compared character for character, and the subscriber block is shown
        // for this voucher.
        assertEquals("مُستخدَم ومفعّل", text(sheet, R.id.tvResultVoucherStatus))
        assertTrue(sheet.findViewById<View>(R.id.tvResultSubName).isShown)
        // A voucher no one used: the previous subscriber's name and online badge go with their block
        sheet.findViewById<EditText>(R.id.etVoucherCode).setText("100200300401")
        sheet.findViewById<View>(R.id.btnDoCheckVoucher).performClick()
        // The code text is polled rather than the card, because the card is still visible from the
        // previous result.
        waitUntil { text(sheet, R.id.tvResultVoucherCode) == "100200300401" }
        assertFalse(sheet.findViewById<View>(R.id.tvResultSubName).isShown || sheet.findViewById<View>(R.id.tvResultSubOnline).isShown)

        // Subscriber tab: one letter does not search; two do, after the pause
        sheet.findViewById<View>(R.id.btnTabSubscriber).performClick()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.layoutVoucherTab).visibility)
        val query = sheet.findViewById<EditText>(R.id.etOmniSearchQuery)
        val rv = sheet.findViewById<RecyclerView>(R.id.rvOmniSubscribers)
        query.setText("s")
        // idleFor moves the paused looper's clock 500 ms so a debounced search would fire; with
        // one letter the progress bar stays hidden and no adapter is ever set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.pbOmniSubSearch).visibility)
        assertNull(rv.adapter)
        query.setText("zz")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A two-letter query that matches nobody shows the empty text.
        waitUntil { sheet.findViewById<View>(R.id.tvOmniSubEmpty).isShown }
        assertTrue(text(sheet, R.id.tvOmniSubEmpty).isNotBlank())
        query.setText("sa")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // This query matches two subscribers; the list is laid out in full on each poll so both
        // rows exist.
        waitUntil { rv.visibility == View.VISIBLE && rows(rv).size == 2 }
        assertEquals(listOf("Mona Samir", "Sara Hassan"), rows(rv).map { text(it, R.id.tvOmniSubName) })
        // The voucher result card from the other tab stays hidden.
        assertFalse(sheet.findViewById<View>(R.id.cardVoucherResult).isShown)
        rows(rv)[1].performClick()
        val details = shadowOf(m).nextStartedActivity
        assertEquals(SubscriberDetailsActivity::class.java.name, details.component!!.className)
        // Tapping the second row starts subscriber details with subscriber_id 2.
        assertEquals(2, details.getIntExtra("subscriber_id", -1))

        // Jump to a section
        sheet = omniSheet(m, R.id.btnToolbarSearch)
        sheet.findViewById<View>(R.id.chipNavSettings).performClick()
        idle()
        assertTrue(m.shown() is SettingsFragment)
        // The settings chip puts SettingsFragment in the container and dismisses the sheet, so its
        // tag is no longer found.
        assertNull(m.supportFragmentManager.findFragmentByTag(OmniSearchBottomSheet.TAG))
    }

    @Test
    fun aLimitedAdminGetsOnlyTheSubscriberSearchAndNoSectionChips() {
        val m = dashboard("agent")
        val sheet = omniSheet(m, R.id.btnToolbarSearch)
        // For the agent only the subscriber tab is offered: the voucher tab and every section chip
        // listed below are gone.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.btnTabVoucher).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layoutSubscriberTab).visibility)
        for (chip in listOf(R.id.chipNavInvoices, R.id.chipNavVouchers, R.id.chipNavExpenses, R.id.chipNavDevices, R.id.chipNavSettings))
            assertEquals(View.GONE, sheet.findViewById<View>(chip).visibility)
    }
}

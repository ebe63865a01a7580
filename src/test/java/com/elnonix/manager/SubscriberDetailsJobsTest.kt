/*
 * Robolectric tests that drive SubscriberDetailsActivity and the history and voucher screens it
 * opens, against the state held by BackendTest's `server`. Each test signs in first, then builds
 * the activity with a subscriber id. It waits on a condition before reading views, because the
 * screen fills from network responses. The grid helpers walk the quick-action container as rows of
 * cards and find a card by its label text. pickRange drives a shown MaterialDatePicker the way the
 * screens expect, so the same helper serves both the details screen and the usage history screen.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.SessionHistoryActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.elnonix.manager.ui.dashboard.UsageHistoryActivity
import com.elnonix.manager.ui.dashboard.VoucherRedemptionActivity
import com.google.android.material.chip.Chip
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import android.os.Looper
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The subscriber screen, its quick-action grid and menu, usage and session history. */
class SubscriberDetailsJobsTest : BackendTest() {

    /**
     * A null id leaves the "subscriber_id" extra out entirely, which is the case the missing-id
     * test relies on; setup() takes the activity through create, start and resume before it is
     * returned.
     */
    private fun open(id: Int?): SubscriberDetailsActivity {
        val intent = Intent(context, SubscriberDetailsActivity::class.java)
        if (id != null) intent.putExtra("subscriber_id", id)
        return Robolectric.buildActivity(SubscriberDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * Waiting for currentSubscriber to become non-null means the details response has been
     * applied, so the assertions that follow read filled views and not the layout defaults.
     */
    private fun openLoaded(id: Int) = open(id).also { a -> waitUntil { a.currentSubscriber != null } }

    /**
     * The container holds rows and each row holds cards, so two levels are flattened in row order;
     * a row that is not a ViewGroup throws ClassCastException, and any child without a
     * tvActionLabel is dropped.
     */
    private fun SubscriberDetailsActivity.cards(): List<View> {
        val c = findViewById<LinearLayout>(R.id.llQuickActionsContainer)
        return (0 until c.childCount).flatMap { r -> (c.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .filter { it.findViewById<TextView>(R.id.tvActionLabel) != null }
    }

    /**
     * Labels come back in grid order, which lets the permission test check presence or absence
     * with contains().
     */
    private fun SubscriberDetailsActivity.labels() = cards().map { it.findViewById<TextView>(R.id.tvActionLabel).text.toString() }

    /**
     * first() throws NoSuchElementException when no card carries the label, so a card hidden by
     * permissions fails the test at this lookup.
     */
    private fun SubscriberDetailsActivity.card(label: String) = cards().first { it.findViewById<TextView>(R.id.tvActionLabel).text.toString() == label }

    /**
     * android.R.id.message is the view AlertDialog puts its setMessage text in; the !! fails on a
     * dialog that has no such view.
     */
    private fun AlertDialog.msg() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * A list with no adapter yet counts as 0 rather than throwing, so a wait on the count can poll
     * before the first bind.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Picks the days in the shown range picker, as a user's two taps do, and confirms. */
    private fun pickRange(a: androidx.fragment.app.FragmentActivity, tag: String, from: LocalDate, to: LocalDate) {
        // The tag must match the one the screen used to show the picker: "CUSTOM_DATE_PICKER" on
        // the details screen and "date_picker" on usage history.
        val picker = a.supportFragmentManager.findFragmentByTag(tag) as MaterialDatePicker<*>
        // The picker's dateSelector field is private and is read by reflection; if the Material
        // library renames it, this line throws NoSuchFieldException.
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<*>
        // Each day becomes its start of day in the system zone, in epoch milliseconds; from is
        // selected before to, so the first call sets the range start and the second sets its end.
        listOf(from, to).forEach { selector.select(it.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) }
        // Clicking the dialog's confirm button hands the chosen range to the positive-button
        // listener the screen registered.
        picker.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
    }

    @Test
    fun showsTheSubscriberWithBalanceInvoicesTransactionsAndRenewals() {
        signIn()
        val a = openLoaded(1)
        assertEquals("Ahmed Ali", a.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("@ahmed.ali", a.findViewById<TextView>(R.id.tvUsername).text.toString())
        // The balance is shown with two decimals and the currency suffix, so 120 reads as "120.00
        // EGP".
        assertEquals("120.00 EGP", a.findViewById<TextView>(R.id.tvBalance).text.toString())
        assertEquals("Home 30M", a.findViewById<TextView>(R.id.tvCurrentPlan).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cardLiveSession).visibility)
        // Hidden cards and banners take their texts and buttons with them.
        assertFalse(a.findViewById<View>(R.id.tvUnpaidInvoices).isShown)
        assertFalse(a.findViewById<View>(R.id.btnOpenSubVoucherPos).isShown)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.rvInvoices).count())
        assertEquals(2, a.findViewById<RecyclerView>(R.id.rvTransactions).count())
        assertEquals("200.00", a.findViewById<TextView>(R.id.tvTotalDeposits).text.toString())
        // The usage range chips filter the daily usage list (the stand-in keeps 14 days).
        val days = a.findViewById<RecyclerView>(R.id.rvDailyUsage)
        assertEquals(14, days.count())
        // The 7-day chip cuts the 14 listed days to 7.
        a.findViewById<Chip>(R.id.chip7Days).performClick()
        assertEquals(7, days.count())
        // The screen refreshes itself silently every 2 s and keeps the chosen range.
        fun refresh(balance: Double, shown: String) {
            // The server row is changed directly, so the new figure can reach the screen only
            // through a refresh it starts itself.
            server.row("subscribers", 1).addProperty("balance", balance)
            // Advancing the main looper clock by 2 s lets the periodic refresh fire without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            waitUntil { a.findViewById<TextView>(R.id.tvBalance).text.toString() == shown }
        }
        refresh(80.0, "80.00 EGP")
        // The 7-day filter survives the refresh: the count stays 7, not 14.
        assertEquals(7, days.count())
        a.findViewById<Chip>(R.id.chipAllHistory).performClick()
        assertEquals(14, days.count())
        // A custom range counts its end day in full and the next day not at all.
        val oldest = LocalDate.now().minusDays(13)
        fun pick(from: LocalDate, to: LocalDate) {
            // On the second call the custom chip is already checked; clicking the 30-day chip
            // first makes the custom click a fresh check each time.
            listOf(R.id.chip30Days, R.id.chipCustomDate).forEach { a.findViewById<Chip>(it).performClick() }
            // idle() runs the queued work so the picker fragment is added before pickRange looks
            // it up by tag.
            idle()
            pickRange(a, "CUSTOM_DATE_PICKER", from, to)
        }
        // today − 20 to today − 14 lies wholly before the oldest listed day, so no row is left.
        pick(oldest.minusDays(7), oldest.minusDays(1))
        assertEquals(0, days.count())
        // oldest to oldest + 1 keeps 2 days, the end day included in full.
        pick(oldest, oldest.plusDays(1))
        assertEquals(2, days.count())
        // The refresh keeps the custom range as well: 2 rows before and after.
        refresh(99.5, "99.50 EGP")
        assertEquals(2, days.count())
        // The renewals tab (position 4) loads the subscriber's renewal logs.
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.select()
        waitUntil { a.findViewById<RecyclerView>(R.id.rvRenewals).count() == 1 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.llRenewalsContent).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.llOverviewContent).visibility)
        // A subscriber with an unpaid invoice shows the debt alert.
        val b = openLoaded(2)
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.layoutUnpaidAlert).visibility)
        assertTrue(b.findViewById<TextView>(R.id.tvUnpaidInvoices).text.toString().contains("150.00"))
        assertFalse(b.findViewById<View>(R.id.tvLiveTitle).isShown) // offline: no live session card
    }

    @Test
    fun missingSubscriberIdShowsADialogAndFinishes() {
        signIn()
        // The invalid-id dialog is already showing when setup() returns, so it is read without
        // waiting.
        val a = open(null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.invalid_subscriber_id), dialog.msg())
        // The positive button is what finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { a.isFinishing }
    }

    @Test
    fun unknownSubscriberShowsTheLoadFailureDialog() {
        signIn()
        // Id 999 is absent from the server data; the failure dialog arrives after the request,
        // hence the wait.
        open(999)
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(context.getString(R.string.failed_load_details),
            (ShadowDialog.getLatestDialog() as AlertDialog).msg())
    }

    @Test
    fun gridCardsAndMenuOpenTheirActions() {
        signIn()
        val a = openLoaded(1)
        // Each nextStartedActivity call removes the intent it returns, so every later call reads
        // the intent started by the following click.
        a.card(context.getString(R.string.session_history)).performClick()
        val sessions = shadowOf(a).nextStartedActivity
        assertEquals(SessionHistoryActivity::class.java.name, sessions.component!!.className)
        assertEquals(1, sessions.getIntExtra("subscriber_id", -1))
        a.card(context.getString(R.string.usage_history)).performClick()
        assertEquals(UsageHistoryActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.card(context.getString(R.string.redeem_voucher)).performClick()
        assertEquals(VoucherRedemptionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Tapping the phone dials it.
        a.findViewById<View>(R.id.tvPhone).performClick()
        // The phone tap starts a dial intent whose data is a tel: URI made from the subscriber's
        // phone.
        assertEquals("tel:01110000001", shadowOf(a).nextStartedActivity.data.toString())
        // A card that opens a dialog.
        a.card(context.getString(R.string.action_withdraw_balance)).performClick()
        // The withdraw card opens a dialog rather than an activity; it is dismissed so the later
        // lookups of the latest dialog find the add-balance dialog instead.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnWithdraw) != null }
        ShadowDialog.getLatestDialog().dismiss()
        // The toolbar menu.
        shadowOf(a).clickMenuItem(R.id.action_voucher)
        assertEquals(1, shadowOf(a).nextStartedActivity.getIntExtra("subscriber_id", -1))
        shadowOf(a).clickMenuItem(R.id.action_add_balance)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etAmount) != null }
    }

    @Test
    fun aLimitedAdminSeesOnlyTheCardsItsPermissionsAllow() {
        // Signing in as "agent" opens subscriber 2 with fewer permissions: renewal is offered,
        // adding balance and session history are not.
        signIn("agent")
        val a = openLoaded(2)
        val labels = a.labels()
        assertTrue(labels.contains(context.getString(R.string.renew_subscription)))
        assertFalse(labels.contains(context.getString(R.string.add_balance)))
        assertFalse(labels.contains(context.getString(R.string.session_history)))
        // Signing in again as "admin" with a new activity shows the cards the agent lacked for the
        // same subscriber.
        signIn("admin")
        val b = openLoaded(2)
        assertTrue(b.labels().containsAll(listOf(context.getString(R.string.add_balance), "سداد ذكي للديون")))
        // Smart pay is offered only to a subscriber with unpaid invoices.
        assertFalse(openLoaded(1).labels().contains("سداد ذكي للديون"))
    }

    @Test
    fun sessionHistoryListsTheSubscribersSessions() {
        signIn()
        // The session list shows 4 sessions for subscriber 1; the safe call lets the wait poll
        // before the list view exists.
        val a = Robolectric.buildActivity(SessionHistoryActivity::class.java,
            Intent(context, SessionHistoryActivity::class.java).putExtra("subscriber_id", 1)).setup().get()
        waitUntil { a.findViewById<RecyclerView>(R.id.rvSessions)?.count() == 4 }
        // Without a subscriber there is nothing to show.
        assertTrue(Robolectric.buildActivity(SessionHistoryActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun usageHistoryListsDaysAndReportsAnEmptyRange() {
        signIn()
        val a = Robolectric.buildActivity(UsageHistoryActivity::class.java,
            Intent(context, UsageHistoryActivity::class.java).putExtra("subscriber_id", 1)).setup().get()
        // The expected count is read from the server's own daily_usage_history, so the check
        // follows the data instead of a fixed number.
        val days = server.subscriberView(1)!!.getAsJsonArray("daily_usage_history").size()
        waitUntil { a.findViewById<RecyclerView>(R.id.rvUsageHistory).count() == days }
        // The filter button, with its word, opens the date range picker; a picked range keeps only its days.
        assertTrue((a.findViewById<View>(R.id.btnFilter) as? TextView)?.text?.isNotBlank() == true)
        a.findViewById<View>(R.id.btnFilter).performClick()
        waitUntil { a.supportFragmentManager.findFragmentByTag("date_picker") != null }
        // today − 2 to today keeps 3 days, both ends included.
        pickRange(a, "date_picker", LocalDate.now().minusDays(2), LocalDate.now())
        waitUntil { a.findViewById<RecyclerView>(R.id.rvUsageHistory).count() == 3 }
        // A subscriber the server does not know: no list, a toast.
        Robolectric.buildActivity(UsageHistoryActivity::class.java,
            Intent(context, UsageHistoryActivity::class.java).putExtra("subscriber_id", 999)).setup()
        // Id 999 gives no list, only this toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Failed to load usage history" }
    }
}

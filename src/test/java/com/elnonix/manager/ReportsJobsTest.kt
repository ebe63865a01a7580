/*
 * Exercises the renewal log, report, tax, top consumer and expense screens against the test back
 * end through Robolectric. Each test signs in, builds an activity, waits for its list or totals to
 * arrive from the server, then checks texts, counts and the intents that taps start. Server rows
 * are added or edited before the screen asks for them. The expected figures therefore rest on the
 * rows the server starts with plus the changes made here. Three helpers are shared: row lays out a
 * RecyclerView to reach one item, text reads a TextView, and reports opens one tab of
 * ReportsActivity.
 */
package com.elnonix.manager

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.ExpensesActivity
import com.elnonix.manager.ui.dashboard.InvoiceDetailsActivity
import com.elnonix.manager.ui.dashboard.RenewalLogsActivity
import com.elnonix.manager.ui.dashboard.ReportsActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReportsJobsTest : BackendTest() {

    /**
     * Measures at exactly 1080 px wide and at most 8000 px high, then lays out at the measured
     * height, so the RecyclerView binds its rows; findViewHolderForAdapterPosition only finds a
     * holder for a laid-out row, so a position that does not fit makes the !! throw.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Builds ReportsActivity through its whole lifecycle, then selects a tab by index; as the
     * tests use it, 0 is the financial report, 1 the tax report and 2 the top consumers.
     */
    private fun reports(tab: Int): ReportsActivity {
        val a = Robolectric.buildActivity(ReportsActivity::class.java).setup().get()
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        return a
    }

    @Test
    fun renewalLogsWithStatsSearchAndActionFilterOpenTheSubscriberAndTheReceipt() {
        // One row is already on the server, so after this one the list holds 2; only this row is a
        // plan_change, hence the plan-change stat of 1.
        server.table("renewal_logs").add(JsonObject().apply {
            addProperty("id", 2); addProperty("subscriber_id", 4); addProperty("plan_id", 3); addProperty("action_type", "plan_change")
            addProperty("price", 900.0); addProperty("paid_amount", 0.0); addProperty("payment_status", "unpaid")
            addProperty("payment_method", "deferred"); addProperty("admin_id", 1); addProperty("created_at", "2026-12-16 10:00:00")
        })
        signIn()
        val a = Robolectric.buildActivity(RenewalLogsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvRenewalLogs)
        waitUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("2", text(a, R.id.tvStatTotalCount))
        assertEquals("1", text(a, R.id.tvStatPlanChanges))
        assertTrue(text(a, R.id.tvStatTotalAmount).startsWith("300.00"))
        assertEquals("Mona Samir", rv.row(0).findViewById<TextView>(R.id.tvSubscriberName).text.toString())
        // Both toolbar controls must show a non-blank label; a view that is not a TextView fails
        // the check, because the as? cast yields null.
        assertTrue(listOf(R.id.btnBack, R.id.btnRefresh).all { (a.findViewById<View>(it) as? TextView)?.text?.isNotBlank() == true })

        a.findViewById<TextView>(R.id.etSearch).text = "ahmed"
        // Advances the main looper's clock by 500 ms, so search work posted with a delay after the
        // text change gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        waitUntil { rv.adapter!!.itemCount == 1 }
        // The one row matching "ahmed" carries invoice 1, shown as #INV-0001; tapping the number
        // opens that invoice rather than the subscriber.
        val receipt = rv.row(0).findViewById<TextView>(R.id.tvInvoiceNumber)
        assertEquals("#INV-0001", receipt.text.toString())
        receipt.performClick()
        val invoice = shadowOf(a).nextStartedActivity
        assertEquals(InvoiceDetailsActivity::class.java.name, invoice.component!!.className)
        assertEquals(1, invoice.getIntExtra("invoice_id", 0))

        // Clearing the search brings both rows back; idling 600 ms passes the same search delay.
        a.findViewById<View>(R.id.btnClearSearch).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // The watcher's delayed search may start a second load; a load in flight drops the chip's.
        val refresh = a.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)
        waitUntil { rv.adapter!!.itemCount == 2 && !refresh.isRefreshing }
        // Checking the plan-change chip filters the list down to one row, and the count stat
        // follows the filter to 1.
        a.findViewById<Chip>(R.id.chipPlanChange).isChecked = true
        waitUntil { rv.adapter!!.itemCount == 1 && text(a, R.id.tvStatTotalCount) == "1" }
        // Tapping the row itself, away from the invoice number, opens the subscriber of the
        // plan_change row, id 4.
        rv.row(0).performClick()
        val subscriber = shadowOf(a).nextStartedActivity
        assertEquals(SubscriberDetailsActivity::class.java.name, subscriber.component!!.className)
        assertEquals(4, subscriber.getIntExtra("subscriber_id", 0))
    }

    @Test
    fun renewalLogsLoadTheNextPageWhenScrolledToTheEnd() {
        // Ids 2 to 25 add 24 rows to the one already there, 25 in all; subscriber_id cycles
        // through 1 to 5 as n % 5 runs from 0 to 4.
        for (n in 2..25) server.table("renewal_logs").add(JsonObject().apply {
            addProperty("id", n); addProperty("subscriber_id", 1 + n % 5); addProperty("plan_id", 1); addProperty("action_type", "renewal")
            addProperty("price", 150.0); addProperty("paid_amount", 150.0); addProperty("payment_status", "paid")
            addProperty("admin_id", 1); addProperty("created_at", "2026-12-01 10:00:00")
        })
        signIn()
        val a = Robolectric.buildActivity(RenewalLogsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvRenewalLogs)
        // The first page holds 20 rows, while the stat counts all 25 rows on the server.
        waitUntil { rv.adapter!!.itemCount == 20 }
        assertEquals("25", text(a, R.id.tvStatTotalCount))
        // A fixed 1200 px height turns the list into a scrolling viewport, so scrolling far past
        // its end reaches the last row and the remaining 5 rows are loaded.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1200)
        rv.scrollBy(0, 100_000)
        waitUntil { rv.adapter!!.itemCount == 25 }
    }

    /** Signs in as [user] and opens the financial report for all time. */
    private fun allTimeReport(user: String): ReportsActivity {
        signIn(user)
        val a = reports(0)
        // Waits for the first report to show before the click, so the second wait cannot pass on
        // the content of the first report.
        waitUntil { a.findViewById<View>(R.id.layoutContent)?.visibility == View.VISIBLE }
        a.findViewById<View>(R.id.btnAll).performClick()
        // The click hides the content until the all-time report has come in.
        waitUntil { a.findViewById<View>(R.id.layoutContent)?.visibility == View.VISIBLE }
        return a
    }

    @Test
    fun myFinancialReportForAllTimeWithDailyRows() {
        val a = allTimeReport("admin")
        // Waiting on the expense total, not just on visibility, makes sure the all-time figures
        // are shown before the other totals are read.
        waitUntil { text(a, R.id.tvExpensesTotal).startsWith("1450.00") }
        assertTrue(text(a, R.id.tvPaidTotal).startsWith("350.00"))
        assertTrue(text(a, R.id.tvDeferredTotal).startsWith("250.00"))
        // Net income is paid minus expenses, 350.00 - 1450.00 = -1100.00; the 250.00 deferred does
        // not enter it.
        assertTrue(text(a, R.id.tvNetIncome).startsWith("-1100.00"))
        assertEquals("2", text(a, R.id.tvExpensesCount))
        // The space in "5 " ties the number to the text after it, so a count such as 50 would not
        // match.
        assertTrue(text(a, R.id.tvTotalSubscribers).startsWith("5 "))
        assertEquals(2, a.findViewById<RecyclerView>(R.id.rvDailyChart).adapter!!.itemCount)
        // The limited admin's report counts only his own money.
        val b = allTimeReport("agent")
        waitUntil { text(b, R.id.tvDeferredTotal).startsWith("150.00") }
        assertTrue(text(b, R.id.tvPaidTotal).startsWith("0.00"))
        assertTrue(text(b, R.id.tvExpensesTotal).startsWith("0.00"))
        assertTrue(text(b, R.id.tvTotalSubscribers).startsWith("2 "))
    }

    @Test
    fun taxReportForAllTimeAndOnlyUnpaid() {
        signIn()
        val a = reports(1)
        // The tax tab's views appear only once its content is inflated, so the toggle is looked up
        // inside the wait.
        waitUntil { a.findViewById<View>(R.id.toggleTaxPeriod) != null }
        a.findViewById<View>(R.id.btnTaxAll).performClick()
        // All time gives a gross of 600.00 with nothing collected; the Unpaid filter then narrows
        // the gross to 150.00.
        waitUntil { text(a, R.id.tvTaxReportGross).startsWith("600.00") }
        assertTrue(text(a, R.id.tvTaxCollectedTotal).startsWith("0.00"))
        a.findViewById<View>(R.id.btnStatusUnpaid).performClick()
        waitUntil { text(a, R.id.tvTaxReportGross).startsWith("150.00") }
        // Paying the unpaid invoice leaves nothing unpaid: the report shows its empty state.
        server.row("invoices", 2).addProperty("status", "paid")
        a.findViewById<View>(R.id.btnStatusPaid).performClick()
        waitUntil { text(a, R.id.tvTaxReportGross).startsWith("450.00") }
        a.findViewById<View>(R.id.btnStatusUnpaid).performClick()
        // The progress bar must be gone as well, so the empty state is read after the load has
        // finished and not during it.
        waitUntil { a.findViewById<View>(R.id.tvTaxEmpty).visibility == View.VISIBLE && a.findViewById<View>(R.id.pbTaxReport).visibility == View.GONE }
        assertEquals(a.getString(R.string.no_data), text(a, R.id.tvTaxEmpty))
        // isShown is false when the gross view or any of its parents is not visible.
        assertFalse(a.findViewById<View>(R.id.tvTaxReportGross).isShown)
    }

    @Test
    fun topDataConsumersRankedByUsage() {
        signIn()
        val a = reports(2)
        var rv: RecyclerView? = null
        // The consumers tab builds its list later, so the view is looked up again on each check
        // and kept in rv.
        waitUntil { rv = a.findViewById(R.id.rvConsumers); rv?.adapter?.itemCount == 5 }
        val first = rv!!.row(0)
        assertEquals("Sara Hassan", first.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("@sara.hassan", first.findViewById<TextView>(R.id.tvUsername).text.toString())
        assertEquals("Ahmed Ali", rv!!.row(1).findViewById<TextView>(R.id.tvName).text.toString())
        // The week counts fewer days than the month.
        val month = first.findViewById<TextView>(R.id.tvTotal).text.toString()
        // Keeps the month list's adapter: the week figures come with a new adapter, and the
        // identity check stops the wait from passing on the old list, which also has 5 rows.
        val monthList = rv!!.adapter
        a.findViewById<View>(R.id.btnWeek).performClick()
        waitUntil { rv!!.adapter !== monthList && rv!!.adapter!!.itemCount == 5 }
        assertTrue(month != rv!!.row(0).findViewById<TextView>(R.id.tvTotal).text.toString())
    }

    @Test
    fun expensesAreListedAndAnEmptyListSaysSo() {
        signIn()
        val a = Robolectric.buildActivity(ExpensesActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvExpenses)
        waitUntil { rv.adapter!!.itemCount == 2 }
        // Row 1 is the rent expense; its amount is shown as negative, with a space after the minus
        // sign.
        val row = rv.row(1)
        assertEquals("Office rent", row.findViewById<TextView>(R.id.tvExpenseTitle).text.toString())
        assertEquals("- 1200.00", row.findViewById<TextView>(R.id.tvExpenseAmount).text.toString())
        assertEquals("Rent", row.findViewById<TextView>(R.id.tvExpenseCategory).text.toString())

        // Empties the expense table in place; a fresh ExpensesActivity then receives an empty list
        // and reports it with a toast, whose text is looked up through the first activity's
        // strings.
        while (server.table("expenses").size() > 0) server.table("expenses").remove(0)
        Robolectric.buildActivity(ExpensesActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.no_data_found) }
    }
}

/*
 * Robolectric tests for the admins screens, run against the server that BackendTest provides,
 * whose tables the tests seed and read. They cover the admins list and its search, creating an
 * admin, the manage dialog's status switch, deposits, withdrawals, debt settling, recharge
 * requests for one's own wallet, and the details screen. Each test signs in, drives real views by
 * setting text and performing clicks, and waits out the asynchronous calls with waitUntil. It then
 * checks both what the UI shows and the rows left in the server tables.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.AdminDetailsActivity
import com.elnonix.manager.ui.dashboard.AdminsListActivity
import com.elnonix.manager.ui.dashboard.CreateAdminActivity
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AdminsJobsTest : BackendTest() {

    /**
     * Reads the stored users row for this id directly, so assertions check server state rather
     * than what the UI displays.
     */
    private fun user(id: Int) = server.row("users", id)

    private fun RecyclerView.row(position: Int): View {
        // Without a measure and layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null. Laying it out at 1080 wide and up to 4000
        // tall binds the rows that fit in that height.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun list(): Pair<AdminsListActivity, RecyclerView> {
        val a = Robolectric.buildActivity(AdminsListActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerViewAdmins)
        // Two rows are expected: user 1, who signs in, and user 2, the agent.
        waitUntil { rv.adapter!!.itemCount == 2 }
        return a to rv
    }

    /** Taps the admin's row and returns the manage dialog it opens. */
    private fun manage(rv: RecyclerView, position: Int): Dialog {
        rv.row(position).performClick()
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Clicks even a disabled view, unlike tap below.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    /** A finger's tap: a disabled button takes none. */
    private fun Dialog.tap(id: Int) = findViewById<View>(id).let { it.isEnabled && it.performClick() }
    private fun Dialog.type(id: Int, text: String) { findViewById<TextView>(id).text = text }

    @Test
    fun listAndSearchAdminsAndOpenTheCreateScreen() {
        signIn()
        val (a, rv) = list()
        // Row 0 is user 1 and row 1 is the agent, user 2, whose stored balance starts at 300.
        assertEquals("System Admin", rv.row(0).findViewById<TextView>(R.id.tvAdminName).text.toString())
        assertEquals("300.00", rv.row(1).findViewById<TextView>(R.id.tvAdminBalance).text.toString())
        // Setting the search text filters the list, and "agent" leaves the single matching row.
        a.findViewById<TextView>(R.id.etSearchAdmins).text = "agent"
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("@agent", rv.row(0).findViewById<TextView>(R.id.tvAdminUsername).text.toString())
        a.findViewById<View>(R.id.fabAddAdmin).performClick()
        // The test reads the started intent instead of launching CreateAdminActivity.
        assertEquals(CreateAdminActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun createAnAdmin() {
        signIn()
        val a = Robolectric.buildActivity(CreateAdminActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.etName).text = "North Branch"
        a.findViewById<TextView>(R.id.etUsername).text = "north"
        a.findViewById<TextView>(R.id.etPassword).text = "north123"
        a.findViewById<TextView>(R.id.etPhone).text = "01000000009"
        a.findViewById<TextView>(R.id.etCredit).text = "750"
        a.findViewById<View>(R.id.btnCreate).performClick()
        // Success both finishes the screen and shows the toast, and the new admin is the last row
        // of the users table.
        waitUntil { a.isFinishing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.admin_created_success) }
        val created = server.table("users").last().asJsonObject
        assertEquals("north", created["username"].asString)
        assertEquals(750.0, created["credit_limit"].asDouble, 0.001)
        assertEquals("01000000009", created["phone"].asString)
    }

    @Test
    fun createAdminRefusesBlankCredentialsAndShowsTheServerRefusal() {
        signIn()
        val a = Robolectric.buildActivity(CreateAdminActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.etName).text = "Copy"
        a.findViewById<TextView>(R.id.etUsername).text = "agent"
        a.findViewById<View>(R.id.btnCreate).performClick()
        // The first attempt has no password, so the local required-fields toast is expected.
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.username_pass_required) }

        a.findViewById<TextView>(R.id.etPassword).text = "x1"
        a.findViewById<View>(R.id.btnCreate).performClick()
        var dialog: Dialog? = null
        // The lambda reassigns dialog on each poll until one is showing. The duplicate username
        // "agent" comes back as the server's message in the error dialog, the screen stays open,
        // and users keeps its two rows.
        waitUntil { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true }
        assertEquals("The username has already been taken.", dialog!!.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
        assertFalse(a.isFinishing)
        assertEquals(2, server.table("users").size())
    }

    @Test
    fun suspendAnAdminAndSeeTheSuperAdminRefusalTurnTheSwitchBack() {
        signIn()
        val (a, rv) = list()
        val agent = manage(rv, 1)
        // The status switch is on the account tab, which hides the money form
        assertFalse(agent.findViewById<View>(R.id.switchStatus).isShown)
        // Index 1 is the account tab.
        agent.findViewById<TabLayout>(R.id.tabLayoutToggle).getTabAt(1)!!.select()
        assertTrue(agent.findViewById<View>(R.id.switchStatus).isShown)
        assertFalse(agent.findViewById<View>(R.id.etAmount).isShown)
        // Setting isChecked fires the switch's listener as a user toggle would, which sends the
        // suspension to the server.
        agent.findViewById<MaterialSwitch>(R.id.switchStatus).isChecked = false
        waitUntil { !user(2)["is_active"].asBoolean }
        assertEquals(a.getString(R.string.status_suspended), agent.findViewById<TextView>(R.id.tvStatusLabel).text.toString())
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.op_success) }

        // Row 0 is the signed-in admin. The server refuses to suspend it, so the screen must put
        // the switch back on and show the generic error.
        val self = manage(rv, 0)
        val switch = self.findViewById<MaterialSwitch>(R.id.switchStatus)
        switch.isChecked = false
        waitUntil { switch.isChecked && ShadowToast.getTextOfLatestToast() == a.getString(R.string.generic_error) }
        // Turning the switch back sends no new toggle: it stays on.
        Thread.sleep(500)
        // Idling the main looper after the sleep runs any posted work, so a request sent by the
        // revert would add a toast. The two counted toasts are the agent's success and this error.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(switch.isChecked)
        assertEquals(2, ShadowToast.shownToastCount())
        assertTrue(user(1)["is_active"].asBoolean)
    }

    @Test
    fun depositDeferredToAnAdminWalletThenAWithdrawalTooLargeIsRefused() {
        signIn()
        val (a, rv) = list()
        val d = manage(rv, 1)
        d.type(R.id.etAmount, "200")
        // Deferred mode both credits the wallet and records a debt of the same amount.
        d.click(R.id.btnModeDeferred)
        d.type(R.id.etNotes, "Weekly float")
        d.click(R.id.btnProcess)
        // A second tap while the first is under way sends nothing more
        d.tap(R.id.btnProcess)
        waitUntil { !d.isShowing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.op_success) }
        // 300 seeded plus 200 deposited gives 500, and the deferred deposit leaves exactly one
        // debt with 200 remaining.
        assertEquals(500.0, user(2)["balance"].asDouble, 0.001)
        val debt = server.table("admin_debts").single().asJsonObject
        assertEquals(200.0, debt["remaining_amount"].asDouble, 0.001)

        val w = manage(rv, 1)
        // A 1000 withdrawal against a 500 balance is refused by the server: its message becomes
        // the toast, the dialog stays open, and the balance is unchanged.
        w.click(R.id.btnWithdraw)
        w.type(R.id.etAmount, "1000")
        w.click(R.id.btnProcess)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The admin's balance is too low for this withdrawal." }
        assertTrue(w.isShowing)
        assertEquals(500.0, user(2)["balance"].asDouble, 0.001)
    }

    @Test
    fun settleAnAdminsDebtsPrefilledWithTheTotal() {
        // Two unpaid debts for admin 2, of 150 and 50, are seeded before signing in, so the dialog
        // lists both.
        server.table("admin_debts").add(JsonObject().apply {
            addProperty("id", 1); addProperty("admin_id", 2); addProperty("type", "recharge"); addProperty("total_amount", 150.0)
            addProperty("remaining_amount", 150.0); addProperty("description", "Float"); addProperty("date_formatted", "2026-12-01")
        })
        server.table("admin_debts").add(JsonObject().apply {
            addProperty("id", 2); addProperty("admin_id", 2); addProperty("type", "penalty"); addProperty("total_amount", 50.0)
            addProperty("remaining_amount", 50.0); addProperty("description", "Late"); addProperty("date_formatted", "2026-12-05")
        })
        signIn()
        val (a, rv) = list()
        val d = manage(rv, 1)
        assertEquals(2, d.findViewById<LinearLayout>(R.id.containerDebtItems).childCount)
        d.click(R.id.btnSettle)
        // Settle prefills the amount with the sum of remaining debts, 150 + 50 = 200.0, and shows
        // the breakdown; processing it removes both debts.
        assertEquals("200.0", d.findViewById<TextView>(R.id.etAmount).text.toString())
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.layoutDebtBreakdown).visibility)
        d.click(R.id.btnProcess)
        waitUntil { !d.isShowing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.op_success) }
        assertEquals(0, server.table("admin_debts").size())
    }

    @Test
    fun requestARechargeOfOnesOwnWallet() {
        signIn()
        val (a, rv) = list()
        val d = manage(rv, 0)
        // On one's own row the process button becomes a recharge request and withdraw is hidden.
        assertEquals(a.getString(R.string.hub_request_recharge), d.findViewById<TextView>(R.id.btnProcess).text.toString())
        assertEquals(View.GONE, d.findViewById<View>(R.id.btnWithdraw).visibility)
        d.type(R.id.etAmount, "1000")
        d.type(R.id.etNotes, "Month start")
        d.click(R.id.btnProcess)
        waitUntil { !d.isShowing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.hub_request_sent) }
        // Stored as one recharge request for admin 1, carrying the typed amount and notes.
        val request = server.table("admin_recharge_requests").single().asJsonObject
        assertEquals(1, request["admin_id"].asInt)
        assertEquals(1000.0, request["amount"].asDouble, 0.001)
        assertEquals("Month start", request["notes"].asString)
    }

    @Test
    fun viewAnAdminsDetailsFromTheManageDialog() {
        signIn()
        val (a, rv) = list()
        val d = manage(rv, 1)
        // This 100 deposit raises the agent's balance from 300 to 400 and adds one transaction. It
        // is not deferred, so the details screen shows no debts.
        d.type(R.id.etAmount, "100")
        d.click(R.id.btnProcess)
        waitUntil { !d.isShowing }
        manage(rv, 1).click(R.id.btnViewDetails)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(AdminDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("admin_id", 0))

        // The started intent's extras, including admin_id 2, are passed to an AdminDetailsActivity
        // that is actually launched.
        val details = Robolectric.buildActivity(AdminDetailsActivity::class.java,
            Intent(context, AdminDetailsActivity::class.java).putExtras(intent)).setup().get()
        waitUntil { details.findViewById<TextView>(R.id.tvSubtitle).text.toString() == "@agent" }
        assertEquals("Branch Agent", details.findViewById<TextView>(R.id.tvName).text.toString())
        assertTrue(details.findViewById<TextView>(R.id.tvBalance).text.contains("400.00"))
        assertTrue(details.findViewById<TextView>(R.id.tvSubscribersCount).text.startsWith("Subscribers: 2"))
        assertEquals(1, details.findViewById<LinearLayout>(R.id.containerTransactions).childCount)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.tvNoDebts).visibility)
        assertEquals(listOf(details.getString(R.string.admin_no_debts), details.getString(R.string.admin_no_transactions)),
            listOf(R.id.tvNoDebts, R.id.tvNoTransactions).map { details.findViewById<TextView>(it).text.toString() })
    }
}

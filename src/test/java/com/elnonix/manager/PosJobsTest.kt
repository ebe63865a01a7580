/*
 * Robolectric tests for the point-of-sale (POS) center screens, run against the test server that
 * BackendTest provides. Each test signs in and opens a real activity. It drives views by clicking,
 * typing and picking chips, spinners and tabs, then waits for the UI to settle. Results are
 * checked in two places: on screen, and in the server's rows and tables through server.row and
 * server.table. A few tests seed state first by calling ApiClient.api directly. The helpers handle
 * three jobs: laying out RecyclerView rows, walking dialog view trees, and finding the latest
 * dialog or toast.
 */
package com.elnonix.manager

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.vouchers.ManageVoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherPosLedgerActivity
import com.elnonix.manager.ui.vouchers.VoucherStatisticsActivity
import com.google.android.material.chip.Chip
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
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

/**
 * Every test begins with signIn, so later API calls and screens run as that user. Most tests start
 * from the two seeded centers, and ids 1 and 2 are used throughout.
 */
class PosJobsTest : BackendTest() {

    /**
     * Returns the pos_profiles row with this id as a JSON object. The tests expect null once the
     * center is deleted.
     */
    private fun pos(id: Int) = server.row("pos_profiles", id)

    /**
     * Forces a measure and layout pass, 1080 px wide and up to 8000 px tall, before the lookup. A
     * RecyclerView only creates view holders during layout, so without this pass
     * findViewHolderForAdapterPosition returns null. Positions beyond what fits in 8000 px would
     * also come back null.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Flattens a view tree depth first with the parent before its children, so index-based picks
     * like all<EditText>()[0] follow the order of the layout.
     */
    private fun View.flat(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).flat() } } ?: emptyList())

    private inline fun <reified T : View> View.all(): List<T> = flat().filterIsInstance<T>()

    /**
     * Returns the most recently shown dialog, whatever its type. Sheets are read through it
     * without a cast.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * Only works when the latest dialog is an androidx AlertDialog. idle() lets the click's
     * follow-up work run before any assertion.
     */
    private fun positive() {
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Waits until the list shows exactly one card per pos_profiles row, so card(position) and the
     * stats header are filled before a test reads them.
     */
    private fun manage(): ManageVoucherPosActivity {
        val a = Robolectric.buildActivity(ManageVoucherPosActivity::class.java).setup().get()
        waitUntil { a.v<RecyclerView>(R.id.rvPosProfiles).adapter!!.itemCount == server.table("pos_profiles").size() }
        return a
    }

    private fun ManageVoucherPosActivity.card(position: Int) = v<RecyclerView>(R.id.rvPosProfiles).row(position)

    /** Opens the card's "more" list and picks the entry with this text. */
    private fun ManageVoucherPosActivity.more(position: Int, entry: String) {
        card(position).findViewById<View>(R.id.btnPosMore).performClick()
        val list = (dialog() as AlertDialog).listView
        // Matches the entry by the exact text of each list item. Callers pass string resources
        // such as R.string.edit, so the match follows the current locale.
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        shadowOf(list).performItemClick(items.indexOf(entry))
        idle()
    }

    /**
     * Passes when the latest toast contains the text, not only when it equals it. For exact
     * matches, tests compare getTextOfLatestToast directly.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /**
     * Each drawer item should start exactly one activity. nextStartedActivity takes the intents in
     * order, so every pass of the loop checks the intent that its own click produced.
     */
    @Test
    fun drawerOpensTheVoucherSaleCentersAndStatisticsScreens() {
        signIn()
        val m = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        val menu = m.findViewById<NavigationView>(R.id.nav_view_side).menu
        for ((item, screen) in listOf(R.id.nav_voucher_pos to VoucherPosActivity::class.java,
                R.id.nav_manage_voucher_pos to ManageVoucherPosActivity::class.java, R.id.nav_voucher_statistics to VoucherStatisticsActivity::class.java)) {
            menu.performIdentifierAction(item, 0)
            assertEquals(screen.name, shadowOf(m).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun listShowsCentersWithStatsAndFiltersByStatusSearchAndAdmin() {
        signIn()
        val a = manage()
        val rv = a.v<RecyclerView>(R.id.rvPosProfiles)
        assertEquals("2", a.v<TextView>(R.id.tvStatTotalCenters).text.toString())
        assertEquals("Corner Shop", a.card(0).findViewById<TextView>(R.id.tvPosName).text.toString())
        // The asserted figures fit remaining = debt − cash_paid. Center 1 starts at 560 debt (the
        // adjust test reaches 600 after adding 40) and 280 paid, so 560 − 280 = 280.
        assertTrue(a.card(0).findViewById<TextView>(R.id.tvPosRemainingMetric).text.startsWith("280.00"))
        assertEquals(View.VISIBLE, a.card(0).findViewById<View>(R.id.btnPosDistribute).visibility)

        // Checking the with-debt chip leaves only the first center. Checking the inactive chip
        // then swaps in the other one, and the all chip restores both.
        a.v<Chip>(R.id.chipPosWithDebt).isChecked = true
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("Corner Shop", a.card(0).findViewById<TextView>(R.id.tvPosName).text.toString())
        a.v<Chip>(R.id.chipPosInactive).isChecked = true
        waitUntil { a.card(0).findViewById<TextView>(R.id.tvPosName).text.toString() == "Campus Kiosk" }
        a.v<Chip>(R.id.chipPosAll).isChecked = true
        waitUntil { rv.adapter!!.itemCount == 2 }

        a.v<EditText>(R.id.etSearchPos).setText("kiosk")
        // Advances the main looper clock by 500 ms so work delayed after typing can run. Without
        // it, the list may never refilter and waitUntil keeps waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { rv.adapter!!.itemCount == 1 }
        a.v<EditText>(R.id.etSearchPos).setText("nowhere")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { rv.adapter!!.itemCount == 0 }
        // An empty result must show the empty-state text, not just an empty list.
        assertEquals(a.getString(R.string.pos_centers_empty), a.v<TextView>(R.id.tvEmptyState).text.toString())
        assertTrue(a.v<View>(R.id.tvEmptyState).isShown)
        a.v<EditText>(R.id.etSearchPos).setText("")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil { rv.adapter!!.itemCount == 2 }
        // The false argument skips the selection animation. Entry index 2 of the admin filter
        // leaves only the second center.
        a.v<Spinner>(R.id.spinnerAdminFilter).setSelection(2, false)
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("Campus Kiosk", a.card(0).findViewById<TextView>(R.id.tvPosName).text.toString())
    }

    /**
     * A user signed in as "agent" loses the add, distribute and pay controls but keeps the ledger.
     * The ledger intent carries the center's id and name as extras.
     */
    @Test
    fun aLimitedUserSeesNoManagingButtons() {
        signIn("agent")
        val a = manage()
        assertEquals(View.GONE, a.v<View>(R.id.fabAddPos).visibility)
        assertEquals(View.GONE, a.card(0).findViewById<View>(R.id.btnPosDistribute).visibility)
        assertEquals(View.GONE, a.card(0).findViewById<View>(R.id.btnPosPay).visibility)
        assertEquals(View.VISIBLE, a.card(0).findViewById<View>(R.id.btnPosLedger).visibility)
        a.card(0).findViewById<View>(R.id.btnPosLedger).performClick()
        val ledger = shadowOf(a).nextStartedActivity
        assertEquals(VoucherPosLedgerActivity::class.java.name, ledger.component!!.className)
        assertEquals(1, ledger.getIntExtra("pos_id", 0))
        assertEquals("Corner Shop", ledger.getStringExtra("pos_name"))
    }

    @Test
    fun createACenterWithPerPlanPricingRefusingAMissingNameOrPrice() {
        signIn()
        val a = manage()
        a.v<View>(R.id.fabAddPos).performClick()
        val sheet = dialog()
        val plans = sheet.findViewById<LinearLayout>(R.id.llPlanPricesContainer)
        // Six plan price fields, read in tree order as a wholesale price and then a reseller
        // profit for each plan. Index 0 is the wholesale price of plan "1" and index 2 is that of
        // plan "2".
        waitUntil { plans.all<EditText>().size == 6 }
        val prices = plans.all<EditText>()
        assertEquals("135.00", prices[0].text.toString())
        assertEquals("15.00", prices[1].text.toString())

        // Applying 20% turns plan 1's 135 + 15 = 150 into 120 wholesale and 30 profit (150 ×
        // 0.20). The saved reseller_profit of 30 below confirms the split.
        sheet.findViewById<TextView>(R.id.etCustomPct).text = "20"
        sheet.findViewById<View>(R.id.btnApplyPct).performClick()
        waitUntil { plans.all<EditText>()[0].text.toString() == "120.00" }

        val save = sheet.findViewById<View>(R.id.btnSavePosProfile)
        // The first save with no name must be refused with a field error on the name.
        save.performClick()
        assertEquals(a.getString(R.string.error_required_field), sheet.findViewById<EditText>(R.id.etPosName).error.toString())
        sheet.findViewById<EditText>(R.id.etPosName).setText("Metro Stand")
        sheet.findViewById<EditText>(R.id.etPosPhone).setText("01229999999")
        // Blanking one plan price must also refuse the save. The table size check proves nothing
        // reached the server.
        plans.all<EditText>()[2].setText("")
        save.performClick()
        assertEquals(a.getString(R.string.error_required_field), plans.all<EditText>()[2].error.toString())
        assertEquals(2, server.table("pos_profiles").size())

        plans.all<EditText>()[2].setText("250")
        save.performClick()
        toast("POS center created")
        assertFalse(sheet.isShowing)
        val created = pos(3)
        assertEquals("Metro Stand", created["name"].asString)
        // Price fields are stored under plan_prices keyed by plan number, each holding
        // wholesale_price and reseller_profit.
        assertEquals(250.0, created["plan_prices"].asJsonObject["2"].asJsonObject["wholesale_price"].asDouble, 0.001)
        assertEquals(30.0, created["plan_prices"].asJsonObject["1"].asJsonObject["reseller_profit"].asDouble, 0.001)
        waitUntil { a.v<RecyclerView>(R.id.rvPosProfiles).adapter!!.itemCount == 3 }
    }

    @Test
    fun editACenterKeepsItsPricesThenDeleteIt() {
        signIn()
        // Seeds a stored price for plan "1" on center 2, so the edit sheet must show 140.00 from
        // storage rather than the 135.00 default.
        pos(2).add("plan_prices", com.google.gson.JsonParser.parseString("""{"1":{"wholesale_price":140.0,"reseller_profit":10.0}}"""))
        val a = manage()
        a.more(1, a.getString(R.string.edit))
        val sheet = dialog()
        assertEquals("Campus Kiosk", sheet.findViewById<EditText>(R.id.etPosName).text.toString())
        val plans = sheet.findViewById<LinearLayout>(R.id.llPlanPricesContainer)
        waitUntil { plans.all<EditText>().size == 6 }
        assertEquals("140.00", plans.all<EditText>()[0].text.toString())
        sheet.findViewById<EditText>(R.id.etPosContact).setText("Rana Adel")
        sheet.findViewById<View>(R.id.btnSavePosProfile).performClick()
        toast("POS center saved")
        assertEquals("Rana Adel", pos(2)["contact_person"].asString)

        // Deleting goes through the more list and then a confirmation dialog, and the row must
        // disappear from the server.
        a.more(1, a.getString(R.string.delete))
        positive()
        toast("POS center deleted")
        assertNull(pos(2))
        waitUntil { a.v<RecyclerView>(R.id.rvPosProfiles).adapter!!.itemCount == 1 }
    }

    @Test
    fun distributeABatchRefusingABadQuantityUntilNothingIsLeft() {
        signIn()
        val a = manage()
        a.card(0).findViewById<View>(R.id.btnPosDistribute).performClick()
        // The distribution sheet fills its batch spinner asynchronously, so the test waits for the
        // spinner to exist before reading the sheet.
        waitUntil { dialog()?.findViewById<Spinner>(R.id.spinnerDistBatch) != null }
        val sheet = dialog()
        val spinner = sheet.findViewById<Spinner>(R.id.spinnerDistBatch)
        assertEquals(2, spinner.adapter.count)
        // Picking the second entry fills the quantity field with 2 and shows a price preview
        // containing 90.00. A quantity of 3 is then refused with a message formatted with 2.
        spinner.setSelection(1, false)
        idle()
        val qty = sheet.findViewById<EditText>(R.id.etDistQty)
        assertEquals("2", qty.text.toString())
        assertTrue(sheet.findViewById<TextView>(R.id.tvDistPricePreview).text.contains("90.00"))
        qty.setText("3")
        sheet.findViewById<View>(R.id.btnConfirmDistribute).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.pos_err_invalid_qty, 2) }

        qty.setText("2")
        sheet.findViewById<View>(R.id.btnConfirmDistribute).performClick()
        toast("Distributed")
        assertFalse(sheet.isShowing)
        // A valid distribution of 2 raises center 1's debt from 560 to 650 and its distributed
        // count to 12. It also tags voucher 5 with pos_id 1.
        assertEquals(650.0, pos(1)["debt"].asDouble, 0.001)
        assertEquals(12, pos(1)["distributed"].asInt)
        assertEquals(1, server.row("vouchers", 5)["pos_id"].asInt)
        // The remaining metric rises to 650 − 280 = 370 once the card reloads.
        waitUntil { a.card(0).findViewById<TextView>(R.id.tvPosRemainingMetric).text.startsWith("370.00") }

        // Hands two vouchers of batch 1 to center 2 straight through the API. After that,
        // reopening the sheet for center 1 only toasts that no batch is available.
        runBlocking { ApiClient.api.distributeVoucherBatchToPos(2, mapOf("voucher_batch_id" to 1, "distribution_type" to "manual_quota", "quantity" to 2)) }
        a.card(0).findViewById<View>(R.id.btnPosDistribute).performClick()
        toast(a.getString(R.string.pos_no_batches_available))
    }

    @Test
    fun collectAPaymentThenSettleTheCycleRefusingAZeroAmount() {
        signIn()
        val a = manage()
        a.card(0).findViewById<View>(R.id.btnPosPay).performClick()
        // The payment dialog's amount field defaults to the card's remaining 280.00. A zero amount
        // is refused, and cash_paid stays at 280.
        val amount = dialog().window!!.decorView.all<EditText>()[0]
        assertEquals("280.00", amount.text.toString())
        amount.setText("0")
        positive()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.invalid_amount_error) }
        assertEquals(280.0, pos(1)["cash_paid"].asDouble, 0.001)
        // The settle button stays hidden while debt is still outstanding. It appears once a second
        // 280 payment brings cash_paid to 560, which matches the debt.
        assertEquals(View.GONE, a.card(0).findViewById<View>(R.id.btnPosSettle).visibility)

        a.card(0).findViewById<View>(R.id.btnPosPay).performClick()
        // The second payment-method entry is stored as bank_transfer.
        dialog().window!!.decorView.all<Spinner>()[0].setSelection(1, false)
        positive()
        toast("Payment recorded")
        assertEquals(560.0, pos(1)["cash_paid"].asDouble, 0.001)
        assertEquals("bank_transfer", server.table("pos_payments")[0].asJsonObject["payment_method"].asString)
        waitUntil { a.card(0).findViewById<View>(R.id.btnPosSettle).visibility == View.VISIBLE }

        a.card(0).findViewById<View>(R.id.btnPosSettle).performClick()
        positive()
        toast("Cycle settled")
        assertEquals(0.0, pos(1)["debt"].asDouble, 0.001)
        // Settling resets debt to 0, stamps last_settled_at and hides the settle button again.
        assertTrue(pos(1).has("last_settled_at"))
        waitUntil { a.card(0).findViewById<View>(R.id.btnPosSettle).visibility == View.GONE }
    }

    @Test
    fun adjustTheBalanceAsDebtOrCredit() {
        signIn()
        val a = manage()
        a.more(0, a.getString(R.string.pos_adjust_balance))
        // Confirming with no amount entered is refused with the invalid-amount toast.
        positive()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.invalid_amount_error) }

        a.more(0, a.getString(R.string.pos_adjust_balance))
        // With the second type entry selected, an adjustment of 40 raises the debt from 560 to
        // 600.
        dialog().window!!.decorView.all<Spinner>()[0].setSelection(1, false)
        dialog().window!!.decorView.all<EditText>()[0].setText("40")
        positive()
        toast("Balance adjusted")
        assertEquals(600.0, pos(1)["debt"].asDouble, 0.001)

        // Leaves the type spinner on its first entry. For center 2 the test then waits for
        // credit_balance to read 35.0.
        a.more(1, a.getString(R.string.pos_adjust_balance))
        dialog().window!!.decorView.all<EditText>()[0].setText("15")
        positive()
        waitUntil { pos(2)["credit_balance"].asDouble == 35.0 }
    }

    /**
     * Opens the ledger for this center id and waits until the summary line has text, which shows
     * the first load has finished.
     */
    private fun ledger(id: Int = 1): VoucherPosLedgerActivity {
        val a = Robolectric.buildActivity(VoucherPosLedgerActivity::class.java,
            Intent(context, VoucherPosLedgerActivity::class.java).putExtra("pos_id", id).putExtra("pos_name", "Corner Shop")).setup().get()
        waitUntil { a.v<TextView>(R.id.tvLedgerSummaryLine).text.isNotEmpty() }
        return a
    }

    /**
     * Selects a ledger tab by index: 0 activations, 1 distributions, 2 payments. idle() lets the
     * tab's list reload.
     */
    private fun VoucherPosLedgerActivity.tab(i: Int) {
        v<TabLayout>(R.id.tabLedger).getTabAt(i)!!.select()
        idle()
    }

    /** Two distributions to Corner Shop (B-0002 x2, B-0001 x1) and one of the first's vouchers activated. */
    private fun distributeAndActivate() = runBlocking {
        ApiClient.api.distributeVoucherBatchToPos(1, mapOf("voucher_batch_id" to 2, "distribution_type" to "manual_quota", "quantity" to 2, "unit_retail_price" to 50.0))
        ApiClient.api.distributeVoucherBatchToPos(1, mapOf("voucher_batch_id" to 1, "distribution_type" to "manual_quota", "quantity" to 1, "unit_retail_price" to 160.0))
        // Redeems one voucher by its code, which the ledger then lists as an activation.
        ApiClient.api.redeemVoucher(2, mapOf("code" to "500600700801"))
    }

    @Test
    fun ledgerListsActivationsDistributionsAndPaymentsAndPaysADistribution() {
        signIn()
        distributeAndActivate()
        val a = ledger()
        val rv = a.v<RecyclerView>(R.id.rvLedger)
        assertEquals("Corner Shop", a.supportActionBar!!.title)
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(rv.row(0).findViewById<TextView>(R.id.tvRowTitle).text.contains("500600700801"))
        // The period banner is compared against its format string filled with 1, 0, 1, 1. The
        // yesterday chip then filters the single activation out and shows the empty-ledger text.
        assertEquals(a.getString(R.string.pos_periods_banner_fmt, 1, 0, 1, 1), a.v<TextView>(R.id.tvPeriodStatsBanner).text.toString())
        a.v<Chip>(R.id.chipActYesterday).isChecked = true
        waitUntil { rv.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, a.v<View>(R.id.tvEmptyLedger).visibility)
        assertEquals(a.getString(R.string.pos_ledger_empty), a.v<TextView>(R.id.tvEmptyLedger).text.toString())

        a.tab(1)
        // The activation filters are hidden on the distributions tab.
        assertEquals(View.GONE, a.v<View>(R.id.llActivationFilters).visibility)
        assertEquals(2, rv.adapter!!.itemCount)
        val first = rv.row(0)
        // The first distribution row shows 1/2 because one of its two vouchers is activated. That
        // also hides its cancel button.
        assertTrue(first.findViewById<TextView>(R.id.tvRowSubtitle).text.startsWith("1/2"))
        assertEquals(View.GONE, first.findViewById<View>(R.id.btnRowCancel).visibility)
        first.findViewById<View>(R.id.btnRowPay).performClick()
        // The pay dialog's amount defaults to 90.00. Paying it stores paid_amount 90 on
        // distribution 1 and hides that row's pay button.
        assertEquals("90.00", dialog().window!!.decorView.all<EditText>()[0].text.toString())
        positive()
        toast("Payment recorded")
        assertEquals(90.0, server.row("pos_distributions", 1)["paid_amount"].asDouble, 0.001)
        waitUntil { rv.row(0).findViewById<View>(R.id.btnRowPay).visibility == View.GONE }

        a.tab(2)
        assertEquals(1, rv.adapter!!.itemCount)
        // The payment tab then lists the new payment, whose title carries RC-0001.
        assertTrue(rv.row(0).findViewById<TextView>(R.id.tvRowTitle).text.contains("RC-0001"))
    }

    @Test
    fun ledgerSwitchesToAutoDebtCancelsAnUntouchedDistributionAndIgnoresATinyPayment() {
        signIn()
        distributeAndActivate()
        val a = ledger()
        val rv = a.v<RecyclerView>(R.id.rvLedger)
        a.tab(1)
        // Row 1 is distribution 2. Switching it to auto_debt_on_activation leaves center 1's debt
        // at 650 and hides the switch button.
        rv.row(1).findViewById<View>(R.id.btnRowAutoDebt).performClick()
        positive()
        toast("Switched to auto debt")
        assertEquals("auto_debt_on_activation", server.row("pos_distributions", 2)["distribution_type"].asString)
        assertEquals(650.0, pos(1)["debt"].asDouble, 0.001)

        waitUntil { rv.row(1).findViewById<View>(R.id.btnRowAutoDebt).visibility == View.GONE }
        rv.row(1).findViewById<View>(R.id.btnRowCancel).performClick()
        positive()
        toast("Distribution cancelled")
        // Cancelling a distribution with no activated vouchers deletes its row and clears pos_id
        // from voucher 1.
        assertNull(server.row("pos_distributions", 2))
        assertFalse(server.row("vouchers", 1).has("pos_id"))
        waitUntil { rv.adapter!!.itemCount == 1 }

        a.v<View>(R.id.btnLedgerPay).performClick()
        // Confirming a payment of 0.3 must not create any pos_payments row.
        dialog().window!!.decorView.all<EditText>()[0].setText("0.3")
        positive()
        assertEquals(0, server.table("pos_payments").size())
    }

    @Test
    fun ledgerSyncsSendsAndSharesTheStatementAndNeedsACenter() {
        signIn()
        val a = ledger()
        a.v<View>(R.id.btnLedgerSync).performClick()
        toast("Synced")
        a.v<View>(R.id.btnLedgerSendStatement).performClick()
        toast("Statement queued for whatsapp")
        a.v<View>(R.id.btnLedgerWhatsApp).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        // The WhatsApp button starts a chooser wrapping an ACTION_SEND intent whose text contains
        // the remaining-debt line. The two-argument getParcelableExtra needs API 33 or later.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Corner Shop: remaining debt 280.0"))

        // Opened without a pos_id extra, the ledger finishes immediately.
        val none = Robolectric.buildActivity(VoucherPosLedgerActivity::class.java).setup().get()
        assertTrue(none.isFinishing)
    }
}

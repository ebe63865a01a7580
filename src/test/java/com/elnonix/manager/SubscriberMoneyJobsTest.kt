/*
 * Robolectric tests of the money actions on SubscriberDetailsActivity: renewals (immediate,
 * deferred, queued), add-ons, adding and withdrawing balance, gateway deposits, debts, smart pay,
 * vouchers and renewal reversal. Each test may first tweak `server` settings or tables, then signs
 * in and opens a subscriber through open(). It drives the dialog it finds with dialogWith and v,
 * and confirm() answers the app's confirmation dialog. The outcome is checked on both sides: the
 * success message or refusal shown on screen, and the server rows that changed (invoices,
 * balances, expiry dates, renewal logs). The read helpers (sub, expiry, invoicesOf) take their
 * values straight from the server's JSON.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.elnonix.manager.ui.dashboard.VoucherRedemptionActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The money actions of the subscriber screen. */
class SubscriberMoneyJobsTest : BackendTest() {

    /**
     * Waiting for currentSubscriber means the cards and menu are built for the loaded subscriber
     * before a test clicks them.
     */
    private fun open(id: Int): SubscriberDetailsActivity {
        val a = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", id)).setup().get()
        waitUntil { a.currentSubscriber != null }
        return a
    }

    /**
     * The safe calls skip children that have no label view instead of throwing; first() still
     * throws when no card has the label, and the matching card is clicked in place.
     */
    private fun SubscriberDetailsActivity.card(label: String) {
        val c = findViewById<LinearLayout>(R.id.llQuickActionsContainer)
        (0 until c.childCount).flatMap { r -> (c.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) } } }
            .first { it.findViewById<TextView>(R.id.tvActionLabel)?.text?.toString() == label }.performClick()
    }

    /** Waits for a showing dialog that holds the view [id], and returns it. */
    private fun <T : View> Dialog.v(id: Int): T = findViewById(id)

    /** Presses "yes" in the app's confirmation dialog. */
    private fun confirm() = dialogWith(R.id.imgDialogIcon).v<View>(R.id.btnConfirm).performClick()

    /** Waits for the success dialog and returns its message. */
    private fun successMessage(): String = dialogWith(R.id.btnDialogOk).v<TextView>(R.id.tvDialogMessage).text.toString()

    /**
     * The !! fails the test when the server has no view for the id.
     */
    private fun sub(id: Int): JsonObject = server.subscriberView(id)!!

    /**
     * Only the first ten characters, the ISO date part of expires_at, are parsed, so time and zone
     * never affect the comparisons.
     */
    private fun expiry(id: Int): LocalDate = LocalDate.parse(server.row("subscribers", id)["expires_at"].asString.take(10))

    /**
     * Depth-first in child order, returning the first TextView whose text equals the given text
     * exactly; Buttons are TextViews, so a button label matches too; null when nothing matches.
     */
    private fun ViewGroup.find(text: String): View? {
        for (i in 0 until childCount) {
            // A ViewGroup is searched after its own text check, so the first match in child order
            // wins.
            val c = getChildAt(i)
            if (c is TextView && c.text.toString() == text) return c
            if (c is ViewGroup) c.find(text)?.let { return it }
        }
        return null
    }

    /**
     * Invoices come in table order; the tests take last() as the newest one.
     */
    private fun invoicesOf(id: Int) = server.table("invoices").map { it.asJsonObject }.filter { it["subscriber_id"].asInt == id }

    @Test
    fun renewsThePlanFromTheAdminWithItsOfferAndTheAutoAppliedTaxAndCreatesThePaidInvoice() {
        // Taxes are sent only when the settings enable them, so the flag is set before the screen
        // is opened.
        server.state().getAsJsonObject("settings").addProperty("tax_enabled", true)
        server.table("taxes").add(JsonParser.parseString("""{"id":1,"name":"VAT","rate":14.0,"auto_apply":true,"is_active":true}"""))
        // The offer is tied to plan 2 and takes 50 off the renewal price.
        server.table("offers").add(JsonParser.parseString("""{"id":1,"name":"Loyalty","plan_id":2,"discount_amount":50.0,"reward_description":"50 off"}"""))
        signIn()
        val a = open(1)
        val expiryBefore = expiry(1)
        a.card(context.getString(R.string.renew_subscription))
        // Price 300 minus the 50 offer is 250; 14% VAT on 250 is 35, giving the 285.0 the summary
        // and the invoice must both show.
        val d = dialogWith(R.id.btnProcessRenewal)
        // The summary: the current plan, 300 - 50 offer + 14% VAT.
        // The tax chips come with the settings, which decide whether the taxes are sent.
        waitUntil { d.v<TextView>(R.id.tvCostValue).text.toString().startsWith("285.0 EGP") && d.v<ViewGroup>(R.id.chipGroupRenewTaxes).childCount > 0 }
        assertEquals(View.VISIBLE, d.v<View>(R.id.tvRenewTaxSummary).visibility)
        assertEquals(View.VISIBLE, d.v<View>(R.id.cardRenewOfferBanner).visibility)
        d.v<View>(R.id.btnProcessRenewal).performClick()
        confirm()
        assertEquals(context.getString(R.string.op_success), successMessage())
        // Subscriber 1 is renewed from its current expiry: the old date plus 30 days, not today
        // plus 30.
        assertEquals(expiryBefore.plusDays(30), expiry(1))
        val inv = invoicesOf(1).last()
        assertEquals("paid", inv["status"].asString)
        // The paid invoice carries the taxed total, 285.0.
        assertEquals(285.0, inv["total_amount"].asDouble, 0.001)
        // One renewal log already exists for subscriber 1, so the renewal brings the count to 2.
        assertEquals(2, server.table("renewal_logs").count { it.asJsonObject["subscriber_id"].asInt == 1 })
    }

    @Test
    fun renewalChecksTimingAndBalanceAndUnpaidInvoices() {
        signIn()
        val a = open(2)
        shadowOf(a).clickMenuItem(R.id.action_renew)
        var d = dialogWith(R.id.btnProcessRenewal)
        // Custom timing needs a date.
        d.v<CheckBox>(R.id.cbCustomDate).isChecked = true
        d.v<View>(R.id.btnProcessRenewal).performClick()
        // The check runs on the device: the empty date field gets the required error and no
        // request is sent.
        assertEquals(context.getString(R.string.required), d.v<EditText>(R.id.etCustomDate).error.toString())
        // Paying from a subscriber balance of 0 is refused by the server.
        d.v<CheckBox>(R.id.cbImmediate).isChecked = true
        // Subscriber 2's balance is 0, so paying from it leads to the insufficient-balance alert.
        d.v<View>(R.id.tileBalance).performClick()
        d.v<View>(R.id.btnProcessRenewal).performClick()
        confirm()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == context.getString(R.string.insufficient_balance) }
        // Deferred with a part paid: the renewals tab shows the log as partly paid.
        shadowOf(a).clickMenuItem(R.id.action_renew)
        d = dialogWith(R.id.btnProcessRenewal)
        d.v<View>(R.id.tileDeferred).performClick()
        // Deferred with 50 paid leaves the rest owed, which the renewals row shows as a partial
        // amount.
        d.v<EditText>(R.id.etPartialAmount).setText("50")
        d.v<View>(R.id.btnProcessRenewal).performClick()
        confirm()
        successMessage()
        ShadowDialog.getLatestDialog().dismiss()
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.select()
        val renewals = a.findViewById<RecyclerView>(R.id.rvRenewals)
        // Row 0 is the newest renewal; its partial-payment block becomes visible once the tab has
        // loaded.
        waitUntil { renewals.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.llFinancialPartial)?.visibility == View.VISIBLE }
        // With renewals over unpaid invoices disallowed, an admin without the bypass is stopped.
        server.state().getAsJsonObject("settings").addProperty("postpaid_allow_renewal_with_invoice", false)
        signIn("agent")
        val b = open(2)
        shadowOf(b).clickMenuItem(R.id.action_renew)
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == context.getString(R.string.unpaid_invoices_restriction_title) }
    }

    @Test
    fun anAdminWithoutAnyPaymentRightStartsOnAShownTileNotTheHiddenUnpaidInvoice() {
        // The cash-renewal permission is removed from user row 2 under the state object's lock,
        // before signing in as the agent.
        synchronized(server.state()) { server.row("users", 2)["all_permissions"].asJsonArray.remove(JsonPrimitive("renew subscription with cash")) }
        signIn("agent")
        val a = open(2)
        shadowOf(a).clickMenuItem(R.id.action_renew)
        val d = dialogWith(R.id.btnProcessRenewal)
        // With the deferred tile hidden, the preselected payment falls to the admin option, not to
        // the unpaid-invoice one.
        assertEquals(View.GONE, d.v<View>(R.id.tileDeferred).visibility)
        assertFalse(d.v<RadioButton>(R.id.rbDeferred).isChecked)
        assertTrue(d.v<RadioButton>(R.id.rbAdmin).isChecked)
    }

    @Test
    fun queuedRenewalBecomesAScheduledSubscriptionThatCanBeActivatedOrCancelled() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.renew_subscription))
        var d = dialogWith(R.id.btnProcessRenewal)
        // Ticking queue turns the renewal into a scheduled subscription instead of extending the
        // current one.
        d.v<CheckBox>(R.id.cbQueue).isChecked = true
        d.v<View>(R.id.btnProcessRenewal).performClick()
        confirm()
        successMessage()
        ShadowDialog.getLatestDialog().dismiss()
        // The scheduled card appears only after the screen reloads the subscriber, hence the wait.
        waitUntil { a.findViewById<View>(R.id.cardScheduledSub).visibility == View.VISIBLE }
        assertEquals("Home 30M", a.findViewById<TextView>(R.id.tvScheduledPlanName).text.toString())
        // Activate now.
        a.findViewById<View>(R.id.btnActivateScheduled).performClick()
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.op_success) }
        assertTrue(!server.row("subscribers", 1).has("scheduled"))
        // Activating the scheduled subscription sets the expiry to today plus 30, and the
        // "scheduled" key leaves the row.
        assertEquals(LocalDate.now().plusDays(30), expiry(1))
        // Schedule again, then cancel: the queued invoice is reversed.
        a.card(context.getString(R.string.renew_subscription))
        d = dialogWith(R.id.btnProcessRenewal)
        d.v<CheckBox>(R.id.cbQueue).isChecked = true
        d.v<View>(R.id.btnProcessRenewal).performClick()
        confirm()
        successMessage()
        ShadowDialog.getLatestDialog().dismiss()
        waitUntil { a.findViewById<View>(R.id.cardScheduledSub).visibility == View.VISIBLE }
        // Resetting the toasts ensures the wait below sees a toast from the cancel, not the
        // earlier activation toast.
        ShadowToast.reset()
        a.findViewById<View>(R.id.btnCancelScheduled).performClick()
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.op_success) } // before the reset below
        assertTrue(!server.row("subscribers", 1).has("scheduled"))
        // Cancelling marks the queued invoice reversed.
        assertEquals("reversed", invoicesOf(1).last()["status"].asString)
        // Nothing left to cancel: the server's refusal is reported.
        ShadowToast.reset()
        a.findViewById<View>(R.id.btnCancelScheduled).performClick()
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast() != context.getString(R.string.op_success))
    }

    @Test
    fun addsAnAddonFromTheAdminAndRefusesAnUnaffordableBalancePayment() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.add_service))
        // The add-on sheet is searched through its window's decor view, since its rows load after
        // it opens.
        waitUntil { (ShadowDialog.getLatestDialog()?.window?.decorView as? ViewGroup)?.find("Extra 20 GB") != null }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        var row = sheet.find("Extra 20 GB")!!
        // The label itself has no click listener, so the loop climbs to the nearest ancestor that
        // has one; reaching a parent that is not a View throws ClassCastException.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        var pay = ShadowDialog.getLatestDialog() as AlertDialog
        (pay.window!!.decorView as ViewGroup).find(context.getString(R.string.pm_admin))!!.performClick()
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.service_assigned) }
        // 21474836480 bytes is 20 × 1024³, the quota of "Extra 20 GB".
        assertEquals(21474836480L, server.row("subscribers", 1)["extra_quota_bytes"].asLong)
        assertEquals("Extra 20 GB", invoicesOf(1).last()["items"].asJsonArray[0].asJsonObject["description"].asString)
        // The loans tab shows the loan at the price it is billed at.
        sheet.find(context.getString(R.string.loans))!!.performClick()
        waitUntil { sheet.find("Emergency loan 5 GB") != null }
        // The loan row shows the price it is billed at, 15.0 EGP.
        assertTrue(sheet.find("15.0 EGP") != null)
        // Sara has no balance: paying from it is refused before any call.
        val b = open(2)
        b.card(context.getString(R.string.add_service))
        waitUntil { (ShadowDialog.getLatestDialog()?.window?.decorView as? ViewGroup)?.find("Week extension") != null }
        row = (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).find("Week extension")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        // Sara's row is reached the same way, by climbing from the label to a clickable parent.
        row.performClick()
        pay = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button is pressed with no payment option chosen.
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == context.getString(R.string.insufficient_balance) }
    }

    @Test
    fun addsBalanceAndRefusesAnEmptyAmount() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.add_balance))
        val d = dialogWith(R.id.btnAdd)
        // An empty amount gets the invalid-amount error.
        d.v<View>(R.id.btnAdd).performClick()
        assertEquals(context.getString(R.string.invalid_amount_error), d.v<EditText>(R.id.etAmount).error.toString())
        d.v<EditText>(R.id.etAmount).setText("50")
        d.v<View>(R.id.btnAdd).performClick()
        assertEquals("Balance added", successMessage())
        // 120 + 50 = 170 on the server.
        assertEquals(170.0, sub(1)["balance"].asDouble, 0.001)
        ShadowDialog.getLatestDialog().dismiss()
        // After the dialog closes, the screen reloads and shows the new balance.
        waitUntil { a.findViewById<TextView>(R.id.tvBalance).text.toString() == "170.00 EGP" }
    }

    @Test
    fun depositsThroughTheGatewayOnlyWhenTheServerAllowsIt() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.add_balance))
        var d = dialogWith(R.id.btnAdd)
        // Gateway recharge is off on the server: the tab snaps back to the manual one.
        d.v<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        assertEquals(0, d.v<TabLayout>(R.id.tabLayout).selectedTabPosition)
        d.dismiss()
        // The setting is read when the dialog opens, so a new dialog is opened after changing it.
        server.state().getAsJsonObject("settings").addProperty("allow_admin_gateway_recharge", true)
        a.card(context.getString(R.string.add_balance))
        d = dialogWith(R.id.btnAdd)
        d.v<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        d.v<EditText>(R.id.etDepositAmount).setText("40")
        d.v<View>(R.id.btnAdd).performClick()
        // A gateway deposit needs a phone; the missing phone gets the required-field error before
        // any request.
        assertEquals(context.getString(R.string.error_required_field), d.v<EditText>(R.id.etDepositPhone).error.toString())
        d.v<EditText>(R.id.etDepositPhone).setText("01110000001")
        d.v<View>(R.id.btnAdd).performClick()
        assertEquals("Deposit confirmed", successMessage())
        // 120 + 40 = 160.
        assertEquals(160.0, sub(1)["balance"].asDouble, 0.001)
    }

    @Test
    fun withdrawsBalanceAndRefusesAZeroAmount() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.action_withdraw_balance))
        val d = dialogWith(R.id.btnWithdraw)
        // Zero counts as an invalid amount, just like an empty field.
        d.v<EditText>(R.id.etAmount).setText("0")
        d.v<View>(R.id.btnWithdraw).performClick()
        assertEquals(context.getString(R.string.invalid_amount_error), d.v<EditText>(R.id.etAmount).error.toString())
        d.v<EditText>(R.id.etAmount).setText("20")
        d.v<View>(R.id.btnWithdraw).performClick()
        confirm()
        assertEquals(context.getString(R.string.op_success), successMessage())
        // 120 − 20 = 100.
        assertEquals(100.0, sub(1)["balance"].asDouble, 0.001)
    }

    @Test
    fun registersADebtAsAnUnpaidInvoice() {
        signIn()
        val a = open(1)
        a.card(context.getString(R.string.action_add_debt))
        // The debt dialog is the one holding etNote; its own confirm button is pressed before the
        // shared confirmation.
        val d = dialogWith(R.id.etNote)
        d.v<View>(R.id.btnConfirm).performClick()
        assertEquals(context.getString(R.string.invalid_amount_error), d.v<EditText>(R.id.etAmount).error.toString())
        d.v<EditText>(R.id.etAmount).setText("30")
        d.v<EditText>(R.id.etNote).setText("Router fee")
        d.v<View>(R.id.btnConfirm).performClick()
        confirm()
        assertEquals(context.getString(R.string.debt_registered), successMessage())
        val inv = invoicesOf(1).last()
        assertEquals("unpaid", inv["status"].asString)
        assertEquals(30.0, inv["total_amount"].asDouble, 0.001)
        // The debt raises total_unpaid_debt by 30, from 0 to 30.
        assertEquals(30.0, sub(1)["total_unpaid_debt"].asDouble, 0.001)
    }

    @Test
    fun smartPaySettlesTheUnpaidInvoicesInCashButNotFromAnEmptyWallet() {
        signIn()
        val a = open(2)
        // Tapping the unpaid alert opens smart pay with the amount prefilled to the 150.00 owed.
        a.findViewById<View>(R.id.layoutUnpaidAlert).performClick()
        val d = dialogWith(R.id.btnConfirmSmartPay)
        assertEquals("150.00", d.v<EditText>(R.id.etSmartPayAmount).text.toString())
        d.v<View>(R.id.btnSmartModeBalance).performClick()
        d.v<View>(R.id.btnConfirmSmartPay).performClick()
        // Balance mode with subscriber 2's wallet of 0 is refused with a toast, and the dialog
        // stays open.
        waitUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.insufficient_balance) }
        d.v<View>(R.id.btnSmartModeCash).performClick()
        // After switching to cash, the wallet balance line is no longer shown.
        assertFalse(d.v<View>(R.id.tvSmartSubscriberWalletBalance).isShown) // the wallet shows only for balance payment
        d.v<View>(R.id.btnConfirmSmartPay).performClick()
        assertEquals("1 invoice(s) paid", successMessage())
        // Invoice row 2 is subscriber 2's only unpaid invoice; paying it brings the debt to 0.
        assertEquals("paid", server.row("invoices", 2)["status"].asString)
        assertEquals(0.0, sub(2)["total_unpaid_debt"].asDouble, 0.001)
    }

    @Test
    fun redeemsAVoucherForTheSubscriberOnceOnly() {
        signIn()
        val a = open(1)
        shadowOf(a).clickMenuItem(R.id.action_voucher)
        // The same intent is reused below to build a second redemption screen for the same
        // subscriber.
        val intent = shadowOf(a).nextStartedActivity
        val v = Robolectric.buildActivity(VoucherRedemptionActivity::class.java, intent).setup().get()
        v.findViewById<View>(R.id.btnRedeem).performClick()
        // An empty code is refused on the device with enter_code_error.
        assertEquals(context.getString(R.string.enter_code_error), v.findViewById<EditText>(R.id.etVoucherCode).error.toString())
        v.findViewById<EditText>(R.id.etVoucherCode).setText("1002-0030 0401")
        v.findViewById<View>(R.id.btnRedeem).performClick()
        assertTrue(successMessage().startsWith("Voucher redeemed"))
        assertEquals("used", server.row("vouchers", 1)["status"].asString)
        // The used voucher records the subscriber it was redeemed for.
        assertEquals(1, server.row("vouchers", 1)["subscriber_id"].asInt)
        // The same code again is refused with the server's message.
        val again = Robolectric.buildActivity(VoucherRedemptionActivity::class.java, intent).setup().get()
        // Typed without the separators, the code still reaches the same used voucher, whose
        // refusal message is shown.
        again.findViewById<EditText>(R.id.etVoucherCode).setText("100200300401")
        again.findViewById<View>(R.id.btnRedeem).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "This voucher was already used." }
    }

    @Test
    fun reversesARenewalFromTheRenewalsTab() {
        signIn()
        val a = open(1)
        val expiryBefore = expiry(1)
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)!!.select()
        val rv = a.findViewById<RecyclerView>(R.id.rvRenewals)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        // The subscriber's own screen leaves the subscriber block out of its renewal rows.
        assertFalse(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvSubscriberName).isShown)
        // Tapping a renewal row opens the reversal dialog, which asks for a reason.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var d = ShadowDialog.getLatestDialog() as AlertDialog
        // A reason under 3 characters is refused.
        (d.window!!.decorView as ViewGroup).let { root -> findEdit(root) }.setText("no")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "يرجى إدخال سبب صحيح (3 أحرف على الأقل)" }
        // The refused reason closes the dialog, so the row is tapped again to reopen it.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(d.window!!.decorView as ViewGroup).setText("Customer asked")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "تم إلغاء التجديد بنجاح" }
        assertEquals("reversed", server.row("renewal_logs", 1)["status"].asString)
        // The reversal takes 30 days back off the expiry.
        assertEquals(expiryBefore.minusDays(30), expiry(1))
        // The balance goes from 120 to 420, so the reversal adds 300 to it.
        assertEquals(420.0, sub(1)["balance"].asDouble, 0.001)
    }

    /**
     * Returns the first EditText in a depth-first walk, and throws NoSuchElementException when
     * there is none.
     */
    private fun findEdit(root: ViewGroup): EditText {
        for (i in 0 until root.childCount) {
            val c = root.getChildAt(i)
            if (c is EditText) return c
            // A subtree without an EditText throws, and runCatching swallows that so the walk
            // moves on to the next sibling; since runCatching is inline, the return inside it
            // leaves findEdit on a hit.
            if (c is ViewGroup) runCatching { return findEdit(c) }
        }
        throw NoSuchElementException()
    }
}

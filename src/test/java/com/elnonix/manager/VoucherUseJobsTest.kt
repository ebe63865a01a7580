/*
 * Drives the voucher screens of the manager app under Robolectric, then checks both what each
 * screen shows and the rows that `server` holds afterwards. Every test signs in, builds an
 * activity, clicks its views, confirms dialogs and reads toasts and the clipboard. Replies from
 * the back end reach the screen asynchronously. So each step that depends on one waits with
 * `waitUntil` before asserting. The private helpers carry the shared mechanics: `check` opens the
 * check screen for a code and waits for the result, `positive` confirms the latest dialog and
 * drains the main looper, and `row` forces a layout so a list position has a view.
 */
package com.elnonix.manager

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.CustomScannerActivity
import com.elnonix.manager.ui.dashboard.VoucherRedemptionActivity
import com.elnonix.manager.ui.vouchers.CheckVoucherActivity
import com.elnonix.manager.ui.vouchers.VoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherStatisticsActivity
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class VoucherUseJobsTest : BackendTest() {

    /**
     * Returns the server's row of the vouchers table by id. Tests read its fields after an action,
     * and it is expected to be null once the voucher is deleted.
     */
    private fun voucher(id: Int) = server.row("vouchers", id)

    /**
     * A RecyclerView creates view holders only during layout, so this measures at an exact 1080 px
     * width and at most 6000 px height, then lays out at the measured height. A position that did
     * not fit gives no holder, and `!!` then fails the test.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Searches depth first, in child order, and returns the view itself if it is an EditText.
     * Otherwise it returns the first EditText found in a child, or null for a leaf or a group
     * without one. It reaches the quick deposit amount field through the dialog's decor view
     * without needing its id.
     */
    private fun View.editText(): EditText? = if (this is EditText) this else (this as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { g.getChildAt(it).editText() }.firstOrNull()
    }

    /**
     * The cast fails if the latest dialog is not an androidx AlertDialog. Idling afterwards runs
     * whatever the click posted (dismissal, a request callback) before the next assertion.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the first item of the primary clip as text. The `!!` fails the test if nothing has
     * been copied yet.
     */
    private fun clip() = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    /**
     * Advances the main looper's clock by `ms`, which runs tasks posted with a delay up to that
     * long.
     */
    private fun pause(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The `voucher_code` extra makes the screen look the code up on its own. `setup()` runs it
     * through create, start and resume. Waiting until the hero code shows the same code means the
     * reply has been drawn before callers assert on it.
     */
    private fun check(code: String): CheckVoucherActivity {
        val a = Robolectric.buildActivity(CheckVoucherActivity::class.java,
            Intent(context, CheckVoucherActivity::class.java).putExtra("voucher_code", code)).setup().get()
        waitUntil { a.findViewById<TextView>(R.id.tvHeroVoucherCode).text.toString() == code }
        return a
    }

    /**
     * The view type is given at each call, for example `a.v<TextView>(id)`. A wrong type only
     * fails, with a ClassCastException, where the result is used as that type.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    @Test
    fun checkByCodeShowsTheUsedVoucherAndCopiesItsCredentials() {
        signIn()
        // Code 100200300403 is expected to be a used voucher bound to a subscriber. The status
        // badge, the subscriber card and the reset MAC button show, while redeem stays hidden.
        val a = check("100200300403")
        assertEquals(a.getString(R.string.voucher_status_used_active), a.v<TextView>(R.id.tvHeroStatusBadge).text.toString())
        assertEquals(View.VISIBLE, a.v<View>(R.id.cardSubscriber).visibility)
        // The screen shows the username with a leading "@". Stripping it lets the name be compared
        // with the clipboard below and with the full card text.
        val username = a.v<TextView>(R.id.tvSubscriberUsername).text.toString().removePrefix("@")
        assertEquals(View.VISIBLE, a.v<View>(R.id.btnResetMac).visibility)
        assertEquals(View.GONE, a.v<View>(R.id.btnRedeemVoucher).visibility)

        a.v<View>(R.id.btnCopyVoucherCode).performClick()
        assertEquals("100200300403", clip())
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.voucher_code_copied_feedback) }
        a.v<View>(R.id.btnCopyUsername).performClick()
        assertEquals(username, clip())
        a.v<View>(R.id.btnCopyPassword).performClick()
        assertEquals("p5", clip())
        assertEquals("${a.getString(R.string.voucher_simultaneous_sessions_label)} 1", a.v<TextView>(R.id.tvSessionsCount).text.toString())
        a.v<View>(R.id.btnCopyFullVoucher).performClick()
        val card = clip()
        // The card must start with the card title formatted with the network name. Passing `card`
        // as the message prints the whole copied text if the check fails.
        assertTrue(card, card.startsWith(a.getString(R.string.voucher_label_card_title, "Example Net")))
        assertTrue(card, card.contains("100200300403") && card.contains(username))
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.voucher_credentials_copied_feedback) }

        // A voucher without a subscriber takes the previous subscriber's name and badge off the screen.
        a.v<EditText>(R.id.inputCode).setText("100200300402")
        a.v<View>(R.id.btnCheck).performClick()
        waitUntil { a.v<TextView>(R.id.tvHeroVoucherCode).text.toString() == "100200300402" }
        // `isShown` is false when the view or any ancestor is not visible, so this holds whether
        // the name itself or its enclosing card was hidden.
        assertFalse(a.v<View>(R.id.tvSubscriberHeaderName).isShown)
        assertFalse(a.v<View>(R.id.badgeOnlineStatus).isShown)
    }

    @Test
    fun checkRefusesAnEmptyCodeShowsTheServerRefusalAndNeedsThePermission() {
        signIn()
        val a = Robolectric.buildActivity(CheckVoucherActivity::class.java).setup().get()
        // With an empty input, the refusal appears as the field's error text.
        a.v<View>(R.id.btnCheck).performClick()
        assertEquals(a.getString(R.string.enter_voucher_code), a.v<EditText>(R.id.inputCode).error.toString())

        a.v<EditText>(R.id.inputCode).setText("999")
        a.v<View>(R.id.btnCheck).performClick()
        // For the unknown code "999", the server's refusal message appears in a dialog, and the
        // result container stays hidden.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.GONE, a.v<View>(R.id.layoutResultContainer).visibility)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("Voucher not found"))

        // The "agent" user lacks the permission. `isFinishing` is already true right after
        // `setup()`, so the screen refuses during its start-up, and the denial shows as a toast.
        signIn("agent")
        val b = Robolectric.buildActivity(CheckVoucherActivity::class.java).setup().get()
        assertTrue(b.isFinishing)
        waitUntil { ShadowToast.getTextOfLatestToast() == b.getString(R.string.access_denied_permissions) }
    }

    @Test
    fun scanningAQrCodeOpensTheScannerAndChecksTheCleanedCode() {
        signIn()
        val a = Robolectric.buildActivity(CheckVoucherActivity::class.java).setup().get()
        // The end icon of the code field, found by Material's own id, is what launches the
        // scanner.
        a.v<TextInputLayout>(R.id.inputLayoutCode).findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(CustomScannerActivity::class.java.name, scan.intent.component!!.className)
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)
        // The scan result carries spaces and a dash. The field must end up with only the twelve
        // digits, and the check then runs without a further click, as the wait on the hero code
        // shows.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", " 5006-0070 0802 "))
        assertEquals("500600700802", a.v<EditText>(R.id.inputCode).text.toString())
        waitUntil { a.v<TextView>(R.id.tvHeroVoucherCode).text.toString() == "500600700802" }
        assertEquals(View.VISIBLE, a.v<View>(R.id.btnRedeemVoucher).visibility)
    }

    @Test
    fun togglePrintedResetMacAndDeleteChangeTheVoucher() {
        signIn()
        // Across these tests, codes map to voucher ids as follows: ...401 to 1, ...402 to 2,
        // ...403 to 3 and 500600700801 to 4. For ...402, the toggle is visible, and clicking it is
        // expected to clear `is_printed` on row 2 and hide the print details.
        val a = check("100200300402")
        assertEquals(View.VISIBLE, a.v<View>(R.id.btnTogglePrint).visibility)
        a.v<View>(R.id.btnTogglePrint).performClick()
        waitUntil { a.v<View>(R.id.cardPrintDetails).visibility == View.GONE }
        assertFalse(voucher(2)["is_printed"].asBoolean)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Marked as not printed" }

        val b = check("100200300403")
        b.v<View>(R.id.btnResetMac).performClick()
        // Confirms the reset dialog. Success is seen as the button hiding and `used_mac`
        // disappearing from row 3.
        positive()
        waitUntil { b.v<View>(R.id.btnResetMac).visibility == View.GONE }
        assertFalse(voucher(3).has("used_mac"))
        waitUntil { ShadowToast.getTextOfLatestToast() == b.getString(R.string.voucher_reset_mac_success) }

        val c = check("100200300401")
        c.v<View>(R.id.btnDeleteVoucher).performClick()
        positive()
        waitUntil { c.v<View>(R.id.layoutIntroState).visibility == View.VISIBLE }
        waitUntil { ShadowToast.getTextOfLatestToast() == c.getString(R.string.voucher_delete_success) }
        // The deleted voucher's row is gone, and the table is expected to hold 4 rows afterwards.
        assertEquals(null, voucher(1))
        assertEquals(4, server.table("vouchers").size())
    }

    @Test
    fun redeemACheckedVoucherToASearchedSubscriber() {
        signIn()
        // Subscriber 2's balance is read first so that, after voucher 4 is redeemed to them, it
        // can be expected to have grown by 50.0.
        val before = server.row("subscribers", 2)["balance"].asDouble
        val a = check("500600700801")
        a.v<View>(R.id.btnRedeemVoucher).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val rv = sheet.findViewById<RecyclerView>(R.id.rvSubscriberSearchResults)
        // The picker sheet first lists 5 subscribers. Typing "sara" and letting 400 ms pass must
        // narrow the list to one.
        waitUntil { rv.adapter!!.itemCount == 5 }
        sheet.findViewById<EditText>(R.id.etSubscriberSearch).setText("sara")
        pause(400)
        waitUntil { rv.adapter!!.itemCount == 1 }
        val row = rv.row(0)
        assertTrue(row.findViewById<TextView>(R.id.tvPickerName).text.contains("Sara"))
        row.findViewById<View>(R.id.btnSelectSubscriber).performClick()
        // Choosing a subscriber opens a confirmation. Confirming it closes the sheet as well,
        // since the sheet is no longer showing right after.
        positive()
        assertFalse(sheet.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.redeem_success_msg) }
        assertEquals("used", voucher(4)["status"].asString)
        assertEquals(2, voucher(4)["subscriber_id"].asInt)
        // The tolerance of 0.001 absorbs floating point error in the sum of two doubles.
        assertEquals(before + 50.0, server.row("subscribers", 2)["balance"].asDouble, 0.001)
        waitUntil { a.v<View>(R.id.btnRedeemVoucher).visibility == View.GONE }
    }

    @Test
    fun quickDepositRefusesABadAmountThenCreditsTheVoucherSubscriber() {
        signIn()
        val before = server.row("subscribers", 5)["balance"].asDouble
        val a = check("100200300403")
        a.v<View>(R.id.btnQuickDeposit).performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The amount "0" must be refused with a toast, leaving the balance alone. The second
        // attempt with "25" then credits subscriber 5, the subscriber of voucher ...403.
        dialog.window!!.decorView.editText()!!.setText("0")
        positive()
        waitUntil { ShadowToast.getTextOfLatestToast() == "يرجى إدخال مبلغ صالح" }

        a.v<View>(R.id.btnQuickDeposit).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.window!!.decorView.editText()!!.setText("25")
        positive()
        waitUntil { ShadowToast.getTextOfLatestToast() == "تم إيداع الرصيد بنجاح!" }
        assertEquals(before + 25.0, server.row("subscribers", 5)["balance"].asDouble, 0.001)
    }

    @Test
    fun redemptionScreenRedeemsAScannedCodeAndShowsTheServerRefusalForAUsedOne() {
        signIn()
        // Without a `subscriber_id` extra, the redemption screen finishes during set-up.
        assertTrue(Robolectric.buildActivity(VoucherRedemptionActivity::class.java).setup().get().isFinishing)
        val intent = Intent(context, VoucherRedemptionActivity::class.java).putExtra("subscriber_id", 2)
        val a = Robolectric.buildActivity(VoucherRedemptionActivity::class.java, intent).setup().get()
        a.v<View>(R.id.btnRedeem).performClick()
        assertEquals(a.getString(R.string.enter_code_error), a.v<EditText>(R.id.etVoucherCode).error.toString())

        a.v<TextInputLayout>(R.id.tlVoucherCode).findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(CustomScannerActivity::class.java.name, scan.intent.component!!.className)
        // The scanned text uses Arabic-Indic digits with a dash and a space. The field must end up
        // with the ASCII digits 500600700801, so the screen converts digits as well as stripping
        // separators.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "٥٠٠٦-٠٠٧٠ ٠٨٠١"))
        assertEquals("500600700801", a.v<EditText>(R.id.etVoucherCode).text.toString())
        a.v<View>(R.id.btnRedeem).performClick()
        // On success, the server row changes and a dialog shows. Its OK button must close the
        // screen.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("used", voucher(4)["status"].asString)
        assertEquals(2, voucher(4)["subscriber_id"].asInt)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)

        // A second screen with the same subscriber tries the now-used code. The server's refusal
        // is expected as a toast, and the screen stays open.
        val b = Robolectric.buildActivity(VoucherRedemptionActivity::class.java, intent).setup().get()
        b.v<EditText>(R.id.etVoucherCode).setText("500600700801")
        b.v<View>(R.id.btnRedeem).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "This voucher was already used." }
        assertFalse(b.isFinishing)
    }

    /**
     * Waits until the batch grid has at least one item, that is, until the batches have loaded.
     */
    private fun pos(): VoucherPosActivity {
        val a = Robolectric.buildActivity(VoucherPosActivity::class.java).setup().get()
        waitUntil { a.v<RecyclerView>(R.id.rvPosBatches).adapter!!.itemCount > 0 }
        return a
    }

    @Test
    fun posSellsTheNextVoucherOfAChosenBatchAndFilters() {
        signIn()
        // Batch 2 is enabled for the till, with a price, directly in the server row before the
        // screen loads. That is why the grid then shows 2 batches with 3 vouchers in stock.
        server.row("voucher_batches", 2).addProperty("is_pos_enabled", true)
        server.row("voucher_batches", 2).addProperty("pos_price", 50.0)
        val a = pos()
        val rv = a.v<RecyclerView>(R.id.rvPosBatches)
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("3", a.v<TextView>(R.id.tvTotalAvailableStock).text.toString())
        // The chip and search filters are asserted without waiting, so they must narrow the
        // already loaded list at once. Recharge leaves only #B-0002, and the search "10M" leaves
        // the "10M card" batch.
        a.v<Chip>(R.id.chipCategoryRecharge).isChecked = true
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("#B-0002", rv.row(0).findViewById<TextView>(R.id.tvPosBatchId).text.toString())
        a.v<Chip>(R.id.chipCategoryAll).isChecked = true
        a.v<EditText>(R.id.etSearchPos).setText("10M")
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("10M card", rv.row(0).findViewById<TextView>(R.id.tvPosBatchName).text.toString())

        // Selling and confirming shows a receipt for voucher 1 (code ...401). The server marks it
        // printed and records one sale, and the counters move to 1 sold and from 3 to 2 in stock.
        rv.row(0).findViewById<View>(R.id.btnPosSell).performClick()
        positive()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvReceiptVoucherCode) != null }
        val receipt = ShadowDialog.getLatestDialog()
        assertEquals("100200300401", receipt.findViewById<TextView>(R.id.tvReceiptVoucherCode).text.toString())
        assertTrue(voucher(1)["is_printed"].asBoolean)
        assertEquals(1, server.table("pos_sales").size())
        waitUntil { a.v<TextView>(R.id.tvTodaySoldCount).text.toString() == "1" }
        assertEquals("2", a.v<TextView>(R.id.tvTotalAvailableStock).text.toString())

        receipt.findViewById<View>(R.id.btnReceiptDone).performClick()
        assertFalse(receipt.isShowing)
        // After this sale, the 10M batch must read out of stock, with its sell button disabled.
        assertEquals(a.getString(R.string.pos_out_of_stock), rv.row(0).findViewById<TextView>(R.id.tvPosStockBadge).text.toString())
        assertFalse(rv.row(0).findViewById<View>(R.id.btnPosSell).isEnabled)

        // Another till sells the rest of the recharge batch before this grid reloads: the server refuses.
        a.v<EditText>(R.id.etSearchPos).setText("B-0002")
        // A sale shows in the rows as `is_printed` turning true, as it did for voucher 1 above.
        // Setting it on vouchers 4 and 5 empties batch 2 on the server while the grid still offers
        // it. No second sale row may be added.
        server.row("vouchers", 4).addProperty("is_printed", true)
        server.row("vouchers", 5).addProperty("is_printed", true)
        rv.row(0).findViewById<View>(R.id.btnPosSell).performClick()
        positive()
        // `contains` rather than equality lets the toast wrap the server's message in other text.
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("This batch is out of stock.") == true }
        assertEquals(1, server.table("pos_sales").size())
    }

    @Test
    fun reprintTheLastReceiptAndPrintOrShareIt() {
        signIn()
        val first = pos()
        // Before any sale, the reprint button is hidden. It appears only on a new POS screen
        // opened after the sale has reached the server.
        assertEquals(View.GONE, first.v<View>(R.id.fabReprintLast).visibility)
        first.v<RecyclerView>(R.id.rvPosBatches).row(0).findViewById<View>(R.id.btnPosSell).performClick()
        positive()
        waitUntil { server.table("pos_sales").size() == 1 }

        val a = pos()
        waitUntil { a.v<View>(R.id.fabReprintLast).visibility == View.VISIBLE }
        a.v<View>(R.id.fabReprintLast).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvReceiptVoucherCode) != null }
        val receipt = ShadowDialog.getLatestDialog()
        assertEquals("100200300401", receipt.findViewById<TextView>(R.id.tvReceiptVoucherCode).text.toString())
        receipt.findViewById<View>(R.id.btnReceiptCopy).performClick()
        assertEquals("100200300401", clip())
        // Thermal printing opens a VIEW intent whose URL ends in the voucher's print path, with id
        // 1.
        receipt.findViewById<View>(R.id.btnReceiptPrintThermal).performClick()
        val print = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, print.action)
        assertTrue(print.dataString!!.endsWith("vouchers/1/print"))
        // Sharing sends an ACTION_SEND intent aimed at one app package, with text containing the
        // voucher code.
        receipt.findViewById<View>(R.id.btnReceiptShareWhatsApp).performClick()
        val share = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("com.whatsapp", share.`package`)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("100200300401"))
    }

    @Test
    fun statisticsCountTheVouchersOfThePeriod() {
        signIn()
        val a = Robolectric.buildActivity(VoucherStatisticsActivity::class.java).setup().get()
        // `runCatching` keeps a failed or timed-out wait from ending the test here, so the
        // `assertEquals` below reports the value actually shown.
        runCatching { waitUntil(3000) { a.v<TextView>(R.id.tvDistUnprinted).text.toString() == "3" } }
        assertEquals("3", a.v<TextView>(R.id.tvDistUnprinted).text.toString())
        assertEquals("1", a.v<TextView>(R.id.tvDistPrinted).text.toString())
        // For the period the screen opens with, no voucher counts as activated, and the top plans
        // list holds only the no-data text.
        assertEquals("0", a.v<TextView>(R.id.tvStatActivatedCount).text.toString())
        val plans = a.v<LinearLayout>(R.id.containerTopPlans)
        assertEquals(a.getString(R.string.no_data), (plans.getChildAt(0) as TextView).text.toString())

        // Checking the all-time chip reloads the figures: one activated and used voucher, and a
        // single plan ranked #1.
        a.v<Chip>(R.id.chipPeriodAllTime).isChecked = true
        waitUntil { a.v<TextView>(R.id.tvStatActivatedCount).text.toString() == "1" }
        assertEquals("1", a.v<TextView>(R.id.tvDistUsed).text.toString())
        assertEquals(1, plans.childCount)
        assertEquals("#1", plans.getChildAt(0).findViewById<TextView>(R.id.tvPlanRank).text.toString())
    }
}

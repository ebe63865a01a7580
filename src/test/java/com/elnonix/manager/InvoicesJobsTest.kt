/*
 * Drives the invoice screens against the test back end: the list with its search and status chip,
 * creating a custom invoice, the details screen's pay sheet, due-date change, reversal, text share
 * and PDF print, and the same row actions from a subscriber's invoices tab. Each test signs in,
 * builds the activity with its extras, polls until the network-loaded views fill, then clicks and
 * checks toasts, started intents, open dialogs and the rows in the server's invoices table. Search
 * fields are debounced on the main looper, so the test advances the looper's clock before waiting
 * for results. The agent tests check which actions need a permission.
 */
package com.elnonix.manager

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.CreateInvoiceActivity
import com.elnonix.manager.ui.dashboard.InvoiceDetailsActivity
import com.elnonix.manager.ui.dashboard.InvoicesActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class InvoicesJobsTest : BackendTest() {

    /**
     * Reads the server's live row, so each call sees what the app's requests have changed.
     */
    private fun invoice(id: Int) = server.row("invoices", id)

    /** Lets the debounce delays (Handler-timed) run out on the paused main looper. */
    private fun debounce() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

    private fun RecyclerView.row(position: Int): View {
        // Lays the list out 1080 wide and at most 4000 tall so view holders exist; the !! fails
        // the test when the position was not laid out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * auto_open_pay asks the details screen to open its pay sheet once the invoice is loaded.
     */
    private fun details(id: Int, autoOpenPay: Boolean = false) = Robolectric.buildActivity(InvoiceDetailsActivity::class.java,
        Intent(context, InvoiceDetailsActivity::class.java).putExtra("invoice_id", id).putExtra("auto_open_pay", autoOpenPay)).setup().get()

    /**
     * An empty invoice number means the invoice has not loaded yet.
     */
    private fun loaded(a: InvoiceDetailsActivity) = waitUntil { a.findViewById<TextView>(R.id.tvInvoiceNumber).text.isNotEmpty() }

    @Test
    fun listShowsInvoicesWithTotalsFiltersBySearchAndStatusAndOpensDetailsOrCreate() {
        signIn()
        val a = Robolectric.buildActivity(InvoicesActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rvInvoicesList)
        waitUntil { rv.adapter!!.itemCount == 3 }
        assertEquals("3", a.findViewById<TextView>(R.id.tvTotalInvoicesCount).text.toString())
        // 250.0 matches the 100 left on invoice 3 plus the 150 left on invoice 2, as the pay tests
        // show.
        assertTrue(a.findViewById<TextView>(R.id.tvUnpaidInvoicesAmount).text.startsWith("250.0"))
        assertEquals("INV-0003", rv.row(0).findViewById<TextView>(R.id.tvInvoiceNumber).text.toString())

        a.findViewById<TextView>(R.id.etSearchInvoice).text = "sara"
        debounce()
        // The search narrows the list to INV-0002 after the debounce; clearing it brings all three
        // back.
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("INV-0002", rv.row(0).findViewById<TextView>(R.id.tvInvoiceNumber).text.toString())
        a.findViewById<TextView>(R.id.etSearchInvoice).text = ""
        debounce()
        waitUntil { rv.adapter!!.itemCount == 3 }
        // The paid chip filters with no debounce, leaving only INV-0001.
        a.findViewById<Chip>(R.id.chipPaid).isChecked = true
        waitUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("INV-0001", rv.row(0).findViewById<TextView>(R.id.tvInvoiceNumber).text.toString())

        rv.row(0).performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(InvoiceDetailsActivity::class.java.name, opened.component!!.className)
        // A row click starts details with that invoice's id, here 1.
        assertEquals(1, opened.getIntExtra("invoice_id", 0))
        a.findViewById<View>(R.id.fabCreateInvoice).performClick()
        assertEquals(CreateInvoiceActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun createCustomInvoiceForASearchedSubscriber() {
        signIn()
        val a = Robolectric.buildActivity(CreateInvoiceActivity::class.java).setup().get()
        // Waits for the prefilled due date before typing.
        waitUntil { a.findViewById<TextView>(R.id.etDueDate).text.isNotEmpty() }
        a.findViewById<TextView>(R.id.etSubscriberSearch).text = "omar"
        debounce()
        val results = a.findViewById<RecyclerView>(R.id.rvSubscriberSearchResults)
        waitUntil { results.adapter!!.itemCount == 1 }
        results.row(0).performClick()
        // Picking the single result selects subscriber 3, the id later found on the created row.
        assertTrue(a.findViewById<TextView>(R.id.tvSelectedSubscriberName).text.contains("Omar Khaled"))
        a.findViewById<TextView>(R.id.etItemDescription).text = "Router"
        a.findViewById<TextView>(R.id.etItemPrice).text = "400"
        // Entering a price fills the paid amount with the full 400.00, which is then lowered to
        // 100.
        assertEquals("400.00", a.findViewById<TextView>(R.id.etPaidAmount).text.toString())
        a.findViewById<TextView>(R.id.etPaidAmount).text = "100"
        a.findViewById<View>(R.id.rbCash).performClick()
        java.util.Locale.setDefault(java.util.Locale("ar")) // as the app sets it: served numbers keep plain digits
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { a.isFinishing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.custom_invoice_created) }
        // The new last row holds subscriber 3, total 400, paid 100 and the item, numbered INV-0004
        // after the three seeded ones.
        val created = server.table("invoices").last().asJsonObject
        assertEquals(3, created["subscriber_id"].asInt)
        assertEquals(400.0, created["total_amount"].asDouble, 0.001)
        assertEquals(100.0, created["paid_amount"].asDouble, 0.001)
        assertEquals("Router", created["items"].asJsonArray[0].asJsonObject["description"].asString)
        assertEquals("INV-0004", created["invoice_number"].asString)
    }

    @Test
    fun createInvoiceRefusesNoSubscriberBlankItemAndZeroPrice() {
        signIn()
        val a = Robolectric.buildActivity(CreateInvoiceActivity::class.java,
            Intent(context, CreateInvoiceActivity::class.java)).setup().get()
        val create = a.findViewById<View>(R.id.btnCreate)
        create.performClick()
        // With no subscriber chosen, Create is refused with a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.subscriber_id_required) }

        val b = Robolectric.buildActivity(CreateInvoiceActivity::class.java,
            Intent(context, CreateInvoiceActivity::class.java).putExtra("subscriber_id", 2)).setup().get()
        // The subscriber_id extra preselects subscriber 2 once it has loaded.
        waitUntil { b.findViewById<TextView>(R.id.tvSelectedSubscriberName).text.contains("Sara") }
        b.findViewById<View>(R.id.btnCreate).performClick()
        // A blank item description is refused first.
        waitUntil { ShadowToast.getTextOfLatestToast() == b.getString(R.string.invoice_item_description) }
        b.findViewById<TextView>(R.id.etItemDescription).text = "Cable"
        b.findViewById<TextView>(R.id.etItemPrice).text = "0"
        b.findViewById<View>(R.id.btnCreate).performClick()
        // A zero price is refused too.
        waitUntil { ShadowToast.getTextOfLatestToast() == b.getString(R.string.invoice_item_price) }
        // Still three rows: none of the refused clicks created an invoice on the server.
        assertEquals(3, server.table("invoices").size())
    }

    @Test
    fun detailsShowInvoiceAndPayWithDiscountFromTheAutoOpenedSheet() {
        signIn()
        val a = details(3, autoOpenPay = true)
        loaded(a)
        assertEquals("INV-0003", a.findViewById<TextView>(R.id.tvInvoiceNumber).text.toString())
        assertEquals(1, a.findViewById<RecyclerView>(R.id.rvItems).adapter!!.itemCount)
        assertTrue(a.findViewById<TextView>(R.id.tvRemainingAmount).text.contains("100"))
        // No discount and not reversed: those banners and their texts are hidden.
        assertFalse(a.findViewById<View>(R.id.tvDiscountAmount).isShown)
        assertFalse(a.findViewById<View>(R.id.tvReversedNotice).isShown)
        // The latest dialog is the pay sheet opened by auto_open_pay.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val amount = sheet.findViewById<TextView>(R.id.etAmount)
        // The amount is prefilled with the remaining 100.00, and a discount of 10 lowers it to
        // 90.00 at once.
        assertEquals("100.00", amount.text.toString())
        sheet.findViewById<TextView>(R.id.etDiscount).text = "10"
        assertEquals("90.00", amount.text.toString())
        // 40 paid with a 10 discount: the server counts both as paid, so 50 is still owed and Pay stays.
        amount.text = "40"
        sheet.findViewById<View>(R.id.btnConfirmPayment).performClick()
        waitUntil { !sheet.isShowing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.pay_invoice_success) }
        // The server stores the discount, the screen lists one payment, shows 50.00 left and shows
        // the discount line.
        assertEquals(10.0, invoice(3)["discount_amount"].asDouble, 0.001)
        waitUntil { a.findViewById<RecyclerView>(R.id.rvPayments).adapter!!.itemCount == 1 }
        assertTrue(a.findViewById<TextView>(R.id.tvRemainingAmount).text.contains("50.00"))
        assertTrue(a.findViewById<View>(R.id.tvDiscountAmount).isShown)
        assertTrue(a.findViewById<TextView>(R.id.tvDiscountAmount).text.contains("10.00"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btnBottomPay).visibility)
        a.findViewById<View>(R.id.btnBottomPay).performClick()
        val rest = ShadowDialog.getLatestDialog()
        // The second sheet proposes the remaining 50.00; paying it in full hides Pay and the
        // invoice becomes paid.
        assertEquals("50.00", rest.findViewById<TextView>(R.id.etAmount).text.toString())
        rest.findViewById<View>(R.id.btnConfirmPayment).performClick()
        waitUntil { a.findViewById<View>(R.id.btnBottomPay).visibility == View.GONE }
        assertEquals("paid", invoice(3)["status"].asString)
    }

    @Test
    fun paySheetClampsTheDiscountAndShowsTheServerRefusals() {
        signIn()
        val a = details(2)
        loaded(a)
        a.findViewById<View>(R.id.btnBottomPay).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.etDiscount).text = "500"
        // A discount of 500 is cut to the 150 left on invoice 2, which drives the amount to 0.00.
        assertEquals("150.00", sheet.findViewById<TextView>(R.id.etDiscount).text.toString())
        assertEquals("0.00", sheet.findViewById<TextView>(R.id.etAmount).text.toString())
        sheet.findViewById<TextView>(R.id.etDiscount).text = ""
        sheet.findViewById<TextView>(R.id.etAmount).text = ""
        sheet.findViewById<View>(R.id.btnConfirmPayment).performClick()
        // An empty amount is refused with this message.
        waitUntil { ShadowToast.getTextOfLatestToast() == "The amount must be greater than zero." }

        // Sara's wallet is empty: paying from the balance is refused by the server and the sheet stays open.
        sheet.findViewById<View>(R.id.btnModeBalance).performClick()
        sheet.findViewById<TextView>(R.id.etAmount).text = "150"
        sheet.findViewById<View>(R.id.btnConfirmPayment).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Insufficient subscriber balance" }
        // The refused balance payment keeps the sheet open and leaves the invoice unpaid.
        assertTrue(sheet.isShowing)
        assertEquals("unpaid", invoice(2)["status"].asString)
    }

    @Test
    fun changeDueDateFromTheBottomBar() {
        signIn()
        val a = details(2)
        loaded(a)
        a.findViewById<View>(R.id.btnBottomDueDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month index 0 is stored as month 01.
        picker.updateDate(2031, 0, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server row and the details field both use the yyyy-MM-dd form.
        waitUntil { invoice(2)["due_date"].asString == "2031-01-15" }
        waitUntil { a.findViewById<TextView>(R.id.tvDueDate).text.toString() == "2031-01-15" }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.due_date_updated_success) }
    }

    @Test
    fun reverseAnInvoiceWithAReasonAfterTheServerAsksForOne() {
        signIn()
        val a = details(1)
        loaded(a)
        a.findViewById<View>(R.id.btnBottomReverse).performClick()
        // As an AlertDialog, its own findViewById reaches the custom reason views.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // No reason: the server refuses and its answer is shown as it came.
        dialog.findViewById<View>(R.id.btnConfirmReverse)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("Give a reason.") == true }
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.etReverseReason)!!.text = "Billed twice"
        dialog.findViewById<View>(R.id.btnConfirmReverse)!!.performClick()
        waitUntil { !dialog.isShowing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.invoice_reverse_success) }
        // The server keeps the status and reason; the screen then shows the reversed banner and
        // hides Reverse.
        assertEquals("reversed", invoice(1)["status"].asString)
        assertEquals("Billed twice", invoice(1)["reversal_reason"].asString)
        waitUntil { a.findViewById<View>(R.id.layoutReversedBanner).visibility == View.VISIBLE }
        assertTrue(a.findViewById<View>(R.id.tvReversedNotice).isShown)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnBottomReverse).visibility)
    }

    @Test
    fun aLimitedAdminGetsNoReverseButton() {
        signIn("agent")
        val a = details(2)
        loaded(a)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnBottomReverse).visibility)
        // The agent cannot reverse but can still pay.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.btnBottomPay).visibility)
    }

    @Test
    fun shareTheReceiptAsText() {
        signIn()
        val a = details(2)
        loaded(a)
        a.findViewById<View>(R.id.btnBottomShare).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // Share starts a chooser wrapping a send intent whose text holds the invoice number, the
        // subscriber's name and the item text.
        assertTrue(text.contains("INV-0002") && text.contains("Sara Hassan") && text.contains("Home 10M renewal"))
    }

    /** Waits for the PDF-ready dialog after a print tap and returns it. */
    private fun pdfReady(): android.app.Dialog {
        var ready: android.app.Dialog? = null
        // The dialog is captured inside the condition, so the one returned is the one that passed
        // the check.
        waitUntil { ready = ShadowDialog.getLatestDialog(); ready?.isShowing == true && ready?.findViewById<View>(R.id.btnOpenPdf) != null }
        return ready!!
    }

    @Test
    fun printDownloadsTheReceiptPdfThenOpensAndSharesIt() {
        signIn()
        val a = details(2)
        loaded(a)
        java.util.Locale.setDefault(java.util.Locale("ar")) // as the app sets it: the PDF's offsets keep plain digits
        a.findViewById<View>(R.id.btnBottomPrint).performClick()
        val ready = pdfReady()
        // The file is named after the invoice number and saved in the app's external Downloads
        // directory.
        assertEquals("Invoice_INV-0002.pdf", ready.findViewById<TextView>(R.id.tvPdfFileName).text.toString())
        val file = java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Invoice_INV-0002.pdf")
        // The file must open with the PDF header bytes.
        assertTrue(file.readBytes().copyOfRange(0, 4).contentEquals("%PDF".toByteArray()))
        // A cross-reference entry in PDF's fixed form: a ten-digit offset, a five-digit generation
        // and the in-use flag.
        assertTrue(file.readText().contains("\n0000000009 00000 n \n"))
        ready.findViewById<View>(R.id.btnOpenPdf).performClick()
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        ready.findViewById<View>(R.id.btnSharePdf).performClick()
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // Open and share use the same file URI: view shows it as application/pdf, and the send
        // intent inside the chooser carries it as its stream.
        assertEquals(view.data, share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }

    /** The subscriber screen's invoices tab (where the first commit's share, print, due-date and pay handlers live). */
    private fun subscriberInvoiceRow(subscriberId: Int): Pair<SubscriberDetailsActivity, View> {
        val a = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", subscriberId)).setup().get()
        // A non-null currentSubscriber means the subscriber has loaded; selecting tab 1 loads the
        // invoices list, and the helper waits for its single row.
        waitUntil { a.currentSubscriber != null }
        a.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val rv = a.findViewById<RecyclerView>(R.id.rvInvoices)
        waitUntil { rv.adapter!!.itemCount == 1 }
        return a to rv.row(0)
    }

    @Test
    fun subscriberInvoiceRowSharesPrintsMovesTheDueDateAndPays() {
        signIn()
        val (a, row) = subscriberInvoiceRow(2)
        row.findViewById<View>(R.id.btnShareInvoice).performClick()
        val send = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The row's share text also carries the amount 150.0.
        assertTrue(text.contains("Sara Hassan") && text.contains("INV-0002") && text.contains("Home 10M renewal") && text.contains("150.0"))

        row.findViewById<View>(R.id.btnPrintInvoice).performClick()
        val ready = pdfReady()
        ready.findViewById<View>(R.id.btnOpenPdf).performClick()
        assertEquals("application/pdf", shadowOf(a).nextStartedActivity.type)
        // The PDF dialog is dismissed so the date picker becomes the latest dialog.
        ready.findViewById<View>(R.id.btnDismissPdfDialog).performClick()

        row.findViewById<View>(R.id.tvDueDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month index 5 is stored as month 06.
        picker.updateDate(2031, 5, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { invoice(2)["due_date"].asString == "2031-06-30" }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.due_date_updated_success) }

        row.findViewById<View>(R.id.btnPayInvoice).performClick()
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(InvoiceDetailsActivity::class.java.name, pay.component!!.className)
        assertEquals(2, pay.getIntExtra("invoice_id", 0))
        // Pay on the row opens the details screen with auto_open_pay set instead of paying here.
        assertTrue(pay.getBooleanExtra("auto_open_pay", false))
    }

    @Test
    fun withoutTheDueDatePermissionTheSubscriberScreenRefusesToMoveIt() {
        signIn("agent")
        val (a, row) = subscriberInvoiceRow(2)
        val before = invoice(2)["due_date"].asString
        row.findViewById<View>(R.id.tvDueDate).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.no_permission_due_date) }
        // The due date read before the tap is unchanged after the refusal toast.
        assertEquals(before, invoice(2)["due_date"].asString)
    }
}

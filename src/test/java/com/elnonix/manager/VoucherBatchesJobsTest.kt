/*
 * Robolectric tests that drive the voucher batch screens (the batch list, the create form with its
 * presets, and the batch details with export) against the in-process server that BackendTest
 * provides. That server keeps its data as Gson JSON tables. Every read or edit of those tables
 * here is done while holding the lock on server.state(). Most tests follow the same order:
 * signIn(), then seed or edit server rows, then build the activity, then act on its views or
 * dialogs. They then wait until both the server rows and the UI show the expected result. Shared
 * helpers force layout on RecyclerViews so their rows exist as child views, search view trees
 * depth-first, and click items or buttons on either kind of AlertDialog.
 */
package com.elnonix.manager

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.vouchers.CreateVoucherBatchActivity
import com.elnonix.manager.ui.vouchers.ManageVoucherPosActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchDetailsActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchesActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Gets server, context, signIn(), idle(), waitUntil() and toast() from BackendTest. The seeded
 * data has two batches: id 1 "Home 10M cards" with code B-0001, and id 2 "Recharge 50" with code
 * B-0002. Tests that create a batch therefore expect a count of 3.
 */
class VoucherBatchesJobsTest : BackendTest() {

    // ---- helpers -------------------------------------------------------------------------

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Returns a deep copy taken under the lock, so later server writes can't change a row that a
     * test is still checking. It yields null once the row is gone, which is how the delete test
     * detects removal.
     */
    private fun batch(id: Int): JsonObject? = synchronized(server.state()) { server.row("voucher_batches", id)?.deepCopy() }
    /**
     * Counts every batch row, including seeded ones. Tests that expect nothing to be created
     * compare this count against 2.
     */
    private fun batchCount() = synchronized(server.state()) { server.table("voucher_batches").size() }
    private fun vouchersOf(id: Int) = synchronized(server.state()) {
        // Filters by batch_id as an Int, so a voucher row without batch_id would throw here. The
        // matching rows come back as the table's own objects, not copies.
        server.table("vouchers").map { it.asJsonObject }.filter { it["batch_id"].asInt == id }
    }
    /**
     * Copies the presets in table order; tests index into this list as [0] after saving or
     * deleting.
     */
    private fun presets() = synchronized(server.state()) { server.table("voucher_presets").map { it.asJsonObject.deepCopy() } }
    /**
     * Applies the change to the live row under the lock, so the next response from the server
     * already carries it. Tests call this before opening a screen.
     */
    private fun edit(id: Int, change: JsonObject.() -> Unit) = synchronized(server.state()) { server.row("voucher_batches", id).change() }

    /**
     * Depth-first pre-order search: returns the view itself if it is an EditText, otherwise the
     * first EditText found under any child in order. Returns null when there is none.
     */
    private fun firstEdit(v: View): EditText? {
        if (v is EditText) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) firstEdit(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Searches from the window's decor view, so it also finds an input that a dialog adds through
     * setView. Both !! operators make the test fail at once if the dialog has no window or no
     * EditText.
     */
    private fun dialogEdit(d: Dialog) = firstEdit(d.window!!.decorView)!!

    private fun clickItem(d: Dialog, label: String) {
        // Covers both the AppCompat and the framework AlertDialog. Any other Dialog type throws
        // ClassCastException here.
        val lv: ListView = (d as? androidx.appcompat.app.AlertDialog)?.listView ?: (d as android.app.AlertDialog).listView
        // Matches each adapter item's toString() against the visible label. first throws
        // NoSuchElementException when no item has that label.
        val pos = (0 until lv.adapter.count).first { lv.adapter.getItem(it).toString() == label }
        // Clicks by position with a null view and id 0, so the click listener must not rely on
        // those two arguments.
        lv.performItemClick(null, pos, 0)
        idle()
    }

    private fun positive(d: Dialog) {
        // The AppCompat and framework AlertDialog classes are unrelated types, so each needs its
        // own getButton call.
        if (d is androidx.appcompat.app.AlertDialog) d.getButton(Dialog.BUTTON_POSITIVE).performClick()
        else (d as android.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The default intent opens the list with no extras. The listShows test passes the intent that
     * the main screen's drawer started instead.
     */
    private fun openList(intent: Intent = Intent(context, VoucherBatchesActivity::class.java)): VoucherBatchesActivity {
        val a = Robolectric.buildActivity(VoucherBatchesActivity::class.java, intent).setup().get()
        // Waits until the adapter has items and the RecyclerView has at least one child. Because
        // of this, openList only suits starts with a non-empty list.
        waitUntil { rv(a).adapter!!.itemCount > 0 && rv(a).childCount > 0 }
        return a
    }

    /**
     * Reads the list's RecyclerView from the activity by its view id.
     */
    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.recyclerViewBatches)

    /** The row of the list that shows the batch code. */
    private fun row(a: Activity, code: String): View {
        // idle() runs first so that adapter updates still queued are applied before the rows are
        // laid out.
        idle()
        val list = rv(a)
        // Without an explicit measure and layout, the RecyclerView has no child views to search.
        // The fixed 1000×4000 px size lays out only the rows that fit in that height. A row below
        // 4000 px is never a child, so it ends in the AssertionError below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        for (i in 0 until list.childCount) {
            val c = list.getChildAt(i)
            // The row's id field displays the batch code with a leading "#", for example
            // "#B-0012".
            if (c.findViewById<TextView>(R.id.tvBatchId)?.text?.toString() == "#$code") return c
        }
        // Throws AssertionError rather than returning null. That lets a test wrap the call in
        // runCatching while the row is still missing.
        throw AssertionError("no row $code")
    }

    /**
     * The defaults open batch 1 (B-0001). The extras use the same keys, batch_id and batch_code,
     * that a list row click puts on its intent.
     */
    private fun openDetails(id: Int = 1, code: String = "B-0001"): VoucherBatchDetailsActivity {
        val a = Robolectric.buildActivity(VoucherBatchDetailsActivity::class.java,
            Intent(context, VoucherBatchDetailsActivity::class.java).putExtra("batch_id", id).putExtra("batch_code", code)).setup().get()
        // Uses a non-empty stock total as the sign that the batch and its vouchers have been
        // loaded and shown.
        waitUntil { a.findViewById<TextView>(R.id.tvStockTotal).text.isNotEmpty() }
        return a
    }

    /**
     * Forces the same fixed-size measure and layout as row(), then returns the voucher rows as
     * views. The count of these rows is what the filter and search assertions compare.
     */
    private fun detailRows(a: Activity): List<View> {
        idle()
        val list = a.findViewById<RecyclerView>(R.id.recyclerViewVouchers)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Takes an optional intent so the clone test can open the form with the extras that the
     * details screen put on it.
     */
    private fun openCreate(intent: Intent = Intent(context, CreateVoucherBatchActivity::class.java)): CreateVoucherBatchActivity {
        val a = Robolectric.buildActivity(CreateVoucherBatchActivity::class.java, intent).setup().get()
        // Uses a non-empty expiry field as the sign that the form's defaults have been filled in.
        waitUntil { a.findViewById<EditText>(R.id.inputExpiresIn).text.isNotEmpty() }
        return a
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * setText followed by idle(), so any work that the text change posts has run before the next
     * step.
     */
    private fun type(a: Activity, id: Int, s: String) { a.findViewById<EditText>(id).setText(s); idle() }

    /**
     * Returns the preset cards in their display order. The pin test relies on this order, because
     * a pinned preset moves to index 0.
     */
    private fun presetCards(a: Activity): List<View> {
        val c = a.findViewById<LinearLayout>(R.id.containerPresets)
        return (0 until c.childCount).map { c.getChildAt(it) }
    }

    /**
     * Each seeded preset is a recharge_only preset with value 25.0 and quantity 4. Its id is the
     * table size plus one, so in an empty table "Alpha" gets id 1 and "Beta" gets id 2. The
     * quick-generate test depends on that when it expects preset_id 1.
     */
    private fun seedPreset(name: String, pinned: Boolean = false) = synchronized(server.state()) {
        val p = JsonObject()
        p.addProperty("id", server.table("voucher_presets").size() + 1)
        p.addProperty("name", name)
        p.addProperty("type", "recharge_only")
        p.addProperty("value", 25.0)
        p.addProperty("quantity", 4)
        p.addProperty("is_pinned", pinned)
        server.table("voucher_presets").add(p)
    }

    // ---- list -------------------------------------------------------------------------

    @Test
    fun listShowsBatchesSearchesAndPages() {
        // Extends the data to twelve batches so the list needs more than one page. The first page
        // shows 10 of them, and scrolling loads the other 2.
        signIn()
        synchronized(server.state()) {
            // Each extra batch is a copy of batch 2 with a new id, a code such as "B-0003", and a
            // name such as "Extra 3". String.format("B-%04d", 12) gives "B-0012".
            for (k in 3..12) {
                val b = server.row("voucher_batches", 2).deepCopy()
                b.addProperty("id", k); b.addProperty("batch_id", String.format("B-%04d", k)); b.addProperty("name", "Extra $k")
                server.table("voucher_batches").add(b)
            }
        }
        // reached from the main screen's drawer
        val m = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()
        // Fires the drawer's vouchers entry directly through the menu, without opening the drawer.
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_vouchers, 0)
        // Reads the intent that the main screen started and opens the list with it, so the test
        // covers the real navigation path.
        val next = shadowOf(m).nextStartedActivity
        assertEquals(VoucherBatchesActivity::class.java.name, next.component!!.className)
        val a = openList(next)
        // Only the first page is loaded at this point: 10 of the 12 batches.
        assertEquals(10, rv(a).adapter!!.itemCount)
        // B-0012 is on the first page and B-0001 is not, so this ordering shows the newest ids
        // first.
        assertEquals("Extra 12", row(a, "B-0012").findViewById<TextView>(R.id.tvBatchName).text.toString())
        // scrolling to the end loads page 2
        rv(a).scrollBy(0, 100000)
        // A 100000 px scroll goes past the end of the list. The extra page is appended, bringing
        // the total to 12 rather than replacing the first 10.
        waitUntil { rv(a).adapter!!.itemCount == 12 }
        // search through the toolbar's SearchView
        val sv = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // Passing submit = true searches at once. Only batch 1's name contains "Home".
        sv.setQuery("Home", true)
        waitUntil { rv(a).adapter!!.itemCount == 1 }
        assertEquals("Home 10M cards", row(a, "B-0001").findViewById<TextView>(R.id.tvBatchName).text.toString())
        // typing searches after a 500 ms pause
        sv.setQuery("Recharge", false)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        // The count alone is not enough, because the previous result also had one row. runCatching
        // turns row()'s AssertionError into "not yet" until B-0002 replaces B-0001.
        waitUntil { rv(a).adapter!!.itemCount == 1 && runCatching { row(a, "B-0002") }.isSuccess }
        // nothing found: the empty state says so
        sv.setQuery("No such batch", true)
        // With zero results, the empty-state view must be visible and show its string.
        waitUntil { rv(a).adapter!!.itemCount == 0 }
        val empty = a.findViewById<TextView>(R.id.tvEmptyState)
        assertTrue(empty.isShown)
        assertEquals(a.getString(R.string.voucher_batches_empty), empty.text.toString())
    }

    // ---- create -----------------------------------------------------------------------

    @Test
    fun createRechargeBatchMakesItsVouchers() {
        signIn()
        val a = openCreate()
        type(a, R.id.inputCount, "5")
        type(a, R.id.inputValue, "20")
        type(a, R.id.inputBatchName, "Shop cards")
        // The POS name and price fields below are filled only after POS is switched on.
        a.findViewById<android.widget.CompoundButton>(R.id.switchPosEnabled).isChecked = true
        type(a, R.id.inputPosName, "Card 20")
        type(a, R.id.inputPosPrice, "22")
        // The manage-profiles button starts another activity without leaving the form. Checking
        // its intent here also consumes it before the create step.
        a.findViewById<View>(R.id.btnManagePosProfiles).performClick()
        assertEquals(ManageVoucherPosActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.btnCreate).performClick()
        // Two seeded batches plus the new one gives a count of 3.
        waitUntil { batchCount() == 3 }
        // New rows are appended, so the last row in the table is the batch just created.
        val b = synchronized(server.state()) { server.table("voucher_batches").last().asJsonObject.deepCopy() }
        assertEquals("Shop cards", b["name"].asString)
        assertEquals("recharge_only", b["type"].asString)
        assertEquals(20.0, b["value"].asDouble, 0.001)
        // The server creates one voucher per unit of the typed count: 5 here.
        assertEquals(5, vouchersOf(b["id"].asInt).size)
        assertTrue(b["is_pos_enabled"].asBoolean)
        assertEquals("Card 20", b["pos_name"].asString)
        assertEquals(22.0, b["pos_price"].asDouble, 0.001)
        // Waits for the success dialog. Pressing its OK button finishes the form.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDialogMessage)?.text == a.getString(R.string.batch_created_successfully) }
        latest().findViewById<View>(R.id.btnDialogOk).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun createChecksCountAndValueFirst() {
        // The checks run in order, count first and then value. Each failing check sets an error on
        // its own field and sends nothing.
        signIn()
        val a = openCreate()
        a.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(a.getString(R.string.count_hint), a.findViewById<EditText>(R.id.inputCount).error?.toString())
        // 200000 is rejected with the same count hint as an empty field, so the count has an upper
        // bound below this number.
        type(a, R.id.inputCount, "200000")
        a.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(a.getString(R.string.count_hint), a.findViewById<EditText>(R.id.inputCount).error?.toString())
        type(a, R.id.inputCount, "3")
        type(a, R.id.inputValue, "0")
        a.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(a.getString(R.string.value_hint), a.findViewById<EditText>(R.id.inputValue).error?.toString())
        idle()
        // No batch was created by any of the three clicks.
        assertEquals(2, batchCount())
    }

    @Test
    fun createShowsTheServersRefusal() {
        // Picks the user_creation type and then removes plan 1 on the server. The form still
        // submits the plan it loaded earlier, which the server no longer has.
        signIn()
        val a = openCreate()
        val typeView = a.findViewById<android.widget.AutoCompleteTextView>(R.id.inputType)
        val pos = (0 until typeView.adapter.count).first { typeView.adapter.getItem(it) == a.getString(R.string.user_creation) }
        // Invokes the dropdown's item listener directly with the matching position, as a user tap
        // would, so the form switches its type.
        typeView.onItemClickListener.onItemClick(null, null, pos, 0)
        type(a, R.id.inputCount, "4")
        // the chosen plan is gone from the server meanwhile
        synchronized(server.state()) { server.table("plans").remove(server.row("plans", 1)) }
        a.findViewById<View>(R.id.btnCreate).performClick()
        // The server's refusal text appears verbatim in the error dialog.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvDialogMessage)?.text == "Choose a service plan." }
        assertEquals(a.getString(R.string.error), latest().findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        // After the failure the create button is enabled again, so the user can retry, and no
        // batch was added.
        assertTrue(a.findViewById<View>(R.id.btnCreate).isEnabled)
        assertEquals(2, batchCount())
    }

    @Test
    fun createIsRefusedWithoutAnyCreatePermission() {
        // The "agent" account has no create permission. The form shows an access-denied dialog
        // while it is being set up, and dismissing that dialog finishes the form.
        signIn("agent")
        val a = Robolectric.buildActivity(CreateVoucherBatchActivity::class.java,
            Intent(context, CreateVoucherBatchActivity::class.java)).setup().get()
        val d = latest()
        assertEquals(a.getString(R.string.access_denied_permissions), d.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
        d.findViewById<View>(R.id.btnDialogOk).performClick()
        assertTrue(a.isFinishing)
    }

    // ---- clone ------------------------------------------------------------------------

    @Test
    fun cloneFromDetailsPrefillsTheFormAndCreates() {
        signIn()
        // Gives batch 1 a create_request with a code prefix and code length. The clone reuses
        // these two settings: every new code starts with "HM" and is 10 characters long.
        edit(1) { add("create_request", JsonObject().apply { addProperty("code_prefix", "HM"); addProperty("code_length", 10) }) }
        val d = openDetails()
        // The clone action on the details screen starts the create form, carrying the batch
        // through the intent it builds.
        shadowOf(d).clickMenuItem(R.id.action_clone_batch)
        val next = shadowOf(d).nextStartedActivity
        assertEquals(CreateVoucherBatchActivity::class.java.name, next.component!!.className)
        val a = openCreate(next)
        // The cloned batch keeps its source name with " (Copy)" appended, and a toast reports that
        // the clone was loaded.
        waitUntil { text(a, R.id.inputBatchName) == "Home 10M cards (Copy)" }
        assertEquals(a.getString(R.string.clone_batch_loaded_toast), toast())
        assertEquals(a.getString(R.string.user_creation), text(a, R.id.inputType))
        assertEquals("3", text(a, R.id.inputCount))
        assertEquals("HM", text(a, R.id.inputCodePrefix))
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { batchCount() == 3 }
        val b = synchronized(server.state()) { server.table("voucher_batches").last().asJsonObject.deepCopy() }
        assertEquals("user_creation", b["type"].asString)
        // The new batch is of type user_creation and uses plan 1.
        assertEquals(1, b["plan_id"].asInt)
        val codes = vouchersOf(b["id"].asInt).map { it["code"].asString }
        assertEquals(3, codes.size)
        assertTrue(codes.all { it.startsWith("HM") && it.length == 10 })
    }

    // ---- save / edit preset -----------------------------------------------------------

    @Test
    fun savePresetThenEditIt() {
        // Saves the current form as a preset, applies the preset again, and then edits it. Only
        // one preset exists at the end, so an edit updates the preset rather than adding a new
        // one.
        signIn()
        val a = openCreate()
        type(a, R.id.inputCount, "7")
        type(a, R.id.inputValue, "15")
        type(a, R.id.inputCodePrefix, "SH")
        a.findViewById<View>(R.id.btnSaveAsPreset).performClick()
        var d = latest()
        // Confirming with an empty name keeps the dialog open, shows a required-name error, and
        // saves nothing.
        d.findViewById<View>(R.id.btnConfirmSavePreset).performClick()
        assertEquals(a.getString(R.string.voucher_preset_name_required), d.findViewById<EditText>(R.id.inputPresetName).error?.toString())
        d.findViewById<EditText>(R.id.inputPresetName).setText("Shop 15")
        d.findViewById<EditText>(R.id.inputPresetBatchTemplate).setText("Shop run")
        d.findViewById<View>(R.id.btnConfirmSavePreset).performClick()
        // The saved preset stores the form's count as its quantity: 7.
        waitUntil { presets().size == 1 }
        assertEquals("Shop 15", presets()[0]["name"].asString)
        assertEquals(7, presets()[0]["quantity"].asInt)
        waitUntil { toast() == a.getString(R.string.voucher_preset_saved) && presetCards(a).size == 1 }
        // Applying the preset restores its settings and names the batch from its template.
        type(a, R.id.inputCodePrefix, "XX")
        presetCards(a)[0].performClick()
        assertEquals("SH", text(a, R.id.inputCodePrefix))
        // The batch name comes from the preset's batch template, not from the preset's own name.
        assertEquals("Shop run", text(a, R.id.inputBatchName))
        // edit through the card's actions
        presetCards(a)[0].performLongClick()
        clickItem(latest(), a.getString(R.string.voucher_preset_edit))
        d = latest()
        assertEquals("Shop 15", d.findViewById<EditText>(R.id.inputPresetName).text.toString())
        assertEquals("Shop run", d.findViewById<EditText>(R.id.inputPresetBatchTemplate).text.toString())
        d.findViewById<EditText>(R.id.inputPresetName).setText("Shop 15 big")
        d.findViewById<View>(R.id.btnConfirmSavePreset).performClick()
        waitUntil { presets()[0]["name"].asString == "Shop 15 big" }
        assertEquals(1, presets().size)
    }

    // ---- pin / delete preset ----------------------------------------------------------

    @Test
    fun pinAndDeletePreset() {
        signIn()
        // Seeds two presets that are not pinned, with ids 1 and 2.
        seedPreset("Alpha")
        seedPreset("Beta")
        val a = openCreate()
        waitUntil { presetCards(a).size == 2 }
        // Uses contains rather than equality because a pinned card's text has a prefix in front of
        // the name.
        val alpha = presetCards(a).first { (it as ViewGroup).let { firstText(it) }.contains("Alpha") }
        alpha.performLongClick()
        clickItem(latest(), a.getString(R.string.voucher_preset_pin))
        waitUntil { presets().first { it["name"].asString == "Alpha" }["is_pinned"].asBoolean }
        // A pinned preset is shown first, and its title carries the "📌 " prefix.
        waitUntil { firstText(presetCards(a)[0] as ViewGroup) == "📌 Alpha" }
        // Once Alpha is first, index 1 is Beta. Deleting needs a second confirmation, which
        // positive() gives.
        presetCards(a)[1].performLongClick()
        clickItem(latest(), a.getString(R.string.voucher_preset_delete))
        positive(latest())
        waitUntil { presets().size == 1 }
        assertEquals("Alpha", presets()[0]["name"].asString)
        waitUntil { presetCards(a).size == 1 && toast() == a.getString(R.string.voucher_preset_deleted) }
    }

    /**
     * Depth-first. A TextView, including an EditText, returns its own text even when that text is
     * empty. A ViewGroup skips children whose text is empty and returns the first non-empty one.
     * The result is "" when nothing is found.
     */
    private fun firstText(v: View): String {
        if (v is TextView) return v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) firstText(v.getChildAt(i)).let { if (it.isNotEmpty()) return it }
        return ""
    }

    // ---- quick generate ---------------------------------------------------------------

    @Test
    fun quickGenerateFromPreset() {
        // The preset's quick button opens a dialog that creates a batch from the preset, with a
        // count and name typed in the dialog.
        signIn()
        seedPreset("Quick 25")
        val a = openCreate()
        waitUntil { presetCards(a).size == 1 }
        // The quick action is the card's first ImageButton. findQuick searches only the card's
        // descendants, not the card itself.
        val quick = findQuick(presetCards(a)[0] as ViewGroup)!!
        quick.performClick()
        val d = latest()
        assertEquals("Quick 25", d.findViewById<TextView>(R.id.tvQuickPresetName).text.toString())
        // A count of 0 is rejected in the dialog with the same hint the form uses.
        d.findViewById<EditText>(R.id.inputQuickCount).setText("0")
        d.findViewById<View>(R.id.btnConfirmQuickGen).performClick()
        assertEquals(a.getString(R.string.count_hint), d.findViewById<EditText>(R.id.inputQuickCount).error?.toString())
        d.findViewById<EditText>(R.id.inputQuickCount).setText("3")
        d.findViewById<EditText>(R.id.inputQuickBatchName).setText("Quick run")
        d.findViewById<View>(R.id.btnConfirmQuickGen).performClick()
        waitUntil { batchCount() == 3 }
        val b = synchronized(server.state()) { server.table("voucher_batches").last().asJsonObject.deepCopy() }
        assertEquals("Quick run", b["name"].asString)
        // The batch records which preset produced it, and the preset's usage_count goes from 0 to
        // 1.
        assertEquals(1, b["preset_id"].asInt)
        assertEquals(1, presets()[0]["usage_count"].asInt)
        assertEquals(25.0, b["value"].asDouble, 0.001)
        // The dialog's count of 3 is used, not the preset's quantity of 4. The value of 25 comes
        // from the preset.
        assertEquals(3, vouchersOf(b["id"].asInt).size)
    }

    /**
     * Searches depth-first in child order. Each child is checked as an ImageButton before its own
     * children are searched.
     */
    private fun findQuick(v: ViewGroup): ImageButton? {
        for (i in 0 until v.childCount) {
            val c = v.getChildAt(i)
            if (c is ImageButton) return c
            if (c is ViewGroup) findQuick(c)?.let { return it }
        }
        return null
    }

    // ---- stop / resume ----------------------------------------------------------------

    @Test
    fun stopThenResumeFromTheRow() {
        signIn()
        // A batch with status "processing" shows a Stop action on its row. Stopping it changes the
        // action to Resume.
        edit(1) { addProperty("status", "processing") }
        val a = openList()
        val btn = row(a, "B-0001").findViewById<TextView>(R.id.btnAction)
        assertEquals(a.getString(R.string.stop), btn.text.toString())
        btn.performClick()
        waitUntil { batch(1)!!["status"].asString == "stopped" }
        waitUntil { row(a, "B-0001").findViewById<TextView>(R.id.btnAction).text.toString() == a.getString(R.string.resume) }
        row(a, "B-0001").findViewById<View>(R.id.btnAction).performClick()
        // After Resume, the server marks batch 1 as completed, and the row no longer shows any
        // action button.
        waitUntil { batch(1)!!["status"].asString == "completed" }
        waitUntil { row(a, "B-0001").findViewById<View>(R.id.btnAction).visibility == View.GONE }
    }

    @Test
    fun stopAndDeleteAreHiddenWithoutPermission() {
        // Batch 2 is assigned to admin 2 and is the only batch listed for the agent. The agent
        // sees no stop, delete or create controls, even though the batch is still processing.
        signIn("agent")
        edit(2) { addProperty("admin_id", 2); addProperty("status", "processing") }
        val a = openList()
        assertEquals(1, rv(a).adapter!!.itemCount)
        val r = row(a, "B-0002")
        assertEquals(View.GONE, r.findViewById<View>(R.id.btnAction).visibility)
        assertEquals(View.GONE, r.findViewById<View>(R.id.btnDelete).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.fabCreateBatch).visibility)
    }

    // ---- rename -----------------------------------------------------------------------

    @Test
    fun renameFromTheRowAndBlankIsIgnored() {
        signIn()
        val a = openList()
        row(a, "B-0002").findViewById<View>(R.id.btnEditName).performClick()
        var d = latest()
        assertEquals("Recharge 50", dialogEdit(d).text.toString())
        // A name that is only spaces is ignored: positive() closes the dialog and the server keeps
        // the old name.
        dialogEdit(d).setText("   ")
        positive(d)
        idle()
        assertEquals("Recharge 50", batch(2)!!["name"].asString)
        // The row is looked up again after each change, because row() returns the row's current
        // view.
        row(a, "B-0002").findViewById<View>(R.id.btnEditName).performClick()
        d = latest()
        dialogEdit(d).setText("Recharge 50 shop")
        positive(d)
        waitUntil { batch(2)!!["name"].asString == "Recharge 50 shop" }
        waitUntil { toast() == a.getString(R.string.op_success) }
        // After a successful rename, a toast appears and the row's name updates.
        waitUntil { row(a, "B-0002").findViewById<TextView>(R.id.tvBatchName).text.toString() == "Recharge 50 shop" }
    }

    // ---- POS settings -----------------------------------------------------------------

    @Test
    fun posSettingsFromTheRow() {
        signIn()
        val a = openList()
        row(a, "B-0002").findViewById<View>(R.id.btnPosSettings).performClick()
        val d = latest()
        // POS has to be switched on in the dialog before the name and price are saved.
        d.findViewById<android.widget.CompoundButton>(R.id.switchPosEnabled).isChecked = true
        d.findViewById<EditText>(R.id.etPosDisplayName).setText("Card 50")
        d.findViewById<EditText>(R.id.etPosDisplayPrice).setText("55")
        d.findViewById<View>(R.id.btnSavePosSettings).performClick()
        // pos_price can be JSON null before POS is set. takeIf avoids calling asDouble on that
        // JsonNull.
        waitUntil { batch(2)!!["pos_price"]?.takeIf { !it.isJsonNull }?.asDouble == 55.0 }
        assertTrue(batch(2)!!["is_pos_enabled"].asBoolean)
        assertEquals("Card 50", batch(2)!!["pos_name"].asString)
        waitUntil { toast() == a.getString(R.string.op_success) }
        // The row's POS badge shows the saved display name.
        waitUntil { row(a, "B-0002").findViewById<TextView>(R.id.badgePos).text.toString() == "⚡ POS: Card 50" }
    }

    @Test
    fun renameAndPosSettingsFromTheDetailsMenu() {
        signIn()
        // Uses the details menu instead of the list row. The rename updates the action bar title.
        val a = openDetails(2, "B-0002")
        shadowOf(a).clickMenuItem(R.id.action_edit_batch_name)
        var d = latest()
        dialogEdit(d).setText("Fifty")
        positive(d)
        waitUntil { batch(2)!!["name"].asString == "Fifty" }
        waitUntil { a.supportActionBar!!.title == "Fifty" }
        shadowOf(a).clickMenuItem(R.id.action_pos_settings)
        d = latest()
        // With no POS name saved, the POS dialog fills in the batch code as the display name.
        assertEquals("B-0002", d.findViewById<EditText>(R.id.etPosDisplayName).text.toString())
        d.findViewById<EditText>(R.id.etPosDisplayPrice).setText("52.5")
        d.findViewById<View>(R.id.btnSavePosSettings).performClick()
        waitUntil { batch(2)!!["pos_price"]?.takeIf { !it.isJsonNull }?.asDouble == 52.5 }
        assertTrue(batch(2)!!["is_pos_enabled"].asBoolean)
        waitUntil { toast() == a.getString(R.string.op_success) }
    }

    // ---- delete ----------------------------------------------------------------------

    @Test
    fun deleteFromTheRowAndFromDetails() {
        signIn()
        val a = openList()
        // The row's delete button opens a confirmation dialog that has its own btnDelete. The
        // second click here is on that dialog's button, not on the row.
        row(a, "B-0002").findViewById<View>(R.id.btnDelete).performClick()
        latest().findViewById<View>(R.id.btnDelete).performClick()
        waitUntil { batch(2) == null }
        // Deleting a batch also removes its vouchers, and the list drops from 2 rows to 1.
        assertTrue(vouchersOf(2).isEmpty())
        waitUntil { rv(a).adapter!!.itemCount == 1 }
        val d = openDetails()
        // Deleting from the details menu is confirmed with the positive button. The screen then
        // finishes and shows a toast.
        shadowOf(d).clickMenuItem(R.id.action_delete_batch)
        positive(latest())
        waitUntil { batch(1) == null }
        waitUntil { d.isFinishing }
        assertEquals(d.getString(R.string.batch_deleted_success), toast())
    }

    // ---- details ---------------------------------------------------------------------

    @Test
    fun detailsShowCountersAndFilter() {
        signIn()
        val list = openList()
        // A row click starts the details screen with batch_id and batch_code extras. The test
        // checks those extras and then opens the screen with the same intent.
        row(list, "B-0001").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(1, next.getIntExtra("batch_id", 0))
        assertEquals("B-0001", next.getStringExtra("batch_code"))
        val a = Robolectric.buildActivity(VoucherBatchDetailsActivity::class.java, next).setup().get()
        waitUntil { text(a, R.id.tvStockTotal).isNotEmpty() }
        val all = vouchersOf(1)
        assertEquals(all.size.toString(), text(a, R.id.tvStockTotal))
        // The used counter equals the number of this batch's vouchers whose status is "used".
        assertEquals(all.count { it["status"].asString == "used" }.toString(), text(a, R.id.tvStockUsed))
        assertEquals(all.size, detailRows(a).size)
        // The first click on the used chip filters the list to used vouchers. The second click
        // turns the filter off again, before the search.
        a.findViewById<View>(R.id.chipUsed).performClick()
        assertEquals(all.count { it["status"].asString == "used" }, detailRows(a).size)
        a.findViewById<View>(R.id.chipUsed).performClick()
        // Searching by a full code leaves exactly one matching row.
        type(a, R.id.etSearch, "100200300401")
        val rows = detailRows(a)
        assertEquals(1, rows.size)
        assertEquals("100200300401", rows[0].findViewById<TextView>(R.id.tvVoucherCode).text.toString())
    }

    @Test
    fun detailsWithoutIdSaysInvalid() {
        signIn()
        // Without a batch_id extra, the screen only shows an invalid-id toast.
        val a = Robolectric.buildActivity(VoucherBatchDetailsActivity::class.java,
            Intent(context, VoucherBatchDetailsActivity::class.java)).setup().get()
        assertEquals(a.getString(R.string.batch_invalid_id), toast())
    }

    // ---- expiration ------------------------------------------------------------------

    @Test
    fun changeExpirationChecksTheRange() {
        signIn()
        val a = openDetails()
        a.findViewById<View>(R.id.btnEditExpirationInCard).performClick()
        var d = latest()
        // 5000 days is out of range. The value is rejected on the device, so expires_in_days stays
        // 180 on the server.
        dialogEdit(d).setText("5000")
        positive(d)
        assertEquals(a.getString(R.string.invalid_date), toast())
        assertEquals(180, batch(1)!!["expires_in_days"].asInt)
        // The menu entry opens the same expiry dialog as the card button. A value of 30 is
        // accepted and saved.
        shadowOf(a).clickMenuItem(R.id.action_edit_expiration)
        d = latest()
        dialogEdit(d).setText("30")
        positive(d)
        waitUntil { batch(1)!!["expires_in_days"].asInt == 30 }
        waitUntil { toast() == a.getString(R.string.expiration_updated_success) }
    }

    // ---- transfer --------------------------------------------------------------------

    @Test
    fun transferOwnerToAnotherAdmin() {
        signIn()
        val a = openDetails()
        shadowOf(a).clickMenuItem(R.id.action_transfer_owner)
        // The admin list is loaded before the dialog opens, so the test waits until the newest
        // dialog is a framework AlertDialog that is showing.
        waitUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog && latest().isShowing }
        val d = latest() as android.app.AlertDialog
        // Position 1 is the second admin in the list, and that choice becomes admin_id 2.
        d.listView.performItemClick(null, 1, 0)
        positive(d)
        waitUntil { batch(1)!!["admin_id"].asInt == 2 }
        waitUntil { toast() == a.getString(R.string.owner_transferred_success) }
        // After the transfer, the details screen shows the new owner's name.
        waitUntil { text(a, R.id.tvAdmin) == "Branch Agent" }
    }

    // ---- PDF export ------------------------------------------------------------------

    /** Lets the clock run so the export dialog's 1.5 s status polls fire, until the condition holds. */
    private fun pollUntil(condition: () -> Boolean) = waitUntil(30_000) {
        // Each check moves the main looper ahead 1600 ms, just over the 1.5 s poll interval, so
        // each pass lets at least one status poll fire.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600))
        condition()
    }

    /** The download's ready dialog of the file [name], once it shows. */
    private fun readyPdf(name: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        // Looks through every dialog shown so far and returns the last one that is showing with
        // this file name. It returns null when there is none.
        it.isShowing && it.findViewById<TextView>(R.id.tvPdfFileName)?.text?.toString() == name
    }

    /** Opens the downloaded file from its ready dialog: a PDF viewer is asked for; returns the file's text. */
    private fun openPdf(a: Activity, name: String): String {
        // The open button must start an ACTION_VIEW intent with the PDF MIME type. The file is
        // then read from the app's external Downloads directory under the given name.
        readyPdf(name)!!.findViewById<View>(R.id.btnOpenPdf).performClick()
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        return java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), name).readText()
    }

    /**
     * Opens the export dialog from the details card and waits until its workspace is visible,
     * meaning the dialog has finished loading.
     */
    private fun openExport(a: VoucherBatchDetailsActivity): Dialog {
        a.findViewById<View>(R.id.btnExportPdfInCard).performClick()
        val d = latest()
        waitUntil { d.findViewById<View>(R.id.layoutExportWorkspace).visibility == View.VISIBLE }
        return d
    }

    @Test
    fun exportPdfRunsWithProgressDownloadsAndDeletesTheFile() {
        // Runs a full export: start it, let the polls carry it to a ready file, download and open
        // that file, then delete it on the server.
        signIn()
        val a = openDetails()
        val d = openExport(a)
        assertEquals("Home 10M cards", d.findViewById<TextView>(R.id.tvExportBatchTitle).text.toString())
        // Before any export there is no ready file, so that card is hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.cardReadyFile).visibility)
        d.findViewById<View>(R.id.btnStartUnifiedExport).performClick()
        waitUntil { d.findViewById<View>(R.id.btnCancelUnifiedExport).visibility == View.VISIBLE }
        // While the export runs, the cancel button is visible, the progress text starts with
        // "Rendering · ", and the start button is disabled.
        assertTrue(d.findViewById<TextView>(R.id.tvUnifiedProgress).text.startsWith("Rendering · "))
        assertFalse(d.findViewById<View>(R.id.btnStartUnifiedExport).isEnabled)
        // the status polls advance the export until the file is ready; it is downloaded and opened
        pollUntil { batch(1)!!["export_ready"]?.asBoolean == true && readyPdf("Vouchers_B-0001.pdf") != null }
        // The downloaded file starts with "%PDF" and contains one of batch 1's codes.
        assertTrue(openPdf(a, "Vouchers_B-0001.pdf").let { it.startsWith("%PDF") && it.contains("100200300401") })
        readyPdf("Vouchers_B-0001.pdf")!!.findViewById<View>(R.id.btnDismissPdfDialog).performClick()
        // After the ready dialog is dismissed, the export dialog shows a ready-file card. Deleting
        // from that card removes export_ready on the server and hides the card again.
        waitUntil { d.findViewById<View>(R.id.cardReadyFile).visibility == View.VISIBLE }
        d.findViewById<View>(R.id.btnDeleteReadyFile).performClick()
        waitUntil { batch(1)!!["export_ready"] == null }
        waitUntil { d.findViewById<View>(R.id.cardReadyFile).visibility == View.GONE }
    }

    @Test
    fun exportOffersTheWholeFileAndItsParts() {
        signIn()
        // Adds 450 unused vouchers to batch 2, with codes "77100001" to "77100450" (k=1 gives "77"
        // + "100001"). These come after batch 2's two existing vouchers, for a total of 452.
        synchronized(server.state()) {
            for (k in 1..450) server.table("vouchers").add(JsonObject().apply {
                addProperty("id", 1000 + k); addProperty("batch_id", 2); addProperty("code", "77${100000 + k}")
                addProperty("serial", "${200000 + k}"); addProperty("status", "unused"); addProperty("is_printed", false)
            })
        }
        val a = openDetails(2, "B-0002")
        val d = openExport(a)
        val parts = d.findViewById<LinearLayout>(R.id.containerChunks)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.cardChunks).visibility)
        // With 452 vouchers the export offers two parts. The expected label puts part 2 at
        // vouchers 401 to 452, so part 1 covers the first 400.
        assertEquals(2, parts.childCount)
        assertEquals(a.getString(R.string.voucher_pdf_chunk_btn_fmt, 2, 401, 452), (parts.getChildAt(1) as TextView).text.toString())
        parts.getChildAt(1).performClick()
        waitUntil { readyPdf("Vouchers_B-0002_part2.pdf") != null }
        val part = openPdf(a, "Vouchers_B-0002_part2.pdf")
        // Part 2 holds the last extra code, 77100450, which is voucher 452. It does not hold
        // 77100001, which is voucher 3 and falls in part 1.
        assertTrue(part.startsWith("%PDF") && part.contains("77100450") && !part.contains("77100001"))
        readyPdf("Vouchers_B-0002_part2.pdf")!!.findViewById<View>(R.id.btnDismissPdfDialog).performClick()
        // Direct download produces one file with the whole batch, so it holds both the first and
        // the last extra code.
        d.findViewById<View>(R.id.btnDirectDownload).performClick()
        waitUntil { readyPdf("Vouchers_B-0002_t1.pdf") != null }
        assertTrue(openPdf(a, "Vouchers_B-0002_t1.pdf").let { it.contains("77100001") && it.contains("77100450") })
    }

    @Test
    fun exportCanBeCancelledWhileRunning() {
        signIn()
        val a = openDetails()
        val d = openExport(a)
        d.findViewById<View>(R.id.btnStartUnifiedExport).performClick()
        // The server sets export_step once the export is running. Cancelling clears it, hides the
        // progress, enables the start button again, and leaves no ready file.
        waitUntil { batch(1)!!["export_step"] != null && d.findViewById<View>(R.id.btnCancelUnifiedExport).visibility == View.VISIBLE }
        d.findViewById<View>(R.id.btnCancelUnifiedExport).performClick()
        waitUntil { batch(1)!!["export_step"] == null && d.findViewById<View>(R.id.layoutUnifiedProgress).visibility == View.GONE }
        assertTrue(d.findViewById<View>(R.id.btnStartUnifiedExport).isEnabled)
        assertNull(batch(1)!!["export_ready"])
    }

    // ---- share / copy ----------------------------------------------------------------

    @Test
    fun shareAndCopyAVoucherCode() {
        signIn()
        val a = openDetails()
        // The search leaves exactly one row, and single() fails if there are more.
        type(a, R.id.etSearch, "100200300402")
        val r = detailRows(a).single()
        r.findViewById<View>(R.id.btnCopyCode).performClick()
        // Copy puts the code as the first clip item on the system clipboard and shows a toast.
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("100200300402", clip.getItemAt(0).text.toString())
        assertEquals(a.getString(R.string.code_copied_success), toast())
        r.findViewById<View>(R.id.btnPrintSingle).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        // The print action may start a chooser that wraps the send intent, or the send intent
        // itself. Either way, its EXTRA_TEXT must contain the code.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("100200300402"))
    }
}

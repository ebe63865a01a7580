/*
 * Robolectric tests of the subscribers list fragment inside MainActivity and of
 * CreateSubscriberActivity, in both create and edit modes. They run on a 640dp-tall configuration.
 * The list is reached as a user reaches it: through the drawer item or a dashboard card. names()
 * binds every adapter row itself, so assertions see the whole list in adapter order, not only the
 * rows laid out on screen. Filters, search, paging and permissions are checked against the rows
 * the server returns. The create and edit paths are checked both in the form's field errors and in
 * the resulting server rows.
 */
package com.elnonix.manager

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.CreateSubscriberActivity
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.elnonix.manager.ui.dashboard.SubscribersFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A phone-sized screen: above the list stand the filters and the stats strip, which leave a small screen's list no room. */
@Config(qualifiers = "h640dp")
class SubscribersJobsTest : BackendTest() {

    /**
     * Runs before every test, so no list state saved by an earlier test reaches the next one.
     */
    @Before
    fun freshListState() = SubscribersFragment.clearSavedState()

    /**
     * Builds and resumes a fresh MainActivity; each call is a new instance.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * as? gives null while the container holds another fragment, which the waits poll on.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as? SubscribersFragment

    /** Opens the list from the drawer item, as the user does. */
    private fun openFromDrawer(): Pair<MainActivity, SubscribersFragment> {
        val main = main()
        // performIdentifierAction fires the drawer item's selection handler, as a tap would.
        main.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_subscribers, 0)
        waitUntil { shown(main) != null }
        return main to shown(main)!!
    }

    /** The names of the rows the list holds, in order (each row bound as the list draws it). */
    private fun names(f: SubscribersFragment): List<String> {
        // Only view type 0 rows are read, so rows of any other type are skipped; each row gets a
        // fresh holder bound at its position, so rows never laid out are read too.
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvSubscribers)
        val a = rv.adapter!!
        return (0 until a.itemCount).filter { a.getItemViewType(it) == 0 }.map {
            val h = a.createViewHolder(rv, 0)
            a.bindViewHolder(h, it)
            h.itemView.findViewById<TextView>(R.id.tvName).text.toString()
        }
    }

    private fun stat(f: SubscribersFragment, id: Int) = f.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun listSearchChipsAndRowTap() {
        signIn()
        val (main, f) = openFromDrawer()
        waitUntil { names(f).size == 5 }
        // This is the list's default order for the five subscribers.
        assertEquals(listOf("Karim Fathy", "Mona Samir", "Omar Khaled", "Sara Hassan", "Ahmed Ali"), names(f))
        assertEquals("5", stat(f, R.id.tvStatTotalVal))
        // the online card, whose tap filters the list, holds its figure
        assertEquals("2", f.requireView().findViewById<View>(R.id.cardStatOnline).findViewById<TextView>(R.id.tvStatOnlineVal).text.toString())

        // status chip
        f.requireView().findViewById<View>(R.id.chipOnline).performClick()
        // The online chip keeps the 2 online subscribers, matching the online stat.
        waitUntil { names(f) == listOf("Karim Fathy", "Ahmed Ali") }
        f.requireView().findViewById<View>(R.id.chipAll).performClick()
        waitUntil { names(f).size == 5 }

        // the toolbar SearchView, typed into (debounced)
        val item = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search)
        // The action view is expanded first so the SearchView is attached before the query is set.
        item.expandActionView()
        (item.actionView as SearchView).setQuery("sara", false)
        // 600 ms of looper time passes the search debounce, so the query is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitUntil { names(f) == listOf("Sara Hassan") }

        // a row tap opens the subscriber's details
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvSubscribers)
        // A short idle lets the list lay out row 0, so the view holder lookup below is not null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // a regular account's row hides the voucher block with its badges
        assertFalse(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvVoucherTypeBadge).isShown)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SubscriberDetailsActivity::class.java.name, next.component!!.className)
        // Sara Hassan is subscriber 2.
        assertEquals(2, next.getIntExtra("subscriber_id", -1))
    }

    @Test
    fun dashboardCardOpensTheFilteredList() {
        signIn()
        val main = main()
        val card = main.findViewById<View>(R.id.cardExpiredUsers)
        // The card gets its listener only once the dashboard has bound it, so it is clicked after
        // that.
        waitUntil { card.hasOnClickListeners() }
        card.performClick()
        waitUntil { shown(main) != null }
        val f = shown(main)!!
        waitUntil { names(f) == listOf("Omar Khaled") }
        // Opened from the expired card, the list also checks the matching chip.
        assertEquals(R.id.chipExpired, f.requireView().findViewById<ChipGroup>(R.id.chipGroupFilters).checkedChipId)
    }

    @Test
    fun filterSheetAppliesAndClears() {
        signIn()
        val (_, f) = openFromDrawer()
        waitUntil { names(f).size == 5 }
        val btn = f.requireView().findViewById<View>(R.id.btnFilter)
        fun sheet(): BottomSheetDialog {
            // The button is clicked on every poll until a showing bottom sheet is the latest
            // dialog.
            waitUntil { btn.performClick(); (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as BottomSheetDialog
        }
        var d = sheet()
        // Passing false to setText sets the text without filtering, so no dropdown opens.
        d.findViewById<AutoCompleteTextView>(R.id.spinnerPlan)!!.setText("Home 10M", false)
        d.findViewById<View>(R.id.sortName)!!.performClick()
        d.findViewById<View>(R.id.sortAsc)!!.performClick()
        d.findViewById<View>(R.id.btnApply)!!.performClick()
        // Plan Home 10M leaves Omar and Sara, sorted by name ascending.
        waitUntil { names(f) == listOf("Omar Khaled", "Sara Hassan") }

        // a second filter narrows further: group and admin
        d = sheet()
        // The sheet reopens with the plan chosen before, and the new filters add to it.
        assertEquals("Home 10M", d.findViewById<AutoCompleteTextView>(R.id.spinnerPlan)!!.text.toString())
        d.findViewById<AutoCompleteTextView>(R.id.spinnerGroup)!!.setText("Downtown", false)
        d.findViewById<AutoCompleteTextView>(R.id.spinnerAdmin)!!.setText("Branch Agent", false)
        d.findViewById<View>(R.id.btnApply)!!.performClick()
        waitUntil { names(f) == listOf("Sara Hassan") }

        // voucher accounts: none
        d = sheet()
        d.findViewById<View>(R.id.accTypeVoucher)!!.performClick()
        d.findViewById<View>(R.id.btnApply)!!.performClick()
        // No voucher accounts: the list is empty and the empty view shows.
        waitUntil { names(f).isEmpty() && f.requireView().findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }

        sheet().findViewById<View>(R.id.btnClear)!!.performClick()
        // Clear brings back all five in the default order.
        waitUntil { names(f) == listOf("Karim Fathy", "Mona Samir", "Omar Khaled", "Sara Hassan", "Ahmed Ali") }
    }

    @Test
    fun pagesOfTenLoadTheNextPageAtTheEnd() {
        signIn()
        val subs = server.table("subscribers")
        val base = subs[0].asJsonObject
        // Seven copies of the first row, ids 6 to 12, each with its own username and name, bring
        // the table to 12.
        for (n in 6..12) subs.add(base.deepCopy().apply {
            addProperty("id", n); addProperty("username", "user$n"); addProperty("name", "User $n")
        })
        val (_, f) = openFromDrawer()
        waitUntil { names(f).size == 12 }
        // Spinner position 0 is 10 per page: the list drops from 12 rows to 10.
        f.requireView().findViewById<Spinner>(R.id.spinnerPerPage).setSelection(0)
        waitUntil { names(f).size == 10 }
        val rv = f.requireView().findViewById<RecyclerView>(R.id.rvSubscribers)
        // Reaching row 9, the last of page one, loads page two with the remaining 2 rows.
        rv.scrollToPosition(9) // the user scrolls to the last row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitUntil { names(f).size == 12 }
        // The five originals end the list, so page two ends with the last three of them.
        assertEquals(listOf("Omar Khaled", "Sara Hassan", "Ahmed Ali"), names(f).takeLast(3))
    }

    @Test
    fun anAgentSeesOnlyTheirSubscribersAndNoAddButton() {
        signIn("agent")
        val (_, f) = openFromDrawer()
        waitUntil { names(f) == listOf("Karim Fathy", "Sara Hassan") }
        assertEquals("2", stat(f, R.id.tvStatTotalVal))
        // The agent has no add button, and the total stat counts only the agent's 2 subscribers.
        assertEquals(View.GONE, f.requireView().findViewById<View>(R.id.fabAdd).visibility)
    }

    private fun openCreate(): CreateSubscriberActivity {
        val (main, f) = openFromDrawer()
        f.requireView().findViewById<View>(R.id.fabAdd).performClick()
        // The add button starts the create screen; its intent is taken and built into an activity
        // here.
        val intent = shadowOf(main).nextStartedActivity
        val a = Robolectric.buildActivity(CreateSubscriberActivity::class.java, intent).setup().get()
        // The form is used only after the plan dropdown holds its 3 plans.
        waitUntil { a.findViewById<AutoCompleteTextView>(R.id.spinnerPlan).adapter?.count == 3 }
        return a
    }

    private fun fill(a: CreateSubscriberActivity, name: String, username: String, plan: Int?) {
        a.findViewById<EditText>(R.id.etName).setText(name)
        a.findViewById<EditText>(R.id.etUsername).setText(username)
        a.findViewById<EditText>(R.id.etPassword).setText("secret1")
        a.findViewById<EditText>(R.id.etPhone).setText("01119999999")
        // A null plan leaves the dropdown untouched, for the validation test.
        if (plan != null) {
            val sp = a.findViewById<AutoCompleteTextView>(R.id.spinnerPlan)
            // setText alone does not fire a selection, so the item-click listener is called
            // directly with the position, null parent and view and id 0.
            sp.setText(sp.adapter.getItem(plan).toString(), false)
            sp.onItemClickListener.onItemClick(null, null, plan, 0)
        }
    }

    @Test
    fun createASubscriberFromTheList() {
        signIn()
        // The offer is put on plans[1], the plan fill picks with index 1, which is saved as
        // plan_id 2.
        server.table("plans")[1].asJsonObject.add("new_subscriber_offer", com.google.gson.JsonParser.parseString(
            """{"id": 7, "name": "Welcome month", "reward_description": "Double quota", "remaining_renewals": 2}"""))
        val a = openCreate()
        fill(a, "Nour Adel", "nour.adel", 1)
        // choosing the plan shows its new-subscriber offer
        waitUntil { a.findViewById<View>(R.id.cardNewSubOfferPreview).visibility == View.VISIBLE }
        assertEquals("Welcome month", a.findViewById<TextView>(R.id.tvNewSubOfferTitle).text.toString())
        // the hidden tax section takes its totals with it
        assertFalse(a.findViewById<View>(R.id.tvSubTaxGrandTotal).isShown)
        // A good form finishes the activity and shows the created toast.
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { a.isFinishing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.subscriber_created_success) }
        val row = server.table("subscribers").map { it.asJsonObject }.first { it["username"].asString == "nour.adel" }
        assertEquals("Nour Adel", row["name"].asString)
        assertEquals(2, row["plan_id"].asInt)
        assertEquals("01119999999", row["phone"].asString)
    }

    @Test
    fun createRefusesEmptyFieldsAndATakenUsername() {
        signIn()
        val a = openCreate()
        // Empty name and no plan: both fields get the required error, while the filled username
        // gets none.
        fill(a, "", "x.user", null)
        a.findViewById<View>(R.id.btnCreate).performClick()
        assertEquals(a.getString(R.string.error_required_field), a.findViewById<EditText>(R.id.etName).error)
        assertEquals(a.getString(R.string.error_required_field), a.findViewById<TextInputLayout>(R.id.layoutPlan).error)
        assertNull(a.findViewById<EditText>(R.id.etUsername).error)

        // A username that is taken passes the form but is refused by the server in a dialog.
        fill(a, "Another Ahmed", "ahmed.ali", 0)
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val msg = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogMessage).text.toString()
        assertEquals("The username has already been taken.", msg)
        // No row is added, and the create button is enabled again after the refusal.
        assertEquals(5, server.table("subscribers").size())
        assertTrue(a.findViewById<View>(R.id.btnCreate).isEnabled)
    }

    @Test
    fun editASubscriberFromItsScreen() {
        signIn()
        // Subscriber 3 is Omar Khaled, who is on plan 1.
        val details = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", 3)).setup().get()
        waitUntil { details.findViewById<TextView>(R.id.tvName).text.toString() == "Omar Khaled" }
        shadowOf(details).clickMenuItem(R.id.action_edit_profile)
        val intent = shadowOf(details).nextStartedActivity
        // The edit action passes the subscriber as JSON, and the form fills from it.
        assertTrue(intent.hasExtra("subscriber_json"))
        val a = Robolectric.buildActivity(CreateSubscriberActivity::class.java, intent).setup().get()
        assertEquals("Omar Khaled", a.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals("omar.k", a.findViewById<EditText>(R.id.etUsername).text.toString())
        // a username another subscriber holds is refused by the server
        a.findViewById<EditText>(R.id.etUsername).setText("ahmed.ali")
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dlg = ShadowDialog.getLatestDialog()
        assertEquals(a.getString(R.string.update_failed_title), dlg.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        assertEquals("The username has already been taken.", dlg.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
        // Dismissing the error dialog leaves the form open for the corrected username.
        dlg.findViewById<View>(R.id.btnDialogOk).performClick()
        a.findViewById<EditText>(R.id.etUsername).setText("omar.k")
        a.findViewById<EditText>(R.id.etPhone).setText("01227777777")
        a.findViewById<EditText>(R.id.etAddress).setText("5 River Rd")
        a.findViewById<View>(R.id.btnCreate).performClick()
        waitUntil { a.isFinishing }
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.subscriber_updated_success) }
        // Row index 2 is Omar's row; phone and address change while plan_id stays 1.
        val row = server.table("subscribers")[2].asJsonObject
        assertEquals("01227777777", row["phone"].asString)
        assertEquals("5 River Rd", row["address"].asString)
        assertEquals(1, row["plan_id"].asInt)
    }
}

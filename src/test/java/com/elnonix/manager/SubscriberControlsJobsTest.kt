/*
 * Robolectric tests for the subscriber details screen's controls, run against the in-process
 * backend held by `server`. A typical test signs in, opens subscriber 1, taps a quick-action card
 * found by its label text, and fills the dialog that appears. It then usually presses the app's
 * confirmation dialog and waits for the server row to change. Several dialogs may open in turn,
 * and helpers always act on the most recently shown one. That is why each step idles first, and
 * why a finished dialog must be dismissed before the next picker is read. Seed edits must come
 * before `open()`, since the screen reads the subscriber when it starts.
 */
package com.elnonix.manager

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.net.Uri
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Native graphics: material toggle-group shapes spin for minutes in the legacy Path.op. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SubscriberControlsJobsTest : BackendTest() {

    /**
     * The subscriber's name filling in is the signal that the screen has loaded.
     */
    private fun open(id: Int = 1): SubscriberDetailsActivity {
        val a = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", id)).setup().get()
        waitUntil { a.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return a
    }

    /**
     * A deep copy taken under the lock, so assertions see a fixed snapshot.
     */
    private fun sub(id: Int = 1): JsonObject = synchronized(server.state()) { server.row("subscribers", id).deepCopy() }

    /**
     * Unlike `sub()`, this mutates the live server row, so changes are visible to any screen
     * opened afterwards.
     */
    private fun edit(id: Int = 1, change: JsonObject.() -> Unit) = synchronized(server.state()) { server.row("subscribers", id).change() }

    /** The quick-action card whose label is [label]. */
    private fun card(a: SubscriberDetailsActivity, label: String): View {
        // Scans every card of every row. If none carries the label, it throws an AssertionError
        // naming it, and `hasCard` turns that into false.
        val rows = a.findViewById<ViewGroup>(R.id.llQuickActionsContainer)
        for (r in 0 until rows.childCount) {
            val row = rows.getChildAt(r) as ViewGroup
            for (c in 0 until row.childCount) {
                val tv = row.getChildAt(c).findViewById<TextView?>(R.id.tvActionLabel)
                if (tv?.text?.toString() == label) return row.getChildAt(c)
            }
        }
        throw AssertionError("no card $label")
    }

    private fun hasCard(a: SubscriberDetailsActivity, label: String) = runCatching { card(a, label) }.isSuccess

    /**
     * Takes a string resource id, resolves it to the card's label text and clicks the card.
     */
    private fun tap(a: SubscriberDetailsActivity, label: Int) = card(a, a.getString(label)).performClick()

    /**
     * Only the most recently shown dialog is returned. Earlier dialogs still open are not
     * reachable through this.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /** Presses the confirm button of the app's confirmation dialog. */
    private fun confirm() {
        // Flushes posted work so the confirmation dialog exists before its confirm button is
        // looked up.
        idle()
        latest().findViewById<View>(R.id.btnConfirm).performClick()
    }

    @Test
    fun disconnectFromTheGridEndsTheLiveSession() {
        signIn()
        val a = open()
        tap(a, R.string.action_disconnect)
        confirm()
        waitUntil { !sub()["online_status"].asBoolean }
        waitUntil { toast() == a.getString(R.string.op_success) }
    }

    @Test
    fun enableDisableTogglesTheAccount() {
        signIn()
        val a = open()
        tap(a, R.string.disable_account)
        confirm()
        waitUntil { !sub()["is_active"].asBoolean }
        // This check uses a literal toast text rather than a resource.
        waitUntil { toast() == "تم تعطيل الحساب بنجاح." }
    }

    @Test
    fun pauseInternetThenResumeAfterReload() {
        signIn()
        val a = open()
        tap(a, R.string.pause_internet)
        confirm()
        // The key may be absent at first, so the safe call keeps `false` and "missing" apart.
        waitUntil { sub()["internet_paused"]?.asBoolean == true }
        // The resume card is looked up on a freshly opened screen, which loads the paused state
        // from the server.
        val b = open()
        tap(b, R.string.resume_internet)
        confirm()
        waitUntil { sub()["internet_paused"]?.asBoolean == false }
    }

    @Test
    fun dashboardLockFromBothCards() {
        signIn()
        val a = open()
        tap(a, R.string.lock_dashboard)
        confirm()
        waitUntil { sub()["is_dashboard_locked"]?.asBoolean == true }
        // A new screen is opened so the unlock card appears for the now-locked dashboard.
        val b = open()
        tap(b, R.string.action_dashboard_unlock)
        confirm()
        waitUntil { sub()["is_dashboard_locked"]?.asBoolean == false }
    }

    @Test
    fun resetTotalAndDailyUsage() {
        signIn()
        val a = open()
        tap(a, R.string.action_reset_usage)
        confirm()
        waitUntil { sub()["used_quota"].asLong == 0L }
        tap(a, R.string.reset_daily_usage)
        confirm()
        // The daily reset is checked only by the presence of the `daily_reset` key, not by its
        // value.
        waitUntil { sub().has("daily_reset") }
    }

    @Test
    fun resetMacClearsTheBoundMacs() {
        signIn()
        val a = open()
        tap(a, R.string.action_reset_mac)
        confirm()
        waitUntil { sub()["macs"].asJsonArray.size() == 0 }
    }

    @Test
    fun resetPinIsOfferedOnlyWhenAPinExists() {
        signIn()
        // With no PIN stored there is no reset-PIN card. After one is seeded, a new screen offers
        // it, and confirming replaces the PIN.
        assertFalse(hasCard(open(), context.getString(R.string.action_reset_pin)))
        edit { addProperty("access_pin", "1234") }
        val a = open()
        tap(a, R.string.action_reset_pin)
        confirm()
        waitUntil { sub()["access_pin"].asString != "1234" }
    }

    /** Chooses row [i] of the latest list dialog. */
    private fun item(i: Int) {
        idle()
        val d = latest() as AlertDialog
        // Clicks the list row at position i, passing i as both position and id.
        d.listView.performItemClick(d.listView, i, i.toLong())
    }

    /**
     * T is taken from the caller and the cast is unchecked, so a wrong type fails only when the
     * view is used.
     */
    private fun <T : View> inDialog(id: Int): T = latest().findViewById(id)

    private fun type(id: Int, text: String) = inDialog<EditText>(id).setText(text)

    private fun click(id: Int) = inDialog<View>(id).performClick()

    /**
     * Lays out a RecyclerView inside a dialog at 800 × up to 2000 px, so its rows attach and can
     * be counted and clicked.
     */
    private fun rows(id: Int): RecyclerView {
        val rv = inDialog<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 800, 2000)
        return rv
    }

    /**
     * A depth-first search in child order that returns the first EditText found. It reaches a
     * dialog's input through its decor view rather than by an id.
     */
    private fun firstEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstEditText(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Bytes in one gigabyte, 1073741824. For example, 2 GB is 2147483648.
     */
    private val GB = 1024L * 1024L * 1024L

    @Test
    fun adjustQuotaAddsPaidGigabytes() {
        signIn()
        val a = open()
        tap(a, R.string.action_adjust_quota)
        dialogWith(R.id.etAmount)
        type(R.id.etAmount, "2")
        click(R.id.btnPayCash)
        assertFalse(inDialog<View>(R.id.etPricePerGb).isShown) // the price details show only for installments
        click(R.id.btnApply)
        confirm()
        // Typing 2 yields `extra_quota_bytes` of 2 × GB. A cash payment must also create an
        // invoice for subscriber 1 whose items mention extra quota.
        waitUntil { sub()["extra_quota_bytes"]?.asLong == 2 * GB }
        assertTrue(server.table("invoices").any { it.asJsonObject["subscriber_id"].asInt == 1 && it.asJsonObject["items"].toString().contains("Extra quota") })
    }

    @Test
    fun adjustQuotaRefusesAMissingAmountOrPaymentMethod() {
        signIn()
        val a = open()
        tap(a, R.string.action_adjust_quota)
        dialogWith(R.id.etAmount)
        // Apply checks the amount first, then the payment method. Each failure toasts, and neither
        // writes to the server.
        click(R.id.btnApply)
        assertEquals(a.getString(R.string.quota_amount_required_error), toast())
        type(R.id.etAmount, "1")
        click(R.id.btnApply)
        assertEquals(a.getString(R.string.select_payment_method), toast())
        assertFalse(sub().has("extra_quota_bytes"))
    }

    @Test
    fun adjustExpiryAddsDays() {
        signIn()
        val before = sub()["expires_at"].asString
        val a = open()
        tap(a, R.string.action_edit_expiry)
        dialogWith(R.id.etDays)
        type(R.id.etDays, "5")
        click(R.id.btnApply)
        confirm()
        waitUntil { sub()["expires_at"].asString != before }
        // Only the first 10 characters (the date part) are compared, so the stored expiry must be
        // the old date plus exactly 5 days, whatever its time part.
        assertEquals(java.time.LocalDate.parse(before.take(10)).plusDays(5).toString(), sub()["expires_at"].asString.take(10))
    }

    @Test
    fun adjustExpiryChecksDaysAndTheSubscriberBalance() {
        signIn()
        val a = open()
        tap(a, R.string.action_edit_expiry)
        dialogWith(R.id.etDays)
        click(R.id.btnApply)
        // A missing day count is reported as an error on the field itself, not as a toast.
        assertEquals(a.getString(R.string.required), inDialog<EditText>(R.id.etDays).error)
        type(R.id.etDays, "3")
        click(R.id.btnExpiryPaid)
        type(R.id.etExpiryAmount, "500")
        // Paying 500 from the subscriber's balance is refused with the insufficient-balance toast.
        click(R.id.btnExpiryPaySubBal)
        click(R.id.btnApply)
        assertEquals(a.getString(R.string.insufficient_subscriber_balance), toast())
    }

    @Test
    fun accessScheduleSavesARoutine() {
        signIn()
        val a = open()
        tap(a, R.string.action_access_schedule)
        dialogWith(R.id.rgScheduleType)
        // Choosing Monday and Wednesday is stored as days [1,3]. The start time is left untouched
        // and saved as 22:00.
        click(R.id.rbRoutine)
        click(R.id.cbMonday)
        click(R.id.cbWednesday)
        click(R.id.btnSave)
        confirm()
        waitUntil { sub().has("scheduled_access") }
        val s = sub()["scheduled_access"].asJsonObject
        assertEquals("routine", s["type"].asString)
        assertEquals("[1,3]", s["days"].toString())
        assertEquals("22:00", s["start"].asString)
    }

    @Test
    fun accessScheduleOnceNeedsBothDates() {
        signIn()
        val a = open()
        tap(a, R.string.action_access_schedule)
        dialogWith(R.id.rgScheduleType)
        // A one-off schedule with no dates picked is refused, and nothing is saved.
        click(R.id.rbOnce)
        click(R.id.btnSave)
        assertEquals("Please select both start and end date/time", toast())
        assertFalse(sub().has("scheduled_access"))
    }

    @Test
    fun speedLimitsSetInMbpsAndKbpsThenRevoked() {
        signIn()
        val a = open()
        tap(a, R.string.speed_limits)
        dialogWith(R.id.etDownload)
        type(R.id.etDownload, "4")
        type(R.id.etUpload, "512")
        click(R.id.btnUlKbps)
        click(R.id.btnSave)
        confirm()
        // The download value stays in the default unit, so 4 is stored as 4096. The field may be
        // JSON null, which `takeIf` filters out before `asInt`.
        waitUntil { sub()["custom_download_limit"]?.takeIf { !it.isJsonNull }?.asInt == 4096 }
        // With the Kbps unit pressed, the upload of 512 is stored unchanged as 512.
        assertEquals(512, sub()["custom_upload_limit"].asInt)
        val b = open()
        tap(b, R.string.action_revoke_speed)
        confirm()
        // Revoking removes the download limit key entirely rather than zeroing it.
        waitUntil { !sub().has("custom_download_limit") }
    }

    @Test
    fun macsListDeletesOneAndTogglesTheLock() {
        signIn()
        // A second MAC (id 2) is added. `item(1)` then picks it in the list, so only the first MAC
        // should survive.
        edit { getAsJsonArray("macs").add(com.google.gson.JsonParser.parseString("""{"id":2,"mac_address":"AA:BB:CC:00:00:02"}""")) }
        val a = open()
        tap(a, R.string.mac_lock)
        item(1)
        confirm()
        waitUntil { sub()["macs"].asJsonArray.size() == 1 }
        assertEquals("AA:BB:CC:00:00:01", sub()["macs"].asJsonArray[0].asJsonObject["mac_address"].asString)
        tap(a, R.string.mac_lock)
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        confirm()
        waitUntil { sub()["mac_lock_enabled"]?.asBoolean == true }
    }

    @Test
    fun sessionsLimitIsSavedAndNonNumbersBecomeOne() {
        signIn()
        val a = open()
        // Each pair is (typed text, expected stored value): "3" is saved as 3, while "2a" is not a
        // number and is saved as 1.
        for ((typed, saved) in listOf("3" to 3, "2a" to 1)) {
            tap(a, R.string.action_sessions_limit)
            idle()
            val d = latest() as AlertDialog
            firstEditText(d.window!!.decorView)!!.setText(typed)
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            confirm()
            waitUntil { sub()["simultaneous_sessions"]?.asInt == saved }
        }
    }

    @Test
    fun appSessionsAreListedAndOneIsRevoked() {
        signIn()
        // A second app session is added. Row 1 is therefore the new device, and revoking it leaves
        // only the seeded one.
        edit { getAsJsonArray("app_sessions").add(com.google.gson.JsonParser.parseString("""{"id":2,"subscriber_id":1,"device_name":"iPhone 15","last_ip_address":"100.64.0.12"}""")) }
        val a = open()
        tap(a, R.string.action_manage_sessions)
        dialogWith(R.id.rvSessions)
        waitUntil { rows(R.id.rvSessions).childCount == 2 }
        val row = rows(R.id.rvSessions).getChildAt(1)
        assertEquals("iPhone 15", row.findViewById<TextView>(R.id.tvSessionDevice).text.toString())
        row.findViewById<View>(R.id.btnRevokeSession).performClick()
        confirm()
        waitUntil { sub()["app_sessions"].asJsonArray.size() == 1 }
        assertEquals("Pixel 7", sub()["app_sessions"].asJsonArray[0].asJsonObject["device_name"].asString)
    }

    @Test
    fun customPackageSetsTotalAndDailyQuota() {
        signIn()
        val a = open()
        tap(a, R.string.action_edit_custom_package)
        dialogWith(R.id.swCustomQuota)
        // Here `btnConfirm` belongs to the package dialog itself, so no separate confirmation
        // follows.
        assertFalse(inDialog<View>(R.id.etCustomTotalQuota).isShown) // the fields show once custom quota is on
        click(R.id.swCustomQuota)
        type(R.id.etCustomTotalQuota, "50")
        type(R.id.etCustomDailyQuota, "5")
        click(R.id.btnConfirm)
        waitUntil { sub()["has_custom_quota"]?.asBoolean == true }
        assertEquals(50.0, sub()["custom_total_traffic_limit_gb"].asDouble, 0.0)
        assertEquals(5.0, sub()["custom_daily_traffic_limit_gb"].asDouble, 0.0)
    }

    @Test
    fun credentialsAreChangedAndABlankUsernameIsRefused() {
        signIn()
        val a = open()
        tap(a, R.string.edit_credentials)
        dialogWith(R.id.etUsername)
        assertEquals("ahmed.ali", inDialog<EditText>(R.id.etUsername).text.toString())
        // A username of only spaces counts as blank and puts the required error on the field.
        type(R.id.etUsername, "  ")
        click(R.id.btnConfirm)
        assertEquals(a.getString(R.string.required), inDialog<EditText>(R.id.etUsername).error)
        type(R.id.etUsername, "ahmed.new")
        type(R.id.etRadiusPassword, "s3cret")
        click(R.id.btnConfirm)
        confirm()
        waitUntil { sub()["username"].asString == "ahmed.new" }
        assertEquals("s3cret", sub()["password"].asString)
    }

    @Test
    fun nasRestrictionNeedsOneServerThenSavesIt() {
        signIn()
        val a = open()
        tap(a, R.string.action_nas_restriction)
        dialogWith(R.id.rvNasServers)
        waitUntil { rows(R.id.rvNasServers).childCount == 2 }
        click(R.id.rbNasModeSpecific)
        click(R.id.btnSaveNasRestriction)
        // Specific-server mode with nothing ticked is refused. Ticking row 1 then saves the id
        // list [2].
        assertEquals(a.getString(R.string.nas_select_at_least_one), toast())
        rows(R.id.rvNasServers).getChildAt(1).performClick()
        click(R.id.btnSaveNasRestriction)
        waitUntil { sub()["allowed_nas_device_ids"]?.toString() == "[2]" }
        waitUntil { toast() == a.getString(R.string.nas_save_success) }
    }

    @Test
    fun telegramUnlinkAndResetStatus() {
        signIn()
        edit { addProperty("telegram_chat_id", "5550001"); addProperty("telegram_status", "blocked") }
        val a = open()
        tap(a, R.string.action_telegram_settings)
        // In the Telegram options list, row 1 resets the status to pending and row 0 unlinks,
        // which removes the chat id key.
        item(1)
        confirm()
        waitUntil { sub()["telegram_status"]?.asString == "pending" }
        tap(a, R.string.action_telegram_settings)
        item(0)
        confirm()
        waitUntil { !sub().has("telegram_chat_id") }
    }

    @Test
    fun whatsappResetAndOptIn() {
        signIn()
        edit { addProperty("whatsapp_status", "invalid") }
        val a = open()
        tap(a, R.string.whatsapp_reset)
        confirm()
        waitUntil { sub()["whatsapp_status"].asString == "pending" }
        tap(a, R.string.whatsapp_opt_in)
        confirm()
        waitUntil { sub()["whatsapp_opt_in"]?.asBoolean == true }
        // Once opted in, a freshly opened screen no longer offers the opt-in card.
        assertFalse(hasCard(open(), a.getString(R.string.whatsapp_opt_in)))
    }

    @Test
    fun transferToAnotherGroupAndAdmin() {
        signIn()
        val a = open()
        tap(a, R.string.action_transfer)
        dialogWith(R.id.spinnerTarget)
        click(R.id.btnTransferGroup)
        // Spinner position 1 moves the subscriber to group 2. The admin transfer below likewise
        // ends with admin 2.
        inDialog<Spinner>(R.id.spinnerTarget).setSelection(1)
        click(R.id.btnTransfer)
        confirm()
        dialogWith(R.id.btnDialogOk) // the success dialog comes with the answer; the next picker must follow it
        click(R.id.btnDialogOk)
        assertEquals(2, sub()["group_id"].asInt)
        tap(a, R.string.action_transfer)
        dialogWith(R.id.spinnerTarget)
        click(R.id.btnTransferAdmin)
        inDialog<Spinner>(R.id.spinnerTarget).setSelection(1)
        click(R.id.btnTransfer)
        confirm()
        waitUntil { sub()["admin_id"].asInt == 2 }
        // With no groups on the server the group list is empty, and Transfer leaves the picker open
        dialogWith(R.id.btnDialogOk)
        click(R.id.btnDialogOk)
        // All groups are removed from the server by deleting index 0 until the array is empty.
        synchronized(server.state()) { server.table("groups").let { while (it.size() > 0) it.remove(0) } }
        tap(a, R.string.action_transfer)
        val picker = dialogWith(R.id.spinnerTarget)
        click(R.id.btnTransferGroup)
        click(R.id.btnTransfer)
        idle()
        // With an empty group list, Transfer keeps the picker open and the group stays 2.
        assertTrue(picker.isShowing)
        assertEquals(2, sub()["group_id"].asInt)
    }

    @Test
    fun photoIsUploadedThenRemoved() {
        signIn()
        val a = open()
        a.findViewById<View>(R.id.avatarContainer).performClick()
        // Row 0 of the avatar options starts a content picker. The test delivers a small cache
        // file as the picked result.
        item(0)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(context.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { sub().has("photo_url") }
        waitUntil { toast() == a.getString(R.string.photo_updated_success) }
        waitUntil { a.findViewById<View>(R.id.ivSubscriberPhoto).visibility == View.VISIBLE }
        a.findViewById<View>(R.id.avatarContainer).performClick()
        idle()
        val options = (latest() as AlertDialog).listView.adapter
        // Once a photo exists the options grow to three, and the third removes the photo after its
        // positive button is pressed.
        assertEquals(3, options.count)
        assertEquals(a.getString(R.string.remove_photo), options.getItem(2).toString())
        item(2)
        idle()
        (latest() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { !sub().has("photo_url") }
    }

    @Test
    fun toolbarMenuRunsTheActionsDirectly() {
        signIn()
        val a = open()
        // Each action's own toast ends it; the toggle's comes only after its reload.
        shadowOf(a).clickMenuItem(R.id.action_toggle_status)
        // Menu items act without a confirmation dialog. Each step waits for its own toast before
        // checking the server.
        waitUntil { toast() == a.getString(R.string.status_toggled) }
        assertFalse(sub()["is_active"].asBoolean)
        shadowOf(a).clickMenuItem(R.id.action_mac_lock)
        waitUntil { toast() == a.getString(R.string.mac_lock_toggled) }
        assertEquals(true, sub()["mac_lock_enabled"]?.asBoolean)
        shadowOf(a).clickMenuItem(R.id.action_whatsapp_opt_in)
        waitUntil { toast() == a.getString(R.string.whatsapp_opt_in_toggled) }
        assertEquals(true, sub()["whatsapp_opt_in"]?.asBoolean)
        shadowOf(a).clickMenuItem(R.id.action_disconnect)
        waitUntil { toast() == a.getString(R.string.disconnect_sent) }
        assertFalse(sub()["online_status"].asBoolean)
    }

    @Test
    fun aLimitedAdminSeesOnlyTheControlsItsPermissionsAllow() {
        // The limited admin views subscriber 2. The cards and menu items its permissions deny are
        // hidden, but the voucher item stays in the menu.
        signIn("agent")
        val a = open(2)
        for (label in listOf(R.string.action_adjust_quota, R.string.action_disconnect, R.string.speed_limits, R.string.edit_credentials, R.string.action_transfer))
            assertFalse(hasCard(a, a.getString(label)))
        val menu = a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        assertTrue(menu.findItem(R.id.action_voucher) != null)
        assertFalse(menu.findItem(R.id.action_adjust_quota).isVisible)
        assertFalse(menu.findItem(R.id.action_toggle_status).isVisible)
    }

    @Test
    fun aRefusedSessionsLimitLeavesTheSubscriberUnchanged() {
        signIn()
        edit { addProperty("simultaneous_sessions", 2) }
        val a = open()
        tap(a, R.string.action_sessions_limit)
        idle()
        val d = latest() as AlertDialog
        // A limit of 0 is rejected by the server. The toast differs from the success text, and the
        // stored value stays 2.
        firstEditText(d.window!!.decorView)!!.setText("0")
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        confirm()
        waitUntil { toast() != null }
        assertTrue(toast() != a.getString(R.string.sessions_updated))
        assertEquals(2, sub()["simultaneous_sessions"].asInt)
    }
}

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
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class SubscriberControlsJobsTest : BackendTest() {

    private fun open(id: Int = 1): SubscriberDetailsActivity {
        val a = Robolectric.buildActivity(SubscriberDetailsActivity::class.java,
            Intent(context, SubscriberDetailsActivity::class.java).putExtra("subscriber_id", id)).setup().get()
        waitUntil { a.findViewById<TextView>(R.id.tvName).text.isNotEmpty() }
        return a
    }

    private fun sub(id: Int = 1): JsonObject = synchronized(server.state()) { server.row("subscribers", id).deepCopy() }

    private fun edit(id: Int = 1, change: JsonObject.() -> Unit) = synchronized(server.state()) { server.row("subscribers", id).change() }

    /** The quick-action card whose label is [label]. */
    private fun card(a: SubscriberDetailsActivity, label: String): View {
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

    private fun tap(a: SubscriberDetailsActivity, label: Int) = card(a, a.getString(label)).performClick()

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    /** Presses the confirm button of the app's confirmation dialog. */
    private fun confirm() {
        shadowIdle()
        latest().findViewById<View>(R.id.btnConfirm).performClick()
    }

    private fun shadowIdle() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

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
        waitUntil { toast() == "تم تعطيل الحساب بنجاح." }
    }

    @Test
    fun pauseInternetThenResumeAfterReload() {
        signIn()
        val a = open()
        tap(a, R.string.pause_internet)
        confirm()
        waitUntil { sub()["internet_paused"]?.asBoolean == true }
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
        assertFalse(hasCard(open(), context.getString(R.string.action_reset_pin)))
        edit { addProperty("access_pin", "1234") }
        val a = open()
        tap(a, R.string.action_reset_pin)
        confirm()
        waitUntil { sub()["access_pin"].asString != "1234" }
    }
}

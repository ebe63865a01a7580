/*
 * Drives the profile, settings and plans screens of MainActivity against the test back end, and
 * checks both what they show and what they store. Screens are opened through the side drawer by
 * open, which fires a menu item, idles the main looper and returns the view of whatever fragment
 * then sits in the container. Stored results are read from two places: the app_prefs
 * SharedPreferences for language and theme, and the server's state, which is read under a lock on
 * that state object. The tests that change process-wide state, the default Locale and AppCompat's
 * night mode, put it back in finally blocks.
 */
package com.elnonix.manager

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.dashboard.PlansFragment
import com.elnonix.manager.ui.splash.SplashActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Profile, language, theme, licence info, general settings, app update and the plans list. */
class SettingsJobsTest : BackendTest() {

    /**
     * The preferences file where the app keeps its language and theme choices, read back by the
     * tests.
     */
    private fun prefs() = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * Copies a user row while holding the server state's lock, so the assertions read a snapshot
     * that a request on another thread cannot change midway.
     */
    private fun user(id: Int) = synchronized(server.state()) { server.row("users", id)!!.deepCopy() }

    /** Opens a drawer item of MainActivity and returns the fragment's view. */
    private fun open(m: MainActivity, navItem: Int): View {
        // performIdentifierAction runs the drawer's selection handling as if the item were tapped;
        // idle then lets the fragment transaction complete before the container is read.
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(navItem, 0)
        idle()
        return m.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    /**
     * Signs in as the given user, opens Settings and waits until the licence key is filled, which
     * shows that the server's system info has loaded; returns the activity together with the
     * fragment view.
     */
    private fun settings(user: String = "admin"): Pair<MainActivity, View> {
        signIn(user)
        val m = main()
        val v = open(m, R.id.nav_settings)
        waitUntil { text(v, R.id.tvLicenseKey).isNotEmpty() }
        return m to v
    }

    @Test
    fun editingTheProfileSavesNamePhoneAndPasswordAndABlankNameIsRefused() {
        signIn("agent")
        val v = open(main(), R.id.nav_profile)
        val name = v.findViewById<EditText>(R.id.etProfileName)
        // The name comes from the server, so the wait is on its text; user 2 is the agent account.
        waitUntil { name.text.toString() == "Branch Agent" }
        assertEquals("01000000002", text(v, R.id.etProfilePhone))
        assertEquals("${context.getString(R.string.app_name)} 1.0.20", text(v, R.id.tvAppVersion))

        name.setText("Branch Agent West")
        v.findViewById<EditText>(R.id.etProfilePhone).setText("01000000077")
        v.findViewById<EditText>(R.id.etProfilePass).setText("agent456")
        v.findViewById<View>(R.id.btnSaveProfile).performClick()
        waitUntil { toast() == context.getString(R.string.profile_updated) }
        // A successful save empties the password field, and the server row then holds all three
        // new values.
        assertEquals("", text(v, R.id.etProfilePass))
        val saved = user(2)
        assertEquals(listOf("Branch Agent West", "01000000077", "agent456"), listOf("name", "phone", "password").map { saved[it].asString })

        // A name of only spaces is refused with update_failed, and the stored name keeps its last
        // saved value.
        name.setText("  ")
        v.findViewById<View>(R.id.btnSaveProfile).performClick()
        waitUntil { toast() == context.getString(R.string.update_failed) }
        assertEquals("Branch Agent West", user(2)["name"].asString)
    }

    @Test
    fun choosingALanguageSavesItAndRestartsTheApp() {
        val before = Locale.getDefault()
        try {
            signIn()
            val m = main()
            assertEquals("ar", prefs().getString("app_lang", null))
            open(m, R.id.nav_profile).findViewById<View>(R.id.btnChangeLanguage).performClick()
            val choices = ShadowDialog.getLatestDialog() as AlertDialog
            // Item 0 of the choice dialog is English, as the assertions show: it saves en, sets
            // the default Locale and restarts MainActivity in a cleared task.
            choices.listView.performItemClick(null, 0, 0)
            idle()
            assertEquals("en", prefs().getString("app_lang", null))
            assertEquals("en", Locale.getDefault().language)
            val restart = shadowOf(m).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component!!.className)
            assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(m.isFinishing)

            // From Settings: the saved language is the one checked; Arabic relaunches the app from its launcher screen
            val m2 = main()
            val s = open(m2, R.id.nav_settings)
            assertTrue(s.findViewById<MaterialButton>(R.id.btnLangEn).isChecked)
            s.findViewById<View>(R.id.btnLangAr).performClick()
            idle()
            assertEquals("ar", prefs().getString("app_lang", null))
            assertEquals(context.getString(R.string.language_changed), toast())
            assertEquals(SplashActivity::class.java.name, shadowOf(m2).nextStartedActivity.component!!.className)
            assertTrue(m2.isFinishing)
        } finally {
            // Locale.setDefault changes the whole JVM, so the earlier default is restored even
            // when an assertion fails, and later tests keep their own language.
            Locale.setDefault(before)
        }
    }

    /**
     * AppCompat recreates every activity it knows on a night-mode change; under Robolectric that recreation loops (the
     * new configuration never arrives), so the test lets AppCompat forget its activities before each choice.
     */
    private fun forgetActivitiesForNightModeChange() {
        // The field is private and static, so it is made accessible and read with a null receiver.
        val f = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
        f.isAccessible = true
        (f.get(null) as MutableCollection<*>).clear()
    }

    @Test
    fun themeChoiceIsSavedAppliedAndShownNextTime() {
        signIn()
        try {
            var s = open(main(), R.id.nav_settings)
            assertTrue(s.findViewById<MaterialButton>(R.id.btnThemeSystem).isChecked)
            // Cleared right before each theme click, since that click is what changes the night
            // mode.
            forgetActivitiesForNightModeChange()
            s.findViewById<View>(R.id.btnThemeDark).performClick()
            assertEquals("dark", prefs().getString("app_theme", null))
            // Dark is stored as "dark" and applied as MODE_NIGHT_YES; a new MainActivity then
            // shows Dark checked, read back from the preference.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

            s = open(main(), R.id.nav_settings)
            assertTrue(s.findViewById<MaterialButton>(R.id.btnThemeDark).isChecked)
            forgetActivitiesForNightModeChange()
            s.findViewById<View>(R.id.btnThemeSystem).performClick()
            // The system choice is stored as "default", not as "system".
            assertEquals("default", prefs().getString("app_theme", null))
            assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // The default night mode is static AppCompat state, so it is reset to follow the
            // system for the tests that run next.
            forgetActivitiesForNightModeChange()
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    @Test
    fun settingsShowTheLicenceAndSystemInfoAsTheServerReportsIt() {
        // Declared with var so that v can be replaced by the reopened Settings view further down.
        var (m, v) = settings()
        assertEquals("STUB-LOCAL-0001", text(v, R.id.tvLicenseKey))
        assertEquals("active", text(v, R.id.tvLicenseStatus))
        // With the status "active" the raw value is shown in the error colour; only once the
        // server reports "valid" does it read ACTIVE ✅ in the success colour.
        assertEquals(ContextCompat.getColor(m, R.color.status_error), v.findViewById<TextView>(R.id.tvLicenseStatus).currentTextColor)
        assertEquals("5 / 500", text(v, R.id.tvLicenseUsers))
        assertEquals(listOf("Business 500", "2027-06-30"), listOf(text(v, R.id.tvLicensePlan), text(v, R.id.tvLicenseExpiry)))
        assertEquals("Elnonix Manager (stand-in)", text(v, R.id.etAppName))
        // The server's version equals the installed one (21): up to date; a newer one (24) is offered.
        v.findViewById<View>(R.id.btnCheckUpdates).performClick()
        waitUntil { toast() == m.getString(R.string.app_is_up_to_date) }
        assertEquals(m.getString(R.string.app_is_up_to_date), text(v, R.id.tvUpdateStatus))
        // System info is changed under the server state's lock, so the next update check sees
        // version code 24.
        synchronized(server.state()) { server.state().getAsJsonObject("system").apply { addProperty("manager_version_code", 24); addProperty("manager_version_name", "1.0.24") } }
        v.findViewById<View>(R.id.btnCheckUpdates).performClick()
        waitUntil { text(v, R.id.tvUpdateStatus) == "${m.getString(R.string.update_version_prefix)} 1.0.24" }

        synchronized(server.state()) { server.state().getAsJsonObject("system").addProperty("status", "valid") }
        // Reopening Settings fetches the licence again and shows the new status.
        v = open(m, R.id.nav_settings)
        waitUntil { text(v, R.id.tvLicenseStatus) == "ACTIVE ✅" }
        assertEquals(ContextCompat.getColor(m, R.color.status_success), v.findViewById<TextView>(R.id.tvLicenseStatus).currentTextColor)
    }

    @Test
    fun savingGeneralSettingsStoresTheBrandNameAndNeedsThePermission() {
        var (m, v) = settings()
        v.findViewById<EditText>(R.id.etAppName).setText("Nile Net")
        v.findViewById<View>(R.id.btnSaveSettings).performClick()
        // The toast is compared with a literal string, not with a string resource.
        waitUntil { toast() == "Settings Saved!" }
        assertEquals("Nile Net", synchronized(server.state()) { server.state().getAsJsonObject("settings")["brand_name"].asString })
        v = open(m, R.id.nav_settings)
        // The saved brand name survives reopening, so it comes back from the server.
        waitUntil { text(v, R.id.etAppName) == "Nile Net" }

        // The agent gets neither the save button nor admin management; both are GONE, not merely
        // disabled.
        val (_, agent) = settings("agent")
        assertEquals(View.GONE, agent.findViewById<View>(R.id.btnSaveSettings).visibility)
        assertEquals(View.GONE, agent.findViewById<View>(R.id.btnManageAdmins).visibility)
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndRefusedWhenItIsNotSignedLikeTheApp() {
        synchronized(server.state()) {
            // Version code 22 is above the installed 21, so MainActivity shows the update banner
            // without any tap.
            server.state().getAsJsonObject("system").apply { addProperty("manager_version_code", 22); addProperty("manager_version_name", "1.0.22") }
        }
        signIn()
        val m = main()
        val banner = m.findViewById<View>(R.id.cardAppUpdateBanner)
        waitUntil { banner.visibility == View.VISIBLE }
        // The banner title carries the server's version name after a "v".
        assertEquals("${m.getString(R.string.update_banner_title)} (v1.0.22)", text(m.window.decorView, R.id.tvUpdateBannerTitle))
        m.findViewById<View>(R.id.btnBannerUpdate).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btnUpdateNow) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("${m.getString(R.string.update_version_prefix)} 1.0.22", text(dialog.window!!.decorView, R.id.tvVersion))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btnLater).visibility)

        dialog.findViewById<View>(R.id.btnUpdateNow).performClick()
        // Checked right after the click, without waiting, so the progress layout must appear at
        // once.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.layoutDownloadProgress).visibility)
        // The stand-in's file downloads in full, then the app refuses it: it is no package signed like the installed app
        waitUntil(30_000) { toast() == m.getString(R.string.update_error_install, "Invalid package signature") }
        // After the refusal the downloaded file for version 22 no longer exists.
        assertFalse(m.getUpdateApkFile(22).exists())
    }

    @Test
    fun plansListShowsTheServersPlansAndSubscribesAfterConfirming() {
        signIn()
        val m = main()
        m.loadFragment(PlansFragment())
        idle()
        val rv = m.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring at the exact width with an unspecified height lets the list take the full
        // height of every row, so after layout all 3 plans are child views and can be read by
        // child index.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        waitUntil { rv.adapter?.itemCount == 3 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(listOf("Home 10M", "Home 30M", "Business 100M"), rows.map { text(it, R.id.tvPlanName) })
        // Row 1 is Home 30M; subscribing asks for confirmation first, and only the positive button
        // sends the request that ends in the "Success!" toast.
        rows[1].findViewById<View>(R.id.btnSubscribe).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { toast() == "Success!" }
    }
}

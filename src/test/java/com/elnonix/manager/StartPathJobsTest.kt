/*
 * Follows the start of the app against the test back end: Splash connecting or asking for a
 * network code, Login, resuming a saved session and the three ways of logging out. Screens are
 * built one at a time with Robolectric. next waits for the intent an activity starts, and the test
 * builds the following screen from that intent, so each step gets the extras the app passes.
 * Results are checked in app_prefs, in SessionManager and ApiClient, and by calling the server
 * with the token, while revoke ends a session directly on the server.
 */
package com.elnonix.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.dashboard.ProfileFragment
import com.elnonix.manager.ui.login.LoginActivity
import com.elnonix.manager.ui.splash.SplashActivity
import com.google.android.material.navigation.NavigationView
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
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL

/** Splash -> connect, Login, resume a saved session, log out. */
class StartPathJobsTest : BackendTest() {

    private fun prefs() = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun login(intent: Intent): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup().get()

    /** The next screen the activity starts (waiting for it). */
    private fun next(a: Activity, timeoutMs: Long = 10_000): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the value is captured inside the
        // check; the wait lasts up to timeoutMs.
        waitUntil(timeoutMs) { started = shadowOf(a).nextStartedActivity; started != null }
        return started!!
    }

    private fun Intent.screen() = component!!.className

    private fun type(a: LoginActivity, user: String, password: String) {
        a.findViewById<EditText>(R.id.etUsername).setText(user)
        a.findViewById<EditText>(R.id.etPassword).setText(password)
        a.findViewById<Button>(R.id.btnLogin).performClick()
    }

    /** The server ends the session of this token (as signing out on another device does). */
    private fun revoke(token: String) {
        // Calls the server's logout with the given bearer token from outside the app, so the app
        // finds out only through its next request.
        val c = URL(server.baseUrl() + "logout").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Bearer $token")
        c.setRequestProperty("Accept", "application/json")
        assertEquals(200, c.responseCode)
        c.disconnect()
    }

    @Test
    fun newUserConnectsToTheServerSignsInAndReachesTheDashboard() {
        // Clearing the prefs makes Splash go through the first connection, which stores the server
        // address and the licence key.
        prefs().edit().clear().commit()
        val toLogin = next(splash())
        assertEquals(LoginActivity::class.java.name, toLogin.screen())
        assertEquals(server.baseUrl(), prefs().getString("base_url", null))
        assertEquals("STUB-LOCAL-0001", prefs().getString("license_key", null))

        val a = login(toLogin)
        // The app name on the login screen comes from the server, and the licence field is filled
        // from the saved key.
        waitUntil { a.findViewById<TextView>(R.id.tvAppName).text == "Elnonix Manager (stand-in)" }
        assertEquals("STUB-LOCAL-0001", a.findViewById<EditText>(R.id.etLicenseCode).text.toString())
        a.findViewById<CheckBox>(R.id.cbRememberMe).isChecked = true
        type(a, "agent", "agent123")
        assertEquals(MainActivity::class.java.name, next(a).screen())
        assertTrue(a.isFinishing)
        assertEquals("agent", SessionManager.user!!.username)
        assertEquals("agent", prefs().getString("saved_login", null))
        // The saved token is the server's session of this user
        assertEquals(prefs().getString("token", null), ApiClient.authToken)
        // A profile call with that token answers for agent, so the token is a live session on the
        // server.
        assertEquals("agent", runBlocking { ApiClient.api.getProfile() }.body()!!.username)
    }

    @Test
    fun loginRefusesEmptyFieldsShowsTheServersMessageAndKeepsNoTokenWithoutRememberMe() {
        val a = login(Intent(context, LoginActivity::class.java))
        val button = a.findViewById<Button>(R.id.btnLogin)
        // A password of only spaces is refused at once without a server call: the toast is read
        // without waiting, and the button stays enabled.
        type(a, "admin", "  ")
        assertEquals(a.getString(R.string.empty_fields), toast())
        assertTrue(button.isEnabled)

        type(a, "admin", "wrong")
        // A wrong password shows the server's own message and puts the button back to its usual
        // label.
        waitUntil { toast() == "Invalid username or password." }
        assertTrue(button.isEnabled)
        assertEquals(a.getString(R.string.login_button), button.text.toString())
        assertNull(prefs().getString("token", null))

        assertFalse(a.findViewById<CheckBox>(R.id.cbRememberMe).isChecked)
        type(a, "admin", "admin123")
        assertEquals(MainActivity::class.java.name, next(a).screen())
        // Without remember me nothing is stored, yet the session held in memory still works for
        // the profile call below.
        assertNull(prefs().getString("token", null))
        assertNull(prefs().getString("saved_login", null))
        assertEquals("admin", runBlocking { ApiClient.api.getProfile() }.body()!!.username)
    }

    @Test
    fun withNoServerAnsweringSplashAsksForANetworkCodeAndAnEmptyCodeDoesNothing() {
        server.stop()
        // Nothing listens on this local port; no address off this machine is tried (app_prefs is empty).
        val closed = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { "http://127.0.0.1:${it.localPort}/api/manager/" }
        System.setProperty("elnonix.api.url", closed)
        ApiClient.baseUrl = closed
        prefs().edit().clear().commit()

        val s = splash()
        waitUntil(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val code = dialog.findViewById<EditText>(R.id.etLicenseCode)
        assertEquals("", code.text.toString())
        assertEquals(context.getString(R.string.network_code_title), dialog.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        assertEquals(context.getString(R.string.network_code_message), dialog.findViewById<TextView>(R.id.tvDialogMessage).text.toString())
        // Connecting with an empty code changes nothing: the dialog stays open, with no toast, no
        // next screen and no saved address.
        dialog.findViewById<View>(R.id.btnConnect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertNull(toast())
        assertNull(shadowOf(s).nextStartedActivity)
        assertNull(prefs().getString("base_url", null))
    }

    @Test
    fun aSavedSessionResumesOnlyWhileTheServerAcceptsIt() {
        signIn("agent")
        // With the agent's session saved, Splash goes straight to Main.
        assertEquals(MainActivity::class.java.name, next(splash()).screen())
        assertEquals("agent", SessionManager.user!!.username)

        // 403: the account was disabled on the server -> Login with the server's message
        synchronized(server.state()) { server.row("users", 2)!!.addProperty("is_active", false) }
        val refused = next(splash())
        assertEquals(LoginActivity::class.java.name, refused.screen())
        // The server's refusal text travels as the error_message extra, and LoginActivity shows it
        // as a toast when built from that intent.
        assertEquals("This account is disabled.", refused.getStringExtra("error_message"))
        login(refused)
        assertEquals("This account is disabled.", toast())

        // 401: the server no longer knows the token -> it is dropped and Login opens
        synchronized(server.state()) { server.row("users", 2)!!.addProperty("is_active", true) }
        revoke(prefs().getString("token", null)!!)
        assertEquals(LoginActivity::class.java.name, next(splash()).screen())
        // After the 401 both the stored token and the one ApiClient sends are cleared.
        assertNull(prefs().getString("token", null))
        assertNull(ApiClient.authToken)
    }

    @Test
    fun loggingOutFromTheDrawerProfileOrOnARevokedTokenReturnsToLogin() {
        // A logout must land on Login in a cleared task, with the stored token, the session user
        // and ApiClient's token all cleared.
        fun assertLoggedOut(started: Intent) {
            assertEquals(LoginActivity::class.java.name, started.screen())
            assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertNull(prefs().getString("token", null))
            assertNull(SessionManager.user)
            assertNull(ApiClient.authToken)
        }
        signIn()
        var m = main()
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_logout, 0)
        assertLoggedOut(next(m))

        signIn()
        m = main()
        m.findViewById<NavigationView>(R.id.nav_view_side).menu.performIdentifierAction(R.id.nav_profile, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val profile = m.supportFragmentManager.findFragmentById(R.id.fragment_container) as ProfileFragment
        // Each call removes one pending intent, so this empties the queue of screens started while
        // opening Profile, and next then sees only the logout's intent.
        while (shadowOf(m).nextStartedActivity != null) { /* drop screens started so far */ }
        profile.requireView().findViewById<View>(R.id.btnLogout).performClick()
        assertLoggedOut(next(m))

        // The server ends the session: the dashboard's next call answers 401 and the app logs out by itself
        signIn()
        // The token is revoked before MainActivity is built, so its first server call gets 401 and
        // it logs out without any tap.
        revoke(prefs().getString("token", null)!!)
        m = main()
        var started: Intent? = null
        waitUntil { started = shadowOf(m).nextStartedActivity; started?.screen() == LoginActivity::class.java.name }
        assertLoggedOut(started!!)
    }
}

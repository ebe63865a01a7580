package com.elnonix.manager

import android.content.Context
import android.app.Dialog
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.stub.BackendServer
import com.google.gson.Gson
import com.elnonix.manager.data.models.User
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts the stand-in back end for each test and points the app at it, as the start command does. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    lateinit var server: BackendServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        java.util.Locale.setDefault(java.util.Locale.US) // a language test elsewhere changes the process locale
        server = BackendServer.start(0)
        System.setProperty("elnonix.api.url", server.baseUrl())
        ApiClient.baseUrl = server.baseUrl()
        ApiClient.authToken = null
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear()
            .putString("base_url", server.baseUrl()).commit()
        // FileProvider caches the roots of the first test's files dir in a static map; each test has its own dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stopBackend() = server.stop()

    /** Signs in as the given seeded user the way a saved session does: token in app_prefs, user in the session. */
    fun signIn(username: String = "admin") {
        val token = server.tokenFor(username)
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("token", token).commit()
        ApiClient.authToken = token
        SessionManager.init(context)
        val row = server.table("users").map { it.asJsonObject }.first { it["username"].asString == username }
        SessionManager.saveUser(Gson().fromJson(row, User::class.java))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** Waits for the latest dialog to be showing and to hold [id] (a dismissed one may hold it too), and returns it. */
    fun dialogWith(id: Int): Dialog {
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Runs the main looper until the condition holds (network calls run on real threads). */
    fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}

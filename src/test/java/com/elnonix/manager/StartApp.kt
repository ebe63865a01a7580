/*
 * Runs the whole app against a local BackendServer and prints each screen in turn. start loops: it
 * prints the current activity, idles until that activity starts another one, then builds the
 * started activity from the same intent. On the login screen it fills the username and password
 * from system properties and taps Login. The loop ends once a screen starts nothing within the
 * wait, and the server is stopped in finally.
 */
package com.elnonix.manager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.splash.SplashActivity
import com.elnonix.stub.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start command (README): the host's part. Starts the stand-in back end, points the app at it, launches
 * SplashActivity and follows the app's own path Splash -> Login -> Main, printing what each screen shows.
 * Run with: mvn -q test -Dtest=StartApp -Dstart.user=admin -Dstart.password=admin123
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = BackendServer.start(0)
        // Both the system property and ApiClient.baseUrl point at the server, so code that reads
        // either one reaches it.
        System.setProperty("elnonix.api.url", server.baseUrl())
        ApiClient.baseUrl = server.baseUrl()
        println("Stand-in back end on ${server.baseUrl()}")
        try {
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            while (true) {
                show(activity)
                val next = waitForNext(activity) ?: break
                // The started activity is built from the very intent it was started with, so its
                // extras reach it.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                val user = activity.findViewById<EditText?>(R.id.etUsername)
                // Only the login screen with its form present is filled in; it is printed once
                // here, before typing, and again at the top of the loop after the tap.
                if (activity.localClassName.endsWith("LoginActivity") && user != null) {
                    show(activity)
                    user.setText(System.getProperty("start.user", "admin"))
                    activity.findViewById<EditText>(R.id.etPassword).setText(System.getProperty("start.password", ""))
                    println("-- signing in as ${user.text}")
                    activity.findViewById<Button>(R.id.btnLogin).performClick()
                }
            }
        } finally {
            server.stop()
        }
    }

    /** Idles the main looper until the screen starts another one; prints any toast it shows. */
    private fun waitForNext(activity: Activity, timeoutMs: Long = 8000): Intent? {
        // Uses a wall-clock deadline; the 50 ms sleeps let work on other threads, such as server
        // calls, finish between idles.
        val end = System.currentTimeMillis() + timeoutMs
        var toasts = 0
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // shownToastCount only grows, so comparing it with the last count seen prints each new
            // toast once.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("   toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        fun walk(v: View) {
            // A view that is not visible hides its whole subtree, so the walk stops there.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                // An empty EditText prints its hint in brackets, while other empty TextViews print
                // nothing.
                val text = v.text?.toString()?.trim().orEmpty().ifEmpty { if (v is EditText) "[${v.hint ?: ""}]" else "" }
                if (text.isNotEmpty()) println("   ${v.javaClass.simpleName}: ${text.replace('\n', ' ')}")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}

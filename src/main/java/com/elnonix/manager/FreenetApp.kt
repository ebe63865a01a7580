/*
 * Prepares theme and session storage when the process starts, hooks API-triggered logouts into the
 * session logout, and applies the chosen locale to the base context.
 */
package com.elnonix.manager

import android.app.Application
import android.content.Context
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.util.LocaleHelper
import com.elnonix.manager.util.ThemeHelper

class FreenetApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ThemeHelper.init(this)
        // This must run before any session read, since the preferences handle is assigned only in
        // init.
        SessionManager.init(this)
        ApiClient.onLogout = {
            SessionManager.logout(this)
        }
    }

    // Wrap the base context with the app's chosen locale.
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }
}

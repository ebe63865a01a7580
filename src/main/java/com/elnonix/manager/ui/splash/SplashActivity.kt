/*
 * Shows the splash screen, picks a reachable server and routes the user to the dashboard or the
 * login screen. On create it loads any cached branding logo, then a coroutine asks ApiClient for a
 * reachable base URL. If one is found, the saved token is checked against the profile endpoint and
 * the result decides the next screen. If none is found, a dialog that cannot be dismissed asks for
 * a license code, tries candidate server URLs built from it, and stores the chosen URL and
 * branding in "app_prefs" before going to login.
 */
package com.elnonix.manager.ui.splash

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.dashboard.MainActivity
import com.elnonix.manager.ui.login.LoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Ensure ApiClient knows about a previously saved dynamic base URL so that
        // any real network requests from the splash or subsequent activities use it.
        ApiClient.loadSavedBaseUrl(this)

        // Load Logo if exists
        try {
            // Preferences "app_prefs" are shared with the license dialog and fetchAndSaveLicense,
            // which write the logo_url, logo_path and license_key keys read here.
            val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val logoUrlCached = prefs.getString("logo_url", null)
            val logoPath = prefs.getString("logo_path", null)
            val logoImageView = findViewById<ImageView>(R.id.imgSplashLogo)
            
            // Prefer the resolved logo path, fall back to the cached logo URL
            val rawLogoUrl = ApiClient.resolveUrl(logoPath) ?: logoUrlCached
            
            if (rawLogoUrl != null && logoImageView != null) {
                Glide.with(this)
                    .load(rawLogoUrl)
                    .placeholder(R.drawable.app_icon)
                    .error(R.drawable.app_icon)
                    .into(logoImageView)
            }
        } catch (e: Exception) {
            // A failure while loading the logo is only logged, so the connection check below still
            // runs.
            e.printStackTrace()
        }

        // The check runs in lifecycleScope, so it is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch {
            checkConnection()
        }
    }

    private suspend fun checkConnection() {
        val baseAvailable = ApiClient.ensureReachableBaseUrl(this)
        if (baseAvailable) {
            proceedNext()
        } else {
            // The dialog touches views, so it is built on the main thread.
            withContext(Dispatchers.Main) { showLicenseDialog() }
        }
    }

    /**
     * Chooses the next screen from the saved token and the profile response. A blank token means
     * login. A successful profile means dashboard. A 403 means login with a message, and a 401
     * clears the token and goes to login. Any other failure or exception goes to the dashboard
     * only when a user was cached earlier.
     */
    private suspend fun proceedNext() {
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val savedToken = prefs.getString("token", null)
        // Read before the profile call, so it reflects the previous session and serves as the
        // offline fallback.
        val savedUser = SessionManager.user
        if (savedToken.isNullOrBlank()) {
            withContext(Dispatchers.Main) {
                proceedToLogin()
            }
            return
        }
        // Set before getProfile so the profile request is made with the saved token.
        ApiClient.authToken = savedToken
        try {
            val response = ApiClient.api.getProfile()
            if (response.isSuccessful && response.body() != null) {
                SessionManager.saveUser(response.body()!!)
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            } else if (response.code() == 403) {
                val errorBody = response.errorBody()?.string()
                // If the 403 body is missing, is not JSON, or has no "message" field, the generic
                // error string is shown.
                var errorMessage = getString(R.string.generic_error)
                if (!errorBody.isNullOrEmpty()) {
                    try {
                        val jsonError = org.json.JSONObject(errorBody)
                        errorMessage = jsonError.optString("message", errorMessage)
                    } catch (_: Exception) {}
                }
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@SplashActivity, LoginActivity::class.java)
                    intent.putExtra("error_message", errorMessage)
                    startActivity(intent)
                    finish()
                }
            } else if (response.code() == 401) {
                // The token is removed both from storage and from ApiClient, so a later launch
                // goes straight to login.
                prefs.edit().remove("token").apply()
                ApiClient.authToken = null
                withContext(Dispatchers.Main) { proceedToLogin() }
            } else {
                if (savedUser != null) {
                    withContext(Dispatchers.Main) {
                        val intent = Intent(this@SplashActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                } else {
                    withContext(Dispatchers.Main) { proceedToLogin() }
                }
            }
        } catch (_: Exception) {
            if (savedUser != null) {
                withContext(Dispatchers.Main) {
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            } else {
                withContext(Dispatchers.Main) { proceedToLogin() }
            }
        }
    }

    /**
     * Any exception, as well as any non-success status, counts as unreachable.
     */
    private suspend fun isServerReachable(): Boolean {
        return try {
            val resp = ApiClient.api.getSystemInfo()
            resp.isSuccessful
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Only non-null fields are written, so earlier stored values survive a partial response. The
     * license key falls back to the licenseKeyCamel field when licenseKey is null.
     */
    private suspend fun fetchAndSaveLicense() {
        try {
            val res = ApiClient.api.getSystemInfo()
            if (res.isSuccessful && res.body() != null) {
                val info = res.body()!!
                val key = info.licenseKey ?: info.licenseKeyCamel
                val logoUrl = info.logoUrl
                val logoPath = info.logoPath
                val appName = info.appName
                
                val edit = getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                if (key != null) edit.putString("license_key", key)
                if (logoUrl != null) edit.putString("logo_url", logoUrl)
                if (logoPath != null) edit.putString("logo_path", logoPath)
                if (appName != null) edit.putString("app_name", appName)
                edit.apply()
            }
        } catch (_: Exception) {}
    }

    private fun proceedToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun showLicenseDialog() {
        // The dialog has no title and cannot be cancelled, so the user can leave it only by
        // connecting with a working code.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_network_code)
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false)

        // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen.
        val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val etCode = dialog.findViewById<EditText>(R.id.etLicenseCode)
        val btnConnect = dialog.findViewById<View>(R.id.btnConnect)

        // Load saved license key if exists
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        // The default of "" leaves the field empty when no key has been saved.
        val savedLicense = prefs.getString("license_key", "")
        if (!savedLicense.isNullOrEmpty()) {
            etCode.setText(savedLicense)
        }

        btnConnect.setOnClickListener {
            val code = etCode.text.toString().trim()
            // An empty or whitespace-only code is ignored without any message.
            if (code.isNotEmpty()) {
                lifecycleScope.launch {
                    val candidates = listOf(
                        "http://1.provider.example:$code/api/manager/",
                        "https://$code.hosted.provider.example/api/manager/",
                        "http://$code.hosted.provider.example/api/manager/"
                    )
                    var chosen: String? = null
                    var info: com.elnonix.manager.data.models.SystemInfoResponse? = null
                    // Candidates are tried in list order, and the first one whose system info
                    // comes back non-null is used.
                    for (candidate in candidates) {
                        val fetched = ApiClient.fetchSystemInfo(candidate)
                        if (fetched != null) {
                            chosen = candidate
                            info = fetched
                            break
                        }
                    }
                    if (chosen != null && info != null) {
                        // A missing hosting type is treated as "local". For "online", the HTTPS
                        // hosted URL replaces the first working candidate only if it can be
                        // reached; otherwise the earlier candidate is kept.
                        var hostingType = info.hostingType ?: "local"
                        if (hostingType.equals("online", ignoreCase = true)) {
                            val onlineUrl = "https://$code.hosted.provider.example/api/manager/"
                            if (ApiClient.tryReachUrl(onlineUrl)) {
                                chosen = onlineUrl
                            }
                        }
                        ApiClient.setDynamicBaseUrl(chosen)
                        // Save branding too
                        val logoUrl = info.logoUrl
                        val logoPath = info.logoPath
                        val appName = info.appName
                        // Unlike fetchAndSaveLicense, null branding fields are written as null
                        // here, which removes any values stored earlier under those keys.
                        prefs.edit()
                            .putString("license_key", code)
                            .putString("hosting_type", hostingType)
                            .putString("logo_url", logoUrl)
                            .putString("logo_path", logoPath)
                            .putString("app_name", appName)
                            .putString("base_url", chosen)
                            .apply()
                        // The base URL and preferences are set first, so the login screen sees the
                        // chosen server.
                        dialog.dismiss()
                        this@SplashActivity.proceedToLogin()
                    } else {
                        // On failure the dialog stays open, so the user can correct the code and
                        // tap connect again.
                        Toast.makeText(this@SplashActivity, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        dialog.show()
    }
}

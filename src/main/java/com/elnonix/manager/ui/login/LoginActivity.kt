/*
 * Runs the login screen: it restores cached branding, the saved login and the license code from
 * the "app_prefs" preferences, refreshes branding from the server in the background, and on a
 * button press validates input and calls the login API off the main thread. A successful response
 * sets the auth token, stores the subscriber through SessionManager and replaces this screen with
 * the dashboard. A failure re-enables the button and shows a toast with the server's message or a
 * generic one. The saved base URL is loaded before any other ApiClient use, and saveToken writes
 * to the same preferences file the screen reads from.
 */
package com.elnonix.manager.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.dashboard.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Login screen.
 * Features: saved server URL, dynamic logo and app name, login/phone fields, password,
 * remember-me checkbox, license code, and API error handling.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Load saved server URL
        ApiClient.loadSavedBaseUrl(this)

        val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
        val ivLogo = findViewById<ImageView>(R.id.ivLoginLogo)
        val btnLogin = findViewById<Button>(R.id.btnLogin)
        val etLogin = findViewById<EditText>(R.id.etUsername)
        val etPass = findViewById<EditText>(R.id.etPassword)
        val etLicense = findViewById<EditText>(R.id.etLicenseCode)
        // The checkbox lookup is nullable so a layout without it still works; in that case the
        // click handler treats remember-me as checked.
        val cbRemember = findViewById<CheckBox?>(R.id.cbRememberMe)

        // Show a message passed in by the launching screen, if any
        val errMsg = intent.getStringExtra("error_message")
        if (!errMsg.isNullOrBlank()) {
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show()
        }

        // Restore cached branding
        val savedLogoUrl = prefs.getString("logo_url", null)
        val savedLogoPath = prefs.getString("logo_path", null)
        val savedAppName = prefs.getString("app_name", null)
        val savedLogin = prefs.getString("saved_login", "")
        val savedLicense = prefs.getString("license_key", "")

        // A relative logo_path resolved by ApiClient takes precedence, and the absolute logo_url
        // is used only when resolveUrl returns null.
        val resolvedLogo = ApiClient.resolveUrl(savedLogoPath) ?: savedLogoUrl
        if (!resolvedLogo.isNullOrEmpty()) {
            // If Glide throws while the request is being set up, the bundled logo is shown
            // instead.
            try {
                Glide.with(this).load(resolvedLogo)
                    .placeholder(R.drawable.logo_ap).error(R.drawable.logo_ap)
                    .into(ivLogo)
            } catch (e: Exception) { ivLogo.setImageResource(R.drawable.logo_ap) }
        } else {
            ivLogo.setImageResource(R.drawable.logo_ap)
        }

        if (!savedAppName.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.tvAppName)?.text = savedAppName
        }

        // Restore saved login and license code
        if (!savedLogin.isNullOrEmpty()) etLogin.setText(savedLogin)
        if (!savedLicense.isNullOrEmpty()) etLicense.setText(savedLicense)

        // Fetch system info in background
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.getSystemInfo()
                if (resp.isSuccessful) {
                    // Each field is written even when it is null, and putString with null removes
                    // that key, so stale cached branding does not survive a response that omits
                    // it.
                    resp.body()?.let { info ->
                        prefs.edit()
                            .putString("app_name", info.appName)
                            .putString("logo_url", info.logoUrl)
                            .putString("logo_path", info.logoPath)
                            .putString("admin_prefix", info.adminPrefix)
                            .apply()
                        if (!info.appName.isNullOrEmpty()) {
                            findViewById<TextView?>(R.id.tvAppName)?.text = info.appName
                        }
                        val logo = ApiClient.resolveUrl(info.logoPath) ?: info.logoUrl
                        if (!logo.isNullOrEmpty()) {
                            Glide.with(this@LoginActivity).load(logo)
                                .placeholder(R.drawable.app_icon).into(ivLogo)
                        }
                    }
                }
            } catch (_: Exception) { /* offline, use cached */ }
        }

        btnLogin.setOnClickListener {
            val login = etLogin.text.toString().trim()
            val password = etPass.text.toString()
            val licenseCode = etLicense.text.toString().trim()
            // Missing checkbox means true, so the login is saved by default.
            val remember = cbRemember?.isChecked ?: true

            // Client-side validation
            if (login.isBlank() || password.isBlank()) {
                Toast.makeText(this, getString(R.string.empty_fields), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Save preferences
            val editor = prefs.edit()
            // A blank license field does not overwrite a previously stored code.
            if (licenseCode.isNotEmpty()) editor.putString("license_key", licenseCode)
            // Unchecking remember-me erases any login remembered from an earlier session.
            if (remember) editor.putString("saved_login", login) else editor.remove("saved_login")
            editor.apply()

            // Disabling the button stops a second tap from starting a parallel login while this
            // one is pending. Every failure path below re-enables it.
            btnLogin.isEnabled = false
            btnLogin.text = getString(R.string.logging_in)

            lifecycleScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        ApiClient.api.login(login, password)
                    }
                    if (response.isSuccessful && response.body() != null) {
                        val data = response.body()!!
                        // With remember-me on, the token is persisted under "token". Otherwise it
                        // lives only in ApiClient.authToken for this process.
                        if (remember) saveToken(data.token) else ApiClient.authToken = data.token
                        SessionManager.saveUser(data.subscriber)
                        navigateToDashboard()
                    } else {
                        btnLogin.isEnabled = true
                        btnLogin.text = getString(R.string.login_button)
                        // Parse error response for specific messages
                        val errBody = response.errorBody()?.string()
                        // This generic message stays if the body is empty, is not JSON or has
                        // neither recognised key.
                        var errMsg = getString(R.string.generic_error)
                        if (!errBody.isNullOrEmpty()) {
                            try {
                                val json = JSONObject(errBody)
                                // A top-level "message" wins. Otherwise the first array item under
                                // the first key of "errors" is used: for example,
                                // {"errors":{"login":["Wrong"]}} shows "Wrong". An empty errors
                                // object makes next() throw, and the catch below keeps the generic
                                // text.
                                if (json.has("message")) {
                                    errMsg = json.getString("message")
                                } else if (json.has("errors")) {
                                    // Validation errors - get first
                                    val errors = json.getJSONObject("errors")
                                    val firstKey = errors.keys().next()
                                    val items = errors.getJSONArray(firstKey)
                                    if (items.length() > 0) errMsg = items.getString(0)
                                }
                            } catch (_: Exception) { }
                        }
                        Toast.makeText(this@LoginActivity, errMsg, Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    btnLogin.isEnabled = true
                    btnLogin.text = getString(R.string.login_button)
                    // The connection-failure text is chosen by matching the exception message for
                    // DNS and connect errors. Any other exception gets the generic message.
                    val msg = when {
                        e.message?.contains("Unable to resolve host") == true -> getString(R.string.connection_failed)
                        e.message?.contains("Failed to connect") == true -> getString(R.string.connection_failed)
                        else -> getString(R.string.generic_error)
                    }
                    Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Sets the in-memory token first so API calls can use it right away, then persists it
     * asynchronously with apply().
     */
    private fun saveToken(token: String) {
        ApiClient.authToken = token
        getSharedPreferences("app_prefs", MODE_PRIVATE)
            .edit().putString("token", token).apply()
    }

    /**
     * Calling finish removes the login screen from the back stack, so Back from the dashboard does
     * not return here.
     */
    private fun navigateToDashboard() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}

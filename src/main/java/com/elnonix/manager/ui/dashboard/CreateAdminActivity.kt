/*
 * Collects a new admin's details, checks that username and password are present, and sends them as
 * one map to the admin-creation API. On success it shows a toast and closes; otherwise it shows an
 * error dialog built from the response. The create button is disabled while the request runs and
 * enabled again in every outcome. The view fields are bound in onCreate, which must happen before
 * the click handler reads them.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class CreateAdminActivity : BaseActivity() {

    private lateinit var etName: TextInputEditText
    private lateinit var etUser: TextInputEditText
    private lateinit var etPhone: TextInputEditText
    private lateinit var etPass: TextInputEditText
    private lateinit var etCredit: TextInputEditText
    lateinit var btnCreate: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_admin)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.create_new_admin)
        toolbar.setNavigationOnClickListener { finish() }

        etName = findViewById(R.id.etName)
        etUser = findViewById(R.id.etUsername)
        etPhone = findViewById(R.id.etPhone)
        etPass = findViewById(R.id.etPassword)
        etCredit = findViewById(R.id.etCredit)
        btnCreate = findViewById(R.id.btnCreate)

        btnCreate.setOnClickListener { handleCreate() }
    }

    private fun handleCreate() {
        val name = etName.text.toString()
        val user = etUser.text.toString()
        val pass = etPass.text.toString()
        val phone = etPhone.text.toString()
        val creditStr = etCredit.text.toString()

        // Only username and password are required; name and phone may be sent as empty strings.
        if (user.isBlank() || pass.isBlank()) {
            Toast.makeText(this, getString(R.string.username_pass_required), Toast.LENGTH_SHORT).show()
            return
        }

        // Empty or non-numeric input becomes 0.0, e.g. "" or "abc" gives 0.0, while "12.5" gives
        // 12.5.
        val credit = creditStr.toDoubleOrNull() ?: 0.0
        
        // إعداد الطلب
        val data = mapOf(
            "name" to name,
            "username" to user,
            "password" to pass,
            "password_confirmation" to pass, // إضافة التأكيد
            "phone" to phone,
            "credit_limit" to credit,
            "role_id" to 2,
            "messaging_gateway_type" to "default"
        )

        // Disabling the button stops repeated taps from sending duplicate create requests while
        // one is in flight.
        btnCreate.isEnabled = false

        // The coroutine runs on the main thread, so toasts, dialogs and button updates are made
        // directly.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.createAdmin(data)
                
                if (response.isSuccessful) {
                    Toast.makeText(this@CreateAdminActivity, getString(R.string.admin_created_success), Toast.LENGTH_LONG).show()
                    finish()  // إغلاق الصفحة والعودة
                } else {
                    // معالجة خطأ الـ API
                    val rawError = response.errorBody()?.string()
                    // The error body is read once as a string, may be null, and is passed with the
                    // HTTP status code.
                    val errorMsg = parseApiError(rawError, response.code())
                    showErrorDialog(errorMsg, getString(R.string.create_failed_title))
                }
            } catch (e: Exception) {
                // Thrown failures have no response, so no body and a code of 0 are passed.
                showErrorDialog(parseApiError(null, 0))
            } finally {
                // Runs on success too, just after finish() is called.
                btnCreate.isEnabled = true
            }
        }
    }
}

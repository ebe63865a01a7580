/*
 * Profile screen where the user edits name, phone and password, logs out, opens expenses and
 * switches the app language. When the view is created, the name and phone fields are pre-filled
 * from the dashboard endpoint in the background. Save sends only the fields that are not blank.
 * Logout goes through the hosting MainActivity. A language choice is stored through LocaleHelper,
 * and then MainActivity is restarted in a fresh task so the new locale takes effect.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.util.LocaleHelper
import kotlinx.coroutines.launch

class ProfileFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val etName = view.findViewById<android.widget.EditText>(R.id.etProfileName)
        val etPhone = view.findViewById<android.widget.EditText>(R.id.etProfilePhone)
        val etPass = view.findViewById<android.widget.EditText>(R.id.etProfilePass)
        val btnSave = view.findViewById<android.widget.Button>(R.id.btnSaveProfile)
        val tvNotifications = view.findViewById<android.widget.TextView>(R.id.tvNotifications)
        val tvVersion = view.findViewById<android.widget.TextView>(R.id.tvAppVersion)
        // The version label is the localized app name followed by fixed version text.
        tvVersion.text = "${getString(R.string.app_name)} 1.0.20"

        // Initialize Fields with current data if possible
        loadCurrentProfileData(view)
        loadNotifications()

        btnSave.setOnClickListener {
            // A blank field becomes null. For example, typing only a new password sends name =
            // null, phone = null and the password.
            val name = etName.text.toString().takeIf { it.isNotBlank() }
            val phone = etPhone.text.toString().takeIf { it.isNotBlank() }
            val pass = etPass.text.toString().takeIf { it.isNotBlank() }
            
            lifecycleScope.launch {
                try {
                    val resp = ApiClient.api.updateProfile(name, phone, pass)
                    if (resp.isSuccessful) {
                        android.widget.Toast.makeText(context, getString(R.string.profile_updated), android.widget.Toast.LENGTH_SHORT).show()
                        // Only the password is cleared after success, so it is not sent again on
                        // the next save. Name and phone keep their values.
                        etPass.setText("")
                    } else {
                        android.widget.Toast.makeText(context, getString(R.string.update_failed), android.widget.Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    android.widget.Toast.makeText(context, "${getString(R.string.error)}: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }

        setupActions(view)
        
        val btnLang = view.findViewById<android.widget.Button>(R.id.btnChangeLanguage)
        btnLang.setOnClickListener {
            showLanguageDialog()
        }
    }

    private fun loadCurrentProfileData(view: View) {
        // Pre-fill the fields from the dashboard data
        val etName = view.findViewById<android.widget.EditText>(R.id.etProfileName)
        val etPhone = view.findViewById<android.widget.EditText>(R.id.etProfilePhone)

        lifecycleScope.launch {
            // A failed response or an exception leaves the fields unchanged and shows no message,
            // because the catch block is empty.
            try {
                val resp = ApiClient.api.getDashboard()
                if (resp.isSuccessful && resp.body() != null) {
                    val data = resp.body()!!
                    // When the response arrives it overwrites whatever is in the fields. A missing
                    // subscriber or a null name or phone becomes empty text.
                    etName.setText(data.subscriber?.name ?: "")
                    etPhone.setText(data.subscriber?.phone ?: "")
                }
            } catch (e: Exception) {}
        }
    }

    private fun loadNotifications() {
        // Does nothing yet
    }

    fun setupActions(view: View) {
        view.findViewById<android.widget.Button>(R.id.btnLogout).setOnClickListener {
            // The safe cast means logout does nothing if the host activity is not MainActivity.
            val activity = activity as? MainActivity
            activity?.logout()
        }

        // The safe call means a layout without this button is skipped instead of crashing.
        view.findViewById<android.widget.Button>(R.id.btnManageExpenses)?.setOnClickListener {
            startActivity(Intent(context, ExpensesActivity::class.java))
        }
    }

    private fun showLanguageDialog() {
        val languages = arrayOf(getString(R.string.english), getString(R.string.arabic))
        // requireContext throws if the fragment is no longer attached.
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.choose_language))
        builder.setItems(languages) { _, which ->
            val code = if (which == 0) "en" else "ar"
            setLocale(code)
        }
        builder.show()
    }

    private fun setLocale(lang: String) {
        val context = requireContext()
        LocaleHelper.setLocale(context, lang)
        
        // Restart MainActivity to apply the new locale
        val intent = Intent(context, MainActivity::class.java)
        // Clearing the task removes the existing activities, so the app is rebuilt under the new
        // locale. The current activity is then finished.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        activity?.finish()
    }
}

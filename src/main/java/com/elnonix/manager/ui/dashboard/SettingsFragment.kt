/*
 * Shows the license and plan details returned by getSystemInfo, lets the user pick a theme and
 * language that are stored on the device through ThemeHelper and LocaleHelper, saves an edited
 * brand name through updateSettings, and checks whether a newer manager build exists.
 * onViewCreated binds every view, restores the personalization toggles, shows or hides the Save
 * and Admins buttons by SessionManager permission, wires the clicks and finally starts loading
 * settings. Each network call runs in a lifecycleScope coroutine and writes to the views bound in
 * onViewCreated.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient

import kotlinx.coroutines.launch

class SettingsFragment : Fragment() {
    private lateinit var btnAdmins: Button

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * These lateinit views are assigned only in onViewCreated, so any earlier use throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvLicenseStatus: TextView
    private lateinit var tvLicenseKey: TextView
    private lateinit var etAppName: com.google.android.material.textfield.TextInputEditText
    private lateinit var tvUpdateStatus: TextView
    private lateinit var btnSave: Button
    private lateinit var toggleTheme: com.google.android.material.button.MaterialButtonToggleGroup
    private lateinit var toggleLanguage: com.google.android.material.button.MaterialButtonToggleGroup

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvLicenseStatus = view.findViewById(R.id.tvLicenseStatus)
        tvLicenseKey = view.findViewById(R.id.tvLicenseKey)
        etAppName = view.findViewById(R.id.etAppName)
        tvUpdateStatus = view.findViewById(R.id.tvUpdateStatus)
        btnSave = view.findViewById(R.id.btnSaveSettings)
        btnAdmins = view.findViewById(R.id.btnManageAdmins)
        
        toggleTheme = view.findViewById(R.id.toggleTheme)
        toggleLanguage = view.findViewById(R.id.toggleLanguage)
        
        setupPersonalization()

        // Permissions
        if (com.elnonix.manager.data.SessionManager.hasPermission("update general settings")) {
            btnSave.visibility = android.view.View.VISIBLE
        } else {
            btnSave.visibility = android.view.View.GONE
        }

        if (com.elnonix.manager.data.SessionManager.hasPermission("view admins")) {
            btnAdmins.visibility = android.view.View.VISIBLE
        } else {
            btnAdmins.visibility = android.view.View.GONE
        }

        btnSave.setOnClickListener { saveSettings() }
        btnAdmins.setOnClickListener {
            val intent = android.content.Intent(requireContext(), AdminsListActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<Button>(R.id.btnCheckUpdates).setOnClickListener { checkUpdates() }

        // Called last because its coroutine writes to the lateinit views, which must all be bound
        // before this point.
        loadSettings()
    }

    private fun setupPersonalization() {
        val context = requireContext()
        
        // Load Saved Theme
        val currentTheme = com.elnonix.manager.util.ThemeHelper.getSavedTheme(context)
        when(currentTheme) {
             "light" -> toggleTheme.check(R.id.btnThemeLight)
             "dark" -> toggleTheme.check(R.id.btnThemeDark)
             else -> toggleTheme.check(R.id.btnThemeSystem)
        }
        
        // The listener is added only after the saved theme is checked above, so restoring the
        // toggle does not save it again. Events with isChecked false, such as the previous button
        // being unchecked, are ignored. Any id other than light or dark, including the system
        // button, is saved as "default".
        toggleTheme.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                val theme = when(checkedId) {
                    R.id.btnThemeLight -> "light"
                    R.id.btnThemeDark -> "dark"
                    else -> "default"
                }
                com.elnonix.manager.util.ThemeHelper.saveTheme(context, theme)
            }
        }

        // Load Saved Language
        val currentLang = com.elnonix.manager.util.LocaleHelper.getLanguage(context)
        if (currentLang == "ar") toggleLanguage.check(R.id.btnLangAr)
        else toggleLanguage.check(R.id.btnLangEn)

        toggleLanguage.addOnButtonCheckedListener { _, checkedId, isChecked ->
             if (isChecked) {
                 val lang = if (checkedId == R.id.btnLangAr) "ar" else "en"
                 // The restart only happens when the chosen language differs from the stored one,
                 // so choosing the current language does nothing. For example, tapping English
                 // while "en" is stored does not restart.
                 if (lang != com.elnonix.manager.util.LocaleHelper.getLanguage(context)) {
                     updateLanguage(lang)
                 }
             }
        }
    }

    private fun updateLanguage(lang: String) {
        val context = requireContext()
        com.elnonix.manager.util.LocaleHelper.setLocale(context, lang)
        android.widget.Toast.makeText(requireContext(), getString(R.string.language_changed), android.widget.Toast.LENGTH_SHORT).show()
        
        // Restart Activity to apply changes
        val intent = requireActivity().packageManager.getLaunchIntentForPackage(requireActivity().packageName)
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        requireActivity().finish()
    }

    private fun checkUpdates() {
        lifecycleScope.launch {
             try {
                 val response = ApiClient.api.getSystemInfo()
                 // Both a 2xx status and a non-null body are required, so the !! on the next line
                 // cannot fail.
                 if (response.isSuccessful && response.body() != null) {
                      val info = response.body()!!
                      val managerUpdate = info.systemAppsUpdates?.manager
                      
                      // If the response failed or has no manager entry, the status text is left as
                      // it was and no message is shown.
                      if (managerUpdate != null) {
                          // Only a server versionCode above the installed one (21, as on the
                          // dashboard) is shown as an update; 21 or lower counts as up to date.
                          if (managerUpdate.versionCode > 21) {
                              tvUpdateStatus.text = "${getString(R.string.update_version_prefix)} ${managerUpdate.versionName}"
                              tvUpdateStatus.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.status_success))
                          } else {
                               tvUpdateStatus.text = getString(R.string.app_is_up_to_date)
                               android.widget.Toast.makeText(context, getString(R.string.app_is_up_to_date), android.widget.Toast.LENGTH_SHORT).show()
                          }
                      }
                 }
             } catch (e: Exception) {
                 // Cancellation is rethrown so that a coroutine cancelled with the fragment's
                 // lifecycle ends quietly instead of showing an error toast.
                 if (e is kotlinx.coroutines.CancellationException) throw e
                 android.widget.Toast.makeText(context, "Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
             }
        }
    }

    private fun loadSettings() {
        lifecycleScope.launch {
            try {
                 val response = ApiClient.api.getSystemInfo()
                 if (response.isSuccessful) {
                     val info = response.body()
                     if (info != null) {
                         // License
                         val status = info.status
                         // A status of "valid" shows "ACTIVE ✅" in the success color. Any other
                         // value, for example "expired", is shown as it is in the error color, and
                         // null shows the unknown string.
                         tvLicenseStatus.text = if (status == "valid") "ACTIVE ✅" else (status ?: getString(R.string.unknown))
                         if (status == "valid") {
                             tvLicenseStatus.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.status_success))
                         } else {
                             tvLicenseStatus.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.status_error))
                         }
                         
                         tvLicenseKey.text = info.licenseKey ?: "****"
                         
                         // Update new fields if available
                         view?.findViewById<TextView>(R.id.tvLicenseUsers)?.text = "${info.currentUsers} / ${info.maxUsers}"
                         
                         // Plan details
                         val plan = info.planDetails
                         val tvPlan = view?.findViewById<TextView>(R.id.tvLicensePlan)
                         val tvExpiry = view?.findViewById<TextView>(R.id.tvLicenseExpiry)
                         
                         if (plan != null) {
                             // planDetails is read as a map, and a missing or non-String value
                             // falls back to a default. For example, a missing "expires_at" key
                             // shows "Lifetime".
                             tvPlan?.text = plan["name"] as? String ?: "Standard"
                             tvExpiry?.text = plan["expires_at"] as? String ?: "Lifetime"
                         } else {
                             tvPlan?.text = "Unknown"
                             tvExpiry?.text = "Unknown"
                         }
                         
                         // Populate Brand Name from server if available
                         if (!info.appName.isNullOrEmpty()) {
                             etAppName.setText(info.appName)
                         }
                     }
                 }
            } catch (e: Exception) {}
        }
    }
    
    private fun saveSettings() {
        lifecycleScope.launch {
            try {
                val brand = etAppName.text.toString()
                // Only brand_name is sent to the server; the theme and language stay on the
                // device.
                val settings = mapOf("brand_name" to brand)
                val response = com.elnonix.manager.data.api.ApiClient.api.updateSettings(settings)
                // A non-2xx response shows "Failed to save", while network or parsing exceptions
                // reach the catch below and show their message.
                if (response.isSuccessful) {
                     android.widget.Toast.makeText(context, "Settings Saved!", android.widget.Toast.LENGTH_SHORT).show()
                } else {
                     android.widget.Toast.makeText(context, "Failed to save", android.widget.Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                android.widget.Toast.makeText(context, "Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}

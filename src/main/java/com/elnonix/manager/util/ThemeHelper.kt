/*
 * Stores the light/dark/system theme choice in the "app_prefs" SharedPreferences and applies it
 * through AppCompatDelegate. saveTheme writes the choice and applies it at once, and init
 * reapplies the stored value.
 */
package com.elnonix.manager.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    private const val THEME_PREF = "app_theme"
    const val DEFAULT_MODE = "default"
    const val LIGHT_MODE = "light"
    const val DARK_MODE = "dark"

    fun applyTheme(theme: String) {
        // Any unrecognised string, including DEFAULT_MODE, follows the system setting.
        when (theme) {
            LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DARK_MODE -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    fun saveTheme(context: Context, theme: String) {
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .edit()
            .putString(THEME_PREF, theme)
            .apply()
        // apply() writes asynchronously, but the theme is applied immediately either way.
        applyTheme(theme)
    }

    fun getSavedTheme(context: Context): String {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            .getString(THEME_PREF, DEFAULT_MODE) ?: DEFAULT_MODE
    }

    fun init(context: Context) {
        applyTheme(getSavedTheme(context))
    }

    /**
     * Reads the current configuration, so the result reflects the mode actually in effect,
     * including when the system setting is followed.
     */
    fun isDarkMode(context: Context): Boolean {
        return context.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
    }
}

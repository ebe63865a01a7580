/*
 * Stores the user's language code in private shared preferences and builds contexts whose
 * configuration uses that locale. onAttach reads the saved code, setLocale saves a new one, and
 * both pass it through updateResources.
 */
package com.elnonix.manager.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the language saved under "app_lang" in "app_prefs" to a context's configuration.
 */
object LocaleHelper {
    private const val PREFS_NAME = "app_prefs"
    private const val KEY_LANG = "app_lang"

    fun onAttach(context: Context): Context = updateResources(context, getLanguage(context))

    /**
     * The fallback is Locale.getDefault(), which updateResources overwrites. So once any language
     * has been applied, a missing saved value returns that last-applied language.
     */
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_LANG, null) ?: Locale.getDefault().language

    fun setLocale(context: Context, language: String): Context {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANG, language)
            .apply()
        return updateResources(context, language)
    }

    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }
}

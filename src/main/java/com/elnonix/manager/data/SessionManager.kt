/*
 * Keeps the signed-in user as JSON in private shared preferences and decodes it afresh on every
 * query for roles, permissions, currency and company name. init must run first, because prefs is
 * assigned only there. logout clears the stored token, the user, the API token and saved
 * subscriber state, then opens the login screen.
 */
package com.elnonix.manager.data

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.User
import com.elnonix.manager.ui.dashboard.SubscribersFragment
import com.elnonix.manager.ui.login.LoginActivity
import com.google.gson.Gson

object SessionManager {
    private const val PREF_NAME = "session_prefs"
    private const val KEY_USER = "current_user"

    private lateinit var prefs: SharedPreferences
    private val gson = Gson()

    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun saveUser(user: User) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply()
    }

    fun getUser(): User? {
        val json = prefs.getString(KEY_USER, null) ?: return null
        // Stored JSON that Gson cannot parse yields null instead of throwing, so a corrupt entry
        // reads as no signed-in user.
        return try {
            gson.fromJson(json, User::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the getUser() function.
     */
    @get:JvmName("userProperty")
    val user: User? get() = getUser()

    /**
     * Checks if the user is a Super Admin
     */
    fun isSuperAdmin(): Boolean {
        val user = getUser() ?: return false
        val roles = user.roleNames
        // Either spelling matches in any case, for example "SUPER ADMIN" or "Super_Admin"; a null
        // role list never matches.
        if (roles?.any { it.equals("Super Admin", ignoreCase = true) || it.equals("super_admin", ignoreCase = true) } == true) {
            return true
        }
        // No matching role means the user is not a super admin
        return false
    }

    @get:JvmName("isSuperAdminProperty")
    val isSuperAdmin: Boolean get() = isSuperAdmin()

    /**
     * Checks if the user has a specific permission
     */
    fun hasPermission(permission: String): Boolean {
        val user = getUser() ?: return false
        if (isSuperAdmin()) return true // Super admin has all permissions
        
        // A null permission list denies everything, and matching is exact and case-sensitive.
        return user.permissions?.contains(permission) == true
    }

    /**
     * Checks if the user has any of the provided permissions
     */
    fun hasAnyPermission(vararg permissions: String): Boolean {
        val user = getUser() ?: return false
        if (isSuperAdmin()) return true
        
        // With no arguments this returns false unless the user is a super admin.
        return permissions.any { user.permissions?.contains(it) == true }
    }

    fun getAdminId(): Int? = getUser()?.id

    fun getCurrencySymbol(): String {
        val symbol = getUser()?.currencySymbol?.trim()
        // A symbol made only of whitespace trims to empty and comes back as "".
        return if (symbol.isNullOrEmpty()) "" else symbol
    }

    @get:JvmName("currencySymbolProperty")
    val currencySymbol: String get() = getCurrencySymbol()

    /**
     * Tries the trimmed company name, then the trimmed user name, and skips each one when empty
     * before using the fixed default.
     */
    fun getCompanyName(): String {
        val user = getUser()
        val company = user?.companyName?.trim()
        if (!company.isNullOrEmpty()) return company
        val userName = user?.name?.trim()
        if (!userName.isNullOrEmpty()) return userName
        return "Freenet"
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun logout(context: Context) {
        // Clear token from app_prefs
        val appPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        appPrefs.edit().remove("token").apply()

        // Clear user data
        clear()
        
        // Clear API auth token
        ApiClient.authToken = null
        
        // Clear cached subscriber data
        SubscribersFragment.clearSavedState()

        // Navigate to login
        val intent = Intent(context, LoginActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK drops the existing back stack, and NEW_TASK lets the start
            // work from the application context that FreenetApp passes.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}

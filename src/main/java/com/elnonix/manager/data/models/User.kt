/*
 * Holds one user account as Gson decodes it from JSON, with SerializedName matching each
 * snake_case key to a camelCase property. Alongside contact details it carries the balance and
 * currency symbol, the bandwidth, MAC and session limits, WhatsApp settings, subscriptions,
 * invoices, roles and permissions. Only isSuperAdmin adds behaviour, and it reads roleNames alone.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default: id, notes, the four limit fields, both WhatsApp fields and
 * activeSubscription. Kotlin callers must therefore pass each of them, even when the value is
 * null.
 */
data class User(
    val id: Int?,
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val username: String = "",
    @SerializedName("company_name") val companyName: String? = null,
    val balance: Double = 0.0,
    @SerializedName("currency_symbol") val currencySymbol: String = "EGP",
    val notes: String?,
    @SerializedName("custom_download_limit") val customDownloadLimit: Int?,
    @SerializedName("custom_upload_limit") val customUploadLimit: Int?,
    @SerializedName("mac_limit") val macLimit: Int?,
    @SerializedName("simultaneous_sessions") val simultaneousSessions: Int?,
    @SerializedName("whatsapp_opt_in") val whatsappOptIn: Boolean?,
    @SerializedName("whatsapp_status") val whatsappStatus: String?,
    @SerializedName("active_subscription") val activeSubscription: Subscription?,
    val subscriptions: List<Subscription>? = null,
    val invoices: List<Invoice>? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("photo_url") val photoUrl: String? = null,
    @SerializedName("role_names") val roleNames: List<String>? = null,
    @SerializedName("all_permissions") val permissions: List<String>? = null,
    @SerializedName("is_online") val isOnline: Boolean = false
) {
    fun isSuperAdmin(): Boolean {
        // Only a role named "Super Admin" or "super_admin", ignoring case, makes a super admin, as in
        // SessionManager. Null roleNames fails the check, since "== true" turns a null result into false.
        return roleNames?.any { it.equals("Super Admin", ignoreCase = true) || it.equals("super_admin", ignoreCase = true) } == true
    }
}

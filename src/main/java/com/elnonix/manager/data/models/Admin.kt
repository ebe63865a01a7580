/*
 * Holds one admin account parsed by Gson, where the phone, credit limit, currency symbol and
 * wallet may each be null.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class Admin(
    val id: Int,
    val name: String,
    val username: String,
    val phone: String?,
    val credit_limit: Double?,
    @SerializedName("currency_symbol") val currencySymbol: String? = "EGP",
    val wallet: WalletModel?
)

/*
 * Describes one admin account read by Gson: credit and debt figures, percentages, balance, flags,
 * active debts and an optional wallet; every field but id is nullable.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * credit_limit needs no annotation because its Kotlin name already equals the JSON key.
 */
data class AdminProfile(
    val id: Int,
    val name: String? = null,
    val username: String? = null,
    val phone: String? = null,
    val credit_limit: Double? = null,
    @SerializedName("total_debt") val total_debt: Double? = 0.0,
    @SerializedName("deposit_percentage") val depositPercentage: Double? = 0.0,
    @SerializedName("currency_symbol") val currencySymbol: String? = "ج",
    @SerializedName("active_debts") val activeDebts: List<AdminDebt>? = null,
    @SerializedName("is_active") val isActive: Boolean? = true,
    @SerializedName("is_super_admin") val isSuperAdmin: Boolean? = false,
    @SerializedName("pos_profit_percentage") val posProfitPercentage: Double? = 0.0,
    @SerializedName("available_balance") val availableBalance: Double? = null,
    val wallet: WalletModel? = null
)

/*
 * Gathers an admin's profile, balance, total debt, active debts, transactions, subscriber stats
 * and monthly income into one response read by Gson.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * admin has no default and may be null, so callers must handle a missing profile.
 */
data class AdminDetailResponse(
    val admin: AdminProfile?,
    val balance: Double = 0.0,
    @SerializedName("total_debt") val totalDebt: Double = 0.0,
    @SerializedName("active_debts") val activeDebts: List<AdminDebt>? = null,
    val transactions: List<AdminWalletTransaction>? = null,
    @SerializedName("subscriber_stats") val subscriberStats: AdminSubscriberStats? = null,
    @SerializedName("monthly_income") val monthlyIncome: Double = 0.0,
    val currency: String? = "EGP"
)

/*
 * Holds one point-of-sale voucher summary, with counts, money totals, lifetime totals and two
 * flags, read from JSON by Gson; the multi-word snake_case keys map onto camelCase properties
 * through SerializedName.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use, and any key missing from the JSON keeps its zero or false value instead of being left
 * unset.
 */
data class VoucherPosSummary(
    val distributed: Int = 0,
    val activated: Int = 0,
    val debt: Double = 0.0,
    @SerializedName("cash_paid")
    val cashPaid: Double = 0.0,
    @SerializedName("carried_credit")
    val carriedCredit: Double = 0.0,
    @SerializedName("paid_with_credit")
    val paidWithCredit: Double = 0.0,
    @SerializedName("remaining_debt")
    val remainingDebt: Double = 0.0,
    @SerializedName("surplus_credit")
    val surplusCredit: Double = 0.0,
    @SerializedName("collection_rate")
    val collectionRate: Double = 0.0,
    @SerializedName("retail_sales")
    val retailSales: Double = 0.0,
    val profit: Double = 0.0,
    @SerializedName("expected_retail_sales")
    val expectedRetailSales: Double = 0.0,
    @SerializedName("expected_profit")
    val expectedProfit: Double = 0.0,
    @SerializedName("lifetime_distributed")
    val lifetimeDistributed: Int = 0,
    @SerializedName("lifetime_activated")
    val lifetimeActivated: Int = 0,
    @SerializedName("lifetime_debt")
    val lifetimeDebt: Double = 0.0,
    @SerializedName("lifetime_paid")
    val lifetimePaid: Double = 0.0,
    @SerializedName("has_settled_history")
    val hasSettledHistory: Boolean = false,
    @SerializedName("can_settle")
    val canSettle: Boolean = false
)

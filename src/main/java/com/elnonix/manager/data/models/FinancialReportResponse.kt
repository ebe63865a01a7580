/*
 * Carries one financial report: paid, deferred and expense totals with their counts, net income
 * before and after tax, subscriber count and an optional daily chart series.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Snake_case JSON keys are mapped through SerializedName; period is the only property without a
 * default, and currency defaults to EGP.
 */
data class FinancialReportResponse(
    val period: Map<String, String>?,
    @SerializedName("paid_total") val paidTotal: Double = 0.0,
    @SerializedName("paid_subtotal") val paidSubtotal: Double = 0.0,
    @SerializedName("paid_tax") val paidTax: Double = 0.0,
    @SerializedName("paid_count") val paidCount: Int = 0,
    @SerializedName("deferred_total") val deferredTotal: Double = 0.0,
    @SerializedName("deferred_count") val deferredCount: Int = 0,
    @SerializedName("expenses_total") val expensesTotal: Double = 0.0,
    @SerializedName("expenses_count") val expensesCount: Int = 0,
    @SerializedName("net_income") val netIncome: Double = 0.0,
    @SerializedName("net_income_before_tax") val netIncomeBeforeTax: Double = 0.0,
    @SerializedName("total_subscribers") val totalSubscribers: Int = 0,
    @SerializedName("daily_chart") val dailyChart: List<DailyChartItem>? = null,
    val currency: String? = "EGP"
)

/*
 * Carries one voucher batch distribution row as read from JSON through Gson: batch and plan
 * labels, quantities, unit prices, expected amount, debt and payment progress. No amount is
 * computed here; each arrives as given.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * SerializedName ties each snake_case JSON key to its camelCase property; id, quantity, status and
 * notes keep their own names as keys. Only id lacks a default.
 */
data class VoucherPosDistributionItem(
    val id: Int,
    @SerializedName("voucher_batch_id")
    val voucherBatchId: Int = 0,
    @SerializedName("batch_code")
    val batchCode: String? = null,
    @SerializedName("batch_name")
    val batchName: String? = null,
    @SerializedName("plan_name")
    val planName: String? = null,
    @SerializedName("distribution_type")
    val distributionType: String = "manual_quota",
    val quantity: Int = 0,
    @SerializedName("activated_vouchers_count")
    val activatedVouchersCount: Int = 0,
    @SerializedName("unit_retail_price")
    val unitRetailPrice: Double = 0.0,
    @SerializedName("unit_wholesale_price")
    val unitWholesalePrice: Double = 0.0,
    @SerializedName("reseller_profit_per_unit")
    val resellerProfitPerUnit: Double = 0.0,
    @SerializedName("total_expected_amount")
    val totalExpectedAmount: Double = 0.0,
    @SerializedName("current_debt_amount")
    val currentDebtAmount: Double = 0.0,
    @SerializedName("paid_amount")
    val paidAmount: Double = 0.0,
    @SerializedName("remaining_debt")
    val remainingDebt: Double = 0.0,
    @SerializedName("payment_progress_percent")
    val paymentProgressPercent: Double = 0.0,
    val status: String = "active",
    val notes: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null
)

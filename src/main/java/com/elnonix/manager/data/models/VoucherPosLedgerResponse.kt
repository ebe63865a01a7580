/*
 * Ledger payload for a single profile. It bundles distributions, payments, activation periods,
 * daily statistics, an activation filter summary, a page of activated vouchers, and optional
 * WhatsApp statement text and share URL.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * profile is the only property declared without a default. The others fall back to empty lists,
 * default-constructed nested objects, or null for the two WhatsApp strings.
 */
data class VoucherPosLedgerResponse(
    val profile: VoucherPosProfileItem,
    val distributions: List<VoucherPosDistributionItem> = emptyList(),
    val payments: List<VoucherPosPaymentItem> = emptyList(),
    @SerializedName("activation_periods")
    val activationPeriods: VoucherPosActivationPeriods = VoucherPosActivationPeriods(),
    @SerializedName("daily_stats")
    val dailyStats: List<VoucherPosDailyStatItem> = emptyList(),
    @SerializedName("activation_filter_summary")
    val activationFilterSummary: VoucherPosActivationFilterSummary = VoucherPosActivationFilterSummary(),
    @SerializedName("activated_vouchers")
    val activatedVouchers: VoucherPosActivatedVouchersPage = VoucherPosActivatedVouchersPage(),
    @SerializedName("whatsapp_statement_text")
    val whatsappStatementText: String? = null,
    @SerializedName("whatsapp_share_url")
    val whatsappShareUrl: String? = null,
)

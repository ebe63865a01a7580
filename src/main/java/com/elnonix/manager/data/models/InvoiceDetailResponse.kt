/*
 * Carries one invoice's full detail payload, with Gson mapping snake_case JSON keys through
 * SerializedName, alongside its subscriber, balance, taxes, QR image text, offer and permission
 * flags.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * The top-level canReverse is separate from permissions.canReverse, and both default to false.
 */
data class InvoiceDetailResponse(
    val invoice: InvoiceDetail?,
    val subscriber: Subscriber?,
    @SerializedName("subscriber_balance") val subscriberBalance: Double = 0.0,
    val settings: Map<String, Any>? = null,
    @SerializedName("tax_summary") val taxSummary: TaxSummary? = null,
    @SerializedName("qrCodeBase64") val qrCodeBase64: String? = null,
    val rate: Double = 1.0,
    val symbol: String? = "ج.م",
    @SerializedName("applicable_offer") val applicableOffer: OfferDetails? = null,
    @SerializedName("can_reverse") val canReverse: Boolean = false,
    @SerializedName("reversal_reason_if_blocked") val reversalReasonIfBlocked: String? = null,
    val permissions: InvoicePermissions? = null
)

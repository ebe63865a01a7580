/*
 * Carries the tax rules, the default tax id, the automatically applied tax ids and the currency.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty instead of null.
 */
data class TaxListResponse(
    val taxes: List<TaxRule> = emptyList(),
    @SerializedName("default_tax_id") val defaultTaxId: Int? = null,
    @SerializedName("auto_applied_tax_ids") val autoAppliedTaxIds: List<Int> = emptyList(),
    val currency: TaxCurrency? = null
)

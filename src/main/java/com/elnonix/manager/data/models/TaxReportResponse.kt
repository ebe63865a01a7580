/*
 * Groups a tax report's period, summary, per-rule rows and currency, as Gson reads them from JSON.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class TaxReportResponse(
    val period: TaxReportPeriod? = null,
    val summary: TaxReportSummary? = null,
    @SerializedName("by_tax_rule") val byTaxRule: List<TaxReportRuleRow> = emptyList(),
    val currency: TaxCurrency? = null
)

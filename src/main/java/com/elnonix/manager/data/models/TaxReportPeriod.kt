/*
 * Holds a tax report's date bounds as raw strings, not parsed dates.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class TaxReportPeriod(
    @SerializedName("date_from") val dateFrom: String? = null,
    @SerializedName("date_to") val dateTo: String? = null
)

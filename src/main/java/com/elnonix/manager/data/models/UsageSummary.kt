/*
 * Usage summary as display strings for used, total and remaining, plus a nullable percentage and
 * two prebuilt strings.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class UsageSummary(
    val used: String?,
    val total: String?,
    val remaining: String?,
    val percentage: Int?,
    @SerializedName("full_string") val fullString: String?,
    @SerializedName("remaining_string") val remainingString: String?
)

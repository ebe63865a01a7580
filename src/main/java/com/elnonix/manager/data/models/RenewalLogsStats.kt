/*
 * Holds summary totals for renewal logs: an entry count, a summed amount, and counts of plan
 * changes and reversals. Each one is read from a snake_case JSON key through SerializedName and is
 * zero by default.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RenewalLogsStats(
    @SerializedName("total_count")
    val totalCount: Int = 0,
    @SerializedName("total_amount")
    val totalAmount: Double = 0.0,
    @SerializedName("plan_changes_count")
    val planChangesCount: Int = 0,
    @SerializedName("reversed_count")
    val reversedCount: Int = 0
) : Serializable

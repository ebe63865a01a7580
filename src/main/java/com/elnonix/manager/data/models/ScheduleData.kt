/*
 * Describes a schedule by its type string, with optional start and end values, a list of day
 * numbers, and separate start_datetime and end_datetime fields; only type is required.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class ScheduleData(
    val type: String,
    val start: String? = null,
    val end: String? = null,
    val days: List<Int>? = null,
    @SerializedName("start_datetime")
    val startDatetime: String? = null,
    @SerializedName("end_datetime")
    val endDatetime: String? = null
)

/*
 * Holds activation counts and amounts for today, yesterday and the last 3, 7 and 30 days, read
 * from snake_case JSON keys.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, which gives a no-argument constructor, so keys missing from the
 * JSON stay at zero.
 */
data class VoucherPosActivationPeriods(
    @SerializedName("today_count") val todayCount: Int = 0,
    @SerializedName("today_amount") val todayAmount: Double = 0.0,
    @SerializedName("yesterday_count") val yesterdayCount: Int = 0,
    @SerializedName("yesterday_amount") val yesterdayAmount: Double = 0.0,
    @SerializedName("last_3_days_count") val last3DaysCount: Int = 0,
    @SerializedName("last_3_days_amount") val last3DaysAmount: Double = 0.0,
    @SerializedName("last_7_days_count") val last7DaysCount: Int = 0,
    @SerializedName("last_7_days_amount") val last7DaysAmount: Double = 0.0,
    @SerializedName("last_30_days_count") val last30DaysCount: Int = 0,
    @SerializedName("last_30_days_amount") val last30DaysAmount: Double = 0.0,
)

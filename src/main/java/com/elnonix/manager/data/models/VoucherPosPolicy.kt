/*
 * Holds a voucher policy record that Gson fills from the snake_case JSON keys named in each
 * annotation.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and any absent JSON key
 * keeps its default value, such as maxPct at 100.0.
 */
data class VoucherPosPolicy(
    @SerializedName("has_policy") val hasPolicy: Boolean = false,
    @SerializedName("default_pct") val defaultPct: Double = 0.0,
    @SerializedName("can_custom") val canCustom: Boolean = false,
    @SerializedName("min_pct") val minPct: Double = 0.0,
    @SerializedName("max_pct") val maxPct: Double = 100.0,
    @SerializedName("is_locked") val isLocked: Boolean = false
)

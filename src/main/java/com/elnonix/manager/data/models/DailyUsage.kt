/*
 * Gson maps used_bytes and limit_bytes to byte counts beside an integer percentage.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class DailyUsage(
	@SerializedName("used_bytes") val usedBytes: Long,
	@SerializedName("limit_bytes") val limitBytes: Long,
	val percentage: Int
)

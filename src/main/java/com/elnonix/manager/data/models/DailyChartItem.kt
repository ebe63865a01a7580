/*
 * Pairs a date string with a summed total and an item count.
 */
package com.elnonix.manager.data.models

data class DailyChartItem(
	val date: String,
	val total: Double,
	val count: Int
)

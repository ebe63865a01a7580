/*
 * Gson fills dashboard counters from snake_case keys, plus an optional subscriber. Each counter is
 * nullable, so callers must handle null even though zero is the declared default.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class DashboardResponse(
	@SerializedName("subscribers_count") val subscribersCount: Int? = 0,
	@SerializedName("online_users") val onlineUsers: Int? = 0,
	@SerializedName("active_users") val activeUsers: Int? = 0,
	@SerializedName("expiring_soon") val expiringSoon: Int? = 0,
	@SerializedName("expired_users") val expiredUsers: Int? = 0,
	@SerializedName("open_tickets_count") val openTicketsCount: Int? = 0,
	val subscriber: User? = null
)

/*
 * Holds one page of subscription renewal log entries, with optional paging metadata and totals;
 * every field has a default, and the class implements java.io.Serializable.
 */
package com.elnonix.manager.data.models

import java.io.Serializable

data class RenewalLogsResponse(
    val success: Boolean = true,
    val data: List<SubscriptionRenewalLog> = emptyList(),
    val meta: PaginationMeta? = null,
    val stats: RenewalLogsStats? = null
) : Serializable

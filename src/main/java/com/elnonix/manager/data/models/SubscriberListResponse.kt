/*
 * Wraps a subscriber list with a total count and optional stats, each defaulting when omitted.
 */
package com.elnonix.manager.data.models

data class SubscriberListResponse(
    val data: List<Subscriber>? = null,
    val total: Int = 0,
    val stats: SubscriberStats? = null
)

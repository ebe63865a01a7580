/*
 * Pairs a list of consumers with a period label; both fields may be null.
 */
package com.elnonix.manager.data.models

data class TopConsumersResponse(
    val period: String?,
    val consumers: List<TopConsumer>? = null
)

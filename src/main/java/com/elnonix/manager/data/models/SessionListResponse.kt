/*
 * Wraps one page of SubscriberSession items with the page number, the total count and optional
 * aggregate stats.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class SessionListResponse(
    @SerializedName("current_page") val currentPage: Int,
    val data: List<SubscriberSession>,
    val total: Int,
    val stats: SessionStats? = null
)

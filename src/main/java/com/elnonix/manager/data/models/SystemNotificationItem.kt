/*
 * Describes one system notification with a type, title, body, optional link, display color and
 * creation time.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class SystemNotificationItem(
    val id: String?,
    val type: String? = "info",
    val title: String? = "",
    val body: String? = "",
    val url: String? = null,
    val color: String? = "blue",
    @SerializedName("created_at") val createdAt: String? = null
)

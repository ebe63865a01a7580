/*
 * Describes a display badge parsed by Gson: text and textAr, foreground and background colors and
 * an icon, each a nullable string defaulting to null.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class StatusBadge(
    @SerializedName("text") val text: String? = null,
    @SerializedName("text_ar") val textAr: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("bg_color") val bgColor: String? = null,
    @SerializedName("icon") val icon: String? = null
)

/*
 * Gson data model for a voucher layout: a background image, a grid of items per page, a page size
 * and an orientation.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * The class has no no-argument constructor, so Gson builds it without running the constructor, and
 * the Kotlin defaults are not applied. A missing JSON field therefore arrives as null.
 */
data class VoucherTemplate(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("background_image") val backgroundImage: String?,
    @SerializedName("items_per_page_x") val itemsPerPageX: Int? = 1,
    @SerializedName("items_per_page_y") val itemsPerPageY: Int? = 1,
    @SerializedName("page_size") val pageSize: String? = "A4",
    @SerializedName("orientation") val orientation: String? = "portrait"
)

/*
 * Holds one page of admin profiles, plus the overall total and the current page number.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AdminListResponse(
    val data: List<AdminProfile> = emptyList(),
    val total: Int = 0,
    @SerializedName("current_page") val currentPage: Int = 1
)

/*
 * Holds pagination data read from snake_case JSON keys. It is Serializable, so it can be written
 * with Java serialization.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * With no keys present, it defaults to page 1 of 1 with 20 per page.
 */
data class PaginationMeta(
    @SerializedName("current_page") val currentPage: Int = 1,
    @SerializedName("last_page")    val lastPage: Int    = 1,
    @SerializedName("per_page")     val perPage: Int     = 20,
    val total: Int = 0
) : Serializable

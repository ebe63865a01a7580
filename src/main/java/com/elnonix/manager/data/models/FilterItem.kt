/*
 * Gson model of an id and name pair, both optional.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class FilterItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null
)

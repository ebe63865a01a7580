/*
 * Gson model for a response that carries a single url string.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class ExportResponse(
    @SerializedName("url") val url: String
)

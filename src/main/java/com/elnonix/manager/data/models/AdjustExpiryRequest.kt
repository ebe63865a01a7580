/*
 * Gson request body pairing a nullable username with a free-form parameter map.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class AdjustExpiryRequest(
    @SerializedName("username") val username: String?,
    @SerializedName("params") val params: Map<String, Any>
)

package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Login response model
 */
data class LoginResponse(
    val message: String? = null,
    val token: String,
    @SerializedName("admin")
    val subscriber: User
)

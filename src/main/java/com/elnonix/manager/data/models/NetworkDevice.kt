package com.elnonix.manager.data.models

/**
 * Network device model
 */
data class NetworkDevice(
    val id: Int,
    val name: String
)

package com.elnonix.manager.data.models

/**
 * Network Access Server (NAS) model
 */
data class Nas(
    val id: Int,
    val name: String
)

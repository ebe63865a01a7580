package com.elnonix.manager.data.models

/**
 * A single NAS server entry.
 */
data class NasServerItem(
    val id: Int,
    val nasname: String,
    val shortname: String?,
    val type: String?,
    val description: String?
)

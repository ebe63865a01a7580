/*
 * Pairs a group's numeric id with its name, as listed in filter data.
 */
package com.elnonix.manager.data.models

data class Group(
    val id: Int,
    val name: String
)

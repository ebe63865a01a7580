package com.elnonix.manager.ui.network

/**
 * One parent-spinner option: an optional id, its display label and an optional raw map.
 */
internal data class ParentChoice(val id: Int?, val label: String, val raw: Map<*, *>?)

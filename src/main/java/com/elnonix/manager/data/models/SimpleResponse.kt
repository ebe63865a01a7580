/*
 * Reports whether an operation succeeded, with a message that defaults to null.
 */
package com.elnonix.manager.data.models

data class SimpleResponse(
    val success: Boolean,
    val message: String? = null
)

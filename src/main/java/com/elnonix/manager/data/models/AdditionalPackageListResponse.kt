/*
 * Wraps a status string and a package list, either of which may be null.
 */
package com.elnonix.manager.data.models

data class AdditionalPackageListResponse(
    val status: String?,
    val data: List<AdditionalPackage>?
)

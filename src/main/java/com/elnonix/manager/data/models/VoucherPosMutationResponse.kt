/*
 * Carries a mutation reply whose status, message and profile may each be null when absent.
 */
package com.elnonix.manager.data.models

data class VoucherPosMutationResponse(
    val status: String? = null,
    val message: String? = null,
    val profile: VoucherPosProfileItem? = null
)

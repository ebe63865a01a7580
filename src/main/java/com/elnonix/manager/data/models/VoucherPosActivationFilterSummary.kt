/*
 * Pairs a count with an amount, both zero by default.
 */
package com.elnonix.manager.data.models

data class VoucherPosActivationFilterSummary(
    val count: Int = 0,
    val amount: Double = 0.0,
)

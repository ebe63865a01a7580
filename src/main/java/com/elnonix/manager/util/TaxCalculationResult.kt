package com.elnonix.manager.util

import com.elnonix.manager.data.models.AppliedTaxItem

/** What [TaxHelper.calculate] returns. */
data class TaxCalculationResult(
    val subtotalAmount: Double,
    val taxAmount: Double,
    val totalAmount: Double,
    val breakdown: List<AppliedTaxItem>,
    val appliedTaxIds: List<Int>
)

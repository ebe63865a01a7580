/*
 * Breaks ties left by the previous comparator using usage count, highest first.
 */
package com.elnonix.manager.ui.vouchers

import com.elnonix.manager.data.models.VoucherPreset

/**
 * UsageCountComparator helper
 */
class UsageCountComparator<T>(private val previous: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val r = previous.compare(a, b)
        return if (r != 0) r
        else compareValues((b as VoucherPreset).usageCount, (a as VoucherPreset).usageCount)  // Descending: higher first
    }
}

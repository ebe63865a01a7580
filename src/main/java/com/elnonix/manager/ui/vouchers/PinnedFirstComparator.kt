/*
 * Orders presets so that pinned ones come before unpinned ones.
 */
package com.elnonix.manager.ui.vouchers

import com.elnonix.manager.data.models.VoucherPreset

/**
 * PinnedFirstComparator helper
 */
class PinnedFirstComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aPinned = (a as VoucherPreset).isPinned
        val bPinned = (b as VoucherPreset).isPinned
        // The arguments are swapped: if a is pinned and b is not, compareValues(false, true) is
        // below zero, so a sorts first.
        return compareValues(bPinned, aPinned)  // Descending: true > false
    }
}

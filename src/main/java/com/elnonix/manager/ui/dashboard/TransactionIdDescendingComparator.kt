/*
 * Orders transactions by id, largest first, by swapping the operands of compareTo.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.models.Transaction

private class TransactionIdDescendingComparator : Comparator<Transaction> {
    override fun compare(o1: Transaction, o2: Transaction): Int {
        return o2.id.compareTo(o1.id)
    }
}

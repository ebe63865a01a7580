/*
 * Orders maps by their "name" entry as text, with a missing name counting as empty. Non-map
 * arguments throw.
 */
package com.elnonix.manager.ui.network

import kotlin.comparisons.compareValues

private class NameComparator<T> : Comparator<Any> {
    override fun compare(a: Any?, b: Any?): Int {
        val nameA = (a as Map<*, *>)["name"]?.toString() ?: ""
        val nameB = (b as Map<*, *>)["name"]?.toString() ?: ""
        return compareValues(nameA, nameB)
    }
}

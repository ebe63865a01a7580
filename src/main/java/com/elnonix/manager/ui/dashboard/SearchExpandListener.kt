/*
 * Clears the search text and reloads the list when the search action view collapses, and skips
 * both if the fragment is not added and resumed; expanding is always allowed.
 */
package com.elnonix.manager.ui.dashboard

import android.view.MenuItem

import com.google.android.material.chip.ChipGroup

class SearchExpandListener(
    private val owner: SubscribersFragment,
    private val chipGroup: ChipGroup
) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        if (owner.isAdded && owner.isResumed) {
            owner.currentQuery = ""
            owner.resetAndLoad(chipGroup)
        }
        return true
    }
}

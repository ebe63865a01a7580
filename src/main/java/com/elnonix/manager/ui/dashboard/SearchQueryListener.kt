/*
 * Feeds search text into the owner's current query and reloads the list, at once on submit and
 * after a half-second pause while typing. Events are ignored while the fragment is not added and
 * resumed, or while the search view lacks focus.
 */
package com.elnonix.manager.ui.dashboard

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope

import com.google.android.material.chip.ChipGroup

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchQueryListener( private val owner: SubscribersFragment, private val searchView: SearchView?,  private val chipGroup: ChipGroup) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (!owner.isAdded || !owner.isResumed) return false
        if (searchView != null && !searchView.hasFocus()) return false

        owner.currentQuery = query ?: ""
        owner.resetAndLoad(chipGroup)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        if (!owner.isAdded || !owner.isResumed) return false
        if (searchView != null && !searchView.hasFocus()) return false

        owner.currentQuery = newText ?: ""
        // Because the previous job is cancelled, only the last change within 500 ms triggers a
        // reload.
        owner.searchJob?.cancel()

        owner.searchJob = owner.lifecycleScope.launch {
            delay(500)
            owner.resetAndLoad(chipGroup)
        }
        return true
    }
}

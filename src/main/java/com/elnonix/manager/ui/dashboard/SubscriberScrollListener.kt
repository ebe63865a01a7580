/*
 * Requests the next page when the list is scrolled to its last item, unless a load is already
 * running, the last page has been reached, or fewer items than one page are loaded.
 */
package com.elnonix.manager.ui.dashboard

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.ChipGroup

class SubscriberScrollListener(
    private val layoutManager: LinearLayoutManager, private val owner: SubscribersFragment, private val chipGroup: ChipGroup) : RecyclerView.OnScrollListener() {
    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(rv, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // Check if we reached the end and are not loading
        if (!owner.isLoading && !owner.isLastPage) {
            // With 8 children shown from position 12 out of 20 items, 8 + 12 reaches 20, so the
            // end is visible; a position of -1 means no item is laid out.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                && firstVisibleItemPosition >= 0
            ) {
                // Guard: If we haven't filled a page yet, don't trigger pagination
                if (totalItemCount >= owner.perPage) {
                    owner.loadMoreData(chipGroup)
                }
            }
        }
    }
}

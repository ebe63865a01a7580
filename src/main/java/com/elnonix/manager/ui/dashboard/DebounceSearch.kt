/*
 * Waits 350 ms, then calls performSearchSubscribers; cancelling during the wait skips the search.
 */
package com.elnonix.manager.ui.dashboard

import kotlinx.coroutines.delay

internal suspend fun OmniSearchBottomSheet.debounceSearch(q: String) {

    delay(350)
    performSearchSubscribers(q)
}

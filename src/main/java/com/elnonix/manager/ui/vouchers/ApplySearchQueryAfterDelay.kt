package com.elnonix.manager.ui.vouchers

import kotlinx.coroutines.delay

internal suspend fun ManageVoucherPosActivity.applySearchQueryAfterDelay(s: CharSequence?) {
    // Debounce typing before reloading the list
    delay(400)
    // Null input becomes an empty query, and surrounding whitespace is dropped.
    searchQuery = s?.toString()?.trim().orEmpty()
    loadProfiles()
}

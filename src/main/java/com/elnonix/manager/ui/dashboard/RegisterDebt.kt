package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient

/**
 * The body holds the amount and the note.
 */
suspend fun SubscriberDetailsActivity.registerDebt(amount: Double, note: String) =
    ApiClient.api.registerDebt(subscriberId, mapOf("amount" to amount, "note" to note))

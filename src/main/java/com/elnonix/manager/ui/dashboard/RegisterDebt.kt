package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient

/**
 * The map keeps a null amount as an entry rather than dropping the key.
 */
suspend fun SubscriberDetailsActivity.registerDebt(amount: Double?, note: String) =
    ApiClient.api.registerDebt(subscriberId, mapOf("amount" to amount, "note" to note))

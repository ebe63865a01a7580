package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Withdraw [amount] of the subscriber's balance; the request body holds only `amount`.
 */
internal suspend fun SubscriberDetailsActivity.withdrawBalance(amount: Double): Response<Map<String, Any>> =
    ApiClient.api.withdrawBalance(subscriberId, mapOf("amount" to amount))

/*
 * Unlinks Telegram from the current subscriber, leaving callers to inspect the returned response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.unlinkTelegram(): Response<SimpleResponse> {
    return ApiClient.api.unlinkTelegram(subscriberId)
}

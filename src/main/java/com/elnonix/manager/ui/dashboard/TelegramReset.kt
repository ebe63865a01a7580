/*
 * Resets the current subscriber's Telegram status on the server and returns the response
 * unchecked.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.resetTelegramStatus(): Response<SimpleResponse> {
    return ApiClient.api.resetTelegramStatus(subscriberId)
}

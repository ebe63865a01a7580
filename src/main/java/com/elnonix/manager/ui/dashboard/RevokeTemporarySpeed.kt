/*
 * Asks the server to revoke the current subscriber's temporary speed and returns the raw Retrofit
 * response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.revokeTemporarySpeed(): Response<SimpleResponse> {
    return ApiClient.api.revokeTemporarySpeed(subscriberId)
}

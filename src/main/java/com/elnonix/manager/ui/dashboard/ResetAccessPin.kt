/*
 * Requests an access PIN reset for the activity's current subscriber and returns the raw Retrofit
 * response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.resetAccessPin(): Response<SimpleResponse> {
    return ApiClient.api.resetAccessPin(subscriberId)
}

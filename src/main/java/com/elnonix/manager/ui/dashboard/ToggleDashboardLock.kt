/*
 * Asks the server to flip the dashboard lock for the current subscriber and returns the raw
 * Retrofit response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.toggleDashboardLock(): Response<SimpleResponse> {
    return ApiClient.api.toggleDashboardLock(subscriberId)
}

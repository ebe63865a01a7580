/*
 * Requests this subscriber's internet toggle and returns the map-bodied response without checking
 * it.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.toggleInternetCall(): Response<Map<String, Any>> {
    return ApiClient.api.toggleInternet(subscriberId)
}

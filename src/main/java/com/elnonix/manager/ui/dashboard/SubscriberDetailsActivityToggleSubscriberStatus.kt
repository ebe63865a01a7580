/*
 * Requests a status toggle for this screen's subscriber and returns the map-bodied Retrofit
 * response without checking it.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.toggleSubscriberStatusCall():
    Response<Map<String, Any>> =
    ApiClient.api.toggleSubscriberStatus(subscriberId)

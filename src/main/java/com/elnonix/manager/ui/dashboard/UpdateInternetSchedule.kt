/*
 * Sends the given internet schedule payload for subscriberId and returns the raw response without
 * checking success.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import okhttp3.ResponseBody
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.updateInternetSchedule(
    payload: Map<String, Any>,
): Response<ResponseBody> {
    return ApiClient.api.updateInternetSchedule(subscriberId, payload)
}

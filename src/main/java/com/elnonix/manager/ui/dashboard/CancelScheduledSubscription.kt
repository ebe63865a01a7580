/*
 * Requests cancellation of the scheduled subscription for subscriberId and returns the raw
 * response unchecked.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.cancelScheduledSubscription(): Response<Map<String, Any>> {
    return ApiClient.api.cancelScheduledSubscription(subscriberId)
}

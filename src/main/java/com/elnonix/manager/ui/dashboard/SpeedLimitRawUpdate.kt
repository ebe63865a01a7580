/*
 * Sends a speed-limit update with values of any type and returns the raw response unchecked.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

suspend fun SubscriberDetailsActivity.updateSpeedLimitRaw(payload: Map<String, Any>): Response<Unit> {
    return ApiClient.api.updateSpeedLimits(subscriberId, payload)
}

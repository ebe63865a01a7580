/*
 * Sends a speed-limit update with integer values only and passes the response back unchecked.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

suspend fun SubscriberDetailsActivity.updateSpeedLimit(payload: Map<String, Int>): Response<Unit> {
    return ApiClient.api.updateSpeedLimits(subscriberId, payload)
}

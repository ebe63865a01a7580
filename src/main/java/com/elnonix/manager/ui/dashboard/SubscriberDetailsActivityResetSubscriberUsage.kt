/*
 * Requests a usage reset for this screen's subscriber; the caller checks the returned response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import kotlin.Unit
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.resetSubscriberUsageCall(): Response<Unit> {
    return ApiClient.api.resetSubscriberUsage(subscriberId)
}

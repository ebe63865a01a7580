/*
 * Requests a daily-usage reset for the current subscriber; the response is typed as carrying no
 * body.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import kotlin.Unit
import retrofit2.Response

suspend fun SubscriberDetailsActivity.resetDailyUsage(): Response<Unit> {
    return ApiClient.api.resetDailyUsage(subscriberId)
}

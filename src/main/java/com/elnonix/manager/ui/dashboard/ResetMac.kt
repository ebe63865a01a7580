/*
 * Requests a MAC reset for the current subscriber; the body is typed as an untyped map.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

suspend fun SubscriberDetailsActivity.resetMac(): Response<Map<String, Any>> {
    return ApiClient.api.resetMac(subscriberId)
}

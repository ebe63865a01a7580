/*
 * Requests a disconnect for this screen's subscriber and returns the Retrofit response without
 * checking it.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import kotlin.Unit
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.disconnectSubscriberCall(): Response<Unit> {
    return ApiClient.api.disconnectSubscriber(subscriberId)
}

/*
 * Revokes the current subscriber's temporary speed and returns the response without checking its
 * status.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun SubscriberDetailsActivity.revokeSpeedLimit(): Response<SimpleResponse> {
    return ApiClient.api.revokeTemporarySpeed(subscriberId)
}

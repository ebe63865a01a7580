/*
 * Sends a transfer-admin request for the current subscriber and returns the response with its map
 * body.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

suspend fun SubscriberDetailsActivity.transferAdmin(payload: Map<String, Any>): Response<Map<String, Any>> {
    return ApiClient.api.transferAdmin(subscriberId, payload)
}

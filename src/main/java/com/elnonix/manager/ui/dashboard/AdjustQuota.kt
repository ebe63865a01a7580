/*
 * Sends the quota adjustment payload for the activity's subscriberId and returns the raw Retrofit
 * response.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient

suspend fun SubscriberDetailsActivity.adjustQuota(payload: Map<String, Any>): retrofit2.Response<Map<String, Any>> {
    return ApiClient.api.adjustQuota(subscriberId, payload)
}

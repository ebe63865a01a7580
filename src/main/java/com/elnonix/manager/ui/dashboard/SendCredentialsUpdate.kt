/*
 * Sends a credentials change for the activity's subscriber and returns the raw response for the
 * caller to check.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

suspend fun sendCredentialsUpdate(activity: SubscriberDetailsActivity, payload: Map<String, Any>): Response<SimpleResponse> = ApiClient.api.updateCredentials(activity.subscriberId, payload)

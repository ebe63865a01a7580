/*
 * Sends a prebuilt request body that updates the activity's subscriber and returns the raw
 * response, leaving status checks to the caller.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import okhttp3.RequestBody
import retrofit2.Response

suspend fun sendCustomPackageUpdate(activity: SubscriberDetailsActivity, requestBody: RequestBody): Response<Subscriber> = ApiClient.api.updateSubscriber(activity.subscriberId, requestBody)

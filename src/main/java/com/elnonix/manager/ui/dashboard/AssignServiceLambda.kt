package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Scoped function object for assigning a service to a subscriber.
 */
internal class AssignServiceLambda(
    private val activity: SubscriberDetailsActivity,
    private val payload: Map<String, Any>
) {
    suspend operator fun invoke(): Response<Map<String, Any>> {
        // The payload is forwarded untouched, so callers must build the keys this endpoint
        // expects.
        return ApiClient.api.assignService(activity.subscriberId, payload)
    }
}

/*
 * Sends a new simultaneous-session limit for the subscriber of the given details screen and
 * returns the raw Response for the caller to check.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Scoped function object for updating simultaneous device sessions.
 */
internal class UpdateSessionsLambda(
    private val activity: SubscriberDetailsActivity,
    private val payload: Map<String, Int>
) {
    suspend operator fun invoke(): Response<Unit> {
        return ApiClient.api.updateSimultaneousSessions(activity.subscriberId, payload)
    }
}

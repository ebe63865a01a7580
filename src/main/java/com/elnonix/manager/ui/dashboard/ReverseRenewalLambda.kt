/*
 * Reverses a renewal for the subscriber of the given details screen and, when the server accepts
 * it, makes that screen reload its data.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Scoped function object for reversing a renewal.
 */
internal class ReverseRenewalLambda(
    private val activity: SubscriberDetailsActivity,
    private val payload: Map<String, Any>
) {
    suspend operator fun invoke(): Response<Map<String, Any>> {
        val res = ApiClient.api.reverseRenewal(activity.subscriberId, payload)
        if (res.isSuccessful) {
            // The reload is called before the Response is returned, so it comes ahead of the
            // caller's own handling of the result.
            activity.loadData(false)
        }
        return res
    }
}

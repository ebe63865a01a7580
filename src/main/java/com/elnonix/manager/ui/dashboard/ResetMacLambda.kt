/*
 * Asks the server to reset the MAC address of the subscriber shown by the given details screen,
 * returning the raw Response unchecked.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Scoped function object for resetting MAC address.
 */
internal class ResetMacLambda(
    private val activity: SubscriberDetailsActivity
) {
    suspend operator fun invoke(): Response<Map<String, Any>> {
        return ApiClient.api.resetMac(
            activity.subscriberId
        )
    }
}

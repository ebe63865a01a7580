package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import retrofit2.Response

/**
 * Scoped function object for toggling MAC address lock.
 */
internal class ToggleMacLockLambda(
    private val activity: SubscriberDetailsActivity
) {
    /**
     * The request carries only the subscriber id and sends no target lock state.
     */
    suspend operator fun invoke(): Response<Unit> {
        return ApiClient.api.toggleMacLock(
            activity.subscriberId
        )
    }
}

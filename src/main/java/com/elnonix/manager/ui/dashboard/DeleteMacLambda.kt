/*
 * Deletes one MAC address of the subscriber shown by the given details screen with a suspending
 * API call.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.MacAddress
import retrofit2.Response

/**
 * Scoped function object for deleting a MAC address.
 */
internal class DeleteMacLambda(
    private val activity: SubscriberDetailsActivity,
    private val selectedMac: MacAddress
) {
    suspend operator fun invoke(): Response<Unit> {
        // Success is not checked here; the raw Response goes back to the caller unchanged.
        return ApiClient.api.deleteMac(activity.subscriberId, selectedMac.id)
    }
}

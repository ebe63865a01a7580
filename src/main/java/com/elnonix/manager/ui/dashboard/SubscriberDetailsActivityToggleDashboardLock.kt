/*
 * Requests a dashboard-lock toggle for this screen's subscriber and returns the
 * SimpleResponse-typed Retrofit response without checking it.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.SimpleResponse
import retrofit2.Response

internal suspend fun SubscriberDetailsActivity.toggleDashboardLockCall(): Response<SimpleResponse> {
    return ApiClient.api.toggleDashboardLock(subscriberId)
}

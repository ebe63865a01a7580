/*
 * Asks the server to flip the current subscriber's WhatsApp opt-in; the response is typed as
 * carrying no body.
 */
package com.elnonix.manager.ui.dashboard

import com.elnonix.manager.data.api.ApiClient
import kotlin.Unit
import retrofit2.Response

suspend fun SubscriberDetailsActivity.toggleWhatsappOptIn(): Response<Unit> {
    return ApiClient.api.toggleWhatsappOptIn(subscriberId)
}

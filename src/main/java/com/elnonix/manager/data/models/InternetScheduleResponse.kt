/*
 * Describes scheduled access: a mode string, optional schedule data, whether access is paused, and
 * the server time as a string.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class InternetScheduleResponse(
    @SerializedName("scheduled_access_mode") val scheduledAccessMode: String,
    @SerializedName("scheduled_access_data") val scheduledAccessData: ScheduleData?,
    @SerializedName("is_paused") val isPaused: Boolean,
    @SerializedName("server_time") val serverTime: String
)

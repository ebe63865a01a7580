/*
 * Carries aggregate session figures parsed by Gson; the total bytes and the average duration
 * arrive as Doubles, not integers.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class SessionStats(
    @SerializedName("total_sessions") val totalSessions: Int,
    @SerializedName("total_bytes") val totalBytes: Double,
    @SerializedName("avg_duration") val avgDuration: Double
)

/*
 * Holds subscriber counts by status, reading expiringSoon and quotaWarning from snake_case keys.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every count defaults to zero when absent.
 */
data class SubscriberStats(
    val total: Int = 0,
    val active: Int = 0,
    val inactive: Int = 0,
    val online: Int = 0,
    @SerializedName("expiring_soon") val expiringSoon: Int = 0,
    val expired: Int = 0,
    @SerializedName("quota_warning") val quotaWarning: Int = 0
)

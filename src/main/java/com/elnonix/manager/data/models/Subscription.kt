/*
 * Holds one subscription record as read from JSON, with Gson's SerializedName mapping snake_case
 * keys such as expires_at onto Kotlin properties. Every field except id is nullable, so code that
 * reads a record must handle missing values.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * parentSubscription is itself a Subscription, so one record can carry a nested chain of parents.
 * The remaining, total and used quotas are separate nullable Longs, and none is derived from the
 * others here.
 */
data class Subscription(
    val id: Int,
    @SerializedName("service_plan")
    val servicePlan: ServicePlan?,
    @SerializedName("starts_at")
    val startsAt: String?,
    @SerializedName("expires_at")
    val expiresAt: String?,
    val status: String?,
    @SerializedName("remaining_quota")
    val remainingQuota: Long?,
    @SerializedName("total_quota")
    val totalQuota: Long?,
    @SerializedName("used_quota")
    val usedQuota: Long?,
    // Optional fields with defaults
    @SerializedName("total_traffic_limit_bytes")
    val totalTrafficLimitBytes: Long? = null,
    @SerializedName("download_limit_bytes")
    val downloadLimitBytes: Long? = null,
    @SerializedName("usage_percentage")
    val usagePercentage: Int? = 0,
    @SerializedName("quota_graph_mode")
    val quotaGraphMode: String? = "consumed",
    @SerializedName("usage_history")
    val usageHistory: UsageHistory? = null,
    @SerializedName("parent_subscription")
    val parentSubscription: Subscription? = null,
    @SerializedName("current_plan")
    val currentPlan: String? = null,
    @SerializedName("daily_usage")
    val dailyUsage: DailyUsage? = null
)

/*
 * Gson model of one reply holding the sub-user list with the plan's limits and the caller's
 * permissions.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * By default the list is empty, counts are 0 and both flags are false; permissions is null by
 * default.
 */
data class SubUsersResponse(
    @SerializedName("sub_users") val subUsers: List<SubUser> = emptyList(),
    @SerializedName("can_add_sub_user") val canAddSubUser: Boolean = false,
    @SerializedName("allow_sub_users") val allowSubUsers: Boolean = false,
    @SerializedName("max_sub_users") val maxSubUsers: Int = 0,
    @SerializedName("current_count") val currentCount: Int = 0,
    @SerializedName("plan_name") val planName: String? = null,
    val permissions: SubUserPermissions? = null
)

/*
 * Four Gson-mapped flags for which actions on sub-users are allowed; each defaults to false, so an
 * omitted flag means not allowed.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class SubUserPermissions(
    @SerializedName("can_create") val canCreate: Boolean = false,
    @SerializedName("can_edit") val canEdit: Boolean = false,
    @SerializedName("can_delete") val canDelete: Boolean = false,
    @SerializedName("can_disconnect") val canDisconnect: Boolean = false
)

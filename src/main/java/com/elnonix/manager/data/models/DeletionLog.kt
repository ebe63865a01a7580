/*
 * Holds who caused a deletion and when; both fields are nullable.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class DeletionLog(
	@SerializedName("causer_name") val causerName: String?,
	@SerializedName("created_at") val createdAt: String?
)

/*
 * Gson model of a filter option with a key, display name and batch id, all optional.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class VoucherSourceFilterItem(
    @SerializedName("key") val key: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("batch_id") val batchId: String? = null
)

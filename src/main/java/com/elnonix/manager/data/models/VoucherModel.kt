/*
 * Maps one voucher record from JSON, binding each property to its key and nesting the service plan
 * and subscriber as their own models.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * The id, code and status parameters have no default, while printedAt, servicePlan and subscriber
 * default to null and isPrinted to false; timestamps stay raw strings.
 */
data class VoucherModel(
    @SerializedName("id")         val id: Int,
    @SerializedName("code")       val code: String,
    @SerializedName("status")     val status: String,
    @SerializedName("value")      val value: Double?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("used_at")    val usedAt: String?,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("printed_at") val printedAt: String? = null,
    @SerializedName("is_printed") val isPrinted: Boolean = false,
    @SerializedName("service_plan") val servicePlan: ServicePlan? = null,
    @SerializedName("subscriber") val subscriber: VoucherSubscriber? = null
)

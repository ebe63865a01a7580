/*
 * Describes one tax rule read from JSON through Gson, with SerializedName mapping snake_case keys
 * such as tax_number and calculation_mode onto the camelCase properties.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id and name must be passed when building this in Kotlin; the rest fall back to a 0.0
 * percentage rate, exclusive mode, active, not default, no auto-apply and priority 0.
 */
data class TaxRule(
    val id: Int,
    val name: String,
    val code: String? = null,
    @SerializedName("tax_number") val taxNumber: String? = null,
    val type: String = "percentage",
    val rate: Double = 0.0,
    @SerializedName("formatted_rate") val formattedRate: String? = null,
    @SerializedName("calculation_mode") val calculationMode: String = "exclusive",
    @SerializedName("applies_to") val appliesTo: List<String>? = emptyList(),
    @SerializedName("is_default") val isDefault: Boolean = false,
    @SerializedName("auto_apply") val autoApply: Boolean = false,
    @SerializedName("is_active") val isActive: Boolean = true,
    val priority: Int = 0
)

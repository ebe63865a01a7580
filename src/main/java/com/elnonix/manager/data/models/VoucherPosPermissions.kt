/*
 * Holds one set of permission flags, each read through Gson from a JSON key beginning with can_.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to false, so an instance built without arguments denies all ten
 * capabilities, and any one flag can be granted by passing it alone.
 */
data class VoucherPosPermissions(
    @SerializedName("can_create") val canCreate: Boolean = false,
    @SerializedName("can_edit") val canEdit: Boolean = false,
    @SerializedName("can_delete") val canDelete: Boolean = false,
    @SerializedName("can_collect_payment") val canCollectPayment: Boolean = false,
    @SerializedName("can_distribute") val canDistribute: Boolean = false,
    @SerializedName("can_edit_distribution") val canEditDistribution: Boolean = false,
    @SerializedName("can_cancel_distribution") val canCancelDistribution: Boolean = false,
    @SerializedName("can_enable_auto_debt") val canEnableAutoDebt: Boolean = false,
    @SerializedName("can_view_ledger") val canViewLedger: Boolean = false,
    @SerializedName("can_assign_admin") val canAssignAdmin: Boolean = false
)

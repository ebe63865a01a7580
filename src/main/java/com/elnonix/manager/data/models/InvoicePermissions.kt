/*
 * Flags for allowed invoice actions: cash or balance payment, discounts, due-date edits and
 * reversal, each read from a snake_case JSON key and defaulting to false.
 */
package com.elnonix.manager.data.models

import com.google.gson.annotations.SerializedName

data class InvoicePermissions(
    @SerializedName("can_pay_cash") val canPayCash: Boolean = false,
    @SerializedName("can_pay_from_balance") val canPayFromBalance: Boolean = false,
    @SerializedName("can_apply_discount") val canApplyDiscount: Boolean = false,
    @SerializedName("can_edit_due_date") val canEditDueDate: Boolean = false,
    @SerializedName("can_reverse") val canReverse: Boolean = false
)

/*
 * Refetches the POS form data with a custom percentage and, when the response succeeds with a
 * body, hands it to the shared form renderer along with the sheet's views and shared holders. A
 * failed or empty response leaves the form as it was.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosPlanPriceRow
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.internal.Ref

internal suspend fun fetchPosFormDataByPct(
    currentTargetAdminId: Ref.ObjectRef<Int?>,
    editingPos: VoucherPosProfileItem?,
    pctVal: Double,
    currentPolicyIsLocked: Ref.BooleanRef,
    activity: ManageVoucherPosActivity,
    llAdminSelector: LinearLayout,
    spinnerFormAdmin: Spinner,
    tvPolicyBanner: TextView,
    llCustomPctRow: LinearLayout,
    btnApplyPct: MaterialButton,
    currentPlans: Ref.ObjectRef<List<VoucherPosPlanPriceRow>>,
    llPlans: LinearLayout,
    wholesaleInputs: Map<Int, EditText>,
    profitInputs: Map<Int, EditText>,
    etCustomPct: TextInputEditText,
) {
    // The target admin is read from the shared holder, and posId is null when no POS is being
    // edited.
    val resp =
        ApiClient.api.getVoucherPosFormData(
            adminId = currentTargetAdminId.element,
            posId = editingPos?.id,
            customPercentage = pctVal,
        )
    // The call is not wrapped in a try here, so any exception it throws reaches the caller's
    // coroutine.
    if (resp.isSuccessful && resp.body() != null) {
        ManageVoucherPosActivity.openPosFormSheetRenderFormData(
            currentTargetAdminId,
            currentPolicyIsLocked,
            activity,
            llAdminSelector,
            spinnerFormAdmin,
            tvPolicyBanner,
            llCustomPctRow,
            btnApplyPct,
            currentPlans,
            llPlans,
            wholesaleInputs,
            profitInputs,
            editingPos,
            etCustomPct,
            resp.body()!!,
        )
    }
}

/*
 * Reacts to a different admin being picked in the form's admin spinner by refetching the form data
 * for that admin and re-rendering the sheet. The admin id lives in a shared holder, so the
 * renderer and this listener see the same value. The holder is updated before the request starts,
 * which also stops repeat selections of the same admin from firing another request.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosFormDataResponse
import com.elnonix.manager.data.models.VoucherPosPlanPriceRow
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

import java.io.IOException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

internal class FormAdminSelectionListener(
    private val formData: VoucherPosFormDataResponse,
    private val currentTargetAdminId: Ref.ObjectRef<Int?>,
    private val activity: ManageVoucherPosActivity,
    private val editingPos: VoucherPosProfileItem?,
    private val currentPolicyIsLocked: Ref.BooleanRef,
    private val llAdminSelector: LinearLayout,
    private val spinnerFormAdmin: Spinner,
    private val tvPolicyBanner: TextView,
    private val llCustomPctRow: LinearLayout,
    private val btnApplyPct: MaterialButton,
    private val currentPlans: Ref.ObjectRef<List<VoucherPosPlanPriceRow>>,
    private val llPlans: LinearLayout,
    private val wholesaleInputs: Map<Int, EditText>,
    private val profitInputs: Map<Int, EditText>,
    private val etCustomPct: TextInputEditText,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        pos: Int,
        id: Long,
    ) {
        // An out-of-range position yields null, and the selection is then ignored.
        val selectedAdmin = formData.admins.getOrNull(pos) ?: return
        val newId = selectedAdmin.id
        // Skips a selection of the admin already targeted, so setting the spinner to the current
        // admin triggers no new fetch.
        if (currentTargetAdminId.element ==
            newId
        ) {
            return
        }
        currentTargetAdminId.element = newId

        // The request runs in the activity's lifecycle scope, so it is cancelled if the activity
        // is destroyed.
        activity.lifecycleScope.launch {
            val resp = try {
                ApiClient.api.getVoucherPosFormData(adminId = newId, posId = editingPos?.id)
            } catch (e: IOException) {
                return@launch
            }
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
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/*
 * Fetches the data for the create or edit form of a voucher POS profile and passes it, together
 * with the form's views and input maps, to renderFormData. The Ref holders for the target admin
 * id, the policy lock flag and the current plans are passed through so that renderFormData can
 * update values the caller also holds. Only a successful response with a non-null body is
 * rendered; any other response is ignored without a message.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosPlanPriceRow
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref

// ══════════════════════════════════════════════════════════════════════════
// جلب بيانات فورم الإنشاء/التعديل
// ══════════════════════════════════════════════════════════════════════════

internal suspend fun ManageVoucherPosActivity.loadPosFormData(
    currentTargetAdminId: Ref.ObjectRef<Int?>,
    editingPos: VoucherPosProfileItem?,
    currentPolicyIsLocked: Ref.BooleanRef,
    adminSelectorLayout: LinearLayout,
    adminSpinner: Spinner,
    policyBanner: TextView,
    customPctRow: LinearLayout,
    applyPctButton: MaterialButton,
    currentPlans: Ref.ObjectRef<List<VoucherPosPlanPriceRow>>,
    plansLayout: LinearLayout,
    wholesaleInputs: Map<Int, EditText>,
    profitInputs: Map<Int, EditText>,
    customPctInput: TextInputEditText
) {
    // Failures while fetching or rendering are reported to the user with a short message
    try {
        // The admin id may be null, and the profile id is null when creating a new profile rather
        // than editing one.
        val resp = ApiClient.api.getVoucherPosFormData(
            currentTargetAdminId.element,
            editingPos?.id
        )
        if (resp.isSuccessful && resp.body() != null) {
            // The body is read again here; the null check just above guards the !!.
            renderFormData(currentTargetAdminId, currentPolicyIsLocked, this, adminSelectorLayout, adminSpinner, policyBanner, customPctRow, applyPctButton, currentPlans, plansLayout, wholesaleInputs, profitInputs, editingPos, customPctInput, resp.body()!!)
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of showing the failure
        // toast.
        if (e is CancellationException) throw e
        Toast.makeText(this, "Failed to load form data", Toast.LENGTH_LONG).show()
    }
}

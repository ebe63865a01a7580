/*
 * Reacts to batch picks in the distribute sheet's spinner by filling the quantity field with that
 * batch's available count and asking the activity to recompute the price preview for that batch.
 */
package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.TextView
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.google.android.material.textfield.TextInputEditText

class DistributeBatchSelectionListener(
    private val batches: List<VoucherPosDistributeBatchOption>, private val qtyInput: TextInputEditText, private val rbAutoDebt: RadioButton, private val response: VoucherPosAvailableBatchesResponse, private val rbManual: RadioButton, private val tvPricePreview: TextView, private val activity: ManageVoucherPosActivity, private val currencySymbol: String
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position with no matching batch is ignored, which leaves both the quantity and the
        // preview unchanged.
        val sel = batches.getOrNull(position) ?: return
        // Any TextWatcher attached to qtyInput also fires on this setText call.
        qtyInput.setText(sel.availableCount.toString())
        activity.refreshPreview(rbAutoDebt, response, rbManual, qtyInput, tvPricePreview, currencySymbol, sel)
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

/*
 * Recomputes the distribute price preview whenever the quantity text changes, using whichever
 * batch the spinner has selected. Only afterTextChanged does any work, and it passes
 * refreshPreview the same arguments the selection listener uses.
 */
package com.elnonix.manager.ui.vouchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.google.android.material.textfield.TextInputEditText

class DistributeQuantityWatcher(
    private val batches: List<VoucherPosDistributeBatchOption>, private val spinner: Spinner, private val rbAutoDebt: RadioButton, private val response: VoucherPosAvailableBatchesResponse, private val rbManual: RadioButton, private val qtyInput: TextInputEditText, private val tvPricePreview: TextView, private val activity: ManageVoucherPosActivity, private val currencySymbol: String
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // With no selection, the spinner reports position -1. That position, or one past the end
        // of the list, makes getOrNull return null, and the preview is not refreshed.
        batches.getOrNull(spinner.selectedItemPosition)?.let {
            activity.refreshPreview(rbAutoDebt, response, rbManual, qtyInput, tvPricePreview, currencySymbol, it)
        }
    }
}

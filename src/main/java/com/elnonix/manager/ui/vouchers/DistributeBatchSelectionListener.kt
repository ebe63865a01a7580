package com.elnonix.manager.ui.vouchers

import android.view.View
import android.widget.AdapterView
import android.widget.RadioButton
import android.widget.TextView
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.google.android.material.textfield.TextInputEditText

class DistributeBatchSelectionListener(
    private val batches: List<VoucherPosDistributeBatchOption>, private val etQty: TextInputEditText, private val rbAuto: RadioButton, private val resp: VoucherPosAvailableBatchesResponse, private val rbManual: RadioButton, private val tvPreview: TextView, private val activity: ManageVoucherPosActivity, private val curSym: String
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position outside the batch list is ignored.
        val sel = batches.getOrNull(position) ?: return
        // Choosing a batch resets the quantity to that batch's full available count, replacing any
        // typed value.
        etQty.setText(sel.availableCount.toString())
        activity.refreshPreview(rbAuto, resp, rbManual, etQty, tvPreview, curSym, sel)
    }
    /**
     * With no selection, the quantity and preview stay as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

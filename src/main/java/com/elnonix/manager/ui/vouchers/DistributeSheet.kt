/*
 * Lets a manager hand out vouchers from an available batch to one POS through a bottom sheet. The
 * suspend loader fetches the POS's batches and stops with a toast if the call fails or the list is
 * empty. Otherwise it fills a spinner and wires a selection listener and a quantity watcher that
 * share the same batch list, response and views. The confirm button checks the entered quantity
 * against the chosen batch and passes the choice to confirmDistribution in a coroutine.
 * refreshPreview recomputes whether auto-debt is allowed and the price totals for one batch
 * option.
 */
package com.elnonix.manager.ui.vouchers

import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosAvailableBatchesResponse
import com.elnonix.manager.data.models.VoucherPosDistributeBatchOption
import com.elnonix.manager.data.models.VoucherPosProfileItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import kotlinx.coroutines.launch

internal suspend fun ManageVoucherPosActivity.loadDistributeSheet(pos: VoucherPosProfileItem) {
    try {
        // Runs in the caller's coroutine. Any exception from this call or from building the sheet
        // lands in the final catch, which shows a toast and never opens the sheet.
        val response = ApiClient.api.getVoucherPosAvailableBatches(pos.id)
        if (!response.isSuccessful || response.body() == null) {
            Toast.makeText(this, extractErrorMessage(response, getString(R.string.action_failed)), Toast.LENGTH_LONG).show()
            return
        }
        // The check above guarantees a body at this point.
        val body = response.body()!!
        // An empty list ends here, so the sheet is never shown with nothing to pick.
        if (body.batches.isEmpty()) {
            Toast.makeText(this, getString(R.string.pos_no_batches_available), Toast.LENGTH_LONG).show()
            return
        }
        val sheet = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_voucher_pos_distribute, null)
        sheet.setContentView(view)

        val tvTitle = view.findViewById<TextView>(R.id.tvDistributeTitle)
        val spinner = view.findViewById<Spinner>(R.id.spinnerDistBatch)
        val etQty = view.findViewById<TextInputEditText>(R.id.etDistQty)
        val rgType = view.findViewById<RadioGroup>(R.id.rgDistType)
        val rbManual = view.findViewById<RadioButton>(R.id.rbManualQuota)
        val rbAutoDebt = view.findViewById<RadioButton>(R.id.rbAutoDebt)
        val tvPricePreview = view.findViewById<TextView>(R.id.tvDistPricePreview)
        val etNotes = view.findViewById<TextInputEditText>(R.id.etDistNotes)
        val btnConfirm = view.findViewById<MaterialButton>(R.id.btnConfirmDistribute)

        tvTitle.text = "${getString(R.string.pos_distribute_title)} · ${pos.name}"

        val batches = body.batches
        // The POS's own currency wins, and the activity-wide symbol is only the fallback.
        val currencySymbol = pos.currencySymbol ?: this.currencySymbol
        val labels = batches.map {
            val name = it.name
            // A null or blank name falls back to the batch id. The label then adds the plan name,
            // or nothing if it is missing, and the available count.
            val title = if (name != null && name.isNotBlank()) name else it.batchId
            "$title · ${it.planName ?: ""} (${it.availableCount} ${getString(R.string.available)})"
        }
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, labels)
        // The listener and the watcher receive the same batches, response, buttons and preview
        // view, so both work from one shared state.
        spinner.onItemSelectedListener = DistributeBatchSelectionListener(
            batches = batches,
            qtyInput = etQty,
            rbAutoDebt = rbAutoDebt,
            response = body,
            rbManual = rbManual,
            tvPricePreview = tvPricePreview,
            activity = this,
            currencySymbol = currencySymbol
        )

        etQty.addTextChangedListener(
            DistributeQuantityWatcher(
                batches = batches,
                spinner = spinner,
                rbAutoDebt = rbAutoDebt,
                response = body,
                rbManual = rbManual,
                qtyInput = etQty,
                tvPricePreview = tvPricePreview,
                activity = this,
                currencySymbol = currencySymbol
            )
        )

        btnConfirm.setOnClickListener {
            val selected = batches.getOrNull(spinner.selectedItemPosition)
            // Blank or non-numeric text becomes 0, which fails the range check below.
            val qty = etQty.text?.toString()?.toIntOrNull() ?: 0
            // Only 1..availableCount passes. With 40 available, an entry of 0 or 41 shows the
            // error toast with 40, while no selected batch returns without a message.
            if (selected == null || qty < 1 || qty > selected.availableCount) {
                if (selected != null) {
                    Toast.makeText(this, getString(R.string.pos_err_invalid_qty, selected.availableCount), Toast.LENGTH_SHORT).show()
                }
                return@setOnClickListener
            }
            // Any checked id other than the auto-debt button, including no check at all, maps to
            // manual_quota.
            val distType = if (rgType.checkedRadioButtonId == R.id.rbAutoDebt) {
                "auto_debt_on_activation"
            } else {
                "manual_quota"
            }
            // The button is disabled before launching so repeated taps cannot start a second
            // distribution. This function never re-enables it; that is left to
            // confirmDistribution, which receives both the button and the sheet.
            btnConfirm.isEnabled = false
            lifecycleScope.launch {
                confirmDistribution(
                    pos = pos,
                    selected = selected,
                    distType = distType,
                    qty = qty,
                    etNotes = etNotes,
                    activity = this@loadDistributeSheet,
                    sheet = sheet,
                    btnConfirm = btnConfirm
                )
            }
        }

        sheet.show()
    } catch (e: Exception) {
        Toast.makeText(this, "${getString(R.string.generic_error)}: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
    }
}

// Auto-debt is only offered when allowed and the batch has no earlier distributions;
// otherwise the selection falls back to the manual quota option.
internal fun refreshPreview(
    autoDebtButton: RadioButton,
    response: VoucherPosAvailableBatchesResponse,
    manualQuotaButton: RadioButton,
    qtyInput: TextInputEditText,
    pricePreview: TextView,
    activity: ManageVoucherPosActivity,
    currencySymbol: String,
    option: VoucherPosDistributeBatchOption
) {
    autoDebtButton.isEnabled = response.canEnableAutoDebt && !option.hasExistingDistributions
    if (!autoDebtButton.isEnabled && autoDebtButton.isChecked) {
        manualQuotaButton.isChecked = true
    }
    // An empty or non-numeric quantity previews the whole available count.
    val qty = qtyInput.text?.toString()?.toIntOrNull() ?: option.availableCount
    // For example, 25 entered with 10 available clamps to 10, so a unit wholesale price of 2.50
    // gives a total of 25.00.
    val safeQty = qty.coerceIn(1, option.availableCount)
    val totalWholesale = option.unitWholesalePrice * safeQty
    val totalProfit = option.resellerProfitPerUnit * safeQty
    // Locale.US keeps a dot decimal separator on any device. The four amounts fill the format in
    // order: unit retail, unit wholesale, total wholesale and total profit.
    pricePreview.text = activity.getString(
        R.string.pos_dist_preview_fmt,
        "%.2f %s".format(Locale.US, option.unitRetailPrice, currencySymbol),
        "%.2f %s".format(Locale.US, option.unitWholesalePrice, currencySymbol),
        "%.2f %s".format(Locale.US, totalWholesale, currencySymbol),
        "%.2f %s".format(Locale.US, totalProfit, currencySymbol)
    )
}

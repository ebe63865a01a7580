package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null

    private fun showAdjustQuotaDialog() {
        // Without a loaded subscriber, no dialog is shown.
        val subscriber = currentSubscriber ?: return
        val view = layoutInflater.inflate(R.layout.dialog_adjust_quota, null)

        // Views
        val tvSubscriberName = view.findViewById<TextView>(R.id.tvSubscriberName)
        val tvCurrentQuota = view.findViewById<TextView>(R.id.tvCurrentQuota)
        val tvConsumedQuota = view.findViewById<TextView>(R.id.tvConsumedQuota)
        val tvRemainingQuota = view.findViewById<TextView>(R.id.tvRemainingQuota)

        val toggleAction = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleAction)
        val toggleUnit = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleUnit)
        val etAmount = view.findViewById<EditText>(R.id.etAmount)
        val btnActionAdd = view.findViewById<MaterialButton>(R.id.btnActionAdd)
        val btnActionRemove = view.findViewById<MaterialButton>(R.id.btnActionRemove)
        val btnUnitGb = view.findViewById<MaterialButton>(R.id.btnUnitGb)
        val btnUnitMb = view.findViewById<MaterialButton>(R.id.btnUnitMb)
        val tvPreviewQuota = view.findViewById<TextView>(R.id.tvPreviewQuota)
        val tvPreviewRemainingQuota = view.findViewById<TextView>(R.id.tvPreviewRemainingQuota)
        val tvPreviewBalanceLabel = view.findViewById<TextView>(R.id.tvPreviewBalanceLabel)
        val tvPreviewBalance = view.findViewById<TextView>(R.id.tvPreviewBalance)
        val pbQuotaPreview = view.findViewById<ProgressBar>(R.id.pbQuotaPreview)
        val pbRemainingPreview = view.findViewById<ProgressBar>(R.id.pbRemainingPreview)
        
        // Financial Views
        val layoutFinancialMode = view.findViewById<View>(R.id.layoutFinancialMode)
        val toggleFinancialMode = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleFinancialMode)
        val btnFinOption1 = view.findViewById<MaterialButton>(R.id.btnFinOption1)
        val btnFinOption2 = view.findViewById<MaterialButton>(R.id.btnFinOption2)
        val layoutPriceDetails = view.findViewById<View>(R.id.layoutPriceDetails)
        val etPricePerGb = view.findViewById<EditText>(R.id.etPricePerGb)
        val tvTotalCost = view.findViewById<TextView>(R.id.tvTotalCost)

        // Tax Views
        val layoutQuotaTaxSection = view.findViewById<View>(R.id.layoutQuotaTaxSection)
        val chipGroupQuotaTaxes = view.findViewById<ChipGroup>(R.id.chipGroupQuotaTaxes)
        val tvQuotaTaxBreakdown = view.findViewById<TextView>(R.id.tvQuotaTaxBreakdown)

        // State
        val availableTaxes = ArrayList<com.elnonix.manager.data.models.Tax>()
        // Chip state and applied taxes are both looked up with contains, so they rely on Tax
        // equality.
        val selectedTaxes = mutableSetOf<com.elnonix.manager.data.models.Tax>()
        var isLoadingTaxes = false
        // This multiplies the base cost in the total; nothing in this dialog changes it from 1.0.
        var ratio = 1.0
        
        // Payment Views
        val layoutPaymentMethod = view.findViewById<View>(R.id.layoutPaymentMethod)
        val togglePaymentMethod = view.findViewById<MaterialButtonToggleGroup>(R.id.togglePaymentMethod)
        val btnPayBalance = view.findViewById<MaterialButton>(R.id.btnPayBalance)
        val btnPayCash = view.findViewById<MaterialButton>(R.id.btnPayCash)
        val btnPayDeferred = view.findViewById<MaterialButton>(R.id.btnPayDeferred)

        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        val btnApply = view.findViewById<Button>(R.id.btnApply)
        
        // Data Initialization
        val sub = subscriber.activeSubscription ?: subscriber.latestSubscription ?: subscriber.subscriptions?.firstOrNull()
        
        // 1. Calculate Total Allowed Quota (Subscription total -> traffic limit -> download limit -> 0)
        var currentTotalQuota = sub?.totalQuota ?: sub?.totalTrafficLimitBytes ?: sub?.downloadLimitBytes ?: 0L
        
        // 2. Calculate Consumed (Used) Quota
        // Try from subscription first, then the subscription's and the subscriber's usage history
        var currentConsumedQuota = sub?.usedQuota ?: 0L
        // A stored usage of zero falls through to the usage history, the subscription's before the
        // subscriber's. So a genuine zero is replaced by any recorded history.
        if (currentConsumedQuota == 0L && sub?.usageHistory != null) {
             currentConsumedQuota = sub.usageHistory.totalDownload + sub.usageHistory.totalUpload
        }
        if (currentConsumedQuota == 0L && subscriber.usageHistory != null) {
             currentConsumedQuota = subscriber.usageHistory.totalDownload + subscriber.usageHistory.totalUpload
        }

        // 3. Calculate Remaining Quota
        var currentRemainingQuota = sub?.remainingQuota ?: 0L
        
        // If we have a defined total quota but no remaining, calculate Total - Used
        if (currentTotalQuota > 0 && currentRemainingQuota == 0L && currentConsumedQuota >= 0) {
             // Allow 0 if used is greater than total (overuse)
             currentRemainingQuota = maxOf(0L, currentTotalQuota - currentConsumedQuota)
        } else if (currentTotalQuota == 0L && currentRemainingQuota > 0) {
             // If we don't know total but have remaining, assume Total = Used + Remaining
             currentTotalQuota = currentConsumedQuota + currentRemainingQuota
        }
        
        // Every cost and balance text uses this symbol.
        val dynamicCurrencySymbol = subscriber.currencySymbol ?: "EGP"
        
        // Immediate UI Update
        tvSubscriberName.text = getString(R.string.label_subscriber) + ": " + (subscriber.name ?: subscriber.username ?: "--")
        tvCurrentQuota.text = formatBytes(currentTotalQuota)
        tvConsumedQuota.text = formatBytes(currentConsumedQuota)
        tvRemainingQuota.text = formatBytes(currentRemainingQuota)
        
        val servicePlan = sub?.servicePlan ?: subscriber.servicePlan
        val planPrice = servicePlan?.price ?: 0.0
        var effectivePrice = 0.0
        
        // Calculate effective price per GB: plan price / total GB
        if (planPrice > 0 && currentTotalQuota > 0) {
            // GB here is binary, 1,073,741,824 bytes. Example: a 150.00 plan with a 100 GB total
            // gives 1.50 per GB. A zero price or zero total leaves the field at 0.00, which hides
            // the cost section and blocks adding quota.
            val totalGbForCalc = currentTotalQuota / (1024.0 * 1024.0 * 1024.0)
            if (totalGbForCalc > 0) {
                 effectivePrice = planPrice / totalGbForCalc
                 // Round to 2 decimals
                 effectivePrice = Math.round(effectivePrice * 100.0) / 100.0
            }
        } 
        
        // Always update the price field
        if (effectivePrice > 0) {
             etPricePerGb.setText(String.format(java.util.Locale.US, "%.2f", effectivePrice))
        } else {
             etPricePerGb.setText("0.00")
        }
        
        // Logic: Update Selection visuals
        fun updateToggleVisuals() {
            // Anything other than Add counts as remove and anything other than GB counts as MB.
            // With no payment method checked, all three payment buttons get the unselected
            // colours.
            val isAdd = toggleAction.checkedButtonId == R.id.btnActionAdd
            val context = this
            
            val colorSuccess = androidx.core.content.ContextCompat.getColor(context, R.color.status_success)
            val colorError = androidx.core.content.ContextCompat.getColor(context, R.color.status_error)
            val colorPrimary = androidx.core.content.ContextCompat.getColor(context, R.color.brand_primary)
            val colorSurfaceAlt = androidx.core.content.ContextCompat.getColor(context, R.color.bg_surface_alt)
            val colorTextSecondary = androidx.core.content.ContextCompat.getColor(context, R.color.text_secondary)
            val colorWhite = androidx.core.content.ContextCompat.getColor(context, R.color.white)

            if (isAdd) {
                btnActionAdd.setBackgroundColor(colorSuccess)
                btnActionAdd.setTextColor(colorWhite)
                btnActionAdd.iconTint = android.content.res.ColorStateList.valueOf(colorWhite)
                
                btnActionRemove.setBackgroundColor(colorSurfaceAlt)
                btnActionRemove.setTextColor(colorTextSecondary)
                btnActionRemove.iconTint = android.content.res.ColorStateList.valueOf(colorTextSecondary)
            } else {
                btnActionAdd.setBackgroundColor(colorSurfaceAlt)
                btnActionAdd.setTextColor(colorTextSecondary)
                btnActionAdd.iconTint = android.content.res.ColorStateList.valueOf(colorTextSecondary)
                
                 btnActionRemove.setBackgroundColor(colorError)
                btnActionRemove.setTextColor(colorWhite)
                btnActionRemove.iconTint = android.content.res.ColorStateList.valueOf(colorWhite)
            }

            val isGb = toggleUnit.checkedButtonId == R.id.btnUnitGb
            btnUnitGb.setBackgroundColor(if (isGb) colorPrimary else colorSurfaceAlt)
            btnUnitGb.setTextColor(if (isGb) colorWhite else colorTextSecondary)
            btnUnitMb.setBackgroundColor(if (!isGb) colorPrimary else colorSurfaceAlt)
            btnUnitMb.setTextColor(if (!isGb) colorWhite else colorTextSecondary)

            val isFin1 = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
            btnFinOption1.setBackgroundColor(if (isFin1) colorPrimary else colorSurfaceAlt)
            btnFinOption1.setTextColor(if (isFin1) colorWhite else colorTextSecondary)
            btnFinOption2.setBackgroundColor(if (!isFin1) colorPrimary else colorSurfaceAlt)
            btnFinOption2.setTextColor(if (!isFin1) colorWhite else colorTextSecondary)

            val checkedPaymentId = togglePaymentMethod.checkedButtonId
            val payBalance = checkedPaymentId == R.id.btnPayBalance
            val payCash = checkedPaymentId == R.id.btnPayCash
            val payDeferred = checkedPaymentId == R.id.btnPayDeferred
            
            btnPayBalance.setBackgroundColor(if (payBalance) colorPrimary else colorSurfaceAlt)
            btnPayBalance.setTextColor(if (payBalance) colorWhite else colorTextSecondary)
            btnPayCash.setBackgroundColor(if (payCash) colorPrimary else colorSurfaceAlt)
            btnPayCash.setTextColor(if (payCash) colorWhite else colorTextSecondary)
            btnPayDeferred.setBackgroundColor(if (payDeferred) colorPrimary else colorSurfaceAlt)
            btnPayDeferred.setTextColor(if (payDeferred) colorWhite else colorTextSecondary)
        }

        // Calculation Logic
        fun updateCalculations() {
            updateToggleVisuals() // Update visuals whenever state changes
            val isAdd = toggleAction.checkedButtonId == R.id.btnActionAdd
            val isGb = toggleUnit.checkedButtonId == R.id.btnUnitGb
            val amountStr = etAmount.text.toString()
            
            // Input quantity in BYTES (from input field + unit)
            val inputQuantityBytes = if (amountStr.isNotEmpty()) {
               // Text that doesn't parse, such as ".", counts as 0. Example: 1.5 GB becomes
               // 1,610,612,736 bytes and 500 MB becomes 524,288,000. The Long conversion drops any
               // fraction of a byte.
               val value = amountStr.toDoubleOrNull() ?: 0.0
               if (isGb) (value * 1024 * 1024 * 1024).toLong()
               else (value * 1024 * 1024).toLong()
            } else 0L

            // Calculate New Total (Target State) - Apply based on selected action
            val newTotal = if (isAdd) currentTotalQuota + inputQuantityBytes else maxOf(0L, currentTotalQuota - inputQuantityBytes)
            
            // Calculate New Remaining (Target State)
            var newRemaining = if (isAdd) currentRemainingQuota + inputQuantityBytes else maxOf(0L, currentRemainingQuota - inputQuantityBytes)
            
            // Remaining cannot exceed the total in the preview
            if (newTotal > 0 && newRemaining > newTotal) {
                // Add and remove move total and remaining by the same amount, so this only clamps
                // when the starting remaining already exceeds the total. Example: 8 GB remaining
                // on a 5 GB total previews as 5 GB.
                newRemaining = newTotal
            }
            
            // Cost applies only to the added amount; removing costs nothing
            val deltaQuotaGb = if (isAdd) inputQuantityBytes.toDouble() / (1024.0 * 1024.0 * 1024.0) else 0.0

            // Update Main Preview Texts
            tvPreviewQuota.text = formatBytes(newTotal)
            tvPreviewRemainingQuota.text = formatBytes(newRemaining)

            // Progress Bars
            pbQuotaPreview.progress = if (newTotal > 0) ((currentConsumedQuota / newTotal.toFloat()) * 100).toInt() else 0
            // Both bars are percentages of the new total. Example: 6 GB remaining of 12 GB gives
            // 50. A zero total shows 0 rather than dividing by zero.
            pbRemainingPreview.progress = if (newTotal > 0) ((newRemaining / newTotal.toFloat()) * 100).toInt() else 0

            // 4. Financials
            val pricePerGb = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
            // Apply validates with the same 0.01 threshold, so the preview and the check agree on
            // whether a price exists. A price of 0.01 or less counts as none.
            val hasPrice = pricePerGb > 0.01
            
            // Show Financial Section if ADDING and HAS price
            val showFinance = isAdd && hasPrice
            
            if (!showFinance) {
                 layoutPriceDetails.visibility = View.GONE
                 layoutQuotaTaxSection.visibility = View.GONE
                 layoutPaymentMethod.visibility = View.GONE
            } else {
                 layoutQuotaTaxSection.visibility = if (availableTaxes.isNotEmpty()) View.VISIBLE else View.GONE

                 // Option 1 is the installment mode: it shows the price details and hides the
                 // payment method. Option 2 does the opposite.
                 val isInstallment = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
                 if (isInstallment) {
                     layoutPriceDetails.visibility = View.VISIBLE
                     layoutPaymentMethod.visibility = View.GONE
                 } else {
                     layoutPriceDetails.visibility = View.GONE
                     layoutPaymentMethod.visibility = View.VISIBLE
                 }
            }

            // Calculate Cost (Based on DELTA only)
            val baseCost = deltaQuotaGb * pricePerGb
            var breakdownText = "Base: %.2f %s\n".format(baseCost, dynamicCurrencySymbol)
            var taxTotal = 0.0
            if (baseCost > 0 && showFinance) {
                 // Filtering the plan's list keeps the breakdown in plan order.
                 val selected = availableTaxes.filter { selectedTaxes.contains(it) }
                 for (tax in selected) {
                     // A "percent" or "Percent" tax is a share of the base cost. Any other type is
                     // a flat amount added once, whatever the quantity.
                     val amount = if (tax.amountType == "percent" || tax.amountType == "Percent") {
                         baseCost * (tax.amount ?: 0.0) / 100.0
                     } else {
                         tax.amount ?: 0.0
                     }
                     taxTotal += amount
                     breakdownText += "${tax.title}: %.2f %s\n".format(amount, dynamicCurrencySymbol)
                 }
            }
            
            // With ratio at 1.0 the middle term is zero, so the total is base plus taxes. Example:
            // 2 GB at 10.00 per GB with a 14% tax gives 20.00 + 2.80 = 22.80.
            val projectedTotalCost = baseCost + (baseCost * (ratio - 1.0)) + taxTotal
            // Display only: this text follows the device locale and is never parsed back.
            tvTotalCost.text = String.format("%.2f %s", projectedTotalCost, dynamicCurrencySymbol)
            
            tvQuotaTaxBreakdown.text = breakdownText.trim()
            // The breakdown always holds a base line, but it is shown only when some tax applies.
            tvQuotaTaxBreakdown.visibility = if (taxTotal > 0) View.VISIBLE else View.GONE

            // Balance preview when the cost is paid from the balance
            val payFromBalance = showFinance && togglePaymentMethod.checkedButtonId == R.id.btnPayBalance
            tvPreviewBalanceLabel.visibility = if (payFromBalance) View.VISIBLE else View.GONE
            tvPreviewBalance.visibility = if (payFromBalance) View.VISIBLE else View.GONE
            // The cost is shown as a deduction, e.g. "-22.80 EGP". It appears only when paying
            // from balance with the cost section visible.
            tvPreviewBalance.text = String.format("-%.2f %s", projectedTotalCost, dynamicCurrencySymbol)
        }

        // Shared watcher for amount and price changes
        val textWatcher = object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // updateCalculations only reads the two fields, so recalculating on every keystroke
            // cannot loop.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCalculations()
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        }
        etAmount.addTextChangedListener(textWatcher)
        etPricePerGb.addTextChangedListener(textWatcher)

        // Listeners
        toggleAction.addOnButtonCheckedListener { _, _, _ -> updateCalculations() }
        toggleUnit.addOnButtonCheckedListener { _, _, _ -> updateCalculations() }
        
        // Unchecking the previous button also reports here with isChecked false; only the newly
        // checked one recalculates. The price field is editable only in option 1.
        toggleFinancialMode.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Price per GB is editable only for installments
                etPricePerGb.isEnabled = checkedId == R.id.btnFinOption1
                updateCalculations()
            }
        }

        togglePaymentMethod.addOnButtonCheckedListener { _, _, isChecked ->
             if (isChecked) updateCalculations()
        }

        // This runs once before the dialog opens, so the previews and section visibility match the
        // initial toggles.
        updateCalculations()

        // Populate tax chips from the subscriber's plan
        lifecycleScope.launch {
            isLoadingTaxes = true
            // Taxes come from the subscriber's own plan, which may differ from the subscription's
            // plan that set the price per GB.
            val taxes = subscriber.servicePlan?.taxes?.filterNotNull().orEmpty()
            // Clearing first keeps the list and the chips free of duplicates if this block runs
            // again.
            availableTaxes.clear()
            availableTaxes.addAll(taxes)
            chipGroupQuotaTaxes.removeAllViews()
            taxes.forEach { tax ->
                val chip = com.google.android.material.chip.Chip(this@SubscriberDetailsActivity)
                chip.text = "${tax.title ?: ""} (${tax.amount ?: 0.0}${if (tax.amountType == "percent") "%" else ""})"
                chip.isCheckable = true
                chip.isChecked = selectedTaxes.contains(tax)
                chip.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectedTaxes.add(tax) else selectedTaxes.remove(tax)
                    updateCalculations()
                }
                chipGroupQuotaTaxes.addView(chip)
            }
            isLoadingTaxes = false
            // This recalculates once the list is filled, so the tax section appears when the plan
            // has taxes.
            updateCalculations()
        }
        
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
            
        // The window background is made transparent so only the inflated layout draws one.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnApply.setOnClickListener {
             // Apply is ignored while tax chips are being built, so the applied taxes come from a
             // complete list.
             if (isLoadingTaxes) return@setOnClickListener
             val action = if (toggleAction.checkedButtonId == R.id.btnActionAdd) "add" else "remove"
             val unit = if (toggleUnit.checkedButtonId == R.id.btnUnitGb) "GB" else "MB"
             val amountInput = etAmount.text.toString().toDoubleOrNull() ?: 0.0
             // This stays a Double, unlike the preview, which truncates to whole bytes. 0.5 GB is
             // 536870912.0 here.
             val amountBytes = if (unit == "GB") amountInput * 1073741824L else amountInput * 1048576L
             
             // Determine Mode
             val isInstallment = toggleFinancialMode.checkedButtonId == R.id.btnFinOption1
             // With nothing checked this falls back to "balance". For a non-installment add, the
             // check below returns before that value is used.
             val paymentMethod = when(togglePaymentMethod.checkedButtonId) {
                 R.id.btnPayBalance -> "balance"
                 R.id.btnPayCash -> "cash"
                 R.id.btnPayDeferred -> "deferred"
                 else -> "balance"
             }
             
             // Validation
             if (action == "add" && amountBytes > 0) {
                 // No price -> quota can't be charged
                 val enteredPrice = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
                 // Matches the hasPrice threshold in the preview. Removes and zero amounts skip
                 // these checks.
                 val isPlanValid = enteredPrice > 0.01
                 
                 if (!isPlanValid) {
                     android.widget.Toast.makeText(this, getString(R.string.msg_quota_not_eligible_for_cost), android.widget.Toast.LENGTH_LONG).show()
                     return@setOnClickListener
                 }
                 
                 // Payment method is required unless paying in installments
                 if (!isInstallment && togglePaymentMethod.checkedButtonId == MaterialButtonToggleGroup.NO_ID) {
                     android.widget.Toast.makeText(this, getString(R.string.select_payment_method), android.widget.Toast.LENGTH_SHORT).show()
                     return@setOnClickListener
                 }
             }
             val price = etPricePerGb.text.toString().toDoubleOrNull() ?: 0.0
             
             // This is the same plan-order selection as the preview, so only taxes from the
             // current plan list are sent.
             val appliedTaxes = availableTaxes.filter { selectedTaxes.contains(it) }
             // This sends the raw inputs; the projected cost shown in the preview is not passed.
             applyAdjustment(action, amountBytes, isInstallment, price, paymentMethod, appliedTaxes, dialog)
        }
        
        dialog.show()
    }

    private fun formatBytes(bytes: Long): String {
        // Zero or negative shows "0 GB". Below 1 GB the value is in MB with one decimal (536870912
        // gives "512.0 MB"). Whole GB values drop the decimals ("5 GB"), and others keep two
        // ("1.50 GB").
        if (bytes <= 0L) return "0 GB"
        val gb = bytes.toDouble() / (1024.0 * 1024.0 * 1024.0)
        if (gb < 1.0) {
            val mb = bytes.toDouble() / (1024.0 * 1024.0)
            return String.format(java.util.Locale.US, "%.1f MB", mb)
        }
        if (gb % 1.0 == 0.0) {
            return String.format(java.util.Locale.US, "%.0f GB", gb)
        }
        return String.format(java.util.Locale.US, "%.2f GB", gb)
    }
    
}

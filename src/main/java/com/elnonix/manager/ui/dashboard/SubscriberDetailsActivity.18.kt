package com.elnonix.manager.ui.dashboard

import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.models.DetailedSubscriberResponse
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null
    private var currentDetailedData: DetailedSubscriberResponse? = null

    private fun showSmartPayBottomSheet(subscriber: Subscriber?, initialTotalDue: Double? = null) {
        // Falls back to the subscriber already held by the activity, and returns without any
        // message if neither is available.
        val activeSubscriber = subscriber ?: currentSubscriber ?: return
        
        // Calculate total outstanding debt
        val totalDue = initialTotalDue 
        ?: activeSubscriber.totalUnpaidDebt 
        ?: currentDetailedData?.invoices?.filter { it.status?.lowercase() == "unpaid" || it.status?.lowercase() == "partially_paid" }?.sumOf { it.remainingAmount ?: ((it.total ?: 0.0) - (it.paidAmount ?: 0.0)) } 
        ?: 0.0

        // Total due comes from the explicit argument first, then the subscriber's own unpaid
        // total, then a sum over invoices whose status is "unpaid" or "partially_paid" in any
        // letter case. Each invoice contributes remainingAmount, or else total minus paid (100 −
        // 30 → 70). Missing invoices give 0.0. A zero or negative total stops here, so the sheet
        // opens only when something is owed.
        if (totalDue <= 0) {
            Toast.makeText(this, "لا توجد أي فواتير مستحقة أو مديونية على هذا المشترك", Toast.LENGTH_SHORT).show()
            return
        }

        val currSymbol = activeSubscriber.currencySymbol ?: getString(R.string.default_egp)

        val bottomSheetDialog = BottomSheetDialog(
            this,
            com.google.android.material.R.style.Theme_Design_BottomSheetDialog
        )
        val sheetView = layoutInflater.inflate(R.layout.dialog_smart_pay, null)
        bottomSheetDialog.setContentView(sheetView)
        // Opens fully expanded and skips the collapsed state, so the whole form shows at once and
        // dragging down dismisses the sheet. If the design_bottom_sheet view is not found, the
        // default behaviour stays.
        bottomSheetDialog.setOnShowListener { dialogInterface ->
            val bottomSheet = dialogInterface as BottomSheetDialog
            val bottomSheetView = bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout
            if (bottomSheetView != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetView)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }

        // UI Components
        val tvInfo = sheetView.findViewById<TextView>(R.id.tvSmartPaySubscriberInfo)
        val btnClose = sheetView.findViewById<View>(R.id.btnSmartPayClose)
        val tvTotalDebt = sheetView.findViewById<TextView>(R.id.tvSmartPayTotalDebt)
        val toggleMethod = sheetView.findViewById<MaterialButtonToggleGroup>(R.id.toggleSmartPayMethod)
        val btnModeCash = sheetView.findViewById<MaterialButton>(R.id.btnSmartModeCash)
        val btnModeBalance = sheetView.findViewById<MaterialButton>(R.id.btnSmartModeBalance)
        
        val layoutSubWallet = sheetView.findViewById<View>(R.id.layoutSmartSubscriberWallet)
        val tvSubBalance = sheetView.findViewById<TextView>(R.id.tvSmartSubscriberWalletBalance)
        
        val btnQuickFullPay = sheetView.findViewById<View>(R.id.btnSmartQuickFullPay)
        val tilAmount = sheetView.findViewById<TextInputLayout>(R.id.tilSmartPayAmount)
        val etAmount = sheetView.findViewById<TextInputEditText>(R.id.etSmartPayAmount)
        
        val containerDiscount = sheetView.findViewById<View>(R.id.layoutSmartDiscountContainer)
        val etDiscount = sheetView.findViewById<TextInputEditText>(R.id.etSmartDiscount)
        
        val tvPreviewTotal = sheetView.findViewById<TextView>(R.id.tvSmartPreviewTotal)
        val rowPreviewDiscount = sheetView.findViewById<View>(R.id.rowSmartPreviewDiscount)
        val tvPreviewDiscount = sheetView.findViewById<TextView>(R.id.tvSmartPreviewDiscount)
        val tvPreviewPaid = sheetView.findViewById<TextView>(R.id.tvSmartPreviewPaid)
        val layoutChange = sheetView.findViewById<View>(R.id.layoutSmartPreviewChange)
        val tvPreviewChange = sheetView.findViewById<TextView>(R.id.tvSmartPreviewChange)
        val layoutRemaining = sheetView.findViewById<View>(R.id.layoutSmartPreviewRemaining)
        val tvPreviewRemaining = sheetView.findViewById<TextView>(R.id.tvSmartPreviewRemaining)
        val layoutFullSettlementBadge = sheetView.findViewById<View>(R.id.layoutSmartFullSettlementBadge)
        
        val btnDialogCancel = sheetView.findViewById<View>(R.id.btnSmartDialogCancel)
        val btnConfirm = sheetView.findViewById<MaterialButton>(R.id.btnConfirmSmartPay)
        val pbLoading = sheetView.findViewById<ProgressBar>(R.id.pbSmartPayLoading)

        // Set initial values
        tvInfo?.text = "${activeSubscriber.name ?: activeSubscriber.username ?: ""} (${activeSubscriber.username ?: ""})"
        tvTotalDebt?.text = String.format(Locale.US, "%.2f %s", totalDue, currSymbol)
        tvPreviewTotal?.text = String.format(Locale.US, "%.2f %s", totalDue, currSymbol)
        
        val subBalance = activeSubscriber.balance
        tvSubBalance?.text = String.format(Locale.US, "%.2f %s", subBalance, currSymbol)

        // Check permission for discount entry
        val hasDiscountPrivilege = SessionManager.hasPermission("apply invoice discount")
        containerDiscount?.visibility = if (hasDiscountPrivilege) View.VISIBLE else View.GONE

        // Initially fill amount with total due
        etAmount?.setText(String.format(Locale.US, "%.2f", totalDue))

        // Switch modes
        toggleMethod?.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Only the newly checked button is acted on. Unchecked events are ignored. The
                // balance warning here does not block anything; confirmation checks the balance
                // again.
                if (checkedId == R.id.btnSmartModeBalance) {
                    layoutSubWallet?.visibility = View.VISIBLE
                    // Warn if the wallet balance is not positive
                    if (subBalance <= 0.0) {
                        Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    layoutSubWallet?.visibility = View.GONE
                }
            }
        }

        // Quick full pay fills the amount with the total due after discount
        btnQuickFullPay?.setOnClickListener {
            // A blank or non-numeric discount counts as 0. The result is clamped at 0, so a
            // discount of 120 on a debt of 100 fills in 0.00.
            val discVal = etDiscount?.text?.toString()?.toDoubleOrNull() ?: 0.0
            val targetAmount = maxOf(0.0, totalDue - discVal)
            etAmount?.setText(String.format(Locale.US, "%.2f", targetAmount))
            // setText leaves the cursor at the start, so move it to the end for further editing.
            etAmount?.setSelection(etAmount.text?.length ?: 0)
        }

        // Reactive dynamic calculation handler
        val calculateAndUpdateSummary = {
            val discount = etDiscount?.text?.toString()?.toDoubleOrNull() ?: 0.0
            val cashAmount = etAmount?.text?.toString()?.toDoubleOrNull() ?: 0.0
            val targetRemaining = maxOf(0.0, totalDue - discount)
            
            // Show/hide discount row
            if (discount > 0.0) {
                rowPreviewDiscount?.visibility = View.VISIBLE
                tvPreviewDiscount?.text = String.format(Locale.US, "-%.2f %s", discount, currSymbol)
            } else {
                rowPreviewDiscount?.visibility = View.GONE
            }
            
            tvPreviewPaid?.text = String.format(Locale.US, "%.2f %s", cashAmount, currSymbol)
            
            // Calculate Change vs Remaining
            if (cashAmount >= targetRemaining && targetRemaining > 0.0) {
                // Cash covers the discounted debt, e.g. target 70 and cash 100 give change 30 and
                // remaining 0. A change of exactly 0 is shown dimmed.
                val change = cashAmount - targetRemaining
                tvPreviewChange?.text = String.format(Locale.US, "%.2f %s", change, currSymbol)
                tvPreviewChange?.setTextColor(ContextCompat.getColor(this,
                    if (change > 0.0) R.color.text_primary else R.color.text_neutral
                ))
                layoutChange?.alpha = if (change > 0.0) 1.0f else 0.5f
                
                // Full Settlement
                tvPreviewRemaining?.text = String.format(Locale.US, "0.00 %s", currSymbol)
                tvPreviewRemaining?.setTextColor(ContextCompat.getColor(this, R.color.text_neutral))
                layoutRemaining?.alpha = 0.5f
                layoutFullSettlementBadge?.visibility = View.VISIBLE
            } else if (targetRemaining <= 0.0) {
                // Free invoice after discount
                tvPreviewChange?.text = String.format(Locale.US, "%.2f %s", cashAmount, currSymbol)
                // The discount covers the whole debt, so all entered cash is shown as change.
                layoutChange?.alpha = if (cashAmount > 0.0) 1.0f else 0.5f
                
                tvPreviewRemaining?.text = String.format(Locale.US, "0.00 %s", currSymbol)
                layoutRemaining?.alpha = 0.5f
                layoutFullSettlementBadge?.visibility = View.VISIBLE
            } else {
                // Partial payment
                val remaining = targetRemaining - cashAmount
                tvPreviewChange?.text = String.format(Locale.US, "0.00 %s", currSymbol)
                tvPreviewChange?.setTextColor(ContextCompat.getColor(this, R.color.text_neutral))
                layoutChange?.alpha = 0.5f
                
                // Partial payment, e.g. target 70 and cash 50 leave 20 remaining, shown in the
                // error colour.
                tvPreviewRemaining?.text = String.format(Locale.US, "%.2f %s", remaining, currSymbol)
                tvPreviewRemaining?.setTextColor(ContextCompat.getColor(this, R.color.text_error))
                layoutRemaining?.alpha = 1.0f
                layoutFullSettlementBadge?.visibility = View.GONE
            }
        }

        // Listen for text changes
        etAmount?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, including text set by the quick full pay button, so the
                // preview never lags the fields.
                calculateAndUpdateSummary()
            }
        })

        etDiscount?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                calculateAndUpdateSummary()
            }
        })

        // Run calc on initial load
        calculateAndUpdateSummary()

        btnClose?.setOnClickListener { bottomSheetDialog.dismiss() }
        btnDialogCancel?.setOnClickListener { bottomSheetDialog.dismiss() }

        var isSubmitting = false
        btnConfirm?.setOnClickListener {
            // Blocks repeat taps once a submission has started. The flag is set only after every
            // check passes, so a rejected input can be corrected and retried.
            if (isSubmitting) return@setOnClickListener
            
            val finalAmount = etAmount?.text?.toString()?.toDoubleOrNull()

            // Blank or non-numeric input is rejected here. Negative amounts are rejected by the
            // next check.
            if (finalAmount == null) {
                tilAmount?.error = "يرجى إدخال مبلغ صحيح"
                return@setOnClickListener
            }
            
            if (finalAmount < 0) {
                tilAmount?.error = "المبلغ يجب أن يكون أكبر من الصفر"
                return@setOnClickListener
            }

            // The payment method is read from the toggle at tap time. Without a toggle, the
            // payment is treated as cash.
            val isUsingWallet = toggleMethod?.checkedButtonId == R.id.btnSmartModeBalance
            if (isUsingWallet && subBalance <= 0.0) {
                Toast.makeText(this, getString(R.string.insufficient_balance), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A wallet payment may not exceed the subscriber's balance, e.g. a balance of 50
            // rejects 60. The discount is not part of this check.
            if (isUsingWallet && finalAmount > subBalance) {
                tilAmount?.error = "لا يمكن دفع مبلغ أكبر من رصيد المشترك الحالي"
                return@setOnClickListener
            }

            // The previous field error is cleared and the button is disabled only after all
            // validation has passed.
            isSubmitting = true
            tilAmount?.error = null
            pbLoading?.visibility = View.VISIBLE
            btnConfirm.isEnabled = false
            btnConfirm.text = ""
        }

        bottomSheetDialog.show()
    }

}

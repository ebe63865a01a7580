package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {
    private var currentSubscriber: Subscriber? = null

    private fun showAddBalanceDialog() {
        // The dialog is built only after the settings call returns, so it appears after that
        // network round trip.
        lifecycleScope.launch {
            val settingsResp = ApiClient.api.getSettings()
            // Settings are fetched on every dialog open. On an unsuccessful response `settings` is
            // null, so gateway recharge counts as disabled.
            val settings = if (settingsResp.isSuccessful) settingsResp.body() as Map<*, *>? else null

            val canAutomated = SessionManager.hasPermission("recharge via payment gateways")
            // A missing key or any value other than a case-insensitive "true" yields false.
            val allowGatewayRecharge =
                settings?.get("allow_admin_gateway_recharge")?.toString()?.toBoolean() ?: false

            val view = layoutInflater.inflate(R.layout.dialog_add_balance, null)
            val dialogBuilder = MaterialAlertDialogBuilder(this@SubscriberDetailsActivity)
                .setView(view)

            val dialog = dialogBuilder.create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val tabLayout = view.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
            val llManualContainer = view.findViewById<LinearLayout>(R.id.llManualContainer)
            val llAutomatedContainer = view.findViewById<LinearLayout>(R.id.llAutomatedContainer)
            val tvCurrentBalance = view.findViewById<TextView>(R.id.tvCurrentBalance)
            val etAmount = view.findViewById<TextInputEditText>(R.id.etAmount)
            val chipGroup = view.findViewById<ChipGroup>(R.id.chipGroupAmounts)

            val etPhone = view.findViewById<TextInputEditText>(R.id.etDepositPhone)
            val etDepositAmount = view.findViewById<TextInputEditText>(R.id.etDepositAmount)

            val btnAdd = view.findViewById<Button>(R.id.btnAdd)
            val btnCancel = view.findViewById<Button>(R.id.btnCancel)

            val currentBal = currentSubscriber?.balance ?: 0.0
            val currencyStr = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
            // For example, a balance of 12.5 shows as "12.50" followed by the currency symbol.
            tvCurrentBalance.text = String.format("%.2f %s", currentBal, currencyStr)

            // ── Tab visibility ──
            tabLayout.addOnTabSelectedListener(object 
                : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab 1 is the gateway-deposit tab and tab 0 is manual top-up.
                    val isAutomated = tab?.position == 1
                    // Gateway deposits need both the permission and the server setting
                    if (isAutomated && !(canAutomated && allowGatewayRecharge)) {
                        // Selecting tab 0 fires this listener again for tab 0, which shows the
                        // manual container and resets the button label.
                        tabLayout.getTabAt(0)?.select()
                        return
                    }
                    llAutomatedContainer.visibility = if (isAutomated) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    llManualContainer.visibility = if (isAutomated) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    btnAdd.text = if (isAutomated) {
                        getString(R.string.action_deposit)
                    } else {
                        getString(R.string.action_add)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            // ── Chips ──
            chipGroup.setOnCheckedStateChangeListener { group, checkedIds ->
                val checkedId = checkedIds.firstOrNull() ?: android.view.View.NO_ID
                if (checkedId != android.view.View.NO_ID) {
                    val chip = group.findViewById<Chip>(checkedId)
                    etAmount.setText(chip.text.toString())
                    // This puts the cursor after the inserted amount.
                    etAmount.setSelection(etAmount.text?.length ?: 0)
                }
            }

            btnCancel.setOnClickListener { dialog.dismiss() }

            // ── Add / Deposit ──
            btnAdd.setOnClickListener {
                // Position 1 cannot stay selected unless both the permission and the setting allow
                // it, so the else branch only runs when gateway deposits are enabled.
                if (tabLayout.selectedTabPosition == 0) {
                    val amountStr = etAmount.text.toString().trim()
                    val amount = amountStr.toDoubleOrNull()
                    // Non-numeric text, zero and negative amounts are rejected.
                    if (amount == null || amount <= 0) {
                        etAmount.error = getString(R.string.invalid_amount_error) ?: "Invalid Amount"
                        return@setOnClickListener
                    }
                    performAddBalance(amount)
                    // The dialog closes at once, while the balance update finishes later in its
                    // own coroutine.
                    dialog.dismiss()
                } else {
                    val phone = etPhone.text.toString().trim()
                    val amountStr = etDepositAmount.text.toString().trim()
                    val amount = amountStr.toDoubleOrNull()
                    // The phone is checked first, so only one field error shows at a time.
                    if (phone.isEmpty()) {
                        etPhone.error = getString(R.string.error_required_field)
                        return@setOnClickListener
                    }
                    if (amount == null || amount <= 0) {
                        etDepositAmount.error = getString(R.string.invalid_amount_error)
                        return@setOnClickListener
                    }
                    performAutomatedDeposit(phone, amount)
                    dialog.dismiss()
                }
            }

            dialog.show()
        }
    }

    private fun performAutomatedDeposit(phone: String, amount: Double) {
        // The launch is tied to the activity lifecycle and is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            runAutomatedDeposit(phone, amount, this@SubscriberDetailsActivity)
        }
    }

    private fun performAddBalance(amount: Double) {
        lifecycleScope.launch {
            runAddBalance(amount, this@SubscriberDetailsActivity)
        }
    }

}

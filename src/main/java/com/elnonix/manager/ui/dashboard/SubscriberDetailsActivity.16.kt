package com.elnonix.manager.ui.dashboard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.NasServerItem
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class SubscriberDetailsActivity : BaseActivity() {

    /**
     * Stays -1 until assigned, and every request here sends it as it is.
     */
    private var subscriberId: Int = -1

    private var currentSubscriber: Subscriber? = null

    /**
     * Loads the subscriber's NAS restriction and the servers available, then saves either "all" or
     * a chosen set of server ids.
     */
    private fun showNasRestrictionDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_nas_restriction, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnNasDialogClose)
        val rgNasMode = dialogView.findViewById<RadioGroup>(R.id.rgNasMode)
        val rbModeAll = dialogView.findViewById<MaterialRadioButton>(R.id.rbNasModeAll)
        val rbModeSpecific = dialogView.findViewById<MaterialRadioButton>(R.id.rbNasModeSpecific)
        val layoutNasServersContainer = dialogView.findViewById<View>(R.id.layoutNasServersContainer)
        val pbNasLoading = dialogView.findViewById<ProgressBar>(R.id.pbNasLoading)
        val rvNasServers = dialogView.findViewById<RecyclerView>(R.id.rvNasServers)
        val tvNoNasServers = dialogView.findViewById<TextView>(R.id.tvNoNasServers)
        val btnSave = dialogView.findViewById<MaterialButton>(R.id.btnSaveNasRestriction)

        val selectedNasIds = mutableSetOf<Int>()
        var allNasServers = listOf<NasServerItem>()

        fun updateNasUiState() {
            layoutNasServersContainer.visibility =
                if (rbModeSpecific.isChecked) View.VISIBLE else View.GONE
        }

        btnClose.setOnClickListener { dialog.dismiss() }
        rvNasServers.layoutManager = LinearLayoutManager(this)

        rgNasMode.setOnCheckedChangeListener { _, _ ->
            updateNasUiState()
        }

        pbNasLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getNasRestriction(subscriberId)
                // The spinner is hidden on both the response and exception paths so it never stays
                // visible after the request ends.
                pbNasLoading.visibility = View.GONE
                val data = response.body()
                if (response.isSuccessful && data != null) {
                    allNasServers = data.availableNasServers
                    // Clearing first keeps ids from any earlier load out of the set, so it holds
                    // exactly the server's list.
                    selectedNasIds.clear()
                    selectedNasIds.addAll(data.allowedNasDeviceIds)

                    // Specific mode is preselected only when the server reports a restriction and
                    // at least one allowed id. A restricted flag with an empty list opens in "all"
                    // mode.
                    if (data.isRestricted && selectedNasIds.isNotEmpty()) {
                        rbModeSpecific.isChecked = true
                    } else {
                        rbModeAll.isChecked = true
                    }
                    // Called directly because checking a button that is already checked does not
                    // fire the group listener.
                    updateNasUiState()

                    if (allNasServers.isEmpty()) {
                        tvNoNasServers.visibility = View.VISIBLE
                        rvNasServers.visibility = View.GONE
                    } else {
                        tvNoNasServers.visibility = View.GONE
                        rvNasServers.visibility = View.VISIBLE

                        // The adapter gets this same selectedNasIds set, not a copy. Save reads
                        // that set, so any selection the adapter records must go into it.
                        val adapter = NasServersAdapter(
                            allNasServers,
                            selectedNasIds,
                            { }
                        )
                        rvNasServers.adapter = adapter
                    }
                } else {
                    Toast.makeText(
                        this@SubscriberDetailsActivity,
                        getString(R.string.error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                pbNasLoading.visibility = View.GONE
                Toast.makeText(
                    this@SubscriberDetailsActivity,
                    e.message ?: getString(R.string.error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        btnSave.setOnClickListener {
            val isSpecific = rbModeSpecific.isChecked
            // An empty list is sent only for "all" mode. Specific mode with nothing ticked is
            // stopped below, so an empty list always means "all".
            val nasIdsToSend = if (isSpecific) selectedNasIds.toList() else emptyList<Int>()

            if (isSpecific && nasIdsToSend.isEmpty()) {
                Toast.makeText(
                    this@SubscriberDetailsActivity,
                    getString(R.string.nas_select_at_least_one),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // Disabled to block a second request while one is in flight. It is re-enabled only on
            // failure, because success dismisses the dialog.
            btnSave.isEnabled = false
            lifecycleScope.launch {
                try {
                    val response = ApiClient.api.updateNasRestriction(subscriberId, nasIdsToSend)
                    if (response.isSuccessful) {
                        Toast.makeText(
                            this@SubscriberDetailsActivity,
                            getString(R.string.op_success),
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } else {
                        btnSave.isEnabled = true
                        Toast.makeText(
                            this@SubscriberDetailsActivity,
                            getString(R.string.error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    btnSave.isEnabled = true
                    Toast.makeText(
                        this@SubscriberDetailsActivity,
                        e.message ?: getString(R.string.error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        dialog.show()
    }

    /**
     * Edits the username and optionally the RADIUS and portal passwords, behind a confirmation
     * step.
     */
    private fun showEditCredentialsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_edit_credentials, null)
        val etUsername = view.findViewById<EditText>(R.id.etUsername)
        val etPassword = view.findViewById<EditText>(R.id.etRadiusPassword)
        val etPortalPassword = view.findViewById<EditText>(R.id.etPortalPassword)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirm)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        etUsername.setText(currentSubscriber?.username ?: "")

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnConfirm.setOnClickListener {
            val username = etUsername.text.toString().trim()

            val password = etPassword.text.toString().trim()

            val portalPassword = etPortalPassword.text.toString().trim()

            // A blank or whitespace-only username is rejected and the dialog stays open.
            if (username.isEmpty()) {
                etUsername.error = getString(R.string.required)
                return@setOnClickListener
            }

            val params = mutableMapOf<String, String>()

            params["username"] = username

            // Passwords are added only when typed. Leaving both blank sends just the username.
            // Input is trimmed, so leading and trailing spaces never reach a password.
            if (password.isNotEmpty()) {
                params["password"] = password
            }

            if (portalPassword.isNotEmpty()) {
                params["portal_password"] = portalPassword
            }

            dialog.dismiss()
            confirmAction(getString(R.string.credentials_confirm)) {
                performActionWithReload("updateCredentials", getString(R.string.op_success)) {
                    ApiClient.api.updateCredentials(subscriberId, params)
                }
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Switches a subscriber between the plan's quota and custom total and daily limits in GB.
     */
    private fun showEditCustomPackageDialog() {
        // Does nothing until a subscriber has been loaded.
        val sub = currentSubscriber ?: return

        val view = layoutInflater.inflate(R.layout.dialog_edit_custom_package, null)
        val tvInfo = view.findViewById<TextView>(R.id.tvSubscriberSubInfo)
        val swCustomQuota = view.findViewById<SwitchMaterial>(R.id.swCustomQuota)
        val layoutFields = view.findViewById<View>(R.id.layoutCustomQuotaFields)
        val etTotalQuota = view.findViewById<EditText>(R.id.etCustomTotalQuota)
        val etDailyQuota = view.findViewById<EditText>(R.id.etCustomDailyQuota)
        val swApplyActive = view.findViewById<SwitchMaterial>(R.id.swApplyToActiveSub)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirm)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        // Falls back to the username when there is no name, and to a "no active plan" label when
        // no plan is set.
        tvInfo.text = "${sub.name ?: sub.username} • ${sub.currentPlanName ?: getString(R.string.no_active_plan)}"

        val isCustom = sub.hasCustomQuota
        swCustomQuota.isChecked = isCustom
        layoutFields.visibility = if (isCustom) View.VISIBLE else View.GONE

        sub.customTotalTrafficLimitGb?.let { etTotalQuota.setText(it.toString()) }
        sub.customDailyTrafficLimitGb?.let { etDailyQuota.setText(it.toString()) }

        swCustomQuota.setOnCheckedChangeListener { _, isChecked ->
            layoutFields.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnConfirm.setOnClickListener {
            val hasCustomQuota = swCustomQuota.isChecked
            val total = etTotalQuota.text?.toString()?.toDoubleOrNull()
            val daily = etDailyQuota.text?.toString()?.toDoubleOrNull()
            // If the layout has no such switch, the change is applied to the active subscription.
            val applyActive = swApplyActive?.isChecked ?: true

            val params = mutableMapOf<String, Any?>()
            params["has_custom_quota"] = hasCustomQuota
            params["apply_to_active_subscription"] = applyActive
            
            // With custom quota on, a field that is empty or not a number (for example "abc") is
            // left out of the request instead of being sent as zero.
            if (hasCustomQuota) {
                total?.let { params["custom_total_traffic_limit_gb"] = it }
                daily?.let { params["custom_daily_traffic_limit_gb"] = it }
            } else {
                params["custom_total_traffic_limit_gb"] = null
                params["custom_daily_traffic_limit_gb"] = null
            }
            dialog.dismiss()
            val jsonBody = Gson().toJson(params).toRequestBody("application/json".toMediaTypeOrNull())
            performActionWithReload("updateCustomPackage", getString(R.string.custom_package_updated_success)) {
                ApiClient.api.updateCustomPackage(subscriberId, jsonBody)
            }
        }

        dialog.show()
    }

    /**
     * Withdraws a positive amount from the subscriber's balance after a confirmation step.
     */
    private fun showWithdrawDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_withdraw_balance, null)
        val tvBalance = view.findViewById<TextView>(R.id.tvCurrentBalance)
        val etAmount = view.findViewById<EditText>(R.id.etAmount)
        val btnWithdraw = view.findViewById<View>(R.id.btnWithdraw)
        val btnCancel = view.findViewById<View>(R.id.btnCancel)

        // Before the subscriber loads, the balance shows as 0.00. A balance of 12.5 shows as 12.50
        // followed by the currency symbol.
        val balance = currentSubscriber?.balance ?: 0.0
        val symbol = currentSubscriber?.currencySymbol ?: getString(R.string.default_egp)
        tvBalance.text = String.format("%.2f %s", balance, symbol)

        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnWithdraw.setOnClickListener {
            val amtVal = etAmount.text.toString().toDoubleOrNull()
            // Rejects input that is empty, not a number, zero or negative. No upper limit is
            // checked against the balance here.
            if (amtVal == null || amtVal <= 0) {
                etAmount.error = getString(R.string.invalid_amount_error)
                return@setOnClickListener
            }
            dialog.dismiss()

            confirmAction {
                performActionWithReload("withdrawBalance", getString(R.string.op_success)) {
                    ApiClient.api.withdrawBalance(subscriberId, mapOf("amount" to amtVal))
                }
            }
        }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

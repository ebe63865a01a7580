/*
 * Shows a searchable list of admin accounts and opens a per-admin dialog for finance operations
 * and status changes. The activity owns a RecyclerView whose inner adapter gets its rows from
 * `loadManagers`, which fetches admins through `ApiClient` and replaces the adapter's list.
 * Tapping a row builds a dialog in `showManageDialog`. The dialog wires a status switch, a tab
 * bar, a transaction-type toggle and a payment-mode toggle to a live bonus preview. A process
 * button sends one of four request kinds. Successful status toggles and successful operations on
 * another admin call `loadManagers` again, so the list reflects the server's new state.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AdminProfile
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The activity holds the list screen; the adapter, as an inner class, reaches back into it for
 * strings, `lifecycleScope` and `loadManagers`.
 */
class AdminsListActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Set once in `onCreate` and read by `loadManagers`, so `loadManagers` must not run before
     * `onCreate` has assigned it.
     */
    lateinit var adapter: ManagerAdapter
    /**
     * Holds the most recent fetch so a newer call to `loadManagers` can cancel it before starting
     * its own.
     */
    private var loadJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admins_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.manage_admins_title)
        toolbar.setNavigationOnClickListener { finish() }

        val fabAddAdmin = findViewById<FloatingActionButton>(R.id.fabAddAdmin)
        // The add button is hidden entirely, not just disabled, when the session lacks the "create
        // admin" permission.
        fabAddAdmin.visibility = if (SessionManager.hasPermission("create admin")) View.VISIBLE else View.GONE
        fabAddAdmin.setOnClickListener {
            startActivity(Intent(this, CreateAdminActivity::class.java))
        }

        recyclerView = findViewById(R.id.recyclerViewAdmins)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ManagerAdapter()
        recyclerView.adapter = adapter

        val etSearchAdmins = findViewById<TextInputEditText>(R.id.etSearchAdmins)
        etSearchAdmins.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit triggers a fetch; because `loadManagers` cancels the previous job,
                // fast typing leaves only the last query's request running.
                loadManagers(s?.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // `onResume` also runs right after `onCreate`, so this first job is normally cancelled by
        // the second call.
        loadManagers()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume picks up admins created or changed in screens started from here,
        // such as `CreateAdminActivity` or `AdminDetailsActivity`.
        loadManagers()
    }

    private fun loadManagers(search: String? = null) {
        // Only a null argument falls back to the search field, and an empty field then becomes
        // null. An empty string passed in by the text watcher is sent as is.
        val query = search ?: findViewById<TextInputEditText>(R.id.etSearchAdmins).text?.toString()?.takeIf { it.isNotEmpty() }
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            try {
                // Failed responses and thrown exceptions leave the current list untouched. A
                // cancelled job ends here too, since cancellation surfaces as an exception caught
                // below.
                val response = ApiClient.api.getAdmins(search = query)
                if (response.isSuccessful) {
                    val body = response.body()
                    body?.let {
                        adapter.setManagers(it.data)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds `AdminProfile` rows and builds the manage dialog for a tapped row; all per-dialog
     * state lives in local variables captured by that dialog's listeners.
     */
    inner class ManagerAdapter : RecyclerView.Adapter<ManagerAdapter.ViewHolder>() {
        private var managers: List<AdminProfile> = emptyList()

        /**
         * Replaces the whole list and redraws every row, so positions from an earlier list are not
         * kept.
         */
        fun setManagers(list: List<AdminProfile>) {
            this.managers = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_admin, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val manager = managers[position]
            holder.tvName.text = manager.name
            holder.tvUsername.text = "@${manager.username}"
            // The avatar is the uppercased first character of the name, or "?" when the name is
            // null or empty.
            holder.tvAvatar.text = manager.name?.firstOrNull()?.toString()?.uppercase() ?: "?"

            val balance = manager.wallet?.balance ?: 0.0
            val symbol = manager.currencySymbol ?: "ج"
            holder.tvBalance.text = String.format(Locale.US, "%.2f", balance)
            holder.tvCurrency.text = symbol

            // A null `isActive` counts as active, the same default the dialog's switch uses.
            val activeColor = if (manager.isActive ?: true) "#10B981" else "#EF4444"
            holder.viewStatus.backgroundTintList = ColorStateList.valueOf(Color.parseColor(activeColor))

            val ratio = manager.depositPercentage ?: 0.0
            // The percentage is truncated, not rounded: 12.7 shows as 12%.
            holder.tvRatio.text = getString(R.string.hub_bonus_ratio) + ": ${ratio.toInt()}%"

            val debt = manager.total_debt ?: 0.0
            // The debt line appears only for a strictly positive debt; zero, negative or null debt
            // hides it.
            if (debt > 0) {
                holder.tvDebt.visibility = View.VISIBLE
                holder.tvDebt.text = "${getString(R.string.hub_debt_label_short)} ${String.format(Locale.US, "%.2f", debt)}"
            } else {
                holder.tvDebt.visibility = View.GONE
            }

            // The listener captures this row's `AdminProfile`, so the dialog works on the snapshot
            // bound here until the list reloads.
            holder.itemView.setOnClickListener { showManageDialog(manager) }
        }

        private fun showManageDialog(manager: AdminProfile) {
            val activity = this@AdminsListActivity
            // Inflated with a null parent because the dialog, not a view tree, hosts this layout.
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_manage_manager, null)
            val dialog = MaterialAlertDialogBuilder(activity)
                .setView(view)
                .create()

            view.findViewById<MaterialButton>(R.id.btnViewDetails)?.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(activity, AdminDetailsActivity::class.java).apply {
                    putExtra("admin_id", manager.id)
                    putExtra("admin_name", manager.name ?: "")
                }
                activity.startActivity(intent)
            }

            val currentUserId = SessionManager.getUser()?.id
            // `isSelf` is false whenever there is no logged-in user, so a missing session is
            // treated as viewing another admin.
            val isSelf = currentUserId != null && manager.id == currentUserId

            val symbol = manager.currencySymbol ?: "ج.م"
            val balance = manager.wallet?.balance ?: 0.0
            val debt = manager.total_debt ?: 0.0

            view.findViewById<TextView>(R.id.tvManagerName).text = manager.name
            view.findViewById<TextView>(R.id.tvHeaderAvatar).text = manager.name?.firstOrNull()?.toString()?.uppercase() ?: "?"

            val balTxt = "${String.format(Locale.US, "%.2f", balance)} $symbol"
            // The debt suffix is added only for a positive debt, e.g. balance 50 and debt 20 give
            // the balance text followed by the debt amount 20.00 and the symbol.
            val debtTxt = if (debt > 0) " | مديونية: ${String.format(Locale.US, "%.2f", debt)} $symbol" else ""
            view.findViewById<TextView>(R.id.tvManagerInfo).text = "${getString(R.string.hub_balance_label_short)} $balTxt$debtTxt"

            // Modules
            val layoutFinance = view.findViewById<View>(R.id.layoutFinanceModule)
            val layoutAccount = view.findViewById<View>(R.id.layoutAccountModule)
            val tabLayout = view.findViewById<TabLayout>(R.id.tabLayoutToggle)
            val btnProcess = view.findViewById<MaterialButton>(R.id.btnProcess)

            val switchStatus = view.findViewById<MaterialSwitch>(R.id.switchStatus)
            val ivStatusIcon = view.findViewById<ImageView>(R.id.ivStatusIcon)
            val tvStatusLabel = view.findViewById<TextView>(R.id.tvStatusLabel)

            val isActive = manager.isActive ?: true
            switchStatus.isChecked = isActive
            updateStatusUI(activity, ivStatusIcon, tvStatusLabel, isActive)

            // Tab 0 is the finance module; any other tab shows the account module and hides the
            // process button.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        layoutFinance.visibility = View.VISIBLE
                        layoutAccount.visibility = View.GONE
                        btnProcess.visibility = View.VISIBLE
                    } else {
                        layoutFinance.visibility = View.GONE
                        layoutAccount.visibility = View.VISIBLE
                        btnProcess.visibility = View.GONE
                    }
                }
                override fun onTabReselected(tab: TabLayout.Tab) {}
                override fun onTabUnselected(tab: TabLayout.Tab) {}
            })

            // The status UI updates right away, before the server answers, and is turned back if
            // the request fails or throws.
            // Set while a refused toggle is turned back, so turning it back sends no new request.
            var reverting = false
            switchStatus.setOnCheckedChangeListener { _, isChecked ->
                if (reverting) return@setOnCheckedChangeListener
                updateStatusUI(activity, ivStatusIcon, tvStatusLabel, isChecked)
                activity.lifecycleScope.launch {
                    try {
                        // The request carries only the admin id, so the server decides the new
                        // state; on success the list is reloaded to show it.
                        val response = ApiClient.api.toggleAdminStatus(manager.id)
                        if (response.isSuccessful) {
                            Toast.makeText(activity, activity.getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                            activity.loadManagers()
                        } else {
                            reverting = true
                            switchStatus.isChecked = !isChecked
                            reverting = false
                            // The status UI is restored here explicitly because the listener
                            // returned early while `reverting` was set.
                            updateStatusUI(activity, ivStatusIcon, tvStatusLabel, !isChecked)
                            Toast.makeText(activity, activity.getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        reverting = true
                        switchStatus.isChecked = !isChecked
                        reverting = false
                        updateStatusUI(activity, ivStatusIcon, tvStatusLabel, !isChecked)
                        Toast.makeText(activity, activity.getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            val toggleGroup = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleTransactionGroup)
            val toggleModeGroup = view.findViewById<MaterialButtonToggleGroup>(R.id.toggleModeGroup)
            val etAmount = view.findViewById<TextInputEditText>(R.id.etAmount)
            val etPaidAmount = view.findViewById<TextInputEditText>(R.id.etPaidAmount)
            val tilPaidAmount = view.findViewById<View>(R.id.tilPaidAmount)
            val etNotes = view.findViewById<TextInputEditText>(R.id.etNotes)

            val tvBonusRateLabel = view.findViewById<TextView>(R.id.tvCommissionRate)
            val tvBonusAmountLabel = view.findViewById<TextView>(R.id.tvBonusAmount)
            val tvTotalImpactLabel = view.findViewById<TextView>(R.id.tvTotalImpact)
            val tvPreviewFinalBonusLabel = view.findViewById<TextView>(R.id.tvBonusLabel)
            val layoutBonusPreview = view.findViewById<View>(R.id.layoutBonusPreview)
            val layoutDebtBreakdown = view.findViewById<View>(R.id.layoutDebtBreakdown)
            val containerDebtItems = view.findViewById<LinearLayout>(R.id.containerDebtItems)
            val tvDebtCount = view.findViewById<TextView>(R.id.tvDebtCount)

            val bonusPercent = manager.depositPercentage ?: 0.0
            tvBonusRateLabel.text = "${bonusPercent.toInt()}%"

            // Acting on one's own account reduces the dialog to a recharge request: no withdraw,
            // settle, payment mode, bonus preview or debt list.
            if (isSelf) {
                view.findViewById<View>(R.id.btnWithdraw).visibility = View.GONE
                view.findViewById<View>(R.id.btnSettle).visibility = View.GONE
                toggleModeGroup.visibility = View.GONE
                layoutBonusPreview.visibility = View.GONE
                layoutDebtBreakdown.visibility = View.GONE
                btnProcess.text = activity.getString(R.string.hub_request_recharge)
            } else {
                view.findViewById<View>(R.id.btnWithdraw).visibility = View.VISIBLE
                view.findViewById<View>(R.id.btnSettle).visibility = View.VISIBLE
                toggleModeGroup.visibility = View.VISIBLE
                layoutBonusPreview.visibility = View.VISIBLE
                // The transaction toggle listener is not attached yet, so this check only sets the
                // initial selection without syncing the module.
                toggleGroup.check(R.id.btnCash)
                toggleModeGroup.check(R.id.btnModeCash)
            }

            if (!isSelf) {
                // Rows are built once per dialog from the profile snapshot; the layout stays
                // hidden until settle is chosen.
                populateDebtBreakdown(containerDebtItems, manager, tvDebtCount, activity, symbol)
            }

            // Recomputes the bonus preview from the typed amount, the checked transaction type and
            // the bonus percentage. An unparsable or empty amount counts as 0.
            fun updatePreview() {
                if (isSelf) return
                val baseAmount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
                val checkedId = toggleGroup.checkedButtonId
                val isSettle = checkedId == R.id.btnSettle
                val isWithdraw = checkedId == R.id.btnWithdraw
                val debtValue = manager.total_debt ?: 0.0

                var effectiveAmount = baseAmount
                var overpayment = 0.0

                // Settling first pays the debt, and only the excess earns a bonus. Example: amount
                // 150 against debt 100 gives an overpayment of 50, and at 10% a bonus of 5 and an
                // impact of 55.
                if (isSettle) {
                    overpayment = (baseAmount - debtValue).coerceAtLeast(0.0)
                    effectiveAmount = overpayment
                }
                // When settling, the preview only shows the part paid beyond the debt
                val shouldShow = !isSettle || overpayment > 0.005
                layoutBonusPreview.visibility = if (shouldShow) View.VISIBLE else View.GONE
                if (!shouldShow) { tilPaidAmount.visibility = View.GONE; return }

                // For a deposit of 200 at 10%, the bonus is 20 and the impact 220. For a withdraw
                // the same figures show with a minus sign as a clawback.
                val bonusValue = effectiveAmount * (bonusPercent / 100.0)
                val impact = effectiveAmount + bonusValue
                val sign = if (isWithdraw) "- " else "+ "
                val colorHex = if (isWithdraw) "#EF4444" else "#10B981"

                tvPreviewFinalBonusLabel.text = when {
                    isWithdraw -> activity.getString(R.string.hub_bonus_clawback)
                    isSettle -> activity.getString(R.string.hub_overpayment_deposit)
                    else -> activity.getString(R.string.hub_bonus_amount)
                }
                tvBonusAmountLabel.text = "$sign${String.format(Locale.US, "%.2f", bonusValue)} $symbol"
                tvBonusAmountLabel.setTextColor(Color.parseColor(colorHex))
                tvTotalImpactLabel.text = "$sign${String.format(Locale.US, "%.2f", impact)} $symbol"
                tvTotalImpactLabel.setTextColor(Color.parseColor(colorHex))
                // The paid-amount field is visible only for a deposit in partial mode; settle and
                // withdraw always hide it.
                tilPaidAmount.visibility = if (isSettle || isWithdraw || toggleModeGroup.checkedButtonId != R.id.btnModePartial) View.GONE else View.VISIBLE
            }

            etAmount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Updating on every character keeps the preview in step with the field, including
                // text set in code by `syncFinancialModule`.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updatePreview()
            })

            // Applies the layout for a newly checked transaction type. Payment modes apply only to
            // cash deposits by another admin.
            fun syncFinancialModule(checkedId: Int) {
                val isSettle = checkedId == R.id.btnSettle
                val isCash = checkedId == R.id.btnCash
                toggleModeGroup.visibility = if (!isSelf && isCash) View.VISIBLE else View.GONE
                // Choosing settle prefills the full debt; that `setText` fires the amount watcher,
                // which runs `updatePreview`.
                if (isSettle) { etAmount.setText(manager.total_debt?.toString() ?: "0") }
                etAmount.isEnabled = true
                // The debt breakdown shows only when settling and the profile has at least one
                // active debt.
                layoutDebtBreakdown.visibility = if (isSettle && !manager.activeDebts.isNullOrEmpty()) View.VISIBLE else View.GONE
                layoutBonusPreview.visibility = if (isSettle) View.GONE else View.VISIBLE
                btnProcess.text = if (isSelf) activity.getString(R.string.hub_request_recharge) else activity.getString(R.string.hub_process_exec)
                updatePreview()
            }

            // Only the newly checked button is handled; the unchecked event for the previous
            // button is ignored.
            toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
                if (isChecked) {
                    syncFinancialModule(checkedId)
                }
            }
            toggleModeGroup.addOnButtonCheckedListener { _, _, isChecked -> if (isChecked) updatePreview() }

            if (!isSelf) {
                toggleGroup.check(R.id.btnCash)
                // The cash button was checked before this listener existed, so the sync runs
                // directly to apply the cash state.
                syncFinancialModule(R.id.btnCash)
            }

            etPaidAmount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updatePreview()
            })

            // Runs once after all listeners are wired so the preview matches the initial
            // selection, including for self where it returns at once.
            updatePreview()

            btnProcess.setOnClickListener {
                // Only the finance tab submits anything; the account tab only shows a message.
                if (tabLayout.selectedTabPosition == 0) {
                    val rawAmount = etAmount.text.toString().toDoubleOrNull() ?: 0.0
                    val checkedId = toggleGroup.checkedButtonId

                    // The button stays disabled while the request runs to block duplicate submits;
                    // only a failure enables it again.
                    btnProcess.isEnabled = false
                    activity.lifecycleScope.launch {
                        var isSuccess = false
                        var errorMessage: String? = null
                        try {
                            // Exactly one endpoint is called: a recharge request for self, debt
                            // payment for settle, a negative cash transaction for withdraw, or a
                            // deposit otherwise.
                            val response = if (isSelf) {
                                val data = mapOf("amount" to rawAmount, "notes" to etNotes.text.toString())
                                ApiClient.api.submitRechargeRequest(data)
                            } else if (checkedId == R.id.btnSettle) {
                                val data = mapOf("target_admin_id" to manager.id, "amount" to rawAmount)
                                ApiClient.api.payDebts(data)
                            } else if (checkedId == R.id.btnWithdraw) {
                                val data = mapOf(
                                    "target_admin_id" to manager.id,
                                    "amount" to -rawAmount,
                                    "transaction_type" to "cash",
                                    "notes" to (etNotes.text.toString().ifBlank { "سحب يدوي" })
                                )
                                ApiClient.api.adminTransaction(data)
                            } else {
                                // A deposit with no mode button checked falls back to "cash".
                                val mode = when (toggleModeGroup.checkedButtonId) {
                                    R.id.btnModeDeferred -> "deferred"
                                    R.id.btnModePartial -> "partial"
                                    else -> "cash"
                                }
                                val data = mutableMapOf<String, Any>(
                                    "target_admin_id" to manager.id,
                                    "amount" to rawAmount,
                                    "transaction_type" to mode,
                                    "notes" to etNotes.text.toString()
                                )
                                // Only partial mode adds the paid part; an unparsable value is
                                // sent as 0.
                                if (mode == "partial") data["paid_part_amount"] = etPaidAmount.text.toString().toDoubleOrNull() ?: 0.0
                                ApiClient.api.adminTransaction(data)
                            }
                            isSuccess = response.isSuccessful
                            // The error text is the JSON body's "message" field, falling back to
                            // the generic error when the body is missing, not JSON, or lacks the
                            // field.
                            if (!isSuccess) errorMessage = try {
                                val json = response.errorBody()?.string()
                                if (json != null) JSONObject(json).optString("message", activity.getString(R.string.generic_error)) else activity.getString(R.string.generic_error)
                            } catch (e: Exception) { activity.getString(R.string.generic_error) }
                        } catch (e: Exception) { isSuccess = false; errorMessage = e.localizedMessage ?: "Network error" }

                        if (isSuccess) {
                            Toast.makeText(activity, activity.getString(if (isSelf) R.string.hub_request_sent else R.string.op_success), Toast.LENGTH_SHORT).show()
                            // Self recharges are requests, so the list is not reloaded for them.
                            if (!isSelf) activity.loadManagers()
                            dialog.dismiss()
                        } else {
                            btnProcess.isEnabled = true
                            Toast.makeText(activity, errorMessage ?: activity.getString(R.string.generic_error), Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    Toast.makeText(activity, "Account Updates Coming Soon", Toast.LENGTH_SHORT).show()
                }
            }

            dialog.show()
            // Clears the window's default background after showing, so only the inflated layout's
            // own background is drawn.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        /**
         * Colors the status icon and label with the same active/inactive colors the list row uses,
         * and picks the active or suspended text.
         */
        private fun updateStatusUI(activity: AdminsListActivity, ivStatusIcon: ImageView, tvStatusLabel: TextView, isActive: Boolean) {
            val statusColor = if (isActive) "#10B981" else "#EF4444"
            val statusText = if (isActive) activity.getString(R.string.status_active) else activity.getString(R.string.status_suspended)
            ivStatusIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(statusColor))
            tvStatusLabel.text = statusText
            tvStatusLabel.setTextColor(Color.parseColor(statusColor))
        }

        private fun populateDebtBreakdown(layout: LinearLayout, manager: AdminProfile, tvCount: TextView, activity: AdminsListActivity, symbol: String) {
            // Clearing first keeps rows from piling up if this runs again on the same container.
            layout.removeAllViews()
            // A null debt list returns after clearing, leaving the count text as the layout set
            // it; an empty list shows "(0)".
            val list = manager.activeDebts ?: return
            tvCount.text = "(${list.size})"
            for (debt in list) {
                val item = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, null)
                val text1 = item.findViewById<TextView>(android.R.id.text1)
                val text2 = item.findViewById<TextView>(android.R.id.text2)
                // Any type containing "penalty" is labeled a penalty; every other type is labeled
                // a debt.
                val typeStr = if (debt.type.contains("penalty")) activity.getString(R.string.hub_type_penalty) else activity.getString(R.string.hub_type_debt)
                text1.text = "${debt.date ?: ""} | $typeStr"
                text1.setTextColor(Color.parseColor("#374151"))
                text1.textSize = 13f
                text1.setTypeface(null, Typeface.BOLD)
                text2.text = "${debt.description ?: activity.getString(R.string.hub_no_description)} (${String.format(Locale.US, "%.2f", debt.remainingAmount)} $symbol)"
                text2.setTextColor(Color.parseColor("#EF4444"))
                text2.textSize = 11f
                // `setPadding` takes pixels, so this spacing does not scale with screen density.
                item.setPadding(0, 8, 0, 8)
                layout.addView(item)
            }
        }

        override fun getItemCount(): Int = managers.size

        /**
         * Looks up each row's views once per holder so binding does not search the view tree
         * again.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvAvatar: TextView = view.findViewById(R.id.tvAdminAvatar)
            val tvName: TextView = view.findViewById(R.id.tvAdminName)
            val tvUsername: TextView = view.findViewById(R.id.tvAdminUsername)
            val tvBalance: TextView = view.findViewById(R.id.tvAdminBalance)
            val tvCurrency: TextView = view.findViewById(R.id.tvAdminCurrency)
            val tvRatio: TextView = view.findViewById(R.id.tvAdminRatio)
            val tvDebt: TextView = view.findViewById(R.id.tvAdminDebt)
            val viewStatus: View = view.findViewById(R.id.viewStatusIndicator)
        }
    }
}

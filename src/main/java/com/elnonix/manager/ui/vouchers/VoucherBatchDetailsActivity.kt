/*
 * Shows the details screen for one voucher batch. It reads the batch id and code from the
 * launching intent, fetches the batch and its vouchers from the API, and fills a header card, four
 * stock counters and a voucher list that can be filtered. Menu items and card buttons open
 * dialogs, and each dialog sends one change request: expiration, owner, point-of-sale settings,
 * name or delete. A successful change reloads everything through loadBatchVouchers, except delete,
 * which closes the screen. The last loaded vouchers, the search text and the chip filter are kept
 * in fields, so a change to any of them can reapply the filter without a new request.
 */
package com.elnonix.manager.ui.vouchers

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherBatch
import com.elnonix.manager.data.models.VoucherModel
import com.elnonix.manager.databinding.ActivityVoucherBatchDetailsBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.utils.VoucherPdfExportHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.launch

class VoucherBatchDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityVoucherBatchDetailsBinding
    private lateinit var adapter: BatchVouchersAdapter

    /**
     * Set from the "batch_id" extra and used as the path id by every API call here; 0 means the
     * extra was missing, and loadBatchVouchers then refuses to call the API.
     */
    var batchId: Int = 0
    /**
     * Starts as the "batch_code" extra and is replaced by the server's batch code once
     * bindBatchHeader runs; it is the default text in the name and POS dialogs and a fallback PDF
     * name.
     */
    private var batchCode: String = ""
    /**
     * Stays null until the first successful load, and while it is null the clone menu item does
     * nothing.
     */
    private var currentBatch: VoucherBatch? = null
    /**
     * Full, unfiltered voucher list from the last successful load, kept so that search and chip
     * changes can refilter locally.
     */
    private var vouchersList: List<VoucherModel> = emptyList()

    /**
     * Holds one of "all", "in_stock", "printed" or "used", as set by the chip group listener.
     */
    private var currentFilterStatus: String = "all"
    private var currentSearchQuery: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoucherBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra yields 0, which loadBatchVouchers treats as an invalid batch.
        batchId = intent.getIntExtra("batch_id", 0)
        batchCode = intent.getStringExtra("batch_code") ?: ""

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = if (batchCode.isNotEmpty()) getString(R.string.batch_title_fmt, batchCode) else getString(R.string.batch_details_title)

        // The adapter must be created before listeners can fire filterVouchers or the first load
        // completes, because both use the lateinit adapter.
        setupRecyclerView()
        setupListeners()
        loadBatchVouchers()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_voucher_batch_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_pos_settings -> {
                showEditPosSettingsDialog()
                true
            }
            R.id.action_edit_batch_name -> {
                showEditBatchNameDialog()
                true
            }
            R.id.action_export_pdf -> {
                showExportPdfDialog()
                true
            }
            R.id.action_edit_expiration -> {
                showEditExpirationDialog()
                true
            }
            R.id.action_clone_batch -> {
                // Serializes the loaded batch to JSON with Gson and hands it to the create screen
                // under "clone_batch_json"; if no load has succeeded yet the item is consumed
                // without opening anything.
                currentBatch?.let { batch ->
                    val intent = Intent(this, CreateVoucherBatchActivity::class.java).apply {
                        putExtra("clone_batch_json", Gson().toJson(batch))
                    }
                    startActivity(intent)
                }
                true
            }
            R.id.action_transfer_owner -> {
                showTransferOwnerDialog()
                true
            }
            R.id.action_delete_batch -> {
                showDeleteBatchConfirm()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts empty and gets data only through filterVouchers.
        adapter = BatchVouchersAdapter(emptyList())
        binding.recyclerViewVouchers.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewVouchers.adapter = adapter
    }

    private fun setupListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadBatchVouchers()
        }

        binding.btnExportPdfInCard.setOnClickListener {
            showExportPdfDialog()
        }

        binding.btnEditExpirationInCard.setOnClickListener {
            showEditExpirationDialog()
        }

        // Search filtering
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every keystroke stores the new query and refilters the already loaded list; no
            // request is sent.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                currentSearchQuery = s?.toString() ?: ""
                filterVouchers()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Stock status filtering
        binding.chipGroupFilter.setOnCheckedStateChangeListener { _, checkedIds ->
            val checkedId = checkedIds.firstOrNull() ?: View.NO_ID
            // The listener uses only the first checked id, and when no chip is checked View.NO_ID
            // falls to "all".
            currentFilterStatus = when (checkedId) {
                R.id.chipInStock -> "in_stock"
                R.id.chipPrinted -> "printed"
                R.id.chipUsed -> "used"
                else -> "all"
            }
            filterVouchers()
        }
    }

    /**
     * Shared refresh path for the swipe gesture, the first open and every successful edit. It
     * clears both loading indicators on success, error response and exception alike.
     */
    fun loadBatchVouchers() {
        if (batchId == 0) {
            binding.swipeRefreshLayout.isRefreshing = false
            Toast.makeText(this, getString(R.string.batch_invalid_id), Toast.LENGTH_SHORT).show()
            return
        }

        binding.progressBarLoading.visibility = View.VISIBLE

        // Runs in lifecycleScope, so the request is tied to the activity's lifecycle; network and
        // parsing exceptions end in the catch block.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getBatchVouchers(batchId)
                binding.progressBarLoading.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false

                val body = response.body()
                // Only a 2xx response with a body replaces the data; otherwise the previous list,
                // header and counters stay on screen.
                if (response.isSuccessful && body != null) {
                    // The list is stored before filterVouchers runs, so the adapter receives the
                    // new vouchers.
                    vouchersList = body.vouchers
                    bindBatchHeader(body.batch)
                    bindStockMiniCards(body.batch, body.stockStats, vouchersList)
                    filterVouchers()
                } else {
                    Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.batch_load_error, response.message()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.progressBarLoading.visibility = View.GONE
                binding.swipeRefreshLayout.isRefreshing = false
                Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.batch_load_failed, e.localizedMessage), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Each counter takes the server's stockStats value when the map and that key exist, and
     * otherwise falls back to local data. For example, {"total":100,"used":40} without "in_stock"
     * shows 100 and 40 but counts in-stock from the loaded vouchers.
     */
    private fun bindStockMiniCards(batch: VoucherBatch, stockStats: Map<String, Int>?, vouchers: List<VoucherModel>) {
        val total = stockStats?.get("total") ?: batch.totalCount
        // A voucher is in stock when it is not used, its print flag is false and printedAt is null
        // or empty. Either print marker moves it to the printed count on the next line.
        val inStock = stockStats?.get("in_stock") ?: vouchers.count { it.status != "used" && !it.isPrinted && it.printedAt.isNullOrEmpty() }
        val printedUnused = stockStats?.get("printed_unused") ?: vouchers.count { it.status != "used" && (it.isPrinted || !it.printedAt.isNullOrEmpty()) }
        val used = stockStats?.get("used") ?: batch.usedVouchersCount

        binding.tvStockTotal.text = total.toString()
        binding.tvStockInStock.text = inStock.toString()
        binding.tvStockPrinted.text = printedUnused.toString()
        binding.tvStockUsed.text = used.toString()
    }

    /**
     * Stores the batch for the clone and PDF actions, then styles the header from its type,
     * status, owner, plan, price and usage.
     */
    private fun bindBatchHeader(batch: VoucherBatch) {
        currentBatch = batch

        // Type distinction & color theme styling
        val (colorRes, typeLabel, iconRes) = when (batch.type) {
            "recharge_only", "recharge" -> Triple(R.color.brand_primary, getString(R.string.recharge_only), R.drawable.ic_voucher_recharge)
            "user_creation" -> Triple(R.color.status_success, getString(R.string.user_creation), R.drawable.ic_voucher_user)
            "mac_creation" -> Triple(R.color.brand_accent, getString(R.string.mac_creation), R.drawable.ic_voucher_mac)
            "recharge_and_activate" -> Triple(R.color.text_info, getString(R.string.recharge_activate), R.drawable.ic_voucher_activate)
            else -> Triple(R.color.text_secondary, batch.type.replace("_", " ").replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }, R.drawable.ic_ticket_voucher)
        }

        val themeColor = ContextCompat.getColor(this, colorRes)
        binding.viewColorBar.setBackgroundColor(themeColor)
        binding.ivTypeIcon.setImageResource(iconRes)
        binding.ivTypeIcon.setColorFilter(themeColor)
        binding.tvTypeLabel.text = typeLabel

        // ID Ref
        binding.tvBatchId.text = batch.batchId ?: getString(R.string.batch_id_fmt, batch.id.toString())
        // Later dialogs and the PDF name fall back to this refreshed code; the toolbar title is
        // not changed here.
        if (batch.batchId != null) {
            batchCode = batch.batchId
        }

        // Status visual formatter
        val rawStatus = batch.status ?: "processing"
        val (statusText, statusColor) = when (rawStatus) {
            "active", "ready" -> getString(R.string.status_active) to ContextCompat.getColor(this, R.color.status_success)
            "processing" -> getString(R.string.status_processing) to ContextCompat.getColor(this, R.color.brand_primary)
            "completed" -> getString(R.string.status_completed) to ContextCompat.getColor(this, R.color.status_success)
            "stopped", "failed" -> getString(R.string.status_stopped) to ContextCompat.getColor(this, R.color.status_error)
            else -> rawStatus.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() } to ContextCompat.getColor(this, R.color.text_secondary)
        }
        binding.tvStatus.text = statusText
        binding.tvStatus.setTextColor(statusColor)

        // Admin Owner
        binding.tvAdmin.text = batch.admin?.name ?: getString(R.string.unknown)

        // Plan & Price
        val planName = batch.servicePlanName ?: ""
        // A blank symbol on the batch falls back to the session's currency symbol.
        val currencySymbol = batch.currencySymbol?.takeIf { it.isNotBlank() } ?: SessionManager.getCurrencySymbol()
        val rechargeValue = batch.rechargeValue
        val servicePlanPrice = batch.servicePlanPrice

        // A positive recharge value wins over the plan price, and zero or null values are skipped.
        // For example, recharge 5.0 with "$" gives "5.00 $", and trim drops the trailing space
        // when the symbol is empty.
        val priceStr = when {
            rechargeValue != null && rechargeValue > 0.0 -> {
                "${String.format(Locale.US, "%.2f", rechargeValue)} $currencySymbol".trim()
            }
            servicePlanPrice != null && servicePlanPrice > 0.0 -> {
                "${String.format(Locale.US, "%.2f", servicePlanPrice)} $currencySymbol".trim()
            }
            else -> ""
        }

        // Name and price give "Basic (5.00 $)". No name gives the price alone, or the unlimited
        // text if there is no price either. A name without a price is shown alone.
        val planValue = if (planName.isNotEmpty() && priceStr.isNotEmpty()) {
            "$planName ($priceStr)"
        } else if (planName.isEmpty()) {
            priceStr.ifEmpty { getString(R.string.unlimited) }
        } else {
            planName
        }
        binding.tvPlanValue.text = planValue

        // Usage Progress
        val total = batch.totalCount
        val used = batch.usedVouchersCount
        binding.tvProgressLabel.text = "$used / $total"
        // Integer division rounds down, so 2 of 3 used gives 66. A total of 0 gives 0 rather than
        // dividing by zero. These counts come from the batch, not stockStats, so they can differ
        // from the mini cards.
        val progressPercent = if (total > 0) (used * 100 / total) else 0
        binding.progressBar.progress = progressPercent
        binding.progressBar.progressTintList = ColorStateList.valueOf(themeColor)
    }

    /**
     * Hands the adapter the full loaded list again before applying the current query and status,
     * so each filter starts from every loaded voucher.
     */
    private fun filterVouchers() {
        // Hand the loaded list to the adapter
        adapter.updateData(vouchersList)
        // Delegate filtering to adapter
        adapter.filter(currentSearchQuery, currentFilterStatus)
    }

    private fun showExportPdfDialog() {
        // Uses the batch name if it is not blank, then the batch code, then "Batch_" plus the id,
        // for example "Batch_42".
        val batchName = currentBatch?.name?.takeIf { it.isNotBlank() } ?: batchCode.ifEmpty { "Batch_$batchId" }
        VoucherPdfExportHelper.show(this, batchId, batchName)
    }

    private fun showEditExpirationDialog() {
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            // The hint is only a placeholder, so leaving the field empty fails parsing and is
            // rejected.
            hint = "30"
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.edit_expiration_days))
            .setMessage(getString(R.string.enter_days_prompt))
            .setView(input)
            .setPositiveButton(getString(R.string.save)) { _, _ ->
                val days = input.text.toString().trim().toIntOrNull()
                // Only 1 to 3650 days are sent. "0", "5000" or non-numeric text only shows a
                // toast, while "365" is sent.
                if (days != null && days in 1..3650) {
                    updateExpirationDays(days)
                } else {
                    Toast.makeText(this, getString(R.string.invalid_date), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun updateExpirationDays(days: Int) {
        lifecycleScope.launch {
            try {
                // Sends {"expires_in_days": days} and reloads the screen on success so the header
                // reflects the change.
                val response = ApiClient.api.updateBatchExpiration(batchId, mapOf("expires_in_days" to days))
                if (response.isSuccessful) {
                    Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.expiration_updated_success), Toast.LENGTH_SHORT).show()
                    loadBatchVouchers()
                } else {
                    Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.action_failed_prefix, response.message()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VoucherBatchDetailsActivity, e.localizedMessage ?: getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showTransferOwnerDialog() {
        // The admin list is fetched first, and the picker is built only after a successful,
        // non-empty response arrives.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getAdmins()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val adminsList = body.data
                    if (adminsList.isEmpty()) {
                        Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.no_admins_available), Toast.LENGTH_SHORT).show()
                        return@launch
                    }
                    // Each entry reads "name (username)" and shares its index with adminsList,
                    // which the confirm button relies on.
                    val adminNames = adminsList.map { "${it.name} (${it.username})" }.toTypedArray()
                    // Starts at 0, so the first admin is preselected, and confirming without
                    // tapping transfers to that admin.
                    var checkedItem = 0
                    AlertDialog.Builder(this@VoucherBatchDetailsActivity)
                        .setTitle(getString(R.string.select_new_owner))
                        .setSingleChoiceItems(adminNames, checkedItem) { _, which ->
                            checkedItem = which
                        }
                        .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                            val selectedAdmin = adminsList[checkedItem]
                            transferOwner(selectedAdmin.id)
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VoucherBatchDetailsActivity, e.localizedMessage ?: getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun transferOwner(newAdminId: Int) {
        lifecycleScope.launch {
            try {
                // Sends {"new_admin_id": id} and reloads so the owner line updates.
                val response = ApiClient.api.transferBatchOwner(batchId, mapOf("new_admin_id" to newAdminId))
                if (response.isSuccessful) {
                    Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.owner_transferred_success), Toast.LENGTH_SHORT).show()
                    loadBatchVouchers()
                } else {
                    Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.action_failed_prefix, response.message()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VoucherBatchDetailsActivity, e.localizedMessage ?: getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Opens a bottom sheet whose fields start from fixed defaults rather than the batch's saved
     * POS values. Every view lookup is null-safe, so a missing view in the layout only disables
     * that part.
     */
    private fun showEditPosSettingsDialog() {
        val bottomSheet = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.dialog_edit_batch_pos_settings, null)
        bottomSheet.setContentView(sheetView)

        val switchPoS = sheetView.findViewById<SwitchMaterial>(R.id.switchPosEnabled)
        val etDisplayName = sheetView.findViewById<TextInputEditText>(R.id.etPosDisplayName)
        val etDisplayPrice = sheetView.findViewById<TextInputEditText>(R.id.etPosDisplayPrice)
        val btnCancel = sheetView.findViewById<View>(R.id.btnCancelPosSettings)
        val btnSave = sheetView.findViewById<View>(R.id.btnSavePosSettings)

        // Defaults
        switchPoS?.isChecked = true
        // The display name is prefilled with the batch code, and the price field starts empty.
        etDisplayName?.setText(batchCode)

        // Button Listeners
        btnCancel?.setOnClickListener {
            bottomSheet.dismiss()
        }

        btnSave?.setOnClickListener {
            val isPosEnabled = switchPoS?.isChecked ?: false
            val displayName = etDisplayName?.text?.toString()?.trim() ?: ""
            // Empty or non-numeric price text becomes null, so the payload carries a null
            // "pos_price".
            val displayPrice = etDisplayPrice?.text?.toString()?.toDoubleOrNull()

            val payload = mutableMapOf<String, Any?>(
                "is_pos_enabled" to isPosEnabled,
                "pos_name" to displayName,
                "pos_price" to displayPrice
            )

            // The sheet closes before the request is sent, so a failure shows only as a toast and
            // the typed values are not kept.
            bottomSheet.dismiss()

            lifecycleScope.launch {
                try {
                    val response = ApiClient.api.updateBatchPosSettings(batchId, payload as Map<String, Any>)
                    if (response.isSuccessful) {
                        Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                        // A successful save reloads the batch.
                        loadBatchVouchers()
                    } else {
                        Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@VoucherBatchDetailsActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        bottomSheet.show()
    }

    private fun showEditBatchNameDialog() {
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_TEXT
            hint = getString(R.string.batch_name_hint)
            // The field is prefilled with the batch code, not the batch name.
            setText(batchCode)
        }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.btn_edit_batch_name))
            .setView(input)
            .setPositiveButton(getString(R.string.apply)) { _, _ ->
                val newName = input.text.toString().trim()
                // Blank input closes the dialog without sending a request.
                if (newName.isNotEmpty()) {
                    lifecycleScope.launch {
                        try {
                            val response = ApiClient.api.updateBatchName(batchId, mapOf("name" to newName))
                            if (response.isSuccessful) {
                                Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                                // Sets the toolbar title directly, because the reload path never
                                // changes the title.
                                supportActionBar?.title = newName
                                loadBatchVouchers()
                            } else {
                                Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this@VoucherBatchDetailsActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Deletes only after confirmation. Success closes the screen without reloading, and failure
     * keeps it open with a toast.
     */
    private fun showDeleteBatchConfirm() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete))
            .setMessage(getString(R.string.confirm_delete_batch))
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                lifecycleScope.launch {
                    try {
                        val response = ApiClient.api.deleteVoucherBatch(batchId)
                        if (response.isSuccessful) {
                            Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.batch_deleted_success), Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            Toast.makeText(this@VoucherBatchDetailsActivity, getString(R.string.action_failed), Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(this@VoucherBatchDetailsActivity, "Error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }
}

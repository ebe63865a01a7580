/*
 * Looks up a voucher by a code that is typed, scanned or passed in the launching intent, shows its
 * details, and offers copy, print-toggle, redeem, deposit, MAC-reset and delete actions on it.
 * onCreate checks the permission first, then wires the toolbar and listeners, then checks any code
 * from the intent. checkVoucher shows progress and hands the lookup to runVoucherCheck in
 * lifecycleScope. showResult draws a VoucherDetails into the binding. Every action button reads
 * the shared currentVoucher when it is tapped, and each network action runs as a coroutine in
 * lifecycleScope.
 */
package com.elnonix.manager.ui.vouchers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.SubscriberListResponse
import com.elnonix.manager.data.models.VoucherDetails
import com.elnonix.manager.databinding.ActivityCheckVoucherBinding
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.ui.dashboard.CustomScannerActivity
import com.elnonix.manager.ui.dashboard.SubscriberDetailsActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

import retrofit2.Response

class CheckVoucherActivity : BaseActivity() {

    /**
     * Assigned first in onCreate; every view access goes through it, so touching it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityCheckVoucherBinding
    /**
     * Read by every copy and action listener at tap time, so taps act on whatever voucher is
     * current then; while it is null those taps do nothing. showResult does not set it.
     */
    internal var currentVoucher: VoucherDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckVoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // RBAC Guard: Check View Vouchers (within Batch) permission
        if (!SessionManager.hasPermission("view vouchers within batch")) {
            Toast.makeText(this, getString(R.string.access_denied_permissions), Toast.LENGTH_LONG).show()
            // Returning here comes before setupListeners, so a user without the permission gets no
            // handlers and no initial lookup.
            finish()
            return
        }

        setupToolbar()
        setupListeners()

        // Parse incoming voucher code if any
        val initialCode = intent.getStringExtra("voucher_code")
        // The intent code goes to checkVoucher as given, without the trimming of performSearch or
        // the cleanup of sanitizeCode. It is also put in the field, so a later search reuses it.
        if (!initialCode.isNullOrEmpty()) {
            binding.inputCode.setText(initialCode)
            checkVoucher(initialCode)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow goes through the back dispatcher, so any registered back callbacks run the
        // same as for the system back button.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    private fun setupListeners() {
        // Core Search Button
        binding.btnCheck.setOnClickListener {
            performSearch()
        }

        // Search on Enter Key press in text field
        binding.inputCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                // Returning true consumes the Done or Search key; any other action returns false
                // and keeps the keyboard's default handling.
                true
            } else {
                false
            }
        }

        // Launch Custom QR/Barcode Scanner
        val scannerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A cancelled scan, a non-OK result or an empty SCAN_RESULT is ignored, and the
                // field keeps its text.
                val scanResult = result.data?.getStringExtra("SCAN_RESULT")
                if (!scanResult.isNullOrEmpty()) {
                    // Scanned text is cleaned before it is used; for example, " 12-34 ٥٦" becomes
                    // "123456" after trimming, removing whitespace and hyphens, and mapping the
                    // digits.
                    val cleanCode = sanitizeCode(scanResult)
                    binding.inputCode.setText(cleanCode)
                    checkVoucher(cleanCode)
                }
            }
        }

        // scannerLauncher is registered while setupListeners runs from onCreate; registering an
        // activity-result launcher after the activity has started throws, so this wiring must stay
        // on the onCreate path.
        binding.inputLayoutCode.setEndIconOnClickListener {
            try {
                val intent = Intent(this, CustomScannerActivity::class.java).apply {
                    putExtra("SCAN_MODE", "QR_CODE_MODE")
                    action = "com.google.zxing.client.android.SCAN"
                }
                // If launching fails, for example because no activity matches, the exception is
                // caught and its message is shown in a toast instead of crashing.
                scannerLauncher.launch(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "Scanner Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // Copy Voucher Code
        binding.btnCopyVoucherCode.setOnClickListener {
            // Copies only the bare code, with its own feedback message; the username and password
            // copies below use the generic copied message.
            currentVoucher?.let { voucher ->
                copyToClipboard("Voucher Code", voucher.code, getString(R.string.voucher_code_copied_feedback))
            }
        }

        // Copy Username
        binding.btnCopyUsername.setOnClickListener {
            // Both credential copies need a linked subscriber and a non-null field; otherwise the
            // tap is silently ignored.
            currentVoucher?.subscriber?.username?.let { username ->
                copyToClipboard("Username", username, getString(R.string.copied))
            }
        }

        // Copy Password
        binding.btnCopyPassword.setOnClickListener {
            currentVoucher?.subscriber?.password?.let { password ->
                copyToClipboard("Password", password, getString(R.string.copied))
            }
        }

        // Copy Full Voucher Info
        binding.btnCopyFullVoucher.setOnClickListener {
            currentVoucher?.let { voucher ->
                val currencySymbol = voucher.currencySymbol.takeIf { !it.isNullOrBlank() } ?: SessionManager.getCurrencySymbol()
                
                // The price shown is planPrice if it is above zero, else value if it is above
                // zero, else empty. For example, planPrice null and value 5.0 with symbol "$" give
                // "5.00 $"; trim removes the trailing space when the symbol is blank.
                val valueStr = voucher.planPrice?.takeIf { it > 0.0 }?.let {
                    "${String.format(Locale.US, "%.2f", it)} $currencySymbol".trim()
                } ?: voucher.value?.takeIf { it > 0.0 }?.let {
                    "${String.format(Locale.US, "%.2f", it)} $currencySymbol".trim()
                } ?: ""

                // With plan "Gold" and "5.00 $" the result is "Gold (5.00 $)". With no price it is
                // just the plan name, and with a null plan name it is "--".
                val mergedPlanName = if (!voucher.planName.isNullOrEmpty() && valueStr.isNotEmpty()) {
                    "${voucher.planName} ($valueStr)"
                } else {
                    voucher.planName ?: "--"
                }

                // The header holds the branch title and code. Then comes either the subscriber
                // block (name, username, password, plan, status) or, with no subscriber, the plan,
                // value and status.
                val fullText = buildString {
                    // The card title is formatted with the company name from SessionManager, not
                    // from the voucher.
                    val branchText = getString(R.string.voucher_label_card_title, SessionManager.getCompanyName())
                    append("""
                        $branchText
                        ${getString(R.string.voucher_label_code)}: ${voucher.code}
                    """.trimIndent())
                    // For hotspot connections the password line shows a fixed placeholder string
                    // instead of the stored password, matching showResult.
                    voucher.subscriber?.let { sub ->
                        val passwordStr = if (sub.connectionType == "hotspot") {
                            getString(R.string.voucher_hotspot_user)
                        } else {
                            sub.password ?: "--"
                        }
                        // The header block is appended without a trailing newline; the empty first
                        // line inside this literal survives trimIndent and supplies the line break
                        // after the code line.
                        appendLine("""
                        
                        ${getString(R.string.voucher_label_subscriber)}: ${sub.name ?: sub.username}
                        ${getString(R.string.voucher_label_username)}: ${sub.username}
                        ${getString(R.string.voucher_label_password)}: $passwordStr
                        ${getString(R.string.voucher_label_plan)}: $mergedPlanName
                        ${getString(R.string.voucher_label_status)}: ${voucher.status}
                    """.trimIndent())
                    } ?: run {
                        // Without a subscriber, the value line is always printed, with a null
                        // value shown as "0.00"; this differs from valueStr, which drops zero or
                        // missing amounts.
                        val formattedValue = "${String.format(Locale.US, "%.2f", voucher.value ?: 0.0)} $currencySymbol".trim()
                        appendLine("""
                        
                        ${getString(R.string.voucher_label_plan)}: $mergedPlanName
                        ${getString(R.string.voucher_label_value)}: $formattedValue
                        ${getString(R.string.voucher_label_status)}: ${voucher.status}
                    """.trimIndent())
                    }
                }.trim()
                // The final trim drops the trailing newline left by appendLine before the text
                // reaches the clipboard.
                copyToClipboard("Full Voucher Credentials", fullText, getString(R.string.voucher_credentials_copied_feedback))
            }
        }



        // Toggle Print Status
        binding.btnTogglePrint.setOnClickListener {
            // Only the voucher id is passed on; the work runs in performTogglePrint.
            currentVoucher?.let { voucher ->
                performTogglePrint(voucher.id)
            }
        }

        // Redeem Voucher to Subscriber
        binding.btnRedeemVoucher.setOnClickListener {
            // The bottom sheet receives the voucher object captured now, so its code stays fixed
            // even if currentVoucher changes while the sheet is open.
            val voucher = currentVoucher ?: return@setOnClickListener
            showRedeemSubscriberBottomSheet(voucher)
        }

        // Quick Deposit to linked Subscriber
        binding.btnQuickDeposit.setOnClickListener {
            val voucher = currentVoucher ?: return@setOnClickListener
            val sub = voucher.subscriber ?: return@setOnClickListener
            // A quick deposit needs a linked subscriber with a non-null id. The dialog names the
            // subscriber by name, falling back to username.
            val subId = sub.id ?: return@setOnClickListener
            
            showQuickDepositDialog(subId, sub.name ?: sub.username)
        }

        // Reset MAC Address
        binding.btnResetMac.setOnClickListener {
            // Nothing is sent until the user confirms; the voucher id is captured when the button
            // is tapped, not when confirm is pressed.
            currentVoucher?.let { voucher ->
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.action_reset_mac))
                    .setMessage(getString(R.string.voucher_reset_mac_confirm))
                    .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                        performResetMac(voucher.id)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
        }

        // Delete Voucher
        binding.btnDeleteVoucher.setOnClickListener {
            // Same confirm-then-act pattern as the MAC reset; cancelling closes the dialog and
            // does nothing.
            currentVoucher?.let { voucher ->
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.voucher_delete_confirm))
                    .setPositiveButton(getString(R.string.delete)) { _, _ ->
                        performDeleteVoucher(voucher.id)
                    }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show()
            }
        }

        // Open Subscriber Profile
        binding.btnOpenSubscriberProfile.setOnClickListener {
            val subId = currentVoucher?.subscriber?.id
            // Ids of zero or below are treated as absent, and no profile screen is opened.
            if (subId != null && subId > 0) {
                val intent = Intent(this, SubscriberDetailsActivity::class.java).apply {
                    putExtra("subscriber_id", subId)
                }
                startActivity(intent)
            }
        }
    }

    private fun performSearch() {
        // Typed input is only trimmed; inner spaces, hyphens and non-ASCII digits are kept, unlike
        // scanned input.
        val code = binding.inputCode.text.toString().trim()
        if (code.isNotEmpty()) {
            checkVoucher(code)
        } else {
            // An empty or whitespace-only field shows an inline error and sends no request.
            binding.inputCode.error = getString(R.string.enter_voucher_code)
        }
    }

    private fun sanitizeCode(raw: String): String {
        // Steps run in order: trim, remove all whitespace, remove hyphens, then map each
        // Arabic-Indic digit to its ASCII digit. Other characters pass through unchanged.
        val trimmed = raw.trim()
            .replace(Regex("\\s+"), "") // Remove ALL spaces
            .replace("-", "")           // Remove hyphens
            .replace("٠", "0")
            .replace("١", "1")
            .replace("٢", "2")
            .replace("٣", "3")
            .replace("٤", "4")
            .replace("٥", "5")
            .replace("٦", "6")
            .replace("٧", "7")
            .replace("٨", "8")
            .replace("٩", "9")
        return trimmed
    }

    internal fun checkVoucher(codeQuery: String) {
        // The progress bar is shown and the check button disabled before the coroutine starts, so
        // repeated taps cannot start parallel checks; nothing in this method turns them back.
        binding.progressCheck.isVisible = true
        binding.btnCheck.isEnabled = false

        lifecycleScope.launch {
            runVoucherCheck(codeQuery)
        }
    }

    private fun performResetMac(voucherId: Int) {
        lifecycleScope.launch {
            // The reset runs in lifecycleScope, so it is cancelled if the activity is destroyed;
            // the activity is passed so the task can act on it.
            ResetMacTask(voucherId, this@CheckVoucherActivity).run()
        }
    }

    private fun performDeleteVoucher(voucherId: Int) {
        lifecycleScope.launch {
            // Delete is handed to runDeleteVoucher on lifecycleScope with only the voucher id.
            runDeleteVoucher(voucherId)
        }
    }

    private fun showQuickDepositDialog(subscriberId: Int, subscriberName: String?) {
        val amountInput = EditText(this).apply {
            hint = "أدخل المبلغ..."
            // The keyboard allows digits and a decimal point only; negative amounts cannot be
            // typed.
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            setPadding(40, 30, 40, 30)
        }

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.voucher_quick_deposit))
            .setMessage("إيداع رصيد للمشترك: " + subscriberName)
            .setView(amountInput)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val amountStr = amountInput.text.toString().trim()
                val amount = amountStr.toDoubleOrNull()
                if (amount != null && amount > 0) {
                    executeQuickDeposit(subscriberId, amount)
                } else {
                    Toast.makeText(this, "يرجى إدخال مبلغ صالح", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun executeQuickDeposit(subscriberId: Int, amount: Double) {
        // Progress is shown before launching; runQuickDeposit receives the subscriber id and the
        // amount that passed the check above.
        binding.progressCheck.isVisible = true
        lifecycleScope.launch {
            runQuickDeposit(subscriberId, amount)
        }
    }

    private fun showRedeemSubscriberBottomSheet(voucher: VoucherDetails) {
        // Builds a searchable subscriber picker in a bottom sheet; the chosen subscriber is
        // handled by SubscriberPickerAdapter, which gets this activity, the voucher and the
        // dialog.
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_redeem_voucher_search, null)
        dialog.setContentView(dialogView)

        val tvSubtitle = dialogView.findViewById<TextView>(R.id.tvRedeemVoucherCodeSubtitle)
        val etSearch = dialogView.findViewById<EditText>(R.id.etSubscriberSearch)
        val pbSearch = dialogView.findViewById<ProgressBar>(R.id.pbSubscriberSearch)
        val tvNoResults = dialogView.findViewById<TextView>(R.id.tvNoSubscribersFound)
        val rvResults = dialogView.findViewById<RecyclerView>(R.id.rvSubscriberSearchResults)
        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnCloseRedeemDialog)

        tvSubtitle.text = "${getString(R.string.redeem_voucher_subtitle)} (${voucher.code})"
        btnClose.setOnClickListener { dialog.dismiss() }

        rvResults.layoutManager = LinearLayoutManager(this)
        // Holds the current search results. The picker adapter, the initial fetch and
        // SubscriberSearchWatcher all change this same list in place, so the adapter always sees
        // the latest results.
        val suggestions = mutableListOf<Subscriber>()
        // Picking a subscriber redeems the voucher for them
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                return object : RecyclerView.ViewHolder(itemView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val subscriber = suggestions[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = subscriber.username
                holder.itemView.setOnClickListener {
                    dialog.dismiss()
                    executeRedeemVoucher(subscriber.id, voucher.code)
                }
            }

            override fun getItemCount(): Int = suggestions.size
        }
        // This adapter is the one attached to the RecyclerView, so its item handling decides what
        // a tap on a result does.
        val pickerAdapter = SubscriberPickerAdapter(suggestions, this, voucher, dialog)
        rvResults.adapter = pickerAdapter

        // Always asks for page 1 with the given search text; only the first page of matches is
        // ever listed here.
        fun fetchSubscribers(search: String) {
            pbSearch.isVisible = true
            tvNoResults.isVisible = false
            lifecycleScope.launch {
                try {
                    val response: Response<SubscriberListResponse> = ApiClient.api.getSubscribers(
                        page = 1,
                        search = search
                    )
                    // The spinner is hidden whether or not the response succeeded.
                    pbSearch.isVisible = false
                    // Results are replaced only on a successful response with a body; a null data
                    // list becomes empty, which shows the no-results text.
                    if (response.isSuccessful && response.body() != null) {
                        suggestions.clear()
                        suggestions.addAll(response.body()?.data ?: emptyList())
                        // The whole list is replaced, so a full data-set refresh is used rather
                        // than item-level updates.
                        pickerAdapter.notifyDataSetChanged()
                        tvNoResults.isVisible = suggestions.isEmpty()
                    }
                } catch (e: Exception) {
                    // On an exception only the spinner is hidden; the previous results and the
                    // no-results state stay as they were.
                    pbSearch.isVisible = false
                }
            }
        }

        // Every edit, including clearing the field, starts its own page-1 request once typing pauses.
        etSearch.addTextChangedListener(SubscriberSearchWatcher(kotlin.jvm.internal.Ref.ObjectRef(), this, pbSearch, tvNoResults, suggestions, pickerAdapter))

        // An empty search loads the first page before the sheet appears, so the list is filled
        // before anything is typed.
        fetchSubscribers("")
        dialog.show()
    }

    /**
     * Internal so other code in the module can start a redemption; progress is shown before
     * runRedeemVoucher is launched.
     */
    internal fun executeRedeemVoucher(subscriberId: Int, code: String) {
        binding.progressCheck.isVisible = true
        lifecycleScope.launch {
            runRedeemVoucher(subscriberId, code)
        }
    }

    internal fun showResult(details: VoucherDetails) {
        // The intro state is swapped for the result container on every call, so the first result
        // replaces the empty screen.
        binding.layoutIntroState.isVisible = false
        binding.layoutResultContainer.isVisible = true

        // 1. Hero Section Setup
        val (typeLabel, typeIcon) = when (details.type) {
            "recharge_and_activate" -> Pair(getString(R.string.recharge_activate), R.drawable.ic_voucher_activate)
            "recharge_only", "recharge" -> Pair(getString(R.string.recharge_only), R.drawable.ic_voucher_recharge)
            "mac_creation" -> Pair(getString(R.string.mac_creation), R.drawable.ic_voucher_mac)
            "user_creation" -> Pair(getString(R.string.user_creation), R.drawable.ic_voucher_user)
            else -> Pair(details.type.replace("_", " "), R.drawable.ic_ticket_voucher)
        }
        // Unknown types fall back to the raw type with underscores replaced by spaces, for example
        // "foo_bar" becomes "foo bar", with the generic voucher icon.
        binding.tvHeroTypeLabel.text = typeLabel
        binding.ivHeroTypeIcon.setImageResource(typeIcon)

        // Status logic (considering soft deletion)
        val isUsed = details.status.lowercase() == "used" || !details.usedAt.isNullOrEmpty()
        val isExpired = details.isExpired
        val isPrinted = details.isPrinted
        val isDeleted = !details.deletedAt.isNullOrEmpty()

        // Checks are ordered deleted, then used, then expired, then printed, then new, so a
        // voucher that is both printed and expired shows as expired. Used counts when the status
        // is "used" in any letter case or usedAt is set.
        val (statusText, badgeBg, textColor) = when {
            isDeleted -> Triple(getString(R.string.voucher_status_deleted), R.drawable.bg_badge_red, ContextCompat.getColor(this, R.color.status_error))
            isUsed -> Triple(getString(R.string.voucher_status_used_active), R.drawable.bg_badge_purple, ContextCompat.getColor(this, R.color.brand_primary))
            isExpired -> Triple(getString(R.string.voucher_status_expired), R.drawable.bg_badge_red, ContextCompat.getColor(this, R.color.status_error))
            isPrinted -> Triple(getString(R.string.voucher_status_printed_unused), R.drawable.bg_badge_warning, ContextCompat.getColor(this, R.color.status_warning))
            else -> Triple(getString(R.string.voucher_status_new_valid), R.drawable.bg_badge_green, ContextCompat.getColor(this, R.color.status_success))
        }

        binding.tvHeroStatusBadge.text = statusText
        binding.tvHeroStatusBadge.setBackgroundResource(badgeBg)
        binding.tvHeroStatusBadge.setTextColor(textColor)
        
        binding.tvHeroVoucherCode.text = details.code

        // Merged Plan/Value Chip
        val currencySymbol = details.currencySymbol.takeIf { !it.isNullOrBlank() } ?: SessionManager.getCurrencySymbol()
        
        // Same price rule as the full-copy text: planPrice above zero, else value above zero, else
        // empty, which hides the price in the plan chip.
        val formattedValue = details.planPrice?.takeIf { it > 0.0 }?.let { 
            "${String.format(Locale.US, "%.2f", it)} $currencySymbol".trim() 
        } ?: details.value?.takeIf { it > 0.0 }?.let { 
            "${String.format(Locale.US, "%.2f", it)} $currencySymbol".trim() 
        } ?: ""

        // The plan chip appears only when a plan name exists; the price is added in parentheses
        // only when one was found.
        if (!details.planName.isNullOrEmpty()) {
            binding.chipPlanName.isVisible = true
            val planText = if (formattedValue.isNotEmpty()) {
                "📦 ${details.planName} ($formattedValue)"
            } else {
                "📦 ${details.planName}"
            }
            binding.chipPlanName.text = planText
        } else {
            binding.chipPlanName.isVisible = false
        }

        // Value
        details.value?.takeIf { it > 0.0 }?.let { value ->
            binding.chipValue.isVisible = true
            // The value chip is separate from the plan chip, so planPrice 10 and value 8 show
            // "(10.00 …)" on the plan chip and "8.00" here.
            binding.chipValue.text = "💰 ${String.format(Locale.US, "%.2f", value)} $currencySymbol".trim()
        } ?: run {
            binding.chipValue.isVisible = false
        }

        // Batch Code
        val bCode = details.batchCode ?: details.batchId?.let { "#$it" }
        // The batch code comes first; otherwise the batch id is shown with a hash, for example
        // batchId 42 shows "#42". The chip hides when both are missing.
        if (!bCode.isNullOrEmpty()) {
            binding.chipBatchCode.isVisible = true
            binding.chipBatchCode.text = "🎟️ $bCode"
        } else {
            binding.chipBatchCode.isVisible = false
        }

        // 2. Print Details Card
        if (isPrinted) {
            // The print count is formatted into a string resource; the date and printer name fall
            // back to "--" and a none string.
            binding.cardPrintDetails.isVisible = true
            binding.badgePrintCount.text = getString(R.string.voucher_print_count_fmt, details.printCount)
            binding.tvPrintedAt.text = formatPrettyDate(details.printedAt)
            binding.tvPrintedBy.text = details.printedByName ?: getString(R.string.none)

            // Once a voucher is used, the print notice and the toggle button are hidden even
            // though the print details stay visible.
            if (!isUsed) {
                binding.tvPrintNotice.isVisible = true
                binding.btnTogglePrint.isVisible = true
            } else {
                binding.tvPrintNotice.isVisible = false
                binding.btnTogglePrint.isVisible = false
            }
        } else {
            binding.cardPrintDetails.isVisible = false
        }

        // 3. Metadata Card
        binding.tvCreatedAt.text = formatPrettyDate(details.createdAt)
        // A missing admin name is shown as "System".
        binding.tvAdminName.text = details.adminName ?: "System"

        // Dynamic status text for expiry or activation date
        if (isUsed) {
            // Used takes priority over expired here too, so a used voucher shows its activation
            // time instead of an expiry.
            binding.tvExpiryLabel.text = getString(R.string.voucher_used_at)
            binding.tvExpiryValue.text = formatPrettyDate(details.usedAt)
            binding.tvExpiryValue.setTextColor(ContextCompat.getColor(this, R.color.brand_primary))
        } else if (isExpired) {
            binding.tvExpiryLabel.text = getString(R.string.voucher_expires_at)
            binding.tvExpiryValue.text = getString(R.string.voucher_status_expired)
            binding.tvExpiryValue.setTextColor(ContextCompat.getColor(this, R.color.status_error))
        } else {
            binding.tvExpiryLabel.text = getString(R.string.voucher_expires_at)
            // Shows the readable difference plus the day count (a missing count shows 0), else the
            // count alone, else the formatted expiresAt, which is "--" when that is empty.
            val daysText = if (!details.expiryDiffHuman.isNullOrEmpty()) {
                "${details.expiryDiffHuman} (${details.expiresInDays ?: 0} ${getString(R.string.stat_period_today)})"
            } else if (details.expiresInDays != null) {
                "${details.expiresInDays} ${getString(R.string.stat_period_today)}"
            } else {
                formatPrettyDate(details.expiresAt)
            }
            binding.tvExpiryValue.text = daysText
            binding.tvExpiryValue.setTextColor(ContextCompat.getColor(this, R.color.status_warning))
        }

        // 4. Subscriber Section
            val sub = details.subscriber
            if (sub != null) {
                binding.cardSubscriber.isVisible = true
                
                // Header setup
                val fullName = sub.fullname?.takeIf { it.isNotBlank() }
                    ?: sub.name?.takeIf { it.isNotBlank() }
                    ?: sub.username
                // The name falls back from a non-blank fullname, to a non-blank name, to username;
                // a null username gives an empty header.
                binding.tvSubscriberHeaderName.text = fullName ?: ""
                binding.tvSubscriberUsername.text = "@${sub.username}"
                
                // Credentials
                val passwordStr = if (sub.connectionType == "hotspot") {
                    // Hotspot subscribers show the placeholder instead of a password, the same as
                    // in the full-copy text.
                    getString(R.string.voucher_hotspot_user)
                } else {
                    sub.password ?: "--"
                }
                binding.tvSubscriberPassword.text = passwordStr

                // Online Status
                if (sub.isOnline) {
                    // The badge text, background and colour are all set on both branches, so a
                    // previous result's styling never carries over.
                    binding.badgeOnlineStatus.text = "⚡ ${getString(R.string.stat_online)}"
                    binding.badgeOnlineStatus.setBackgroundResource(R.drawable.bg_status_badge_online)
                    binding.badgeOnlineStatus.setTextColor(ContextCompat.getColor(this, R.color.status_success))
                } else {
                    binding.badgeOnlineStatus.text = getString(R.string.stat_offline)
                    binding.badgeOnlineStatus.setBackgroundResource(R.drawable.bg_status_pill_offline)
                    binding.badgeOnlineStatus.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                }

                // Subscription Expires At
                if (!sub.subscriptionExpiresAt.isNullOrEmpty()) {
                    // The subscription expiry line appears only when the field is non-empty,
                    // formatted with formatPrettyDate.
                    binding.tvSubscriptionExpiresAt.isVisible = true
                    binding.tvSubscriptionExpiresAt.text = "ينتهي الاشتراك: ${formatPrettyDate(sub.subscriptionExpiresAt)}"
                } else {
                    binding.tvSubscriptionExpiresAt.isVisible = false
                }

                // Profile and deposit buttons follow the subscriber card: shown with a subscriber,
                // hidden without one.
                binding.btnOpenSubscriberProfile.isVisible = true
                binding.btnQuickDeposit.isVisible = true
            } else {
                binding.cardSubscriber.isVisible = false
                binding.btnOpenSubscriberProfile.isVisible = false
                binding.btnQuickDeposit.isVisible = false
            }

            // Quota Section
            if (sub != null && sub.quotaTotalBytes > 0) {
                // The whole quota card, including MAC and session info, is shown only when the
                // subscriber has a total quota above zero.
                binding.cardUsageQuota.isVisible = true
                
                val usedStr = sub.quotaUsedFormatted ?: "--"
                val totalStr = sub.quotaTotalFormatted ?: "--"
                binding.tvQuotaSummary.text = "$usedStr / $totalStr"
                binding.progressQuota.progress = sub.quotaPercentage.toInt()
                
                val usedPct = sub.quotaPercentage.toInt()
                // The percentage is truncated, not rounded: 37.9 shows 37% used and 63% left. A
                // value of 120 shows 120% used and 0% left, because the remainder is clamped at
                // zero.
                val remainingPct = Math.max(0, 100 - usedPct)
                
                binding.tvQuotaUsedPct.text = "${getString(R.string.voucher_quota_used_label)} $usedPct%"
                binding.tvQuotaRemainingPct.text = "${getString(R.string.voucher_quota_remaining_label)} $remainingPct%"
                
                // MAC Lock Info
                val macStatus = if (sub.isMacLocked) {
                    "${sub.boundMacsCount}/${sub.macLimit}"
                } else {
                    getString(R.string.voucher_unlimited)
                }
                // When MAC-locked the line shows bound count over limit, for example 1/2;
                // otherwise it shows the unlimited string.
                binding.tvMacLockStatus.text = "${getString(R.string.voucher_mac_limit_label)} $macStatus"
                binding.tvSessionsCount.text = "${getString(R.string.voucher_simultaneous_sessions_label)} ${sub.simultaneousSessions}"
            } else {
                binding.cardUsageQuota.isVisible = false
            }

            // 5. Actions card visibility
            binding.btnRedeemVoucher.isVisible = details.canRedeem
            binding.btnResetMac.isVisible = !details.usedMac.isNullOrEmpty()
        }

    private fun performTogglePrint(voucherId: Int) {
        // Progress is shown before TogglePrintTask runs with the voucher id and this activity.
        binding.progressCheck.isVisible = true
        lifecycleScope.launch {
            TogglePrintTask(voucherId, this@CheckVoucherActivity).run()
        }
    }

    private fun copyToClipboard(label: String, text: String, toastMessage: String) {
        // The label describes the clip; only the text is pasted. A toast confirms every copy.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
    }

    private fun formatPrettyDate(rawDate: String?): String {
        // Null or empty input gives "--". Unparseable input is returned unchanged rather than
        // failing.
        if (rawDate.isNullOrEmpty()) return "--"
        return try {
            val formats = arrayOf(
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") },
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") },
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                SimpleDateFormat("yyyy-MM-dd", Locale.US)
            )
            // Output uses a 12-hour clock with AM/PM, in the device locale and default time zone.
            val prettyFormat = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault())

            var parsedDate: Date? = null
            for (format in formats) {
                try {
                    // Fractions longer than three digits are cut to milliseconds before parsing,
                    // for example ".123456Z" becomes ".123Z". Formats are tried in order, and the
                    // first one that parses wins.
                    parsedDate = format.parse(rawDate.replace(Regex("(\\.\\d{3})\\d+Z$"), "\$1Z"))
                    if (parsedDate != null) break
                } catch (e: Exception) {
                    continue
                }
            }

            // UTC inputs are converted to local time on output. A date-only input shows midnight
            // of that day.
            if (parsedDate != null) {
                prettyFormat.format(parsedDate)
            } else {
                rawDate
            }
        } catch (e: Exception) {
            // Any unexpected failure also falls back to the raw text.
            rawDate
        }
    }

    internal fun showCustomDialog(title: String, message: String) {
        // A plain message dialog with a single OK button that only closes it; internal so other
        // code in the module can report results through it.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok), null)
            .show()
    }
}

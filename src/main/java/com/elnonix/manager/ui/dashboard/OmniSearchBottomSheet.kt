/*
 * A bottom sheet with two tabs, each shown only when the user has the matching permission: one
 * looks up a voucher from a typed or scanned code, the other searches subscribers as the user
 * types. Navigation chips below the tabs open other screens. onViewCreated first binds every view,
 * then applies permissions and picks the starting tab, then wires the listeners. That order
 * matters because the later steps read lateinit view fields. Voucher checks run in lifecycleScope
 * and are shown by bindVoucherResult. Subscriber searches are tracked in searchJob. The nested
 * OmniSubscribersAdapter draws Subscriber rows and reports taps through a callback.
 */
package com.elnonix.manager.ui.dashboard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.VoucherDetails
import com.elnonix.manager.ui.network.NetworkDevicesActivity
import com.elnonix.manager.ui.vouchers.CheckVoucherActivity
import com.elnonix.manager.ui.vouchers.VoucherBatchesActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OmniSearchBottomSheet : BottomSheetDialogFragment() {

    /**
     * Tab buttons and their content containers; switchTab restyles the buttons and shows exactly
     * one of the two containers.
     */
    private lateinit var btnTabVoucher: MaterialButton
    private lateinit var btnTabSubscriber: MaterialButton
    private lateinit var layoutVoucherTab: LinearLayout
    private lateinit var layoutSubscriberTab: LinearLayout

    // Voucher tab views
    private lateinit var tilVoucherInput: TextInputLayout
    private lateinit var etVoucherCode: TextInputEditText
    /**
     * Unlike most view fields here, these three are not private.
     */
    lateinit var btnDoCheckVoucher: MaterialButton
    lateinit var pbVoucherCheck: ProgressBar
    lateinit var tvVoucherError: TextView
    private lateinit var cardVoucherResult: View
    private lateinit var tvResultVoucherCode: TextView
    private lateinit var tvResultVoucherStatus: TextView
    private lateinit var tvResultVoucherPlan: TextView
    private lateinit var tvResultVoucherExpiry: TextView
    private lateinit var tvResultVoucherPrice: TextView
    private lateinit var layoutResultSubscriber: LinearLayout
    private lateinit var tvResultSubName: TextView
    private lateinit var tvResultSubOnline: TextView
    private lateinit var pbResultQuota: ProgressBar
    private lateinit var tvResultQuotaText: TextView
    private lateinit var tvResultQuotaPercent: TextView
    private lateinit var btnOpenSubscriberDetails: MaterialButton
    private lateinit var btnOpenFullVoucherDetails: MaterialButton

    // Subscriber tab views
    private lateinit var etOmniSearchQuery: TextInputEditText
    lateinit var pbOmniSubSearch: ProgressBar
    lateinit var rvOmniSubscribers: RecyclerView
    lateinit var tvOmniSubEmpty: TextView

    // Navigation views
    private lateinit var chipNavInvoices: Chip
    private lateinit var chipNavVouchers: Chip
    private lateinit var chipNavExpenses: Chip
    private lateinit var chipNavDevices: Chip
    private lateinit var chipNavSettings: Chip

    /**
     * Holds the VoucherDetails most recently passed to bindVoucherResult; it is null until the
     * first result is bound.
     */
    private var currentCheckedVoucher: VoucherDetails? = null
    /**
     * The pending subscriber-search coroutine. Each text change cancels it before a new one is
     * launched, so at most one launched by the watcher is alive at a time.
     */
    private var searchJob: Job? = null

    companion object {
        const val TAG = "OmniSearchBottomSheet"

        /**
         * Sets the starting tab on the new instance before the sheet is shown, and
         * setupPermissionsAndTabs reads it later. switchTab treats "voucher" as the voucher tab
         * and any other string as the subscriber tab.
         */
        fun show(fragmentManager: FragmentManager, initialTab: String = "voucher") {
            val sheet = OmniSearchBottomSheet()
            sheet.activeTab = initialTab
            sheet.show(fragmentManager, TAG)
        }
    }

    /**
     * Tab the sheet opens on. It starts as "voucher", show may replace it, and
     * setupPermissionsAndTabs may force it when only one tab is permitted.
     */
    private var activeTab: String = "voucher"

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. It reads the scanner's "SCAN_RESULT" extra only when the
     * scanner returns RESULT_OK; a cancelled or empty scan changes nothing.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val scanContents = result.data?.getStringExtra("SCAN_RESULT")
            if (!scanContents.isNullOrEmpty()) {
                // Strips carriage returns and line feeds anywhere in the scanned text, not only at
                // the ends. For example, " AB12\r\n" becomes "AB12", which is then put in the
                // field and checked at once.
                val cleanCode = scanContents.trim().replace("\r", "").replace("\n", "")
                etVoucherCode.setText(cleanCode)
                performCheckVoucher(cleanCode)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_omni_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must come first: the next two calls touch lateinit views and would throw
        // UninitializedPropertyAccessException if the views were not yet bound.
        initViews(view)
        setupPermissionsAndTabs()
        setupListeners()
    }

    /**
     * The close button's listener is set here rather than in setupListeners, so the sheet can be
     * dismissed as soon as the views exist.
     */
    private fun initViews(view: View) {
        view.findViewById<ImageButton>(R.id.btnOmniClose).setOnClickListener {
            dismiss()
        }

        btnTabVoucher = view.findViewById(R.id.btnTabVoucher)
        btnTabSubscriber = view.findViewById(R.id.btnTabSubscriber)
        layoutVoucherTab = view.findViewById(R.id.layoutVoucherTab)
        layoutSubscriberTab = view.findViewById(R.id.layoutSubscriberTab)

        // Voucher
        tilVoucherInput = view.findViewById(R.id.tilVoucherInput)
        etVoucherCode = view.findViewById(R.id.etVoucherCode)
        btnDoCheckVoucher = view.findViewById(R.id.btnDoCheckVoucher)
        pbVoucherCheck = view.findViewById(R.id.pbVoucherCheck)
        tvVoucherError = view.findViewById(R.id.tvVoucherError)
        cardVoucherResult = view.findViewById(R.id.cardVoucherResult)
        tvResultVoucherCode = view.findViewById(R.id.tvResultVoucherCode)
        tvResultVoucherStatus = view.findViewById(R.id.tvResultVoucherStatus)
        tvResultVoucherPlan = view.findViewById(R.id.tvResultVoucherPlan)
        tvResultVoucherExpiry = view.findViewById(R.id.tvResultVoucherExpiry)
        tvResultVoucherPrice = view.findViewById(R.id.tvResultVoucherPrice)
        layoutResultSubscriber = view.findViewById(R.id.layoutResultSubscriber)
        tvResultSubName = view.findViewById(R.id.tvResultSubName)
        tvResultSubOnline = view.findViewById(R.id.tvResultSubOnline)
        pbResultQuota = view.findViewById(R.id.pbResultQuota)
        tvResultQuotaText = view.findViewById(R.id.tvResultQuotaText)
        tvResultQuotaPercent = view.findViewById(R.id.tvResultQuotaPercent)
        btnOpenSubscriberDetails = view.findViewById(R.id.btnOpenSubscriberDetails)
        btnOpenFullVoucherDetails = view.findViewById(R.id.btnOpenFullVoucherDetails)

        // Subscriber
        etOmniSearchQuery = view.findViewById(R.id.etOmniSearchQuery)
        pbOmniSubSearch = view.findViewById(R.id.pbOmniSubSearch)
        rvOmniSubscribers = view.findViewById(R.id.rvOmniSubscribers)
        tvOmniSubEmpty = view.findViewById(R.id.tvOmniSubEmpty)

        // Navigation
        chipNavInvoices = view.findViewById(R.id.chipNavInvoices)
        chipNavVouchers = view.findViewById(R.id.chipNavVouchers)
        chipNavExpenses = view.findViewById(R.id.chipNavExpenses)
        chipNavDevices = view.findViewById(R.id.chipNavDevices)
        chipNavSettings = view.findViewById(R.id.chipNavSettings)

        // The RecyclerView gets a vertical LinearLayoutManager now; without a layout manager it
        // would show no rows once an adapter is attached.
        rvOmniSubscribers.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupPermissionsAndTabs() {
        // A super admin sees both tabs whatever their permissions. Otherwise any one of the listed
        // permissions is enough for the voucher tab.
        val canSeeVoucher = SessionManager.hasAnyPermission("view voucher batches", "view vouchers within batch", "create recharge vouchers") || SessionManager.isSuperAdmin
        val canSeeSubscriber = SessionManager.hasAnyPermission("view subscriber profile", "view all subscribers") || SessionManager.isSuperAdmin

        // Close the sheet if neither tab is permitted
        if (!canSeeVoucher && !canSeeSubscriber) {
            Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }

        // Set tab visibility
        if (!canSeeVoucher) {
            btnTabVoucher.visibility = View.GONE
            activeTab = "subscriber"
        } else if (!canSeeSubscriber) {
            btnTabSubscriber.visibility = View.GONE
            activeTab = "voucher"
        }

        // Toggle nav chips
        chipNavInvoices.visibility = if (SessionManager.hasPermission("view automated payments") || SessionManager.isSuperAdmin) View.VISIBLE else View.GONE
        chipNavVouchers.visibility = if (SessionManager.hasPermission("view voucher batches") || SessionManager.isSuperAdmin) View.VISIBLE else View.GONE
        chipNavExpenses.visibility = if (SessionManager.hasPermission("view expenses") || SessionManager.isSuperAdmin) View.VISIBLE else View.GONE
        chipNavDevices.visibility = if (SessionManager.hasPermission("view network devices") || SessionManager.isSuperAdmin) View.VISIBLE else View.GONE
        chipNavSettings.visibility = if (SessionManager.hasPermission("view general settings") || SessionManager.isSuperAdmin) View.VISIBLE else View.GONE

        // Applies the final tab choice, which sets the button styles, the container visibility and
        // the input focus in one place.
        switchTab(activeTab)
    }

    /**
     * The active button gets the card background with brand-coloured text and icon, and the
     * inactive one becomes transparent with neutral colours. Focus moves to the visible tab's
     * input field.
     */
    private fun switchTab(tab: String) {
        activeTab = tab
        if (tab == "voucher") {
            btnTabVoucher.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_light))
            btnTabVoucher.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_primary))
            btnTabVoucher.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.brand_primary)

            btnTabSubscriber.setBackgroundColor(Color.TRANSPARENT)
            btnTabSubscriber.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_neutral))
            btnTabSubscriber.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.text_neutral)

            layoutVoucherTab.visibility = View.VISIBLE
            layoutSubscriberTab.visibility = View.GONE
            etVoucherCode.requestFocus()
        } else {
            btnTabSubscriber.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.card_light))
            btnTabSubscriber.setTextColor(ContextCompat.getColor(requireContext(), R.color.brand_primary))
            btnTabSubscriber.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.brand_primary)

            btnTabVoucher.setBackgroundColor(Color.TRANSPARENT)
            btnTabVoucher.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_neutral))
            btnTabVoucher.iconTint = ContextCompat.getColorStateList(requireContext(), R.color.text_neutral)

            layoutVoucherTab.visibility = View.GONE
            layoutSubscriberTab.visibility = View.VISIBLE
            etOmniSearchQuery.requestFocus()
        }
    }

    private fun setupListeners() {
        // Tabs
        btnTabVoucher.setOnClickListener { switchTab("voucher") }
        btnTabSubscriber.setOnClickListener { switchTab("subscriber") }

        // Voucher scanning
        tilVoucherInput.setEndIconOnClickListener {
            try {
                val intent = Intent(requireContext(), CustomScannerActivity::class.java)
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE")
                intent.action = "com.google.zxing.client.android.SCAN"
                scanLauncher.launch(intent)
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Scanner: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }

        // Check Voucher button
        btnDoCheckVoucher.setOnClickListener {
            // A null or all-whitespace input is blocked here: the check does not run, and the
            // inline error text becomes visible.
            val code = etVoucherCode.text?.toString()?.trim() ?: ""
            if (code.isNotBlank()) {
                performCheckVoucher(code)
            } else {
                tvVoucherError.text = "يرجى إدخال كود الكرت أو اليوزر"
                tvVoucherError.visibility = View.VISIBLE
            }
        }

        // IME action on EditText search
        etVoucherCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                val code = etVoucherCode.text?.toString()?.trim() ?: ""
                if (code.isNotBlank()) {
                    performCheckVoucher(code)
                }
                true
            } else {
                false
            }
        }

        // Subscriber search with 350ms debounce
        etOmniSearchQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke cancels the pending job, so only the last edit that stays
                // unchanged for 350 ms triggers a search. Typing "ab" then "abc" quickly sends one
                // request, for "abc".
                searchJob?.cancel()
                val query = s?.toString()?.trim() ?: ""
                // Queries shorter than two characters after trimming do not search. They hide the
                // list, the empty message and the spinner, so clearing the field down to "a"
                // leaves the tab blank.
                if (query.length >= 2) {
                    // Launched in the fragment's lifecycleScope, so the job is also cancelled when
                    // the fragment is destroyed.
                    searchJob = lifecycleScope.launch {
                        debounceSearch(query)
                    }
                } else {
                    rvOmniSubscribers.visibility = View.GONE
                    tvOmniSubEmpty.visibility = View.GONE
                    pbOmniSubSearch.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Nav Chips
        chipNavInvoices.setOnClickListener {
            startActivity(Intent(requireContext(), InvoicesActivity::class.java))
            dismiss()
        }
        chipNavVouchers.setOnClickListener {
            startActivity(Intent(requireContext(), VoucherBatchesActivity::class.java))
            dismiss()
        }
        chipNavExpenses.setOnClickListener {
            startActivity(Intent(requireContext(), ExpensesActivity::class.java))
            dismiss()
        }
        chipNavDevices.setOnClickListener {
            startActivity(Intent(requireContext(), NetworkDevicesActivity::class.java))
            dismiss()
        }
        chipNavSettings.setOnClickListener {
            (activity as? MainActivity)?.loadFragment(SettingsFragment())
            dismiss()
        }
    }

    /**
     * Before the request, the spinner is shown, the old error and result card are hidden, and the
     * check button is disabled so it cannot start a second check while this one runs.
     */
    private fun performCheckVoucher(code: String) {
        pbVoucherCheck.visibility = View.VISIBLE
        tvVoucherError.visibility = View.GONE
        cardVoucherResult.visibility = View.GONE
        btnDoCheckVoucher.isEnabled = false

        lifecycleScope.launch {
            try {
                runVoucherCheck(code)
            } catch (e: Exception) {
                // Any exception from the check shows its message inline; a null message leaves the
                // error text empty but still visible.
                tvVoucherError.text = e.message
                tvVoucherError.visibility = View.VISIBLE
            } finally {
                pbVoucherCheck.visibility = View.GONE
                btnDoCheckVoucher.isEnabled = true
            }
        }
    }

    /**
     * Fills the result card from a VoucherDetails and rebinds both action buttons each time, so
     * they always act on the latest voucher.
     */
    fun bindVoucherResult(v: VoucherDetails) {
        currentCheckedVoucher = v
        cardVoucherResult.visibility = View.VISIBLE

        tvResultVoucherCode.text = v.code

        val status = v.status ?: ""
        // A voucher counts as used if its status is "used" in any letter case, or if usedAt is
        // non-empty even when the status says otherwise.
        val isUsed = status.equals("used", ignoreCase = true) || !v.usedAt.isNullOrEmpty()
        val isExpired = v.isExpired
        val isPrinted = v.isPrinted || v.printCount > 0

        // The branches are checked in order, so deleted wins over used, used over expired, and
        // expired over printed; only a voucher matching none gets the new label. For example, a
        // voucher with usedAt set and isExpired true shows the used label.
        when {
            !v.deletedAt.isNullOrEmpty() -> {
                tvResultVoucherStatus.text = "محذوف"
                tvResultVoucherStatus.setTextColor(Color.parseColor("#DC2626"))
                tvResultVoucherStatus.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_debt_alert)
            }
            isUsed -> {
                tvResultVoucherStatus.text = "مُستخدَم ومفعّل"
                tvResultVoucherStatus.setTextColor(Color.parseColor("#7C3AED"))
                tvResultVoucherStatus.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_badge_purple_light)
            }
            isExpired -> {
                tvResultVoucherStatus.text = "منتهي الصلاحية"
                tvResultVoucherStatus.setTextColor(Color.parseColor("#E11D48"))
                tvResultVoucherStatus.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_debt_alert)
            }
            isPrinted -> {
                tvResultVoucherStatus.text = "مطبوع · لم يُستخدَم"
                tvResultVoucherStatus.setTextColor(Color.parseColor("#D97706"))
                tvResultVoucherStatus.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_badge_amber_light)
            }
            else -> {
                tvResultVoucherStatus.text = "جديد ساري للشحن"
                tvResultVoucherStatus.setTextColor(Color.parseColor("#059669"))
                tvResultVoucherStatus.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_badge_green_light)
            }
        }

        val planName = v.planName ?: "--"
        // The voucher's own currency symbol is used unless it is null or blank, in which case the
        // session's symbol is used.
        val sym = if (v.currencySymbol.isNullOrBlank()) SessionManager.getCurrencySymbol() else v.currencySymbol
        // The price falls back from planPrice to value, then to 0.0, and is printed with two
        // decimals in US locale. With planPrice null, value 5.5 and symbol "$", the text is "5.50
        // $".
        val planPrice = v.planPrice ?: v.value ?: 0.0
        tvResultVoucherPlan.text = planName
        tvResultVoucherPrice.text = String.format(java.util.Locale.US, "%.2f %s", planPrice, sym)

        // expiresAt is preferred over expiryDiffHuman; "--" appears only when both are null.
        val expiryDiff = v.expiresAt ?: v.expiryDiffHuman ?: "--"
        tvResultVoucherExpiry.text = "الصلاحية: $expiryDiff"

        val sub = v.subscriber
        // The subscriber block and the profile button are shown only when the voucher carries a
        // subscriber. Otherwise both are hidden, so nothing is left over from an earlier result.
        if (sub != null) {
            layoutResultSubscriber.visibility = View.VISIBLE
            // The display name falls back to the username when name is null.
            tvResultSubName.text = sub.name ?: sub.username

            if (sub.isOnline) {
                tvResultSubOnline.text = "متصل الآن"
                tvResultSubOnline.setTextColor(Color.parseColor("#059669"))
                tvResultSubOnline.visibility = View.VISIBLE
            } else {
                tvResultSubOnline.text = "غير متصل"
                tvResultSubOnline.setTextColor(Color.parseColor("#6B7280"))
                tvResultSubOnline.visibility = View.VISIBLE
            }

            // Quota metrics
            val totalBytes = sub.quotaTotalBytes
            // Quota views appear only when the total is positive, so unlimited or unknown quotas
            // (zero or less) hide the bar and both texts.
            if (totalBytes > 0) {
                pbResultQuota.visibility = View.VISIBLE
                // toInt truncates and coerceIn clamps, so 45.9 shows 45% and 123.7 shows 100%.
                val pct = sub.quotaPercentage.toInt().coerceIn(0, 100)
                pbResultQuota.progress = pct
                tvResultQuotaPercent.text = "$pct%"
                tvResultQuotaPercent.visibility = View.VISIBLE

                // Server-formatted strings are preferred; formatBytes is used only when the server
                // sent none.
                val usedStr = sub.quotaUsedFormatted ?: formatBytes(sub.quotaUsedBytes)
                val totalStr = sub.quotaTotalFormatted ?: formatBytes(sub.quotaTotalBytes)
                tvResultQuotaText.text = "المستهلك: $usedStr من $totalStr"
                tvResultQuotaText.visibility = View.VISIBLE
            } else {
                pbResultQuota.visibility = View.GONE
                tvResultQuotaPercent.visibility = View.GONE
                tvResultQuotaText.visibility = View.GONE
            }

            // The profile button needs both the profile permission (or super admin) and a non-null
            // subscriber id, since the id is passed as the intent extra.
            if ((SessionManager.hasPermission("view subscriber profile") || SessionManager.isSuperAdmin) && sub.id != null) {
                btnOpenSubscriberDetails.visibility = View.VISIBLE
                btnOpenSubscriberDetails.setOnClickListener {
                    val intent = Intent(requireContext(), SubscriberDetailsActivity::class.java)
                    intent.putExtra("subscriber_id", sub.id!!)
                    startActivity(intent)
                    dismiss()
                }
            } else {
                btnOpenSubscriberDetails.visibility = View.GONE
            }
        } else {
            layoutResultSubscriber.visibility = View.GONE
            btnOpenSubscriberDetails.visibility = View.GONE
        }

        // Open full standalone Check Voucher screen
        btnOpenFullVoucherDetails.setOnClickListener {
            val intent = Intent(requireContext(), CheckVoucherActivity::class.java)
            intent.putExtra("voucher_code", v.code)
            startActivity(intent)
            dismiss()
        }
    }

    /**
     * Shows the spinner and hides the empty message, then runs the search in lifecycleScope. This
     * method does not hide the spinner itself.
     */
    fun performSearchSubscribers(query: String) {
        pbOmniSubSearch.visibility = View.VISIBLE
        tvOmniSubEmpty.visibility = View.GONE

        lifecycleScope.launch {
            runSubscriberSearch(query)
        }
    }

    /**
     * Opens the subscriber profile only with the profile permission or as super admin. Otherwise
     * it shows an access-denied toast, and the sheet stays open.
     */
    fun handleSubscriberClick(sub: Subscriber) {
        if (SessionManager.hasPermission("view subscriber profile") || SessionManager.isSuperAdmin) {
            val intent = Intent(requireContext(), SubscriberDetailsActivity::class.java)
            intent.putExtra("subscriber_id", sub.id)
            startActivity(intent)
            dismiss()
        } else {
            Toast.makeText(requireContext(), getString(R.string.access_denied_permissions), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Divides by 1024 at each step and picks the largest unit that is at least 1, with one decimal
     * in US locale. For example, 1572864 gives 1536 KB, then 1.5 MB, so "1.5 MB"; 500 gives "500
     * B".
     */
    private fun formatBytes(bytes: Long): String {
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        return when {
            gb >= 1 -> String.format(java.util.Locale.US, "%.1f GB", gb)
            mb >= 1 -> String.format(java.util.Locale.US, "%.1f MB", mb)
            kb >= 1 -> String.format(java.util.Locale.US, "%.1f KB", kb)
            else -> "$bytes B"
        }
    }

    // Adapter for subscribers search results
    class OmniSubscribersAdapter(
        private val subscribers: List<Subscriber>,
        private val onItemClick: (Subscriber) -> Unit
    ) : RecyclerView.Adapter<OmniSubscribersAdapter.ViewHolder>() {

        /**
         * Inflates with the parent but without attaching (false), as RecyclerView requires; the
         * RecyclerView attaches the row itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_omni_subscriber, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val sub = subscribers[position]
            val ctx = holder.itemView.context

            val displayName = sub.name ?: sub.username
            holder.tvName.text = displayName
            holder.tvUsername.text = "@${sub.username}"
            holder.tvPhone.text = sub.phone ?: ""

            // Avatar handling
            val avatarUrl = ApiClient.resolveUrl(sub.avatarUrl ?: sub.photoUrl)
            // A photo is loaded with Glide only for a non-empty URL that does not contain
            // "ui-avatars.com". Every other row shows a letter badge instead.
            if (avatarUrl != null && avatarUrl.isNotEmpty() && !avatarUrl.contains("ui-avatars.com")) {
                // Both visibility branches set the photo and the letter badge explicitly, because
                // a recycled holder may still show the previous row's choice.
                holder.ivPhoto.visibility = View.VISIBLE
                holder.tvAvatar.visibility = View.GONE
                Glide.with(ctx)
                    .load(avatarUrl)
                    .circleCrop()
                    .into(holder.ivPhoto)
            } else {
                holder.ivPhoto.visibility = View.GONE
                holder.tvAvatar.visibility = View.VISIBLE
                // The letter badge is the first character of the display name in upper case, or
                // "U" when the name is null or empty.
                holder.tvAvatar.text = displayName?.firstOrNull()?.uppercase() ?: "U"
            }

            // Status
            val statusStr = sub.status?.lowercase() ?: "active"
            when (statusStr) {
                "active" -> {
                    holder.tvStatus.text = "نشط"
                    holder.tvStatus.setTextColor(Color.parseColor("#059669"))
                    holder.tvStatus.background = ContextCompat.getDrawable(ctx, R.drawable.bg_badge_green_light)
                }
                "expired" -> {
                    holder.tvStatus.text = "منتهي"
                    holder.tvStatus.setTextColor(Color.parseColor("#DC2626"))
                    holder.tvStatus.background = ContextCompat.getDrawable(ctx, R.drawable.bg_debt_alert)
                }
                "suspended", "paused" -> {
                    holder.tvStatus.text = "معطل"
                    holder.tvStatus.setTextColor(Color.parseColor("#64748B"))
                    holder.tvStatus.background = ContextCompat.getDrawable(ctx, R.drawable.bg_badge_neutral)
                }
                else -> {
                    // An unrecognised status is shown as the server sent it, in its original case,
                    // with neutral colours.
                    holder.tvStatus.text = sub.status ?: "غير محدد"
                    holder.tvStatus.setTextColor(Color.parseColor("#4B5563"))
                    holder.tvStatus.background = ContextCompat.getDrawable(ctx, R.drawable.bg_badge_neutral)
                }
            }

            // Current plan
            val planName = sub.currentPlanName ?: sub.servicePlan?.name ?: sub.latestSubscription?.servicePlan?.name ?: "بدون باقة"
            holder.tvPlan.text = planName

            // API Days Remaining
            val apiDays = sub.apiDaysRemaining ?: sub.usage?.remainingString ?: sub.usage?.remaining
            if (!apiDays.isNullOrEmpty()) {
                holder.tvQuota.text = apiDays
                holder.tvQuota.visibility = View.VISIBLE
            } else {
                holder.tvQuota.visibility = View.GONE
            }

            // Balance
            val sym = SessionManager.getCurrencySymbol()
            val bal = sub.balance
            holder.tvBalance.text = String.format(java.util.Locale.US, "%.2f %s", bal, sym)

            // Unpaid invoices
            val unpaid = sub.unpaidInvoicesCount ?: 0
            if (unpaid > 0) {
                holder.tvUnpaid.text = "فواتير غير مدفوعة: $unpaid"
                holder.tvUnpaid.visibility = View.VISIBLE
            } else {
                holder.tvUnpaid.visibility = View.GONE
            }

            // The click listener is set on every bind so a recycled row reports its current
            // subscriber, not an earlier one.
            holder.itemView.setOnClickListener {
                onItemClick(sub)
            }
        }

        override fun getItemCount() = subscribers.size

        /**
         * Looks up each child view once when the row is inflated, so onBindViewHolder does no
         * findViewById calls.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivPhoto: ShapeableImageView = view.findViewById(R.id.ivOmniSubPhoto)
            val tvAvatar: TextView = view.findViewById(R.id.tvOmniSubAvatar)
            val tvName: TextView = view.findViewById(R.id.tvOmniSubName)
            val tvUsername: TextView = view.findViewById(R.id.tvOmniSubUsername)
            val tvPhone: TextView = view.findViewById(R.id.tvOmniSubPhone)
            val tvStatus: TextView = view.findViewById(R.id.tvOmniSubStatus)
            val tvPlan: TextView = view.findViewById(R.id.tvOmniSubPlan)
            val tvQuota: TextView = view.findViewById(R.id.tvOmniSubQuota)
            val tvBalance: TextView = view.findViewById(R.id.tvOmniSubBalance)
            val tvUnpaid: TextView = view.findViewById(R.id.tvOmniSubUnpaidInvoices)
        }
    }
}

/*
 * Shows one point-of-sale's voucher ledger and lets the user act on it through the API. onCreate
 * reads the POS id, binds the views and then calls setupListeners and loadLedger in that order.
 * Pull-to-refresh, chip and search changes and most row or toolbar actions call loadLedger.
 * loadLedger stores the response in ledgerData, fills the summary and period banner, then calls
 * bindCurrentTab. LedgerAdapter reads ledgerData, currentTab and currencySymbol straight from the
 * activity, so one RecyclerView serves all three tabs. ledgerRequestSeq makes sure only the newest
 * request updates the screen and stops the spinner.
 */
package com.elnonix.manager.ui.vouchers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherPosLedgerResponse
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Response

/**
 * Screen state lives in plain fields. posId, dateFilter and actSearch are the request parameters,
 * and ledgerData with currentTab decides what the adapter shows.
 */
class VoucherPosLedgerActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var tvLedgerSummaryLine: TextView
    private lateinit var btnLedgerSync: MaterialButton
    private lateinit var btnLedgerPay: MaterialButton
    private lateinit var btnLedgerSendStatement: MaterialButton
    private lateinit var btnLedgerWhatsApp: MaterialButton
    private lateinit var tabLedger: TabLayout
    private lateinit var llActivationFilters: View
    private lateinit var tvPeriodStatsBanner: TextView
    private lateinit var chipGroupActPeriod: ChipGroup
    private lateinit var etActSearch: EditText
    private lateinit var rvLedger: RecyclerView
    private lateinit var tvEmptyLedger: TextView

    /**
     * Taken from the "pos_id" extra. It stays 0 when the extra is absent, and onCreate then closes
     * the screen.
     */
    var posId: Int = 0
    /**
     * Selected tab index. The adapter maps 0 to activated vouchers, 1 to distributions and any
     * other value to payments.
     */
    private var currentTab = 0
    /**
     * Sent as the date filter of every ledger request. It starts as "all" and only the chip
     * listener changes it.
     */
    private var dateFilter = "all"
    /**
     * Trimmed search text from the debounced watcher. loadLedger sends it as null when blank.
     */
    var actSearch = ""
    /**
     * Pending debounce coroutine. Each keystroke cancels it and starts a new one.
     */
    private var searchJob: Job? = null
    /**
     * Incremented by each loadLedger call. A response whose captured number no longer matches is
     * dropped.
     */
    private var ledgerRequestSeq = 0
    /**
     * Last successful response. While it is null, getItemCount returns 0 and the Pay button offers
     * 0.00.
     */
    private var ledgerData: VoucherPosLedgerResponse? = null
    /**
     * Starts from the session value and is replaced by the profile's symbol when the response
     * carries one.
     */
    private var currencySymbol = ""

    private lateinit var adapter: LedgerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        posId = intent.getIntExtra("pos_id", 0)
        // Temporary toolbar title. It is replaced by the profile name after the first successful
        // load.
        val posName = intent.getStringExtra("pos_name") ?: getString(R.string.pos_ledger_title)
        currencySymbol = SessionManager.currencySymbol

        setContentView(R.layout.activity_voucher_pos_ledger)

        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        tvLedgerSummaryLine = findViewById(R.id.tvLedgerSummaryLine)
        btnLedgerSync = findViewById(R.id.btnLedgerSync)
        btnLedgerPay = findViewById(R.id.btnLedgerPay)
        btnLedgerSendStatement = findViewById(R.id.btnLedgerSendStatement)
        btnLedgerWhatsApp = findViewById(R.id.btnLedgerWhatsApp)
        tabLedger = findViewById(R.id.tabLedger)
        llActivationFilters = findViewById(R.id.llActivationFilters)
        tvPeriodStatsBanner = findViewById(R.id.tvPeriodStatsBanner)
        chipGroupActPeriod = findViewById(R.id.chipGroupActPeriod)
        etActSearch = findViewById(R.id.etActSearch)
        rvLedger = findViewById(R.id.rvLedger)
        tvEmptyLedger = findViewById(R.id.tvEmptyLedger)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = posName

        adapter = LedgerAdapter()
        rvLedger.layoutManager = LinearLayoutManager(this)
        rvLedger.adapter = adapter

        // A missing or nonpositive id closes the screen before any listener is set or request
        // sent. No API call is ever made with id 0.
        if (posId <= 0) {
            finish()
            return
        }

        setupListeners()
        loadLedger()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupListeners() {
        // Refresh reuses the current dateFilter and actSearch.
        swipeRefresh.setOnRefreshListener { loadLedger() }

        tabLedger.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to 0. Switching tabs only re-renders the cached ledgerData
                // and sends no request.
                currentTab = tab?.position ?: 0
                llActivationFilters.visibility = if (currentTab == 0) View.VISIBLE else View.GONE
                bindCurrentTab()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    // Takes the first checked chip. With nothing checked it returns early, so the old filter stays
    // and nothing reloads; an unknown chip id maps to "all".
    chipGroupActPeriod.setOnCheckedStateChangeListener { _, checkedIds ->
            val checkedState = checkedIds.firstOrNull() ?: return@setOnCheckedStateChangeListener
            dateFilter = when (checkedState) {
                R.id.chipActToday -> "today"
                R.id.chipActYesterday -> "yesterday"
                R.id.chipAct3Days -> "last_3_days"
                R.id.chipAct7Days -> "last_7_days"
                R.id.chipAct30Days -> "last_30_days"
                else -> "all"
            }
            loadLedger()
        }

        etActSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling the earlier job means quick typing of "abc" yields one request with
                // "abc", sent 400 ms after the last key.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    // Debounce typing before reloading
                    delay(400)
                    // Whitespace-only input becomes "", which loadLedger turns into a null search
                    // parameter.
                    actSearch = s?.toString()?.trim() ?: ""
                    loadLedger()
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // Sync reloads after any HTTP response, error or not. A thrown exception only shows a
        // toast and skips the reload.
        btnLedgerSync.setOnClickListener {
            lifecycleScope.launch {
                try {
                    val res = ApiClient.api.syncVoucherPosCards(posId)
                    // A successful response with no body or message leaves msg null, so the toast
                    // falls back to op_success.
                    val msg = if (res.isSuccessful) res.body()?.message else extractError(res, getString(R.string.action_failed))
                    Toast.makeText(this@VoucherPosLedgerActivity, msg ?: getString(R.string.op_success), Toast.LENGTH_LONG).show()
                    loadLedger()
                } catch (e: Exception) {
                    Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }

        btnLedgerPay.setOnClickListener {
            // Top-level payment has no distribution id. Its default amount is the profile's
            // remaining debt, or 0.0 before any data has loaded.
            val summary = ledgerData?.profile?.summary
            val remaining = summary?.remainingDebt ?: 0.0
            showPayDialog(null, remaining)
        }

        btnLedgerSendStatement.setOnClickListener {
            lifecycleScope.launch {
                try {
                    // Unlike sync, sending the statement does not reload the ledger.
                    val res = ApiClient.api.sendVoucherPosStatement(posId)
                    val msg = if (res.isSuccessful) res.body()?.message else extractError(res, getString(R.string.action_failed))
                    Toast.makeText(this@VoucherPosLedgerActivity, msg ?: getString(R.string.op_success), Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                }
            }
        }

        btnLedgerWhatsApp.setOnClickListener {
            // A server-supplied share URL wins and is opened with ACTION_VIEW. Otherwise the
            // statement text goes to a plain-text share chooser, and if both are blank the click
            // does nothing.
            val shareUrl = ledgerData?.whatsappShareUrl
            if (!shareUrl.isNullOrBlank()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)))
                return@setOnClickListener
            }
            val shareText = ledgerData?.whatsappStatementText ?: ""
            if (shareText.isNotBlank()) {
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                startActivity(Intent.createChooser(send, getString(R.string.pos_btn_whatsapp_share)))
            }
        }
    }

    /**
     * Returns the "message" field of a JSON error body. A missing or blank body, non-JSON text or
     * any read failure yields fallback. errorBody().string() consumes the body, so call this once
     * per response.
     */
    fun extractError(response: Response<*>, fallback: String): String {
        return try {
            val errorBody = response.errorBody()?.string()
            if (!errorBody.isNullOrBlank()) {
                JSONObject(errorBody).optString("message", fallback)
            } else fallback
        } catch (e: Exception) {
            fallback
        }
    }

    fun loadLedger() {
        // The spinner is shown for every request, including chip and search triggered ones.
        swipeRefresh.isRefreshing = true
        // For example, call A takes 1 and a quicker call B takes 2. When A returns, 1 != 2, so A
        // neither writes data nor stops the spinner, and B's result stands.
        val requestSeq = ++ledgerRequestSeq
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getVoucherPosLedger(posId, dateFilter, actSearch.takeIf { it.isNotBlank() })
                // The check comes after the network wait, so an older filter's response cannot
                // overwrite a newer one.
                if (requestSeq != ledgerRequestSeq) return@launch
                // Needs both success and a body. A success with an empty body goes to the error
                // toast, where extractError returns the fallback.
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    ledgerData = data
                    val profile = data.profile
                    currencySymbol = profile.currencySymbol ?: currencySymbol
                    supportActionBar?.title = profile.name

                    val summary = profile.summary
                    // The 0.009 threshold treats sub-cent amounts as zero. A surplus of 12.5 shows
                    // "+12.50" followed by the symbol, while 0.004 shows the remaining-debt text
                    // instead.
                    val balancePart = if (summary.surplusCredit > 0.009) {
                        "${getString(R.string.pos_metric_surplus_credit)}: +${String.format(Locale.US, "%.2f", summary.surplusCredit)} $currencySymbol"
                    } else {
                        "${getString(R.string.pos_metric_remaining)}: ${String.format(Locale.US, "%.2f", summary.remainingDebt)} $currencySymbol"
                    }
                    // With 3 of 10 cards activated, 40 paid and 100 debt, this reads "…: 3/10 · …:
                    // 40.00/100.00 · …". Locale.US keeps a dot decimal on every device locale.
                    tvLedgerSummaryLine.text = "${getString(R.string.pos_metric_cards)}: ${summary.activated}/${summary.distributed} · ${getString(R.string.pos_metric_paid_debt)}: ${String.format(Locale.US, "%.2f/%.2f", summary.paidWithCredit, summary.debt)} · $balancePart"

                    val periods = data.activationPeriods
                    // Arguments go in the order today, yesterday, 7 days, 30 days, which must
                    // match the placeholders of the format resource.
                    tvPeriodStatsBanner.text = getString(R.string.pos_periods_banner_fmt,
                        periods.todayCount, periods.yesterdayCount, periods.last7DaysCount, periods.last30DaysCount)

                    // Re-renders the selected tab from the fresh ledgerData.
                    bindCurrentTab()
                } else {
                    Toast.makeText(this@VoucherPosLedgerActivity, extractError(response, getString(R.string.generic_error)), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
            } finally {
                // Runs on success, error response and exception alike, so the spinner stops once
                // the latest request ends.
                if (requestSeq == ledgerRequestSeq) swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * A full notifyDataSetChanged is used because both the data and the tab can change the whole
     * list. The empty view then follows the adapter's count, which is 0 while ledgerData is null.
     */
    private fun bindCurrentTab() {
        adapter.notifyDataSetChanged()
        val count = adapter.itemCount
        tvEmptyLedger.visibility = if (count == 0) View.VISIBLE else View.GONE
        rvLedger.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    /**
     * Builds the payment form in code. distributionId is null for the toolbar's POS-wide payment,
     * while a distribution row passes its own id and remaining debt.
     */
    private fun showPayDialog(distributionId: Int?, defaultAmount: Double) {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 28, 48, 12)
        }
        val amount = EditText(this).apply {
            hint = getString(R.string.amount)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(String.format(Locale.US, "%.2f", defaultAmount))
        }
        val methodSpinner = Spinner(this).apply {
            // These strings are sent as is as payment_method. The first entry, "cash", is the
            // default selection.
            adapter = ArrayAdapter(this@VoucherPosLedgerActivity, android.R.layout.simple_spinner_dropdown_item,
                listOf("cash", "bank_transfer", "vodafone_cash", "instapay"))
        }
        val notes = EditText(this).apply {
            hint = getString(R.string.pos_field_notes)
        }
        container.addView(amount)
        container.addView(methodSpinner)
        container.addView(notes)

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pos_btn_collect_payment))
            .setView(container)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val value = amount.text?.toString()?.toDoubleOrNull() ?: 0.0
                // Input under 0.5 closes the dialog with no request. "0.25" is ignored, and
                // unparsable text becomes 0.0 and is ignored too.
                if (value < 0.5) return@setPositiveButton
                lifecycleScope.launch {
                    try {
                        // The map is typed Any so it can hold the Double amount and the String
                        // fields together.
                        val payload = mutableMapOf<String, Any>(
                            "amount" to value,
                            "payment_method" to (methodSpinner.selectedItem?.toString() ?: "cash"),
                            "notes" to (notes.text?.toString()?.trim() ?: "")
                        )
                        // distribution_id is added only when paying against a specific
                        // distribution row.
                        if (distributionId != null) payload["distribution_id"] = distributionId
                        val res = ApiClient.api.collectVoucherPosPayment(posId, payload)
                        val msg = if (res.isSuccessful) res.body()?.message else extractError(res, getString(R.string.action_failed))
                        Toast.makeText(this@VoucherPosLedgerActivity, msg ?: getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                        // Reloads after any HTTP response so the summary and row debts reflect the
                        // payment.
                        loadLedger()
                    } catch (e: Exception) {
                        Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * An inner class, so it keeps no copy of the data. Whoever changes ledgerData or currentTab
     * must call bindCurrentTab to notify it.
     */
    inner class LedgerAdapter : RecyclerView.Adapter<LedgerAdapter.VH>() {

        /**
         * One row layout serves every tab. The action buttons are used only by distribution rows.
         */
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tvTitle: TextView = v.findViewById(R.id.tvRowTitle)
            val tvBadge: TextView = v.findViewById(R.id.tvRowBadge)
            val tvSubtitle: TextView = v.findViewById(R.id.tvRowSubtitle)
            val llActions: View = v.findViewById(R.id.llRowActions)
            val btnPay: MaterialButton = v.findViewById(R.id.btnRowPay)
            val btnAutoDebt: MaterialButton = v.findViewById(R.id.btnRowAutoDebt)
            val btnCancel: MaterialButton = v.findViewById(R.id.btnRowCancel)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_voucher_pos_ledger_row, parent, false)
            return VH(v)
        }

        // Tabs: 0 = activated vouchers, 1 = distributions, 2 = payments
        override fun getItemCount(): Int {
            // No data yet gives zero rows for every tab.
            val data = ledgerData ?: return 0
            return when (currentTab) {
                0 -> data.activatedVouchers.data.size
                1 -> data.distributions.size
                else -> data.payments.size
            }
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Positions match getItemCount only as long as ledgerData has not changed since the
            // last notify.
            val data = ledgerData ?: return

            when (currentTab) {
                0 -> {
                    // Activated vouchers arrive wrapped in an object, and only its data list is
                    // shown.
                    val row = data.activatedVouchers.data[position]
                    // The plan name is appended only when present.
                    holder.tvTitle.text = "🎫 ${row.code}${if (!row.planName.isNullOrBlank()) " · ${row.planName}" else ""}"
                    holder.tvBadge.text = "${String.format(Locale.US, "%.2f", row.soldPrice)} $currencySymbol"
                    holder.tvBadge.background = ContextCompat.getDrawable(this@VoucherPosLedgerActivity, R.drawable.bg_badge_success_light)
                    holder.tvBadge.setTextColor(ContextCompat.getColor(this@VoucherPosLedgerActivity, R.color.text_success))
                    // Missing fields show "--", and the batch name falls back to the batch code.
                    holder.tvSubtitle.text = "${row.activatedByUsername ?: "--"} · ${row.batchName ?: row.batchCode ?: "--"} · ${row.activatedAt ?: "--"}"
                    // Every branch sets llActions visibility. A recycled distribution row
                    // therefore cannot keep its buttons on another tab.
                    holder.llActions.visibility = View.GONE
                }

                1 -> {
                    val row = data.distributions[position]
                    // Only "auto_debt_on_activation" gets the auto label; any other type is
                    // labelled manual.
                    val typeShort = if (row.distributionType == "auto_debt_on_activation") getString(R.string.pos_dist_short_auto) else getString(R.string.pos_dist_short_manual)
                    holder.tvTitle.text = "📦 ${row.batchName ?: row.batchCode ?: "#${row.id}"} ($typeShort)"
                    holder.tvBadge.text = "${String.format(Locale.US, "%.2f", row.remainingDebt)} $currencySymbol"
                    // Same sub-cent threshold as the summary. Remaining debt of 0.004 shows as
                    // settled, in success colors.
                    val hasDebt = row.remainingDebt > 0.009
                    holder.tvBadge.background = ContextCompat.getDrawable(this@VoucherPosLedgerActivity, if (hasDebt) R.drawable.bg_badge_error else R.drawable.bg_badge_success_light)
                    holder.tvBadge.setTextColor(ContextCompat.getColor(this@VoucherPosLedgerActivity, if (hasDebt) R.color.text_error else R.color.text_success))
                    holder.tvSubtitle.text = "${row.activatedVouchersCount}/${row.quantity} · ${getString(R.string.pos_metric_paid_debt)}: ${String.format(Locale.US, "%.2f/%.2f", row.paidAmount, row.currentDebtAmount)} $currencySymbol · ${row.createdAt ?: "--"}"

                    // Closed distributions hide all actions.
                    val isClosed = row.status == "closed"
                    holder.llActions.visibility = if (isClosed) View.GONE else View.VISIBLE
                    // Pay shows only for open rows with debt. Auto-debt shows only for open
                    // "manual_quota" rows. Cancel shows only when open, nothing is paid and no
                    // voucher is activated, so an open manual_quota row with 50 owed, 0 paid and 0
                    // activations shows all three.
                    holder.btnPay.visibility = if (isClosed || !hasDebt) View.GONE else View.VISIBLE
                    holder.btnAutoDebt.visibility = if (isClosed || row.distributionType != "manual_quota") View.GONE else View.VISIBLE
                    holder.btnCancel.visibility = if (!isClosed && row.paidAmount <= 0.0 && row.activatedVouchersCount == 0) View.VISIBLE else View.GONE

                    // Listeners are set again on every bind, so a recycled holder acts on the row
                    // it now shows.
                    holder.btnPay.setOnClickListener { showPayDialog(row.id, row.remainingDebt) }
                    holder.btnAutoDebt.setOnClickListener {
                        AlertDialog.Builder(this@VoucherPosLedgerActivity)
                            .setTitle(getString(R.string.pos_btn_switch_auto_debt))
                            .setMessage(getString(R.string.pos_confirm_auto_debt_msg))
                            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                                lifecycleScope.launch {
                                    try {
                                        // Runs only after the confirmation dialog. It reloads
                                        // after any HTTP response.
                                        val res = ApiClient.api.quickSwitchDistributionAutoDebt(row.id)
                                        val msg = if (res.isSuccessful) res.body()?.message else extractError(res, getString(R.string.action_failed))
                                        Toast.makeText(this@VoucherPosLedgerActivity, msg ?: getString(R.string.op_success), Toast.LENGTH_LONG).show()
                                        loadLedger()
                                    } catch (e: Exception) {
                                        Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show()
                    }
                    holder.btnCancel.setOnClickListener {
                        AlertDialog.Builder(this@VoucherPosLedgerActivity)
                            .setTitle(getString(R.string.pos_cancel_dist_title))
                            .setMessage(getString(R.string.pos_cancel_dist_msg))
                            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                                lifecycleScope.launch {
                                    try {
                                        // Also runs only after confirmation, then reloads so the
                                        // row vanishes or updates.
                                        val res = ApiClient.api.cancelVoucherDistribution(row.id)
                                        val msg = if (res.isSuccessful) res.body()?.message else extractError(res, getString(R.string.action_failed))
                                        Toast.makeText(this@VoucherPosLedgerActivity, msg ?: getString(R.string.op_success), Toast.LENGTH_LONG).show()
                                        loadLedger()
                                    } catch (e: Exception) {
                                        Toast.makeText(this@VoucherPosLedgerActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show()
                    }
                }

                else -> {
                    val row = data.payments[position]
                    // The receipt number falls back to "#id" and the method text to "cash".
                    holder.tvTitle.text = "💳 ${row.receiptNumber ?: "#${row.id}"} · ${row.paymentMethod ?: "cash"}"
                    // Payments always show a plus sign and success colors.
                    holder.tvBadge.text = "+${String.format(Locale.US, "%.2f", row.amount)} $currencySymbol"
                    holder.tvBadge.background = ContextCompat.getDrawable(this@VoucherPosLedgerActivity, R.drawable.bg_badge_success_light)
                    holder.tvBadge.setTextColor(ContextCompat.getColor(this@VoucherPosLedgerActivity, R.color.text_success))
                    holder.tvSubtitle.text = "${row.collectorName ?: "--"}${if (!row.notes.isNullOrBlank()) " · ${row.notes}" else ""} · ${row.createdAt ?: "--"}"
                    // Payment rows never show row actions.
                    holder.llActions.visibility = View.GONE
                }
            }
        }
    }
}

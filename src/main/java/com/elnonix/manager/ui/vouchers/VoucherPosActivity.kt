/*
 * Runs a point-of-sale screen that sells single vouchers from server-side batches. loadPosData
 * fetches the batch list and daily stats into allBatches. applyFilters then copies the matching
 * batches into filteredBatches, the same list the grid adapter reads. Tapping a card goes through
 * confirmAndSellVoucher and executeSell, which stores the sold voucher in lastSoldVoucherObj,
 * beeps and vibrates, shows a receipt bottom sheet and reloads the data. The reprint button shows
 * the stored voucher, or asks the server for the last sale if nothing is stored yet.
 */
package com.elnonix.manager.ui.vouchers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Holds the fetched batches, the filter state and the last sold voucher, all on the main thread,
 * because every coroutine runs in lifecycleScope.
 */
class VoucherPosActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var rvPosBatches: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmptyState: TextView
    private lateinit var etSearchPos: EditText
    private lateinit var chipGroupCategory: ChipGroup
    private lateinit var fabReprintLast: ExtendedFloatingActionButton
    
    private lateinit var tvTodaySoldCount: TextView
    private lateinit var tvTodayRevenue: TextView
    private lateinit var tvTotalAvailableStock: TextView

    private lateinit var adapter: PosBatchesAdapter
    /**
     * Holds the full batch list from the last successful load. It is replaced as a whole and never
     * edited, so filtering can always start again from it.
     */
    private var allBatches = listOf<Map<String, Any?>>()
    /**
     * This same list object is passed to PosBatchesAdapter, so it must be changed in place with
     * clear and addAll. Assigning a new list here would leave the adapter showing stale data.
     */
    private val filteredBatches = mutableListOf<Map<String, Any?>>()

    /**
     * Compared exactly with each batch's "type" value. Only "all" turns off category filtering.
     */
    private var currentCategory = "all" // all, recharge_only, recharge_and_activate, user_creation, mac_creation
    private var currentSearch = ""
    
    /**
     * Set after a sale or a reprint fetch and kept only for the life of this activity. While it is
     * set, the reprint button never calls the server.
     */
    private var lastSoldVoucherObj: Map<String, Any?>? = null
    /**
     * Starts from the session value and is replaced by the server's symbol on each successful
     * load. Cards, dialogs and share text all read it when they are built.
     */
    private var currencySymbol = ""
    /**
     * Created on the first sale and reused for later sales, then released in onDestroy.
     */
    private var toneGen: ToneGenerator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any view is built, so formatted prices have a symbol even before the first
        // load returns.
        currencySymbol = SessionManager.getCurrencySymbol()
        setContentView(R.layout.activity_voucher_pos)

        toolbar = findViewById(R.id.toolbar)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvPosBatches = findViewById(R.id.rvPosBatches)
        progressBar = findViewById(R.id.progressBar)
        tvEmptyState = findViewById(R.id.tvEmptyState)
        etSearchPos = findViewById(R.id.etSearchPos)
        chipGroupCategory = findViewById(R.id.chipGroupCategory)
        fabReprintLast = findViewById(R.id.fabReprintLast)
        
        tvTodaySoldCount = findViewById(R.id.tvTodaySoldCount)
        tvTodayRevenue = findViewById(R.id.tvTodayRevenue)
        tvTotalAvailableStock = findViewById(R.id.tvTotalAvailableStock)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_voucher_pos)

        // Must run before loadPosData, because applyFilters calls adapter.notifyDataSetChanged and
        // the lateinit adapter would throw if it were not yet assigned.
        setupRecyclerView()
        setupListeners()
        loadPosData()
    }

    override fun onDestroy() {
        // Frees the tone generator's audio resources. It is set to null so nothing reuses a
        // released instance.
        toneGen?.release()
        toneGen = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupRecyclerView() {
        adapter = PosBatchesAdapter(filteredBatches) { batchObj ->
            confirmAndSellVoucher(batchObj)
        }
        
        val screenWidthDp = resources.configuration.screenWidthDp
        // Widths of 600 dp and up get three columns. For example, a 720 dp tablet shows 3 cards
        // per row and a 411 dp phone shows 2.
        val spanCount = if (screenWidthDp >= 600) 3 else 2
        rvPosBatches.layoutManager = GridLayoutManager(this, spanCount)
        rvPosBatches.adapter = adapter
    }

    private fun setupListeners() {
        swipeRefresh.setOnRefreshListener {
            loadPosData()
        }

        chipGroupCategory.setOnCheckedStateChangeListener { group, checkedIds ->
            currentCategory = when (checkedIds.firstOrNull()) {
                R.id.chipCategoryRecharge -> "recharge_only"
                R.id.chipCategoryActivation -> "recharge_and_activate"
                R.id.chipCategoryUser -> "user_creation"
                R.id.chipCategoryMac -> "mac_creation"
                else -> "all"
            }
            applyFilters()
        }

        etSearchPos.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so "  abc " and "abc" give the same search. Each keystroke refilters
                // the stored list locally, with no network call.
                currentSearch = s?.toString()?.trim() ?: ""
                applyFilters()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        fabReprintLast.setOnClickListener {
            reprintLastSoldVoucher()
        }
    }

    private fun loadPosData() {
        // A pull-to-refresh also lands here, so both the progress bar and the refresh spinner are
        // active until the response or the exception clears them.
        progressBar.visibility = View.VISIBLE
        
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getPosBatches()
                // Both spinners are cleared before the success check, so a failed response also
                // stops them. The catch block does the same for thrown errors.
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false

                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    
                    val batchesList = data["batches"] as? List<*>
                    // Entries in "batches" that are not maps are dropped. A missing or non-list
                    // value gives an empty grid instead of an error.
                    allBatches = batchesList?.filterIsInstance<Map<String, Any?>>() ?: emptyList()
                    
                    val stats = data["stats"] as? Map<String, Any?>
                    // Parsed numbers may arrive as Int or Double, so the value goes through
                    // Number. For example, 3.0 becomes 3. A missing stats map leaves all three
                    // figures at 0.
                    val todaySold = (stats?.get("today_sold_count") as? Number)?.toInt() ?: 0
                    val todayRev = (stats?.get("today_sold_revenue") as? Number)?.toDouble() ?: 0.0
                    val totalStock = (stats?.get("total_available_stock") as? Number)?.toInt() ?: 0
                    
                    // A missing or blank symbol keeps the session value. The symbol is updated
                    // before applyFilters, so the rebound cards show the new one.
                    currencySymbol = stats?.get("currency_symbol")?.toString()?.takeIf { it.isNotBlank() } ?: SessionManager.getCurrencySymbol()
                    
                    tvTodaySoldCount.text = todaySold.toString()
                    // Uses the device locale, unlike the Locale.US dialogs. Revenue 12.5 shows as
                    // "12.50" followed by the symbol, or "12,50" in comma-decimal locales.
                    tvTodayRevenue.text = String.format("%.2f %s", todayRev, currencySymbol)
                    tvTotalAvailableStock.text = totalStock.toString()
                    
                    val hasLastSold = data["has_last_sold"] as? Boolean == true
                    // The reprint button stays visible if the server reports a last sale, if any
                    // voucher was sold today, or if one is stored locally.
                    if (hasLastSold || todaySold > 0 || lastSoldVoucherObj != null) {
                        fabReprintLast.show()
                    } else {
                        fabReprintLast.hide()
                    }
                    
                    // Reapplies the current category and search to the new list, so a refresh
                    // keeps the user's filters.
                    applyFilters()
                } else {
                    // On an unsuccessful response, allBatches and the grid keep their previous
                    // contents. Only the empty-state text is forced visible.
                    tvEmptyState.visibility = View.VISIBLE
                    fabReprintLast.hide()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                // Network and parsing errors show the empty-state text with no message. The batch
                // list is left as it was.
                tvEmptyState.visibility = View.VISIBLE
            }
        }
    }

    private fun applyFilters() {
        // Cleared in place because the adapter holds this exact list (see filteredBatches).
        filteredBatches.clear()
        
        val filtered = allBatches.filter { batch ->
            val type = batch["type"]?.toString() ?: ""
            // Falls back from pos_name to name. The card also tries effective_pos_name, but search
            // does not use that key.
            val posName = batch["pos_name"]?.toString() ?: batch["name"]?.toString() ?: ""
            val batchId = batch["batch_id"]?.toString() ?: ""
            
            val matchesCategory = currentCategory == "all" || type == currentCategory
            // Both conditions must hold. With category "user_creation" and search "lab", a
            // user_creation batch named "Lab Pack" matches, but a recharge_only batch of the same
            // name does not.
            val matchesSearch = currentSearch.isEmpty() || 
                                posName.contains(currentSearch, ignoreCase = true) || 
                                batchId.contains(currentSearch, ignoreCase = true)
                                
            matchesCategory && matchesSearch
        }
        
        filteredBatches.addAll(filtered)
        // Rebinds every card, so prices pick up any change to currencySymbol.
        adapter.notifyDataSetChanged()
        
        // Shown when the filter leaves nothing, whether the list was empty or nothing matched.
        tvEmptyState.visibility = if (filteredBatches.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun confirmAndSellVoucher(batchObj: Map<String, Any?>) {
        // Prefers "id" over "batch_id" and passes the raw value, number or string, to the sell
        // request. With neither key present, the tap is ignored silently.
        val batchId = batchObj["id"] ?: batchObj["batch_id"] ?: return
        val posName = batchObj["pos_name"]?.toString() ?: batchObj["name"]?.toString() ?: "Batch"
        
        val basePrice = (batchObj["calculated_price"] as? Number)?.toDouble() ?: 0.0
        // When no subtotal is sent, it equals the displayed price.
        val subtotalPrice = (batchObj["subtotal_price"] as? Number)?.toDouble() ?: basePrice
        val taxAmount = (batchObj["tax_amount"] as? Number)?.toDouble() ?: 0.0
        val taxNamesStr = batchObj["tax_names"]?.toString()
        
        // Missing stock counts as 0, so such a batch cannot be sold from here.
        val stockUnprinted = (batchObj["stock_unprinted"] as? Number)?.toInt() ?: 0
        
        // Checked again here, even though the card disables its button when stock is 0. The
        // adapter still forwards a click on the button itself.
        if (stockUnprinted <= 0) {
            Toast.makeText(this, getString(R.string.pos_out_of_stock), Toast.LENGTH_SHORT).show()
            return
        }

        // Locale.US keeps a dot decimal in the dialog, so 7.5 always shows as "7.50".
        val priceStr = String.format(Locale.US, "%.2f %s", basePrice, currencySymbol)
        
        // Subtotal and tax lines are appended only when tax is positive. A blank tax name falls
        // back to the generic tax label.
        val message = if (taxAmount > 0) {
            val displayTaxName = taxNamesStr?.takeIf { it.isNotBlank() } ?: getString(R.string.tax_label)
            val subtotalStr = String.format(Locale.US, "%.2f %s", subtotalPrice, currencySymbol)
            val displayTaxAmtStr = String.format(Locale.US, "%.2f %s", taxAmount, currencySymbol)
            
            getString(R.string.pos_confirm_sale_msg, posName, priceStr) + 
            "\n\n" + 
            getString(R.string.tax_subtotal_label) + ": " + subtotalStr + 
            "\n" + displayTaxName + ": " + displayTaxAmtStr
        } else {
            getString(R.string.pos_confirm_sale_msg, posName, priceStr)
        }

        // The sale request is sent only from the positive button. Cancel or dismissing the dialog
        // sends nothing.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pos_confirm_sale_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.pos_sell_now)) { _, _ ->
                executeSell(batchId)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Sends a single sale for the given batch. On success it drives the receipt, the feedback and
     * the refresh. On failure it shows a toast with the server error text.
     */
    private fun executeSell(batchId: Any) {
        progressBar.visibility = View.VISIBLE
        
        lifecycleScope.launch {
            try {
                // The request body carries the batch identifier under "batch_id", whichever key it
                // was read from.
                val sellRequest = mapOf("batch_id" to batchId)
                val response = ApiClient.api.posSellVoucher(sellRequest)
                
                progressBar.visibility = View.GONE
                
                if (response.isSuccessful && response.body() != null) {
                    val resObj = response.body()!!
                    // If the success body has no voucher map, the user sees a generic success
                    // toast and the data is reloaded. No receipt is shown and the stored last
                    // voucher stays unchanged.
                    val voucherDetails = resObj["voucher"] as? Map<String, Any?> ?: run {
                        // No voucher details in the response
                        Toast.makeText(this@VoucherPosActivity, getString(R.string.op_success), Toast.LENGTH_SHORT).show()
                        loadPosData()
                        return@launch
                    }
                    
                    // Stored so the reprint button can show this receipt again without a network
                    // call.
                    lastSoldVoucherObj = voucherDetails
                    fabReprintLast.show()

                    // Feedback plays before the receipt opens. Its own try blocks keep a failed
                    // tone or vibration from stopping the receipt.
                    playSaleFeedback()
                    
                    showSaleReceiptDialog(voucherDetails)
                    
                    // Stock/stats refresh
                    loadPosData()
                } else {
                    // Prefers the error body text and falls back to the HTTP status message.
                    val errStr = response.errorBody()?.string() ?: response.message()
                    Toast.makeText(this@VoucherPosActivity, getString(R.string.generic_error) + ": " + errStr, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                Toast.makeText(this@VoucherPosActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun reprintLastSoldVoucher() {
        // A voucher stored in memory wins. The server is asked only when none has been stored
        // since this screen opened.
        if (lastSoldVoucherObj != null) {
            showSaleReceiptDialog(lastSoldVoucherObj!!)
            return
        }

        progressBar.visibility = View.VISIBLE
        
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.posReprintLast()
                progressBar.visibility = View.GONE
                
                if (response.isSuccessful && response.body() != null) {
                    val resObj = response.body()!!
                    // A successful response without a voucher map gives a generic error toast and
                    // leaves the stored voucher unset.
                    val voucherDetails = resObj["voucher"] as? Map<String, Any?>
                    if (voucherDetails != null) {
                        lastSoldVoucherObj = voucherDetails
                        fabReprintLast.show()
                        showSaleReceiptDialog(voucherDetails)
                    } else {
                        Toast.makeText(this@VoucherPosActivity, getString(R.string.generic_error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val errStr = response.errorBody()?.string() ?: response.message()
                    Toast.makeText(this@VoucherPosActivity, getString(R.string.generic_error) + ": " + errStr, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                Toast.makeText(this@VoucherPosActivity, getString(R.string.generic_error) + ": " + e.localizedMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Builds a new bottom sheet each time it is called. Every view lookup is nullable, so a layout
     * without one of these ids just skips that part.
     */
    private fun showSaleReceiptDialog(voucherObj: Map<String, Any?>) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_pos_receipt_success, null)
        dialog.setContentView(view)

        val voucherCode = voucherObj["code"]?.toString() ?: ""
        val planName = voucherObj["plan_name"]?.toString() ?: voucherObj["batch_name"]?.toString() ?: ""
        // Prefers the server's formatted price. Otherwise it joins the raw sold_price with the
        // symbol, so 5.0 becomes "5.0" plus the symbol, and a missing value prints as "null".
        val priceStr = voucherObj["formatted_price"]?.toString() ?: "${voucherObj["sold_price"]} $currencySymbol"
        val subtotalAmount = (voucherObj["subtotal_amount"] as? Number)?.toDouble() ?: 0.0
        val taxAmount = (voucherObj["tax_amount"] as? Number)?.toDouble() ?: 0.0
        val taxNames = voucherObj["tax_names"]?.toString()
        val username = voucherObj["username"]?.toString()
        val printUrl = voucherObj["print_url"]?.toString()

        val tvReceiptVoucherCode = view.findViewById<TextView?>(R.id.tvReceiptVoucherCode)
        val tvReceiptPlanName = view.findViewById<TextView?>(R.id.tvReceiptPlanName)
        val tvReceiptPrice = view.findViewById<TextView?>(R.id.tvReceiptPrice)
        val layoutCredentials = view.findViewById<View?>(R.id.layoutCredentials)
        val tvReceiptUsername = view.findViewById<TextView?>(R.id.tvReceiptUsername)
        val btnReceiptCopy = view.findViewById<View?>(R.id.btnReceiptCopy)
        val btnReceiptPrintThermal = view.findViewById<View?>(R.id.btnReceiptPrintThermal)
        val btnReceiptShareWhatsApp = view.findViewById<View?>(R.id.btnReceiptShareWhatsApp)
        val btnReceiptDone = view.findViewById<View?>(R.id.btnReceiptDone)

        tvReceiptVoucherCode?.text = voucherCode
        tvReceiptPlanName?.text = planName
        tvReceiptPrice?.text = priceStr

        val layoutReceiptTaxDetails = view.findViewById<View?>(R.id.layoutReceiptTaxDetails)
        // The tax block is made visible only for a positive tax. Otherwise it keeps the visibility
        // set in the layout.
        if (taxAmount > 0) {
            layoutReceiptTaxDetails?.visibility = View.VISIBLE
            val tvReceiptSubtotal = view.findViewById<TextView?>(R.id.tvReceiptSubtotal)
            val tvReceiptTaxLabel = view.findViewById<TextView?>(R.id.tvReceiptTaxLabel)
            val tvReceiptTaxAmount = view.findViewById<TextView?>(R.id.tvReceiptTaxAmount)
            
            tvReceiptSubtotal?.text = String.format(Locale.US, "%.2f %s", subtotalAmount, currencySymbol)
            tvReceiptTaxLabel?.text = taxNames?.takeIf { it.isNotBlank() } ?: getString(R.string.tax_label)
            tvReceiptTaxAmount?.text = String.format(Locale.US, "%.2f %s", taxAmount, currencySymbol)
        }

        // Login details are shown only when a username exists and differs from the voucher code.
        if (!username.isNullOrEmpty() && username != voucherCode) {
            layoutCredentials?.visibility = View.VISIBLE
            tvReceiptUsername?.text = username
        }

        btnReceiptCopy?.setOnClickListener {
            // Copies only the voucher code. The clipboard label is not shown to the user.
            val clip = ClipData.newPlainText("Voucher Code", voucherCode)
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(this, getString(R.string.voucher_code_copied, voucherCode), Toast.LENGTH_SHORT).show()
        }

        btnReceiptPrintThermal?.setOnClickListener {
            // An empty or missing print URL shows a toast. Otherwise the URL is handed to whatever
            // app handles ACTION_VIEW for it.
            if (!printUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(printUrl))
                startActivity(intent)
            } else {
                Toast.makeText(this, getString(R.string.print_service_unavailable), Toast.LENGTH_SHORT).show()
            }
        }

        btnReceiptShareWhatsApp?.setOnClickListener {
            // Tax lines go into the shared text only when tax is positive, matching the receipt
            // dialog.
            val taxText = if (taxAmount > 0) {
                val displayTaxName = taxNames?.takeIf { it.isNotBlank() } ?: getString(R.string.tax_label)
                val subtotalStr = String.format(Locale.US, "%.2f %s", subtotalAmount, currencySymbol)
                val taxStr = String.format(Locale.US, "%.2f %s", taxAmount, currencySymbol)
                "🔹 *${getString(R.string.tax_subtotal_label)}:* $subtotalStr\n🔹 *$displayTaxName:* $taxStr\n"
            } else {
                ""
            }

            // Asterisks and backticks are WhatsApp bold and monospace markers. Unlike the dialog,
            // the username line is included even when it equals the code.
            val fullText = "🎫 *${getString(R.string.app_name)} - ${getString(R.string.title_voucher_batches)}*\n" +
                           "━━━━━━━━━━━━━━━\n" +
                           "🔹 *${getString(R.string.voucher_code)}:* `$voucherCode`\n" +
                           "🔹 *${getString(R.string.label_plan)}:* $planName\n" +
                           taxText +
                           "🔹 *${getString(R.string.label_price)}:* $priceStr\n" +
                           (if (!username.isNullOrEmpty()) "🔹 *${getString(R.string.username)}:* $username\n" else "") +
                           "━━━━━━━━━━━━━━━\n" +
                           "✨ ${getString(R.string.powered_by)}"

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, fullText)
            // Limits the share to WhatsApp. If that app is missing, startActivity throws and the
            // catch below opens a general share chooser with the same text.
            intent.setPackage("com.whatsapp")
            try {
                startActivity(intent)
            } catch (e: Exception) {
                val fallbackIntent = Intent(Intent.ACTION_SEND)
                fallbackIntent.type = "text/plain"
                fallbackIntent.putExtra(Intent.EXTRA_TEXT, fullText)
                startActivity(Intent.createChooser(fallbackIntent, getString(R.string.share)))
            }
        }

        btnReceiptDone?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Tone and vibration are in separate try blocks, so the phone still vibrates when the tone
     * fails and the reverse. Failures are ignored.
     */
    private fun playSaleFeedback() {
        try {
            // Volume 100 is the generator's maximum on the music stream. The beep lasts 150 ms.
            val gen = toneGen ?: ToneGenerator(AudioManager.STREAM_MUSIC, 100).also { toneGen = it }
            gen.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
        } catch (e: Exception) {}

        try {
            // From API 31 the vibrator comes from VibratorManager. Older versions use the
            // deprecated vibrator service.
            val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                vibratorManager?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
            // VibrationEffect needs API 26. Both branches vibrate once for 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator?.vibrate(100)
            }
        } catch (e: Exception) {}
    }

    // Inner adapter for POS batch cards
    private inner class PosBatchesAdapter(
        private val items: List<Map<String, Any?>>,
        private val onItemClick: (Map<String, Any?>) -> Unit
    ) : RecyclerView.Adapter<PosBatchesAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvPosBatchType: TextView = view.findViewById(R.id.tvPosBatchType)
            val tvPosStockBadge: TextView = view.findViewById(R.id.tvPosStockBadge)
            val tvPosBatchName: TextView = view.findViewById(R.id.tvPosBatchName)
            val tvPosBatchId: TextView = view.findViewById(R.id.tvPosBatchId)
            val tvPosPrice: TextView = view.findViewById(R.id.tvPosPrice)
            val tvPosCurrency: TextView = view.findViewById(R.id.tvPosCurrency)
            /**
             * Nullable because the tax note is looked up as optional. Every use goes through a
             * safe call.
             */
            val tvPosTaxNote: TextView? = view.findViewById(R.id.tvPosTaxNote)
            val btnPosSell: MaterialButton = view.findViewById(R.id.btnPosSell)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pos_batch_card, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            
            // A batch with no type is labelled and treated as recharge_only on the card.
            val type = item["type"]?.toString() ?: "recharge_only"
            // Uses three name keys in turn before falling back to "Batch".
            val posName = item["pos_name"]?.toString() ?: item["name"]?.toString() ?: item["effective_pos_name"]?.toString() ?: "Batch"
            val batchId = item["batch_id"]?.toString() ?: ""
            val unprintedStock = (item["stock_unprinted"] as? Number)?.toInt() ?: 0
            val calculatedPrice = (item["calculated_price"] as? Number)?.toDouble() ?: 0.0
            
            holder.tvPosBatchName.text = posName
            holder.tvPosBatchId.text = "#$batchId"
            // Formatted in the device locale, unlike the Locale.US tax note below.
            holder.tvPosPrice.text = String.format("%.2f", calculatedPrice)
            holder.tvPosCurrency.text = currencySymbol

            val taxAmount = (item["tax_amount"] as? Number)?.toDouble() ?: 0.0
            val taxNames = item["tax_names"]?.toString()
            // The note appears only for positive tax. It is hidden otherwise, so a recycled card
            // never keeps an old batch's tax text.
            if (taxAmount > 0) {
                holder.tvPosTaxNote?.visibility = View.VISIBLE
                val displayTaxName = taxNames?.takeIf { it.isNotBlank() } ?: getString(R.string.tax_label)
                val taxStr = String.format(Locale.US, "%.2f", taxAmount)
                holder.tvPosTaxNote?.text = "🧾 $displayTaxName (+$taxStr)"
            } else {
                holder.tvPosTaxNote?.visibility = View.GONE
            }

            // Assign type label
            val typeLabel = when (type) {
                "recharge_only" -> getString(R.string.voucher_type_recharge)
                "recharge_and_activate" -> getString(R.string.voucher_type_activation)
                "user_creation" -> getString(R.string.voucher_type_user)
                "mac_creation" -> getString(R.string.voucher_type_mac)
                else -> type
            }
            // Unknown types show their raw string as the label.
            holder.tvPosBatchType.text = typeLabel

            // Assign Stock Count / Out of Stock
            if (unprintedStock > 0) {
                // Every visual property is set in both branches, so a recycled card never keeps
                // the wrong stock colour or button state.
                holder.tvPosStockBadge.text = getString(R.string.pos_stock_count, unprintedStock)
                holder.tvPosStockBadge.setTextColor(ContextCompat.getColor(this@VoucherPosActivity, R.color.status_success))
                holder.tvPosStockBadge.background = ContextCompat.getDrawable(this@VoucherPosActivity, R.drawable.bg_badge_success)
                
                holder.btnPosSell.isEnabled = true
                holder.btnPosSell.text = getString(R.string.pos_sell_now)
                holder.btnPosSell.alpha = 1.0f
            } else {
                holder.tvPosStockBadge.text = getString(R.string.pos_out_of_stock)
                holder.tvPosStockBadge.setTextColor(ContextCompat.getColor(this@VoucherPosActivity, R.color.status_error))
                holder.tvPosStockBadge.background = ContextCompat.getDrawable(this@VoucherPosActivity, R.drawable.bg_badge_error)
                
                holder.btnPosSell.isEnabled = false
                holder.btnPosSell.text = getString(R.string.pos_out_of_stock)
                holder.btnPosSell.alpha = 0.5f
            }

            // Forwards the click without checking stock. A disabled button does not receive
            // clicks, and confirmAndSellVoucher checks stock again anyway.
            holder.btnPosSell.setOnClickListener {
                onItemClick(item)
            }
            // A tap on the card body is forwarded only while stock is positive.
            holder.itemView.setOnClickListener {
                if (unprintedStock > 0) {
                    onItemClick(item)
                }
            }
        }

        /**
         * Reads the shared filteredBatches, so its size follows each applyFilters call.
         */
        override fun getItemCount(): Int = items.size
    }
}

/*
 * Lets the user build a one-item custom invoice for a subscriber and submit it. The subscriber
 * comes either from a delayed server search as the user types or from a subscriber_id intent
 * extra. Invoice taxes are loaded from the server and shown as chips, with a live subtotal, tax
 * and total preview. That preview also fills the paid amount until the user types their own value.
 * On submit the form is checked and sent as a map, and two flags plus the selected subscriber id
 * and tax id set carry state between the watchers, the coroutines and submission.
 */
package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.SessionManager
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.data.models.TaxRule
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.util.TaxHelper
import com.elnonix.manager.util.normalizeArabicDigits
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CreateInvoiceActivity : BaseActivity() {

    private lateinit var searchResultAdapter: SearchResultAdapter
    private lateinit var etSubscriberSearch: TextInputEditText
    private lateinit var rvSubscriberSearchResults: RecyclerView
    private lateinit var layoutSelectedSubscriber: View
    private lateinit var tvSelectedSubscriberName: TextView
    private lateinit var tvSelectedSubscriberDetails: TextView
    private lateinit var btnChangeSubscriber: TextView
    private lateinit var layoutSubscriberSearch: View

    private lateinit var etItemDescription: TextInputEditText
    private lateinit var etItemPrice: TextInputEditText
    private lateinit var etItemCost: TextInputEditText
    private lateinit var rgPaymentMethod: RadioGroup
    private lateinit var etPaidAmount: TextInputEditText
    private lateinit var etDueDate: TextInputEditText
    private lateinit var etNotes: TextInputEditText
    private lateinit var btnCreate: Button
    private lateinit var cardInvoiceTaxes: View
    private lateinit var chipGroupInvoiceTaxes: ChipGroup
    private lateinit var tvTaxSubtotal: TextView
    private lateinit var tvTaxTotal: TextView
    private lateinit var tvTaxGrandTotal: TextView

    /**
     * Stays null until a subscriber is picked or loaded, and the change button resets it.
     * createCustomInvoice refuses to submit while it is null or not positive.
     */
    private var selectedSubscriberId: Int? = null
    /**
     * The adapter keeps this same list object, so results are changed in place with clear and
     * addAll, followed by notifyDataSetChanged, and the list is never reassigned.
     */
    internal val searchResultsList = mutableListOf<Subscriber>()
    /**
     * Holds the pending delayed search, and later the request it starts. It is cancelled on every
     * keystroke and on selection, so stale results cannot reopen the list.
     */
    private var searchJob: Job? = null
    private val availableTaxes = mutableListOf<TaxRule>()
    /**
     * Starts with the server's auto-applied tax ids and is passed to TaxHelper.bindTaxChips. The
     * chip callback there triggers a recalculation.
     */
    private val selectedTaxIds = mutableSetOf<Int>()
    /**
     * Set only after a successful tax response. Together with a non-empty tax list it decides
     * whether tax_ids goes into the request.
     */
    private var taxesLoaded = false
    /**
     * Raised only while recalculateInvoiceTaxPreview writes the paid field itself. This keeps that
     * write from being counted as a manual edit.
     */
    private var isInternalPaidUpdate = false
    /**
     * Becomes true once the user leaves a non-blank paid amount, and then auto-fill stops.
     * Clearing the field turns auto-fill back on.
     */
    private var isPaidManuallyEdited = false
    /**
     * Stays 1.0 unless the tax response carries a positive exchange rate. A zero or negative rate
     * is ignored.
     */
    private var taxExchangeRate = 1.0
    /**
     * Replaced only by a non-blank symbol from the tax response.
     */
    private var taxCurrencySymbol = SessionManager.currencySymbol

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_invoice)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.custom_invoice_title)
        toolbar.setNavigationOnClickListener { finish() }

        layoutSelectedSubscriber = findViewById(R.id.layoutSelectedSubscriber)
        tvSelectedSubscriberName = findViewById(R.id.tvSelectedSubscriberName)
        tvSelectedSubscriberDetails = findViewById(R.id.tvSelectedSubscriberDetails)
        btnChangeSubscriber = findViewById(R.id.btnChangeSubscriber)
        layoutSubscriberSearch = findViewById(R.id.layoutSubscriberSearch)
        etSubscriberSearch = findViewById(R.id.etSubscriberSearch)
        rvSubscriberSearchResults = findViewById(R.id.rvSubscriberSearchResults)

        etItemDescription = findViewById(R.id.etItemDescription)
        etItemPrice = findViewById(R.id.etItemPrice)
        etItemCost = findViewById(R.id.etItemCost)
        rgPaymentMethod = findViewById(R.id.rgPaymentMethod)
        etPaidAmount = findViewById(R.id.etPaidAmount)
        etDueDate = findViewById(R.id.etDueDate)
        etNotes = findViewById(R.id.etNotes)
        btnCreate = findViewById(R.id.btnCreate)
        cardInvoiceTaxes = findViewById(R.id.cardInvoiceTaxes)
        chipGroupInvoiceTaxes = findViewById(R.id.chipGroupInvoiceTaxes)
        tvTaxSubtotal = findViewById(R.id.tvTaxSubtotal)
        tvTaxTotal = findViewById(R.id.tvTaxTotal)
        tvTaxGrandTotal = findViewById(R.id.tvTaxGrandTotal)
        // Runs after every view is bound, because its watchers and its coroutine write to the
        // price, paid and tax views.
        setupTaxSection()

        // Default due date using dynamic grace period
        lifecycleScope.launch {
            // The grace period is read from postpaid_grace_period_days only when the value is
            // numeric. A failed response, a missing or non-number key, or any exception falls back
            // to 7 days. The date is written only if the field is still empty, so a date the user
            // picked before the response arrived is kept.
            try {
                val resp = ApiClient.api.getSettings()
                val graceDays = if (resp.isSuccessful && resp.body() != null) {
                    (resp.body()!!["postpaid_grace_period_days"] as? Number)?.toInt() ?: 7
                } else {
                    7
                }
                if (etDueDate.text.isNullOrEmpty()) {
                    setDefaultDueDate(graceDays)
                }
            } catch (e: Exception) {
                if (etDueDate.text.isNullOrEmpty()) {
                    setDefaultDueDate(7)
                }
            }
        }

        // Choosing deferred fills an empty due date with a fixed 7 days, not the server grace
        // period. It does not recalculate the preview or clear an auto-filled paid amount.
        rgPaymentMethod.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbDeferred) {
                // If they select 'Deferred', set default due date if empty
                if (etDueDate.text.isNullOrEmpty()) {
                    setDefaultDueDate(7)
                }
            }
        }

        // The picker opens on today's date. Its zero-based month goes through formatIsoDate, which
        // adds one.
        etDueDate.setOnClickListener {
            val cal = Calendar.getInstance()
            DatePickerDialog(
                this,
                { _, year, month, dayOfMonth ->
                    val df = formatIsoDate(year, month, dayOfMonth)
                    etDueDate.setText(df)
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        setupSubscriberSearch()

        // 0 is the fallback when the extra is absent, so only positive ids trigger a fetch.
        val passedSubId = intent.getIntExtra("subscriber_id", 0)
        if (passedSubId > 0) {
            loadSubscriberDetails(passedSubId)
        }

        btnCreate.setOnClickListener { createCustomInvoice() }

        // Clearing the search text fires the search watcher with a query under two characters.
        // That clears and hides any old results.
        btnChangeSubscriber.setOnClickListener {
            selectedSubscriberId = null
            layoutSelectedSubscriber.visibility = View.GONE
            layoutSubscriberSearch.visibility = View.VISIBLE
            etSubscriberSearch.setText("")
        }
    }

    /**
     * Calendar months are zero-based, hence month + 1; for example month 0, day 5 gives "-01-05",
     * with the year padded to four digits. Locale.US keeps ASCII digits whatever the device locale
     * is.
     */
    private fun formatIsoDate(year: Int, month: Int, day: Int): String {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
    }

    /**
     * Calendar.add rolls past month and year ends. Adding 10 days on the 25th of a 31-day month
     * gives the 4th of the next month.
     */
    private fun setDefaultDueDate(days: Int = 7) {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, days)
        etDueDate.setText(formatIsoDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)))
    }

    private fun setupSubscriberSearch() {
        searchResultAdapter = SearchResultAdapter(searchResultsList) { subscriber ->
            onSubscriberSelected(subscriber)
        }
        rvSubscriberSearchResults.layoutManager = LinearLayoutManager(this)
        rvSubscriberSearchResults.adapter = searchResultAdapter

        etSubscriberSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each change cancels the previous job. A trimmed query of at least two characters
            // waits 350 ms before searching, so a keystroke within that window restarts the wait.
            // Shorter queries empty and hide the results at once.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchJob?.cancel()
                val query = s?.toString()?.trim() ?: ""
                if (query.length >= 2) {
                    searchJob = lifecycleScope.launch {
                        delay(350)
                        performSubscriberSearch(query)
                    }
                } else {
                    searchResultsList.clear()
                    searchResultAdapter.notifyDataSetChanged()
                    rvSubscriberSearchResults.visibility = View.GONE
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Replaces searchJob with the request coroutine so a later cancel still reaches it. At most 10
     * results are asked for, and a null data list counts as empty. An unsuccessful response leaves
     * the previous results untouched, while an exception hides the list.
     */
    internal fun performSubscriberSearch(query: String) {
        searchJob = lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscribers(perPage = 10, search = query)
                if (response.isSuccessful && response.body() != null) {
                    val subscribers = response.body()!!.data
                    searchResultsList.clear()
                    searchResultsList.addAll(subscribers ?: emptyList())
                    searchResultAdapter.notifyDataSetChanged()
                    rvSubscriberSearchResults.visibility = if (searchResultsList.isNotEmpty()) View.VISIBLE else View.GONE
                }
            } catch (e: Exception) {
                rvSubscriberSearchResults.visibility = View.GONE
            }
        }
    }

    /**
     * Used both by result taps and by loadSubscriberDetails. Cancelling first stops an in-flight
     * search from showing the results list again after the choice is made.
     */
    internal fun onSubscriberSelected(subscriber: Subscriber) {
        searchJob?.cancel()
        selectedSubscriberId = subscriber.id
        rvSubscriberSearchResults.visibility = View.GONE
        layoutSubscriberSearch.visibility = View.GONE

        tvSelectedSubscriberName.text = "👤 ${subscriber.name}"
        // A null phone is shown as N/A.
        tvSelectedSubscriberDetails.text = "@${subscriber.username} • 📞 ${subscriber.phone ?: "N/A"} • ID: #${subscriber.id}"
        layoutSelectedSubscriber.visibility = View.VISIBLE
    }

    private fun setupTaxSection() {
        // Every price edit recomputes the preview, which may also overwrite the paid amount.
        etItemPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = recalculateInvoiceTaxPreview()
        })
        etPaidAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any non-blank text the user leaves here marks the amount as manual, and blank text
            // clears that mark. Writes made during a recalculation are skipped.
            override fun afterTextChanged(s: Editable?) {
                if (!isInternalPaidUpdate) {
                    isPaidManuallyEdited = !s.isNullOrBlank()
                }
            }
        })
        // Any failure, or an unsuccessful response, leaves taxesLoaded false and the tax card in
        // its layout state. In that case no tax_ids are sent.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getTaxes("invoices")
                if (response.isSuccessful && response.body() != null) {
                    val data = response.body()!!
                    availableTaxes.clear()
                    availableTaxes.addAll(data.taxes)
                    selectedTaxIds.clear()
                    selectedTaxIds.addAll(data.autoAppliedTaxIds)
                    data.currency?.let {
                        if (!it.symbol.isNullOrBlank()) taxCurrencySymbol = it.symbol
                        if (it.exchangeRate > 0) taxExchangeRate = it.exchangeRate
                    }
                    taxesLoaded = true
                    // The card and the first preview appear only when taxes exist. With no taxes,
                    // price edits still run the recalculation against an empty rule list.
                    if (availableTaxes.isNotEmpty()) {
                        cardInvoiceTaxes.visibility = View.VISIBLE
                        TaxHelper.bindTaxChips(
                            context = this@CreateInvoiceActivity,
                            chipGroup = chipGroupInvoiceTaxes,
                            allTaxes = availableTaxes,
                            selectedIds = selectedTaxIds,
                            currencySymbol = taxCurrencySymbol
                        ) { recalculateInvoiceTaxPreview() }
                        recalculateInvoiceTaxPreview()
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun recalculateInvoiceTaxPreview() {
        // Text that is empty or cannot be parsed after digit normalization counts as 0.0.
        val subtotal = etItemPrice.text?.toString()?.trim()?.normalizeArabicDigits()?.toDoubleOrNull() ?: 0.0
        val selectedRules = availableTaxes.filter { it.id in selectedTaxIds }
        val preview = TaxHelper.calculate(subtotal, selectedRules, taxExchangeRate, taxCurrencySymbol)
        tvTaxSubtotal.text = TaxHelper.formatMoney(preview.subtotalAmount, taxCurrencySymbol)
        tvTaxTotal.text = TaxHelper.formatMoney(preview.taxAmount, taxCurrencySymbol)
        tvTaxGrandTotal.text = TaxHelper.formatMoney(preview.totalAmount, taxCurrencySymbol)
        // The paid amount is auto-filled only when the user has not typed one, the method is not
        // deferred and the subtotal is positive. For example, a total of 115 becomes "115.00".
        // setText fires the paid watcher at once, so the flag must be set around it. Changing the
        // payment method alone does not re-run this.
        if (!isPaidManuallyEdited && rgPaymentMethod.checkedRadioButtonId != R.id.rbDeferred && subtotal > 0.0) {
            isInternalPaidUpdate = true
            etPaidAmount.setText(String.format(Locale.US, "%.2f", preview.totalAmount))
            isInternalPaidUpdate = false
        }
    }

    /**
     * Errors and unsuccessful responses are ignored, which leaves the search visible.
     */
    private fun loadSubscriberDetails(subscriberId: Int) {
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getSubscriber(subscriberId)
                if (response.isSuccessful && response.body() != null) {
                    val subscriber = response.body()!!
                    onSubscriberSelected(subscriber)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The checks run in order: subscriber, then description, then a positive price. Each failure
     * shows a toast and returns before any network call.
     */
    private fun createCustomInvoice() {
        val subId = selectedSubscriberId
        if (subId == null || subId <= 0) {
            Toast.makeText(this, getString(R.string.subscriber_id_required), Toast.LENGTH_SHORT).show()
            return
        }

        val description = etItemDescription.text.toString().trim()
        if (description.isBlank()) {
            Toast.makeText(this, getString(R.string.invoice_item_description), Toast.LENGTH_SHORT).show()
            return
        }

        val price = etItemPrice.text.toString().trim().normalizeArabicDigits().toDoubleOrNull() ?: 0.0
        if (price <= 0.0) {
            Toast.makeText(this, getString(R.string.invoice_item_price), Toast.LENGTH_SHORT).show()
            return
        }

        // Cost is optional and unchecked. Empty or unparsable input is sent as 0.0.
        val cost = etItemCost.text.toString().trim().normalizeArabicDigits().toDoubleOrNull() ?: 0.0
        val selectedRules = availableTaxes.filter { it.id in selectedTaxIds }
        // Taxes are recomputed from the current selection, so the fallback paid amount matches
        // what the preview would show.
        val taxPreview = TaxHelper.calculate(price, selectedRules, taxExchangeRate, taxCurrencySymbol)

        val paidStr = etPaidAmount.text.toString().trim().normalizeArabicDigits()
        // Only an empty or unparsable field reaches this fallback. A field the preview auto-filled
        // is sent as it stands.
        val paidAmount = paidStr.toDoubleOrNull() ?: run {
            // If empty, default to full amount if not deferred, else 0.0
            if (rgPaymentMethod.checkedRadioButtonId != R.id.rbDeferred) taxPreview.totalAmount else 0.0
        }

        // Anything other than cash or balance, including no selection, is sent as deferred.
        val payMethod = when (rgPaymentMethod.checkedRadioButtonId) {
            R.id.rbCash -> "cash"
            R.id.rbBalance -> "balance"
            else -> "deferred"
        }

        // Blank due dates and notes are sent as null rather than empty strings.
        val dueDate = etDueDate.text.toString().trim().normalizeArabicDigits().let { it.ifEmpty { null } }
        val notes = etNotes.text.toString().trim().let { it.ifEmpty { null } }

        val itemsList = listOf(
            mapOf(
                "description" to description,
                "price" to price,
                "cost" to cost
            )
        )

        val reqData = mutableMapOf<String, Any?>(
            "subscriber_id" to subId,
            "items" to itemsList,
            "payment_method" to payMethod,
            "paid_amount" to paidAmount,
            "due_date" to dueDate,
            "notes" to notes
        )
        // tax_ids is included only when taxes loaded and exist. An empty selection then goes out
        // as an empty list.
        if (taxesLoaded && availableTaxes.isNotEmpty()) {
            reqData["tax_ids"] = selectedTaxIds.toList()
        }

        // Blocks repeat taps while the request runs. It is re-enabled on error paths, and on
        // success the screen finishes.
        btnCreate.isEnabled = false

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.createCustomInvoice(reqData)
                btnCreate.isEnabled = true
                if (response.isSuccessful) {
                    Toast.makeText(this@CreateInvoiceActivity, getString(R.string.custom_invoice_created), Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    // The raw error body text is shown as is, falling back to the failed string
                    // when there is no body.
                    val err = response.errorBody()?.string() ?: getString(R.string.failed)
                    Toast.makeText(this@CreateInvoiceActivity, err, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                btnCreate.isEnabled = true
                Toast.makeText(this@CreateInvoiceActivity, "Error: ${e.localizedMessage ?: getString(R.string.failed)}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * items is the activity's searchResultsList itself, so the changes and notifications there are
     * what this adapter displays.
     */
    inner class SearchResultAdapter(
        private val items: List<Subscriber>,
        private val onItemClick: (Subscriber) -> Unit
    ) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)
            return ViewHolder(view)
        }

        /**
         * Each bind sets a fresh click listener so a recycled row reports its current subscriber.
         * A null phone shows a fixed fallback text.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.tvName.text = "👤 ${item.name} (@${item.username})"
            holder.tvDetails.text = "📞 ${item.phone ?: "بدون هاتف"} • ID: #${item.id}"
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        override fun getItemCount(): Int = items.size

        /**
         * simple_list_item_2 provides the text1 and text2 views used here.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvName: TextView = view.findViewById(android.R.id.text1)
            val tvDetails: TextView = view.findViewById(android.R.id.text2)
        }
    }
}

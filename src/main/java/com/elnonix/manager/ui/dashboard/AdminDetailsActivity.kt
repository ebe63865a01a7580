/*
 * Reads an admin ID from the launching intent, fetches that admin's details once in onCreate, and
 * fills the layout from the response. loadDetails runs the request on lifecycleScope, so it is
 * cancelled if the activity is destroyed. It hides the spinner on success, on an error status and
 * on an exception alike. Failures only show a toast, leaving the fields as the layout defines
 * them. bindDetails clears the debt and transaction containers before rebuilding their rows, so a
 * repeat call does not duplicate them.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AdminDetailResponse
import com.elnonix.manager.ui.base.BaseActivity
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Shows what GET admins/{id} returns for one admin: balance, debt, monthly income, subscriber
 * counts, active debts and recent wallet transactions. Opened from the admins list's manage
 * dialog with the extras admin_id and admin_name.
 */
class AdminDetailsActivity : BaseActivity() {

    /**
     * Defaults to 0 when the extra is missing, and the request is then still sent with ID 0.
     */
    private var adminId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_details)

        adminId = intent.getIntExtra("admin_id", 0)
        val adminName = intent.getStringExtra("admin_name") ?: ""

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A blank or missing name falls back to the generic details title.
        toolbar.title = adminName.ifBlank { getString(R.string.admin_details_title) }
        toolbar.setNavigationOnClickListener { finish() }

        loadDetails()
    }

    private fun loadDetails() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // View updates after this suspending call run on the main thread, because
                // lifecycleScope resumes on the main dispatcher.
                val response = ApiClient.api.getAdminDetails(adminId)
                progressBar.visibility = View.GONE
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    bindDetails(body)
                } else {
                    // The raw error body is read as a string and passed with the HTTP status code
                    // to parseApiError to build the message.
                    Toast.makeText(this@AdminDetailsActivity, parseApiError(response.errorBody()?.string(), response.code()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                progressBar.visibility = View.GONE
                // Network or parsing failures have no response, so null and code 0 are passed
                // instead.
                Toast.makeText(this@AdminDetailsActivity, parseApiError(null, 0), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun bindDetails(data: AdminDetailResponse) {
        val admin = data.admin
        // The response's own currency wins, then the admin's symbol, then an empty string; for
        // example, a null currency with an admin symbol of $ gives $.
        val symbol = data.currency ?: admin?.currencySymbol ?: ""

        // Falls back to the name passed in the intent when the response has no admin name.
        findViewById<TextView>(R.id.tvName).text = admin?.name ?: intent.getStringExtra("admin_name") ?: ""
        findViewById<TextView>(R.id.tvSubtitle).text = "@${admin?.username ?: ""}"
        findViewById<TextView>(R.id.tvRole).text =
            getString(if (admin?.isActive ?: true) R.string.status_active else R.string.status_suspended)

        findViewById<TextView>(R.id.tvBalance).text =
            "${getString(R.string.admin_details_balance)}: ${String.format(Locale.US, "%.2f", data.balance)} $symbol"
        findViewById<TextView>(R.id.tvDebt).text =
            "${getString(R.string.admin_details_debt)}: ${String.format(Locale.US, "%.2f", data.totalDebt)} $symbol"
        findViewById<TextView>(R.id.tvMonthlyIncome).text =
            "${getString(R.string.admin_details_monthly_income)}: ${String.format(Locale.US, "%.2f", data.monthlyIncome)} $symbol"
        val stats = data.subscriberStats
        findViewById<TextView>(R.id.tvSubscribersCount).text =
            getString(R.string.admin_details_subscribers_fmt, stats?.total ?: 0, stats?.active ?: 0, stats?.inactive ?: 0)

        // Active debts, one two-line row each.
        val containerDebts = findViewById<LinearLayout>(R.id.containerDebts)
        containerDebts.removeAllViews()
        // Debts come from the top level of the response first, then from the admin object, and
        // otherwise the list is empty.
        val debts = data.activeDebts ?: admin?.activeDebts ?: emptyList()
        findViewById<TextView>(R.id.tvNoDebts).visibility = if (debts.isEmpty()) View.VISIBLE else View.GONE
        for (debt in debts) {
            // Inflated against the container so the row gets LinearLayout params, but not
            // attached; addView below attaches it.
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, containerDebts, false)
            // Without a description, the debt's type is shown in its place.
            row.findViewById<TextView>(android.R.id.text1).text = "${debt.date ?: ""} | ${debt.description ?: debt.type}"
            row.findViewById<TextView>(android.R.id.text2).text =
                "${String.format(Locale.US, "%.2f", debt.remainingAmount)} / ${String.format(Locale.US, "%.2f", debt.totalAmount)} $symbol"
            containerDebts.addView(row)
        }

        // Wallet transactions as the server lists them.
        val containerTransactions = findViewById<LinearLayout>(R.id.containerTransactions)
        containerTransactions.removeAllViews()
        val transactions = data.transactions ?: emptyList()
        findViewById<TextView>(R.id.tvNoTransactions).visibility = if (transactions.isEmpty()) View.VISIBLE else View.GONE
        for (tx in transactions) {
            val row = LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_2, containerTransactions, false)
            row.findViewById<TextView>(android.R.id.text1).text =
                "${String.format(Locale.US, "%.2f", tx.amount)} $symbol | ${tx.type ?: ""}"
            // trim drops the separating space when either part is missing; for example, a
            // transaction with only a date shows just the date.
            row.findViewById<TextView>(android.R.id.text2).text = "${tx.createdAt ?: ""} ${tx.description ?: ""}".trim()
            containerTransactions.addView(row)
        }
    }
}

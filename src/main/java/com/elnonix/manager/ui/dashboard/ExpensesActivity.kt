/*
 * Shows the expense list read from the API in a RecyclerView. onCreate wires the views and calls
 * loadExpenses once, and pull-to-refresh calls it again. Each call shows the spinner, fetches the
 * list in lifecycleScope, and then either hands the list to ExpenseAdapter or shows a toast with
 * the error.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.databinding.ActivityExpensesBinding
import com.elnonix.manager.ui.adapters.ExpenseAdapter
import com.elnonix.manager.ui.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Lists the expenses from GET expenses. The API offers no way to add one, so the add button stays
 * hidden.
 */
class ExpensesActivity : BaseActivity() {

    private lateinit var binding: ActivityExpensesBinding
    /**
     * Created with the activity, before onCreate runs, so every load reuses this one adapter and
     * only passes it new data.
     */
    private val adapter = ExpenseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpensesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.fabAddExpense.visibility = View.GONE
        binding.rvExpenses.layoutManager = LinearLayoutManager(this)
        binding.rvExpenses.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadExpenses() }

        loadExpenses()
    }

    private fun loadExpenses() {
        binding.progressBar.visibility = View.VISIBLE
        // lifecycleScope ties the request to the activity, so the request is cancelled if the
        // screen is destroyed.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getExpenses()
                // Both loading indicators are cleared before the result is examined, and the catch
                // clears them too. Neither the spinner nor the refresh circle stays on, whatever
                // the outcome.
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The adapter gets the list even when it is empty; the toast below is only an
                    // added notice.
                    adapter.updateData(body.data)
                    if (body.data.isEmpty()) {
                        Toast.makeText(this@ExpensesActivity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@ExpensesActivity, parseApiError(response.errorBody()?.string(), response.code()), Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                // With no HTTP response there is no error body or status code, so null and 0 are
                // passed in their place.
                Toast.makeText(this@ExpensesActivity, parseApiError(null, 0), Toast.LENGTH_LONG).show()
            }
        }
    }
}

/*
 * Loads the invoice list and shows it. A coroutine fetches invoices from the API, then either
 * fills the RecyclerView through InvoiceAdapter or writes a message into tvEmpty. A reply with
 * rows hides tvEmpty, and an empty list shows the no-invoices text. A failed reply shows its HTTP
 * code, and a thrown exception shows its message. Tapping a row opens InvoiceDetailsActivity.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.adapters.InvoiceAdapter
import kotlinx.coroutines.launch

class InvoicesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(context)
        
        // lifecycleScope runs on the main thread, so the views can be updated right after the
        // suspending call returns.
        lifecycleScope.launch {
            val tvEmpty = view.findViewById<TextView>(R.id.tvEmpty)
            try {
                val response = ApiClient.api.getInvoices()
                val body = response.body()
                // A successful status with a null body also lands in the error branch, which would
                // show "Error: 200".
                if (response.isSuccessful && body != null) {
                    val invoices = body.data
                    if (invoices.isNotEmpty()) {
                        // Pay and share taps do nothing here; only a row tap opens the invoice
                        // details.
                        val adapter = InvoiceAdapter(
                            onPay = { },
                            onShare = { },
                            onItemClick = { invoice ->
                                val intent = Intent(requireContext(), InvoiceDetailsActivity::class.java).apply {
                                    // InvoiceDetailsActivity reads the id back under this same
                                    // key, so the two names must match.
                                    putExtra("invoice_id", invoice.id)
                                }
                                startActivity(intent)
                            }
                        )
                        // The currency code is the same fixed string for every row.
                        adapter.setInvoices(invoices, "EGP")
                        rv.adapter = adapter
                        tvEmpty.visibility = View.GONE
                        rv.visibility = View.VISIBLE
                    } else {
                        tvEmpty.text = getString(R.string.no_invoices)
                        tvEmpty.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                    }
                } else {
                    // This branch leaves the RecyclerView's visibility as it was.
                    tvEmpty.text = "Error: ${response.code()}"
                    tvEmpty.visibility = View.VISIBLE
                    if (isAdded) Toast.makeText(context, "Error loading invoices", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // The context is null once the fragment is detached, so the UI is only touched
                // while it is still added.
                if (isAdded) {
                    tvEmpty.text = e.message
                    tvEmpty.visibility = View.VISIBLE
                    Toast.makeText(context, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

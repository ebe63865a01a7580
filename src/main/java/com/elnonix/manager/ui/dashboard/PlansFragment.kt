/*
 * Shows the plans returned by the API in a list and lets the user subscribe to one after
 * confirming. The list layout is inflated first, then a coroutine fetches the plans and attaches a
 * PlanAdapter once they arrive. Tapping a plan passes its id and name to confirmSubscription. The
 * dialog's Yes button starts a second coroutine that calls subscribe and reports the outcome in a
 * toast.
 */
package com.elnonix.manager.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.adapters.PlanAdapter
import kotlinx.coroutines.launch

class PlansFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = view.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(context)

        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.getPlans()
                // A non-success response or an empty body leaves the list with no adapter and
                // shows no message. Only a thrown exception produces the error toast.
                if (resp.isSuccessful && resp.body() != null) {
                    val plans = resp.body()!!
                    // The adapter is created only after the data arrives. Its click callback
                    // forwards the plan's id for the request and its name for the dialog text.
                    rv.adapter = PlanAdapter(plans) { plan ->
                        confirmSubscription(plan.id, plan.name)
                    }
                }
            } catch (e: Exception) {
                Toast.makeText(context, "Error loading plans", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun confirmSubscription(planId: Int, planName: String) {
        android.app.AlertDialog.Builder(context)
            .setTitle("Confirm Subscription")
            .setMessage("Are you sure you want to subscribe to $planName?")
            .setPositiveButton("Yes") { _, _ ->
                lifecycleScope.launch {
                    try {
                        val resp = ApiClient.api.subscribe(planId)
                        // Every non-success status gets the same message. The code does not tell a
                        // balance problem apart from any other failure.
                        if (resp.isSuccessful) {
                            Toast.makeText(context, "Success!", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "Failed: Insufficient Balance or Error", Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(context, "Byu Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("No", null)
            .show()
    }
}

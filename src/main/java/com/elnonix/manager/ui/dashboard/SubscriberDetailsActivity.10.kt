package com.elnonix.manager.ui.dashboard

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.utils.DialogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {

    var subscriberId: Int = -1

    // Sends the plan change and shows either a success dialog (with optional invoice sharing) or the error.
    private fun performRenewal(payload: Map<String, Any>) {
        // lifecycleScope cancels this when the activity is destroyed, so no dialog is built after
        // that.
        lifecycleScope.launch {
            try {
                val response = ApiClient.api.changePlan(subscriberId, payload)
                if (response.isSuccessful) {
                    var inv: Invoice? = null
                    (response.body() as? Map<*, *>)?.let { body ->
                        if (body.containsKey("invoice")) {
                            try {
                                val gson = Gson()
                                // Gson reads the untyped body as plain maps, so the invoice is
                                // written back to JSON and read again as an Invoice. On any
                                // failure inv stays null and the dialog is shown without a share
                                // action.
                                inv = gson.fromJson(gson.toJson(body["invoice"]), Invoice::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    DialogUtils.showSuccess(
                        this@SubscriberDetailsActivity,
                        getString(R.string.success_title),
                        getString(R.string.op_success),
                        { loadData(silent = false) },
                        inv?.let { { handleShareInvoice(it) } },
                    )
                } else {
                    // An OkHttp response body can be read only once, so the raw text is kept here
                    // for both checks.
                    val rawError = response.errorBody()?.string()
                    val errorMsg = when {
                        // Any error body that mentions "balance", in any case, maps to the
                        // insufficient-balance text before JSON parsing is tried.
                        rawError?.contains("balance", ignoreCase = true) == true -> getString(R.string.insufficient_balance)
                        rawError != null -> try {
                            val jsonElement = JsonParser.parseString(rawError)
                            if (jsonElement != null && jsonElement.isJsonObject) {
                                val jsonObj = jsonElement.asJsonObject
                                val msgElement = jsonObj["message"]
                                // A "message" that is JSON null or not a primitive throws in
                                // asString and falls through to update_failed.
                                msgElement?.asString ?: getString(R.string.update_failed)
                            } else {
                                getString(R.string.update_failed)
                            }
                        } catch (e: Exception) { getString(R.string.update_failed) }
                        else -> getString(R.string.update_failed)
                    }

                    AlertDialog.Builder(this@SubscriberDetailsActivity)
                        .setTitle(getString(R.string.error))
                        .setMessage(errorMsg)
                        .setPositiveButton(getString(R.string.ok), null)
                        .show()
                }
            } catch (e: Exception) {
                AlertDialog.Builder(this@SubscriberDetailsActivity)
                    .setTitle(getString(R.string.error))
                    .setMessage(getString(R.string.error_opening_details, e.message))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show()
            }
        }
    }

    private fun showSuccessDialog(invoice: Invoice? = null) {
        val view = layoutInflater.inflate(R.layout.dialog_success, null)
        val btnOk = view.findViewById<View>(R.id.btnDialogOk)
        val btnShare = view.findViewById<View>(R.id.btnDialogShare)
        
        // The share button is shown only when there is both an invoice and a button to show.
        if (invoice != null && btnShare != null) {
            btnShare.visibility = View.VISIBLE
            btnShare.setOnClickListener {
                handleShareInvoice(invoice)
            }
        } else {
            btnShare?.visibility = View.GONE
        }

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
            
        // The transparent window lets the dialog_success layout draw its own background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

}

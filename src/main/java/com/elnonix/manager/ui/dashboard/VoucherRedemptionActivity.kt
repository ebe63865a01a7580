/*
 * Redeems a voucher code for the subscriber whose id arrives in the launching intent. The code
 * comes either from the text field or from a scan result, and both paths clean it the same way
 * before use: whitespace and hyphens are stripped and digits normalized. Redemption runs in
 * lifecycleScope through ApiClient. Success shows a dialog that closes the screen; a failure or
 * exception shows a toast, using the server's message when one can be read.
 */
package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.ui.base.BaseActivity
import com.elnonix.manager.utils.DialogUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonParser
import kotlinx.coroutines.launch

class VoucherRedemptionActivity : BaseActivity() {

    /**
     * Holds -1 when no subscriber was supplied; onCreate closes the screen in that case.
     */
    private var subscriberId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_redemption)

        subscriberId = intent.getIntExtra("subscriber_id", -1)
        // Returning after finish() stops the rest of onCreate from wiring views for a screen that
        // is closing.
        if (subscriberId == -1) {
            finish()
            return
        }

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        val etVoucherCode = findViewById<TextInputEditText>(R.id.etVoucherCode)
        val btnRedeem = findViewById<Button>(R.id.btnRedeem)
        
        // Scanner Logic
        val tlVoucherCode = findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.tlVoucherCode)

        // Scanner Launcher
        val barcodeLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                // A missing or empty scan result leaves the field unchanged.
                val contents = result.data?.getStringExtra("SCAN_RESULT")
                if (!contents.isNullOrEmpty()) {
                    // For example, "12 34-٥٦" loses the space to give "1234-٥٦", loses the hyphen
                    // to give "1234٥٦", then normalizes to "123456".
                    val cleanCode = contents.replace("\\s+".toRegex(), "")
                        .replace("-", "")
                        .trim()
                        .normalizeNumbers()
                    etVoucherCode.setText(cleanCode)
                }
            }
        }

        tlVoucherCode.setEndIconOnClickListener {
            try {
                // Launch the custom scanner activity
                val intent = Intent(this@VoucherRedemptionActivity, CustomScannerActivity::class.java)
                // The extra and action use the ZXing scan intent names, and the result returns
                // through barcodeLauncher above.
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE")
                intent.action = "com.google.zxing.client.android.SCAN"
                
                barcodeLauncher.launch(intent)
            } catch (e: Exception) {
                // A launch failure is reported in a toast instead of propagating out of the click
                // handler.
                android.widget.Toast.makeText(this@VoucherRedemptionActivity, "Scanner Init Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
            }
        }

        btnRedeem.setOnClickListener {
            // The cleanup is repeated here so typed input matches scanned input; running it again
            // on already-clean text changes nothing.
            val code = etVoucherCode.text.toString().replace("\\s+".toRegex(), "").replace("-", "").trim().normalizeNumbers()
            // Input made only of spaces or hyphens becomes empty after cleanup and is rejected
            // here.
            if (code.isEmpty()) {
                etVoucherCode.error = getString(R.string.enter_code_error)
                return@setOnClickListener
            }

            redeem(code)
        }
    }

    private fun redeem(code: String) {
        lifecycleScope.launch {
             // Repeats the onCreate guard as a check inside the coroutine.
             if (subscriberId == -1) {
                 android.widget.Toast.makeText(this@VoucherRedemptionActivity, "Invalid Subscriber ID", android.widget.Toast.LENGTH_SHORT).show()
                 return@launch
             }

             try {
                 val body = mapOf("voucher_code" to code)
                 val response = ApiClient.api
                     .redeemVoucher(subscriberId, body)

                 if (response.isSuccessful) {
                     // Falls back to the success string when the body or its "message" entry is
                     // null.
                     val message = response.body()?.get("message")?.toString() ?: getString(R.string.voucher_redeemed_success)
                     DialogUtils.showSuccess(
                         this@VoucherRedemptionActivity,
                         getString(R.string.success_title),
                         message,
                         {
                             finish()
                         }
                     )
                 } else {
                     val errBody = response.errorBody()?.string()
                     val parsedMessage = errBody?.let {
                         try {
                             // A JSON error body without "message" shows the raw body. Non-JSON
                             // text shows the generic failure text with the body in parentheses,
                             // and a null body shows the generic text alone.
                             JsonParser.parseString(it).asJsonObject.get("message")?.asString ?: it
                         } catch (e: Exception) {
                             getString(R.string.failed_to_redeem) + " ($it)"
                         }
                     } ?: getString(R.string.failed_to_redeem)

                     android.widget.Toast.makeText(
                         this@VoucherRedemptionActivity,
                         parsedMessage,
                         android.widget.Toast.LENGTH_LONG
                     ).show()
                 }
             } catch (e: Exception) {
                 // Exceptions thrown by the call itself, such as network failures, are caught
                 // here.
                 android.widget.Toast.makeText(
                     this@VoucherRedemptionActivity,
                     "Error: ${e.message}",
                     android.widget.Toast.LENGTH_SHORT
                 ).show()
             }
        }
    }

    // Converts Arabic-Indic digits to ASCII digits
    private fun String.normalizeNumbers(): String {
        // Only the ten digits U+0660 to U+0669 change, so "ABC٤٢" becomes "ABC42".
        return this.replace("٠", "0")
            .replace("١", "1")
            .replace("٢", "2")
            .replace("٣", "3")
            .replace("٤", "4")
            .replace("٥", "5")
            .replace("٦", "6")
            .replace("٧", "7")
            .replace("٨", "8")
            .replace("٩", "9")
    }
}

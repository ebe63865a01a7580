package com.elnonix.manager.ui.dashboard

import android.content.Intent
import android.text.InputType
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.gson.Gson

class SubscriberDetailsActivity : BaseActivity() {
    /**
     * Stays -1 until assigned; any API call or "subscriber_id" extra made before then carries -1.
     */
    private var subscriberId: Int = -1
    /**
     * Null until loaded; edit-profile and the sessions prefill both fall back when it is null.
     */
    private var currentSubscriber: Subscriber? = null

    /**
     * Every handled item returns true to consume the event, even when its action does nothing;
     * unknown ids go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_renew -> {
                showAdvancedRenewDialog()
                true
            }
            R.id.action_adjust_quota -> {
                showAdjustQuotaDialog()
                true
            }
            R.id.action_adjust_expiry -> {
                showAdjustExpiryDialog()
                true
            }
            R.id.action_add_balance -> {
                showAddBalanceDialog()
                true
            }
            R.id.action_invoice -> {
                val intent = Intent(this, CreateInvoiceActivity::class.java)
                intent.putExtra("subscriber_id", subscriberId)
                startActivity(intent)
                true
            }
            R.id.action_voucher -> {
                val intent = Intent(this, VoucherRedemptionActivity::class.java)
                intent.putExtra("subscriber_id", subscriberId)
                startActivity(intent)
                true
            }
            R.id.action_disconnect -> {
                performSimpleAction("disconnectSubscriber", getString(R.string.disconnect_sent)) {
                    ApiClient.api.disconnectSubscriber(subscriberId)
                }
                true
            }
            R.id.action_toggle_status -> {
                performSimpleAction("toggleSubscriberStatus", getString(R.string.status_toggled)) {
                    val response = ApiClient.api.toggleSubscriberStatus(subscriberId)
                    // Data is reloaded only on a successful toggle, and the response is still
                    // returned so performSimpleAction gets the result.
                    if (response.isSuccessful) loadData(false)
                    response
                }
                true
            }
            R.id.action_reset_usage -> {
                performSimpleAction("resetSubscriberUsage", getString(R.string.usage_reset)) {
                    ApiClient.api.resetSubscriberUsage(subscriberId)
                }
                true
            }
            R.id.action_reset_daily_usage -> {
                performSimpleAction("resetDailyUsage", getString(R.string.daily_usage_reset)) {
                    ApiClient.api.resetDailyUsage(subscriberId)
                }
                true
            }
            R.id.action_edit_profile -> {
                // With no subscriber loaded yet this does nothing, but the event is still
                // consumed.
                currentSubscriber?.let {
                    val intent = Intent(this, CreateSubscriberActivity::class.java)
                    // The whole subscriber is sent as a Gson JSON string under "subscriber_json",
                    // not as the id.
                    intent.putExtra("subscriber_json", Gson().toJson(it))
                    startActivity(intent)
                }
                true
            }
            R.id.action_speed_limit -> {
                showSpeedLimitDialog()
                true
            }
            R.id.action_mac_lock -> {
                performSimpleAction("toggleMacLock", getString(R.string.mac_lock_toggled)) {
                    ApiClient.api.toggleMacLock(subscriberId)
                }
                true
            }
            R.id.action_whatsapp_opt_in -> {
                performSimpleAction("toggleWhatsappOptIn", getString(R.string.whatsapp_opt_in_toggled)) {
                    ApiClient.api.toggleWhatsappOptIn(subscriberId)
                }
                true
            }
            R.id.action_whatsapp_reset -> {
                performSimpleAction("resetWhatsappStatus", getString(R.string.whatsapp_status_reset)) {
                    ApiClient.api.resetWhatsappStatus(subscriberId)
                }
                true
            }
            R.id.action_sessions -> {
                showSessionsDialog()
                true
            }
            R.id.action_edit_credentials -> {
                showEditCredentialsDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showSessionsDialog() {
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Prefills "1" when the subscriber or its session count is null.
        editText.setText(currentSubscriber?.simultaneousSessions?.toString() ?: "1")

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.simultaneous_sessions_title))
            .setView(editText)
            .setPositiveButton(getString(R.string.update_btn)) { _, _ ->
                val sessions = editText.text.toString().toIntOrNull() ?: 1
                // The text is read when Update is pressed; blank or non-numeric input such as "2a"
                // becomes 1.
                val body = mapOf("simultaneous_sessions" to sessions)
                // The request is made only from confirmAction's callback, not directly by the
                // Update button.
                confirmAction {
                    performSimpleAction("updateSimultaneousSessions", getString(R.string.sessions_updated)) {
                        ApiClient.api.updateSimultaneousSessions(subscriberId, body)
                    }
                }
            }
            .setNegativeButton(getString(R.string.cancel_btn), null).show()
    }

}

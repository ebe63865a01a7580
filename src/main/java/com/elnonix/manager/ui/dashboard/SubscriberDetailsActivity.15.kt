package com.elnonix.manager.ui.dashboard

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.models.Invoice
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import retrofit2.Response

class SubscriberDetailsActivity : BaseActivity() {

    private lateinit var viewPulseDot: View
    private var pulseAnimator: android.animation.ObjectAnimator? = null
    private var currentSubscriber: Subscriber? = null

    private fun showSpeedLimitDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_speed_limit, null)
        val tvPlanSpeed = dialogView.findViewById<TextView>(R.id.tvPlanSpeed)
        val etDownload = dialogView.findViewById<TextInputEditText>(R.id.etDownload)
        val etUpload = dialogView.findViewById<TextInputEditText>(R.id.etUpload)
        val tgDownloadUnit = dialogView.findViewById<MaterialButtonToggleGroup>(R.id.tgDownloadUnit)
        val tgUploadUnit = dialogView.findViewById<MaterialButtonToggleGroup>(R.id.tgUploadUnit)
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)
        val btnReset = dialogView.findViewById<View>(R.id.btnReset)

        // 1. Get current plan speeds
        val currentPlan = currentSubscriber?.activeSubscription?.servicePlan ?: currentSubscriber?.servicePlan
        // The active subscription's plan takes precedence over the subscriber's own plan. A
        // missing speed is shown as "0 Kbps".
        if (currentPlan != null) {
            val dl = formatSpeed(currentPlan.downloadSpeed ?: 0)
            val ul = formatSpeed(currentPlan.uploadSpeed ?: 0)
            tvPlanSpeed.text = "$dl / $ul"
        } else {
            tvPlanSpeed.text = getString(R.string.unknown)
        }

        // 2. Load existing custom limits into unit-aware input
        val currentDl = currentSubscriber?.customDownloadLimit
        if (currentDl != null && currentDl > 0) {
            // Limits are held in Kbps, with 1024 Kbps per Mbps. Only exact multiples show as Mbps,
            // so 2048 loads as "2" Mbps while 1500 stays "1500" Kbps.
            if (currentDl >= 1024 && currentDl % 1024 == 0) {
                etDownload.setText((currentDl / 1024).toString())
                tgDownloadUnit.check(R.id.btnDlMbps)
            } else {
                etDownload.setText(currentDl.toString())
                tgDownloadUnit.check(R.id.btnDlKbps)
            }
            btnReset.visibility = View.VISIBLE
        } else {
            // With no custom limit the unit defaults to Mbps, so a plain number typed later is
            // taken as Mbps.
            tgDownloadUnit.check(R.id.btnDlMbps)
        }

        val currentUl = currentSubscriber?.customUploadLimit
        if (currentUl != null && currentUl > 0) {
            if (currentUl >= 1024 && currentUl % 1024 == 0) {
                etUpload.setText((currentUl / 1024).toString())
                tgUploadUnit.check(R.id.btnUlMbps)
            } else {
                etUpload.setText(currentUl.toString())
                tgUploadUnit.check(R.id.btnUlKbps)
            }
            btnReset.visibility = View.VISIBLE
        } else {
            tgUploadUnit.check(R.id.btnUlMbps)
        }

        // Reset is offered when either custom limit is set or a temporary profile exists.
        if (currentSubscriber?.temporaryProfile != null) {
            btnReset.visibility = View.VISIBLE
        }

        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
            
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnSave.setOnClickListener {
            // Empty or non-numeric input becomes null, and null is sent as is, clearing that limit
            // on save.
            val rawDl = etDownload.text.toString().toIntOrNull()
            val rawUl = etUpload.text.toString().toIntOrNull()
            
            // 3. Convert units if Mbps is selected
            val finalDl = rawDl?.let { if (tgDownloadUnit.checkedButtonId == R.id.btnDlMbps) it * 1024 else it }
            val finalUl = rawUl?.let { if (tgUploadUnit.checkedButtonId == R.id.btnUlMbps) it * 1024 else it }
            
            val data = mapOf(
                "custom_download_limit" to finalDl,
                "custom_upload_limit" to finalUl
            )
            // The speed dialog is dismissed before the confirmation is shown, so both never appear
            // together.
            dialog.dismiss()
            confirmAction(onConfirm = {
                performSimpleAction("updateSpeedLimits", getString(R.string.speed_limits_updated)) { 
                    api.updateSpeedLimits(subscriberId, data) 
                }
            })
        }

        btnReset.setOnClickListener {
            dialog.dismiss()
            confirmAction(onConfirm = {
                if (currentSubscriber?.temporaryProfile != null) {
                    performSimpleAction("revokeTemporarySpeed", getString(R.string.op_success)) { 
                        api.revokeTemporarySpeed(subscriberId) 
                    }
                } else {
                    val data = mapOf<String, Int?>("custom_download_limit" to null, "custom_upload_limit" to null)
                    performSimpleAction("updateSpeedLimits", getString(R.string.speed_limits_updated)) { 
                        api.updateSpeedLimits(subscriberId, data) 
                    }
                }
            })
        }

        dialog.show()
    }

    private fun formatSpeed(kbps: Int): String {
        // Uses the same 1024 rule as the inputs, so the plan and custom values read alike.
        return if (kbps >= 1024 && kbps % 1024 == 0) {
            "${kbps / 1024} Mbps"
        } else {
            "$kbps Kbps"
        }
    }

    private fun showEditDueDateDialog(invoice: Invoice) {
        // The permission is checked before the picker opens, so no request is built without it.
        if (!com.elnonix.manager.data.SessionManager.hasPermission("edit invoice due date")) {
            Toast.makeText(this, getString(R.string.no_permission_due_date), Toast.LENGTH_SHORT).show()
            return
        }

        val calendar = java.util.Calendar.getInstance()
        // DatePicker months are 0-based, hence month + 1. Locale.US keeps the digits ASCII
        // whatever the device locale is. The picker opens on today's date.
        android.app.DatePickerDialog(this, { _, year, month, dayOfMonth ->
            val selectedDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
            performSimpleAction("Edit Due Date", getString(R.string.due_date_updated_success)) { 
                api.editDueDate(mapOf("invoice_id" to invoice.id, "new_due_date" to selectedDate)) 
            }
        }, calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    private fun <T> performSimpleAction(
        actionName: String,
        successMsg: String,
        call: suspend () -> Response<T>
    ) {
        // Runs in lifecycleScope, so the call is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                val response = call()
                if (response.isSuccessful) {
                    Toast.makeText(this@SubscriberDetailsActivity, successMsg, Toast.LENGTH_SHORT).show()
                } else {
                    // A non-2xx response shows the HTTP reason phrase, not the body.
                    Toast.makeText(this@SubscriberDetailsActivity, response.message(), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@SubscriberDetailsActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showGenericSuccessDialog(title: String, message: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_success, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvDialogMessage)
        val btnOk = dialogView.findViewById<View>(R.id.btnDialogOk)
        val btnShare = dialogView.findViewById<View>(R.id.btnDialogShare)
        
        // The shared success layout includes a share button, which this dialog hides.
        btnShare?.visibility = View.GONE

        tvTitle.text = title
        tvMessage.text = message

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
            
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun startPulseAnimation() {
        // The animator is built once and reused. Cancelling keeps it, so a later start resumes the
        // same instance.
        if (pulseAnimator == null) {
            val scaleX = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f)
            val scaleY = android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
            val alpha = android.animation.PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.5f, 1f)
            
            // One cycle scales to 1.2 and fades to half opacity and back over 1.5 s. It repeats
            // until stopPulseAnimation.
            pulseAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(viewPulseDot, scaleX, scaleY, alpha).apply {
                duration = 1500
                repeatCount = android.animation.ObjectAnimator.INFINITE
                interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            }
        }
        // Skipping the start when already started avoids restarting the pulse mid-cycle.
        if (pulseAnimator?.isStarted == false) pulseAnimator?.start()
    }

    private fun stopPulseAnimation() {
        pulseAnimator?.cancel()
    }

    private fun showMacsDialog() {
        val macs = currentSubscriber?.macs ?: emptyList()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.mac_lock))

        if (macs.isEmpty()) {
            builder.setMessage(getString(R.string.no_data))
        } else {
            val items = macs.map { it.macAddress }.toTypedArray()
            // The list is built from macs in order, so which indexes the same entry.
            builder.setItems(items) { _, which ->
                val mac = macs[which]
                confirmAction(getString(R.string.are_you_sure)) {
                    performSimpleAction("deleteMac", getString(R.string.op_success)) { api.deleteMac(subscriberId, mac) }
                }
            }
        }

        builder.setPositiveButton(getString(R.string.mac_lock)) { _, _ ->
            confirmAction(getString(R.string.mac_lock_toggled) + "?") {
                performSimpleAction("toggleMacLock", getString(R.string.mac_lock_toggled)) { api.toggleMacLock(subscriberId) }
            }
        }
        
        // Resetting the MAC is offered only with the network-settings permission. It reloads
        // through performActionWithReload instead of showing a toast only.
        if (com.elnonix.manager.data.SessionManager.hasPermission("edit subscriber network settings")) {
            builder.setNeutralButton("تصفير الماك") { _, _ ->
                confirmAction("هل أنت متأكد من تصفير عنوان MAC للمشترك؟ سيتم فصله وإعادة تعيين قفل الماك.") {
                    performActionWithReload("resetMac", "تم تصفير الماك بنجاح.") { api.resetMac(subscriberId) }
                }
            }
        }
        
        builder.setNegativeButton(getString(R.string.close), null)
        builder.show()
    }
}

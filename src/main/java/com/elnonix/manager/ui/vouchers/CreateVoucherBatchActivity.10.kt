package com.elnonix.manager.ui.vouchers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.databinding.ActivityCreateVoucherBatchBinding
import com.elnonix.manager.ui.base.BaseActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class CreateVoucherBatchActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateVoucherBatchBinding
    private var selectedType = "recharge_only"
    private var selectedAdminId: Int? = null
    private var selectedTemplateId: Int? = null
    private var selectedPlanId: Int? = null
    private var selectedPosProfileId: Int? = null
    private var activePresetId: Int? = null
    private var selectedPosColor: String = "indigo"
    private val selectedNasIds = mutableSetOf<Int>()
    private var defaultExpiresInDays: Int = 180
    private var absoluteMax: Int = 100000

    // Maps display names to API values
    private val displayToApiUserTypeMap = mutableMapOf<String, String>()
    private val displayToApiPassOptionMap = mutableMapOf<String, String>()

    /**
     * Builds the request body from the current form. Optional text fields are only added when
     * non-blank. Count is floored at 1 but not capped here; createBatch checks the upper bound.
     */
    private fun buildBatchPayload(includePresetId: Boolean): Map<String, Any> {
        val count = binding.inputCount.text.toString().trim()
            .toIntOrNull()?.coerceAtLeast(1) ?: 1
        val expires = binding.inputExpiresIn.text.toString().toIntOrNull() ?: defaultExpiresInDays
        val batchName = binding.inputBatchName.text.toString().trim()
        val codeLength = binding.inputCodeLength.text.toString().toIntOrNull() ?: 12

        val params = mutableMapOf<String, Any>(
            "type" to selectedType,
            "count" to count,
            "expires_in_days" to expires,
            "code_length" to codeLength,
            "enable_serial" to binding.switchEnableSerial.isChecked
        )
        if (batchName.isNotEmpty()) params["batch_name"] = batchName
        selectedAdminId?.let { params["admin_id"] = it }
        selectedTemplateId?.let { params["template_id"] = it }
        // The preset id is sent only when the caller asks for it and a preset is active.
        if (includePresetId) activePresetId?.let { params["preset_id"] = it }

        val codePrefix = binding.inputCodePrefix.text.toString().trim()
        if (codePrefix.isNotEmpty()) params["code_prefix"] = codePrefix

        if (binding.switchEnableSerial.isChecked) {
            val serialPrefix = binding.inputSerialPrefix.text.toString().trim()
            if (serialPrefix.isNotEmpty()) params["serial_prefix"] = serialPrefix
            val serialStart = binding.inputSerialStart.text.toString().trim()
            // Passed through as the raw trimmed text, not parsed to a number.
            if (serialStart.isNotEmpty()) params["serial_start_number"] = serialStart
        }

        // Recharge batches carry a value; every other type carries the plan id instead.
        if (selectedType == "recharge_only") {
            // Falls back to 0.0, but createBatch rejects values <= 0 before this runs.
            params["value"] = binding.inputValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            selectedPlanId?.let { params["service_plan_id"] = it }
        }

        if (selectedType in listOf("user_creation", "mac_creation")) {
            val displayUser = binding.inputUsernameType.text.toString()
            val displayPass = binding.inputPasswordOption.text.toString()
            // Text that matches no known display label falls back to the default API value.
            params["username_type"] = displayToApiUserTypeMap[displayUser] ?: "numbers"
            params["password_option"] = displayToApiPassOptionMap[displayPass] ?: "equals_username"

            // Clamped to 4..16, e.g. "2" -> 4, "20" -> 16, blank -> 6.
            params["username_length"] = (binding.inputUsernameLength.text.toString().toIntOrNull() ?: 6).coerceIn(4, 16)
            val usernamePrefix = binding.inputUsernamePrefix.text.toString().trim()
            if (usernamePrefix.isNotEmpty()) params["username_prefix"] = usernamePrefix
            params["simultaneous_sessions"] = (binding.inputSessions.text.toString().toIntOrNull() ?: 1).coerceAtLeast(1)
            params["mac_lock_enabled"] = binding.switchMacLock.isChecked
            params["allow_fup_relogin"] = binding.switchFupRelogin.isChecked

            if (selectedNasIds.isNotEmpty()) params["allowed_nas_device_ids"] = selectedNasIds.toList()

            params["custom_speed_enabled"] = binding.switchCustomSpeed.isChecked
            if (binding.switchCustomSpeed.isChecked) {
                params["allow_speed_customization"] = binding.switchAllowSpeedCustomization.isChecked
                // Clamped to 0..100, e.g. "150" -> 100, "-5" -> 0.
                params["max_speed_increase_pct"] = (binding.inputMaxSpeedIncrease.text.toString().toIntOrNull() ?: 0).coerceIn(0, 100)
                params["max_speed_decrease_pct"] = (binding.inputMaxSpeedDecrease.text.toString().toIntOrNull() ?: 0).coerceIn(0, 100)
                val mediaLimit = binding.inputMediaSpeedLimit.text.toString().toIntOrNull()
                // A zero, negative or blank limit leaves the override out of the payload.
                if (mediaLimit != null && mediaLimit > 0) params["media_speed_limit_kbps_override"] = mediaLimit
            }
        }

        // The auto-debt flag is only sent together with a POS profile.
        selectedPosProfileId?.let {
            params["voucher_pos_profile_id"] = it
            params["is_auto_debt_enabled"] = binding.switchAutoDebt.isChecked
        }

        val posEnabled = binding.switchPosEnabled.isChecked
        params["is_pos_enabled"] = posEnabled
        if (posEnabled) {
            params["pos_color"] = selectedPosColor
            val posName = binding.inputPosName.text.toString().trim()
            if (posName.isNotEmpty()) params["pos_name"] = posName
            val posPrice = binding.inputPosPrice.text.toString().toDoubleOrNull()
            if (posPrice != null && posPrice > 0) params["pos_price"] = posPrice
        }

        return params
    }

    /**
     * Validates the count and either the value or the plan, then submits. Each failed check marks
     * its field and returns without sending.
     */
    private fun createBatch() {
        val count = binding.inputCount.text.toString().trim().toIntOrNull()
        // absoluteMax is enforced only here; buildBatchPayload never caps the count.
        if (count == null || count < 1 || count > absoluteMax) {
            binding.inputCount.error = getString(R.string.count_hint)
            return
        }
        if (selectedType == "recharge_only") {
            val value = binding.inputValue.text.toString().toDoubleOrNull()
            if (value == null || value <= 0) {
                binding.inputValue.error = getString(R.string.value_hint)
                return
            }
        } else if (selectedPlanId == null) {
            Toast.makeText(this, getString(R.string.voucher_plan), Toast.LENGTH_SHORT).show()
            return
        }

        val params = buildBatchPayload(includePresetId = true)
        // Disabled before the request starts, so a second tap cannot submit another batch while it
        // runs.
        binding.btnCreate.isEnabled = false
        lifecycleScope.launch {
            createBatchRequest(params, this@CreateVoucherBatchActivity)
        }
    }

    /**
     * Prefers "message", then "error". A blank body, a body that is not a JSON object, or blank
     * fields all yield the fallback.
     */
    private fun parseApiError(rawBody: String?, fallback: String): String {
        if (rawBody.isNullOrBlank()) return fallback
        return try {
            val json = JSONObject(rawBody)
            val message = json.optString("message")
            if (message.isNotBlank()) message else {
                val error = json.optString("error")
                if (error.isNotBlank()) error else fallback
            }
        } catch (e: Exception) {
            fallback
        }
    }

    private fun formatAmount(value: Double): String {
        // Locale.US keeps a dot as the decimal separator, e.g. 3.456 -> "3.46".
        return String.format(Locale.US, "%.2f", value)
    }

    private fun showSuccessDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_success, null)
        builder.setView(view)
        val dialog = builder.create()
        // Transparent window background, so only the inflated layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Cannot be dismissed by back or an outside tap; OK is the only way out and it closes the
        // screen.
        dialog.setCancelable(false)

        view.findViewById<TextView>(R.id.tvDialogTitle).text = getString(R.string.success)
        view.findViewById<TextView>(R.id.tvDialogMessage).text = getString(R.string.batch_created_successfully)

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    /**
     * Cancelable and leaves the activity open, so the form can be corrected and resent.
     */
    private fun showCustomDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        view.findViewById<TextView>(R.id.tvDialogTitle).text = title
        view.findViewById<TextView>(R.id.tvDialogMessage).text = message

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showAccessDeniedDialog() {
        val builder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.dialog_error, null)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable; OK closes the screen.
        dialog.setCancelable(false)

        view.findViewById<TextView>(R.id.tvDialogTitle).text = getString(R.string.error)
        view.findViewById<TextView>(R.id.tvDialogMessage).text = getString(R.string.access_denied_permissions)

        view.findViewById<Button>(R.id.btnDialogOk).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()
    }

    companion object
}

package com.elnonix.manager.ui.dashboard

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.InternetScheduleResponse
import com.elnonix.manager.data.models.Subscriber
import com.elnonix.manager.ui.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

class SubscriberDetailsActivity : BaseActivity() {

    private var currentSubscriber: Subscriber? = null
    private var subscriberId = -1

    private fun showAccessScheduleDialog() {
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.loading))
        // The dialog is not cancelable, so the user cannot act until the fetch ends. Both the
        // success and failure paths dismiss it before showing anything else.
        progress.setCancelable(false)
        progress.show()

        lifecycleScope.launch {
            try {
                val response = ApiClient.api.getInternetSchedule(subscriberId)
                progress.dismiss()
                // The body is checked for null before the !! below, so a successful response with
                // no body goes to the failure toast.
                if (response.isSuccessful && response.body() != null) {
                    displayAccessScheduleDialog(response.body()!!)
                } else {
                    Toast.makeText(this@SubscriberDetailsActivity, "Failed to load access schedule", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                progress.dismiss()
                Toast.makeText(this@SubscriberDetailsActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun displayAccessScheduleDialog(scheduleData: InternetScheduleResponse) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_access_schedule, null)
        
        val rgScheduleType = dialogView.findViewById<android.widget.RadioGroup>(R.id.rgScheduleType)
        val containerRoutine = dialogView.findViewById<View>(R.id.containerRoutine)
        val containerOnce = dialogView.findViewById<View>(R.id.containerOnce)
        
        val tvRoutineStart = dialogView.findViewById<TextView>(R.id.tvRoutineStartTime)
        val tvRoutineEnd = dialogView.findViewById<TextView>(R.id.tvRoutineEndTime)
        val tvOnceStart = dialogView.findViewById<TextView>(R.id.tvOnceStartDateTime)
        val tvOnceEnd = dialogView.findViewById<TextView>(R.id.tvOnceEndDateTime)
        
        val cbMon = dialogView.findViewById<android.widget.CheckBox>(R.id.cbMonday)
        val cbTue = dialogView.findViewById<android.widget.CheckBox>(R.id.cbTuesday)
        val cbWed = dialogView.findViewById<android.widget.CheckBox>(R.id.cbWednesday)
        val cbThu = dialogView.findViewById<android.widget.CheckBox>(R.id.cbThursday)
        val cbFri = dialogView.findViewById<android.widget.CheckBox>(R.id.cbFriday)
        val cbSat = dialogView.findViewById<android.widget.CheckBox>(R.id.cbSaturday)
        val cbSun = dialogView.findViewById<android.widget.CheckBox>(R.id.cbSunday)
        
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)
        val btnSave = dialogView.findViewById<View>(R.id.btnSave)

        val currentMode = scheduleData.scheduledAccessMode
        val currentData = scheduleData.scheduledAccessData

        if (currentData != null) {
            if (currentData.type == "once") {
                tvOnceStart.text = currentData.startDatetime ?: "Select Start Date/Time"
                tvOnceEnd.text = currentData.endDatetime ?: "Select End Date/Time"
            } else if (currentData.type == "routine") {
                tvRoutineStart.text = currentData.start ?: "22:00"
                tvRoutineEnd.text = currentData.end ?: "06:00"
                val days = currentData.days ?: emptyList()
                // Days are numbered 1 = Monday to 7 = Sunday; the save handler must keep the same
                // mapping.
                cbMon.isChecked = days.contains(1)
                cbTue.isChecked = days.contains(2)
                cbWed.isChecked = days.contains(3)
                cbThu.isChecked = days.contains(4)
                cbFri.isChecked = days.contains(5)
                cbSat.isChecked = days.contains(6)
                cbSun.isChecked = days.contains(7)
            }
        }

        // The radio choice follows scheduledAccessMode, not the data's type, so fields prefilled
        // from one mode stay filled if the mode differs. A null or unknown mode falls to Clear.
        if (currentMode == "routine") {
            rgScheduleType.check(R.id.rbRoutine)
            containerRoutine.visibility = View.VISIBLE
            containerOnce.visibility = View.GONE
        } else if (currentMode == "once") {
            rgScheduleType.check(R.id.rbOnce)
            containerRoutine.visibility = View.GONE
            containerOnce.visibility = View.VISIBLE
        } else {
            rgScheduleType.check(R.id.rbClear)
            containerRoutine.visibility = View.GONE
            containerOnce.visibility = View.GONE
        }

        // Listener for toggling containers
        rgScheduleType.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbRoutine -> {
                    containerRoutine.visibility = View.VISIBLE
                    containerOnce.visibility = View.GONE
                }
                R.id.rbOnce -> {
                    containerRoutine.visibility = View.GONE
                    containerOnce.visibility = View.VISIBLE
                }
                else -> {
                    containerRoutine.visibility = View.GONE
                    containerOnce.visibility = View.GONE
                }
            }
        }

        // Time Pickers for Routine
        tvRoutineStart.setOnClickListener { showTimePicker(tvRoutineStart) }
        tvRoutineEnd.setOnClickListener { showTimePicker(tvRoutineEnd) }

        // DateTime Pickers for Once
        tvOnceStart.setOnClickListener { showDateTimePicker(tvOnceStart) }
        tvOnceEnd.setOnClickListener { showDateTimePicker(tvOnceEnd) }

        // The dialog is created before the button handlers so they can dismiss it.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()

        btnCancel.setOnClickListener { dialog.dismiss() }
        btnSave.setOnClickListener {
            val selectedId = rgScheduleType.checkedRadioButtonId
            val updateData = mutableMapOf<String, Any>()
            
            when (selectedId) {
                R.id.rbClear -> {
                    updateData["type"] = "clear"
                }
                R.id.rbRoutine -> {
                    updateData["type"] = "routine"
                    updateData["start_time"] = tvRoutineStart.text.toString()
                    updateData["end_time"] = tvRoutineEnd.text.toString()
                    
                    // Days are collected in ascending order. With no box checked an empty list is
                    // still sent.
                    val days = mutableListOf<Int>()
                    if (cbMon.isChecked) days.add(1)
                    if (cbTue.isChecked) days.add(2)
                    if (cbWed.isChecked) days.add(3)
                    if (cbThu.isChecked) days.add(4)
                    if (cbFri.isChecked) days.add(5)
                    if (cbSat.isChecked) days.add(6)
                    if (cbSun.isChecked) days.add(7)
                    updateData["days"] = days
                }
                R.id.rbOnce -> {
                    updateData["type"] = "once"
                    val startDT = tvOnceStart.text.toString()
                    val endDT = tvOnceEnd.text.toString()
                    
                    // Validation relies on the placeholder text containing "Select"; picker output
                    // ("yyyy-MM-dd HH:mm:ss") never does, so a match means a field was not picked.
                    if (startDT.contains("Select") || endDT.contains("Select")) {
                        Toast.makeText(this@SubscriberDetailsActivity, "Please select both start and end date/time", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    updateData["start_datetime"] = startDT
                    updateData["end_datetime"] = endDT
                }
            }
            
            // The schedule dialog closes before the confirmation prompt; updateData is already
            // captured, so the request uses the values shown at Save time.
            dialog.dismiss()
            confirmAction(getString(R.string.are_you_sure)) {
                performActionWithReload("updateInternetSchedule", getString(R.string.op_success)) { 
                    ApiClient.api.updateInternetSchedule(subscriberId, updateData) 
                }
            }
        }
        
        dialog.show()
    }

    private fun showTimePicker(textView: TextView) {
        val currentText = textView.text.toString()
        val parts = currentText.split(":")
        // Text that isn't "HH:mm" opens the picker at the 22:00 default. For example, "07:30"
        // opens at 7 and 30.
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: 22
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0

        val picker = TimePickerDialog(this, { _, h, m ->
            textView.text = String.format(Locale.US, "%02d:%02d", h, m)
        }, hour, minute, true)
        picker.show()
    }

    private fun showDateTimePicker(textView: TextView) {
        val calendar = Calendar.getInstance()
        // Both pickers open at the current date and time, not at the value already in the field.
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                val selected = Calendar.getInstance()
                // The month from DatePickerDialog is 0-based, the same as Calendar, so it passes
                // through unchanged. Seconds are forced to 0, so picking 9:05 yields
                // "...09:05:00".
                selected.set(year, month, day, hour, minute, 0)
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                textView.text = format.format(selected.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showAddDebtDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_add_debt, null)
        val etAmount = dialogView.findViewById<EditText>(R.id.etAmount)
        val etNote = dialogView.findViewById<EditText>(R.id.etNote)
        val btnConfirm = dialogView.findViewById<View>(R.id.btnConfirm)
        val btnCancel = dialogView.findViewById<View>(R.id.btnCancel)

        etNote.setText(getString(R.string.debt_default_note))

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
        
        // A transparent window background lets the layout's own background shape show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        btnConfirm.setOnClickListener {
            val amt = etAmount.text.toString().toDoubleOrNull()
            // A blank or non-numeric amount parses to null. Zero and negative amounts also fall to
            // the error branch.
            if (amt != null && !(amt <= 0)) {
                // The note is read before dismissal so the confirmation callback gets the entered
                // text.
                val note = etNote.text.toString()
                dialog.dismiss()
                confirmAction {
                    performActionWithReload("registerDebt", getString(R.string.debt_registered)) { 
                        ApiClient.api.registerDebt(subscriberId, amt, note) 
                    }
                }
            } else {
                etAmount.error = getString(R.string.invalid_amount_error)
            }
        }
        
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private fun showSmartPayDialog() {
        showSmartPayBottomSheet(currentSubscriber, null)
    }
}

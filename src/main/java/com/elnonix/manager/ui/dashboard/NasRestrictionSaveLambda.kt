/*
 * Sends the list of NAS device ids the subscriber of the given details screen may use, re-enables
 * the save button whatever the outcome, and reports the result with a toast; the dialog closes
 * only when the server accepts the change.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.button.MaterialButton

/**
 * Scoped function object for saving NAS/device restriction.
 */
internal class NasRestrictionSaveLambda(
    private val allowedList: List<Int>?,
    private val activity: SubscriberDetailsActivity,
    private val btnSave: MaterialButton,
    private val dialog: AlertDialog
) {
    suspend operator fun invoke() {
        try {
            // A null list is still sent as a null value under the key rather than left out, which
            // is why the map allows Any? values.
            val payload: Map<String, Any?> = mapOf("allowed_nas_device_ids" to allowedList)
            val response = ApiClient.api.updateNasRestriction(activity.subscriberId, payload)
            btnSave.isEnabled = true
            if (response.isSuccessful) {
                Toast.makeText(activity, activity.getString(R.string.nas_save_success), Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            } else {
                // The server's error body text is shown when present, otherwise a generic failure
                // string.
                val err = response.errorBody()?.string() ?: activity.getString(R.string.update_failed)
                Toast.makeText(activity, err, Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            // Any exception from the call lands here, and the button is re-enabled just as on the
            // normal path.
            btnSave.isEnabled = true
            Toast.makeText(activity, e.message ?: activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
    }
}

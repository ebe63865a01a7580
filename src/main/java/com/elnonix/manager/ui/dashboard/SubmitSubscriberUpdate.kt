/*
 * Sends the edited fields as a JSON body to updateSubscriber under the id of editingSubscriber,
 * with the same flow as submitNewSubscriber. Success shows a short toast, sets RESULT_OK and
 * finishes the activity. An error response shows a dialog with the update-failure title.
 */
package com.elnonix.manager.ui.dashboard

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CreateSubscriberActivity.submitSubscriberUpdate(payload: Map<String, Any?>, btnCreate: View) {
    try {
        val json = Gson().toJson(payload)
        val requestBody = json.toRequestBody("application/json".toMediaType())
        // editingSubscriber must be set before calling; if it is null, the !! throws a
        // NullPointerException, which the generic catch below turns into an error dialog.
        val id = editingSubscriber!!.id
        val response = ApiClient.api.updateSubscriber(id, requestBody)
        if (response.isSuccessful) {
            Toast.makeText(
                this@submitSubscriberUpdate, getString(R.string.subscriber_updated_success),
                Toast.LENGTH_SHORT
            ).show()
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val errorMsg = parseApiError(response.errorBody()?.string(), response.code())
            showErrorDialog(errorMsg, getString(R.string.update_failed_title))
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops rather than showing a dialog.
        throw e
    } catch (e: Exception) {
        showErrorDialog(parseApiError(null, 0))
    } finally {
        // Runs after success, error and exception alike.
        btnCreate.isEnabled = true
    }
}

/*
 * Serialises the payload map to a JSON body, sends it through createSubscriber, and reports the
 * result in CreateSubscriberActivity. On success it shows a long toast, sets RESULT_OK and
 * finishes the activity. On an error response, the error body and HTTP code are passed to
 * parseApiError and the result is shown in a dialog.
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

internal suspend fun CreateSubscriberActivity.submitNewSubscriber(payload: Map<String, Any?>, btnCreate: View) {
    try {
        val json = Gson().toJson(payload)
        val requestBody = json.toRequestBody("application/json".toMediaType())
        val response = ApiClient.api.createSubscriber(requestBody)
        if (response.isSuccessful) {
            Toast.makeText(
                this@submitNewSubscriber, getString(R.string.subscriber_created_success),
                Toast.LENGTH_LONG
            ).show()
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // errorBody() can be null, so a null string plus the code reaches parseApiError.
            val errorMsg = parseApiError(response.errorBody()?.string(), response.code())
            showErrorDialog(errorMsg, getString(R.string.create_failed_title))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // No response exists here, so null and 0 stand in for body and code.
        showErrorDialog(parseApiError(null, 0))
    } finally {
        // The button is re-enabled on every path, even after finish().
        btnCreate.isEnabled = true
    }
}

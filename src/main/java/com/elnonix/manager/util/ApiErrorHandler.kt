/*
 * Logs a failed API call and tells the user what went wrong. Unknown host, refused connection and
 * timeout all get the same connection-failed string, and any other error shows its own localized
 * message.
 */
package com.elnonix.manager.util

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.elnonix.manager.R
import com.google.android.material.snackbar.Snackbar

object ApiErrorHandler {

    /** Logs a thrown API error under [tag] and shows its message on [view] (a toast without one). */
    fun handleError(context: Context, view: View?, error: Throwable, tag: String = "ApiError") {
        Log.e(tag, error.message, error)
        // Other errors use the generic error string when their localized message is null.
        val message = when (error) {
            is java.net.UnknownHostException, is java.net.ConnectException, is java.net.SocketTimeoutException ->
                context.getString(R.string.connection_failed)
            else -> error.localizedMessage ?: context.getString(R.string.generic_error)
        }
        if (view != null) Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        else Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}

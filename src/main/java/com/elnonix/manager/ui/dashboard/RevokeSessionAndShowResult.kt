/*
 * Asks the server to revoke one app session of the subscriber and reports the outcome in a dialog.
 * On success, dismissing the success dialog reloads the sessions list into the given views. On an
 * HTTP error, the error body text or a generic message is shown, and any exception shows its own
 * message. The adapter arrives as a Ref holder and is read only when the dialog is dismissed, so
 * it must be set by then or the reload throws.
 */
package com.elnonix.manager.ui.dashboard

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.AppSession
import com.elnonix.manager.utils.DialogUtils
import kotlin.jvm.internal.Ref

suspend fun revokeSessionAndShowResult(
    activity: SubscriberDetailsActivity,
    session: AppSession,
    rv: RecyclerView,
    progressBar: ProgressBar,
    tvEmpty: TextView,
    adapter: Ref.ObjectRef<SubscriberDetailsActivity.AppSessionsAdapter>
) {
    try {
        val response = ApiClient.api.revokeAppSession(activity.subscriberId, session.id)
        if (response.isSuccessful) {
            DialogUtils.showSuccess(
                activity,
                activity.getString(R.string.success_title),
                response.body()?.message ?: activity.getString(R.string.op_success),
                onDismiss = {
                    activity.loadSessionsList(
                        rv,
                        progressBar,
                        tvEmpty,
                        adapter.element ?: throw UninitializedPropertyAccessException("lateinit property adapter has not been initialized")
                    )
                }
            )
        } else {
            // Uses a generic failure string when the response carries no error body.
            val err = response.errorBody()?.string() ?: activity.getString(R.string.update_failed)
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.error))
                .setMessage(activity.getString(R.string.action_failed_prefix, err))
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show()
        }
    } catch (e: Exception) {
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.error))
            .setMessage(e.message)
            .setPositiveButton(activity.getString(R.string.ok), null)
            .show()
    }
}

/*
 * Asks the server to start a single full PDF export of a batch with the chosen template and shows
 * the state that comes back. The returned state goes to VoucherPdfExportHelper.renderUnifiedState,
 * which receives a callback that reloads the workspace for the same template. A status from the
 * active list starts polling through VoucherPdfExportHelper.startPolling, and the same Ref holders
 * are passed along. Any failure enables the start button again and shows a toast.
 */
package com.elnonix.manager.utils

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * The template id is required here, unlike the nullable one used for loading the workspace.
 */
internal suspend fun startUnifiedVoucherExport(
    batchId: Int,
    tplId: Int,
    btnStartUnifiedExport: MaterialButton,
    activity: AppCompatActivity,
    loadWorkspace: Ref.ObjectRef<((Int?) -> Unit)?>,
    layoutUnifiedProgress: LinearLayout,
    btnCancelUnifiedExport: MaterialButton,
    progressUnified: ProgressBar,
    tvUnifiedProgress: TextView,
    tvUnifiedEta: TextView,
    autoDownloadedOnComplete: Ref.BooleanRef,
    batchTitle: String,
    pollJob: Ref.ObjectRef<Job?>,
    dialog: Dialog
) {
    try {
        val res = ApiClient.api.startVoucherFullExport(batchId, mapOf("template_id" to tplId))
        if (res.isSuccessful && res.body() != null) {
            val state = res.body()!!
            VoucherPdfExportHelper.renderUnifiedState(
                layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport, progressUnified, activity,
                tvUnifiedProgress, tvUnifiedEta, autoDownloadedOnComplete, batchTitle, pollJob, state
            ) {
                (loadWorkspace.element
                    ?: throw UninitializedPropertyAccessException("lateinit property loadWorkspace has not been initialized"))
                    .invoke(tplId)
            }

            // Only these five statuses start polling. For example, "rendering" starts it, while
            // any status outside the list is only rendered once.
            if (state.status in listOf("queued", "preparing", "rendering", "merging", "processing")) {
                VoucherPdfExportHelper.startPolling(
                    pollJob, activity, dialog, batchId, loadWorkspace, layoutUnifiedProgress, btnStartUnifiedExport,
                    btnCancelUnifiedExport, progressUnified, tvUnifiedProgress, tvUnifiedEta, autoDownloadedOnComplete,
                    batchTitle, tplId
                )
            }
        } else {
            // Enable the button again so the user can retry after a rejected start.
            btnStartUnifiedExport.isEnabled = true
            Toast.makeText(activity, R.string.voucher_pdf_unified_failed, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        btnStartUnifiedExport.isEnabled = true
        Toast.makeText(activity, R.string.voucher_pdf_unified_failed, Toast.LENGTH_SHORT).show()
    }
}

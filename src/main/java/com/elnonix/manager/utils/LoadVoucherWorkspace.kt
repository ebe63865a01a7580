/*
 * Fetches the export workspace for one voucher batch and optional template, then shows it in an
 * open dialog or handles the failure. The network call suspends, so the function checks that the
 * dialog is still showing both after the call and in the error path before it touches any view. A
 * non-success response and a thrown error both end in the same catch block. There, the first load
 * closes the dialog, while a later reload binds the last workspace held in currentWorkspace again.
 */
package com.elnonix.manager.utils

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherExportWorkspaceResponse
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException

/**
 * The Ref holders are shared with the caller and with VoucherPdfExportHelper.bindWorkspace, so a
 * value written by any one of them is seen by the others; isInitialLoad decides only what happens
 * on failure.
 */
internal suspend fun loadVoucherWorkspace(
    batchId: Int,
    tplId: Int?,
    dialog: Dialog,
    layoutLoading: LinearLayout,
    layoutWorkspace: LinearLayout,
    tvTemplateMeta: TextView,
    btnStartUnifiedExport: MaterialButton,
    btnDirectDownload: MaterialButton,
    activity: AppCompatActivity,
    isInitialLoad: Boolean,
    currentWorkspace: Ref.ObjectRef<VoucherExportWorkspaceResponse?>,
    selectedTemplateId: Ref.ObjectRef<Int?>,
    chipGroupTemplates: ChipGroup,
    isSyncingChips: Ref.BooleanRef,
    cardReadyFile: MaterialCardView,
    tvReadyFileInfo: TextView,
    btnDownloadReadyFile: MaterialButton,
    btnDeleteReadyFile: MaterialButton,
    containerChunks: LinearLayout,
    cardChunks: MaterialCardView,
    tvChunksDesc: TextView,
    batchTitle: String,
    autoDownloadedOnComplete: Ref.BooleanRef,
    loadWorkspace: Ref.ObjectRef<((Int?) -> Unit)?>,
    pollJob: Ref.ObjectRef<Job?>,
    layoutUnifiedProgress: LinearLayout,
    btnCancelUnifiedExport: MaterialButton,
    progressUnified: ProgressBar,
    tvUnifiedProgress: TextView,
    tvUnifiedEta: TextView
) {
    try {
        val res = ApiClient.api.getVoucherExportWorkspace(batchId, tplId)
        // If the user closed the dialog while the request was running, return before any of its
        // views are changed.
        if (!dialog.isShowing) return
        val data = res.body()
        if (res.isSuccessful && data != null) {
            layoutLoading.visibility = View.GONE
            layoutWorkspace.visibility = View.VISIBLE
            // Set alpha back to 1 and enable both buttons, so any dimmed or disabled state set
            // around a reload is undone before binding.
            tvTemplateMeta.alpha = 1f
            btnStartUnifiedExport.isEnabled = true
            btnDirectDownload.isEnabled = true

            // The fresh response goes in as the last argument, together with the same holders and
            // views that the failure path passes for a rebind.
            VoucherPdfExportHelper.bindWorkspace(
                currentWorkspace, selectedTemplateId, chipGroupTemplates, isSyncingChips, tvTemplateMeta, activity,
                cardReadyFile, tvReadyFileInfo, btnDownloadReadyFile, btnDeleteReadyFile, btnDirectDownload,
                containerChunks, cardChunks, tvChunksDesc, batchTitle, autoDownloadedOnComplete, loadWorkspace, pollJob,
                batchId, layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport, progressUnified,
                tvUnifiedProgress, tvUnifiedEta, dialog, data
            )
        } else {
            // Throwing here sends an HTTP error or an empty body through the same catch block as a
            // network exception, so the toast and recovery code exist only once.
            throw Exception("Failed")
        }
    } catch (e: CancellationException) {
        // Rethrow cancellation so the coroutine actually stops; the generic catch below would
        // otherwise treat it as a failed load.
        throw e
    } catch (_: Exception) {
        // Same dialog check as above, because the failure may arrive after the dialog has been
        // closed.
        if (!dialog.isShowing) return
        tvTemplateMeta.alpha = 1f
        btnStartUnifiedExport.isEnabled = true
        btnDirectDownload.isEnabled = true
        Toast.makeText(activity, R.string.voucher_pdf_workspace_failed, Toast.LENGTH_SHORT).show()

        // On a reload with no earlier workspace, nothing is bound again; only the buttons and the
        // alpha are restored.
        if (isInitialLoad) {
            // Failure on the first load: dismiss the dialog
            dialog.dismiss()
        } else {
            // Restore previous state if available
            currentWorkspace.element?.let { oldData ->
                VoucherPdfExportHelper.bindWorkspace(
                    currentWorkspace, selectedTemplateId, chipGroupTemplates, isSyncingChips, tvTemplateMeta, activity,
                    cardReadyFile, tvReadyFileInfo, btnDownloadReadyFile, btnDeleteReadyFile, btnDirectDownload,
                    containerChunks, cardChunks, tvChunksDesc, batchTitle, autoDownloadedOnComplete, loadWorkspace,
                    pollJob, batchId, layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport,
                    progressUnified, tvUnifiedProgress, tvUnifiedEta, dialog, oldData
                )
            }
        }
    }
}

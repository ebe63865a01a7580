/*
 * Builds and runs a dialog that exports a batch's vouchers as PDF: it lists templates as chips,
 * offers an already generated file, drives a server-side full export with live progress, and
 * offers part downloads when the batch is split. The show method inflates the views, keeps the
 * shared state in Ref holders, and routes every reload through the loadWorkspace closure. Each
 * loaded workspace goes to bindWorkspace, which rebuilds the views and hands the export state to
 * renderUnifiedState. While an export is running, startPolling asks for its status every 1.5
 * seconds and feeds each answer to renderUnifiedState until the export ends, the job is cancelled
 * or the dialog closes.
 */
package com.elnonix.manager.utils

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherExportWorkspaceResponse
import com.elnonix.manager.data.models.VoucherFullExportState
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Voucher-PDF-Export-Dialog.
 * Zeigt Vorlagen, eine bereits erzeugte Datei, den serverseitigen Gesamtexport
 * mit Fortschritt sowie Teil-Downloads für große Chargen.
 */
object VoucherPdfExportHelper {

    /**
     * Öffnet den Export-Dialog und lädt alle notwendigen Daten im Hintergrund.
     */
    fun show(activity: AppCompatActivity, batchId: Int, batchTitle: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // Inflated without a parent, so the dialog's content view takes it as its root; the window
        // is then set to full width and content height.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_voucher_pdf_export, null)
        dialog.setContentView(view)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val tvBatchTitle  = view.findViewById<TextView>(R.id.tvExportBatchTitle)
        val btnClose      = view.findViewById<ImageButton>(R.id.btnCloseExportDialog)
        val layoutLoading = view.findViewById<LinearLayout>(R.id.layoutExportLoading)
        val layoutWorkspace = view.findViewById<LinearLayout>(R.id.layoutExportWorkspace)
        val chipGroupTemplates = view.findViewById<ChipGroup>(R.id.chipGroupExportTemplates)
        val tvTemplateMeta = view.findViewById<TextView>(R.id.tvTemplateMeta)
        val cardReadyFile = view.findViewById<MaterialCardView>(R.id.cardReadyFile)
        val tvReadyFileInfo = view.findViewById<TextView>(R.id.tvReadyFileInfo)
        val btnDownloadReadyFile = view.findViewById<MaterialButton>(R.id.btnDownloadReadyFile)
        val btnDeleteReadyFile = view.findViewById<MaterialButton>(R.id.btnDeleteReadyFile)
        val layoutUnifiedProgress = view.findViewById<LinearLayout>(R.id.layoutUnifiedProgress)
        val progressUnified = view.findViewById<ProgressBar>(R.id.progressUnified)
        val tvUnifiedProgress = view.findViewById<TextView>(R.id.tvUnifiedProgress)
        val tvUnifiedEta = view.findViewById<TextView>(R.id.tvUnifiedEta)
        val btnStartUnifiedExport = view.findViewById<MaterialButton>(R.id.btnStartUnifiedExport)
        val btnCancelUnifiedExport = view.findViewById<MaterialButton>(R.id.btnCancelUnifiedExport)
        val btnDirectDownload = view.findViewById<MaterialButton>(R.id.btnDirectDownload)
        val cardChunks = view.findViewById<MaterialCardView>(R.id.cardChunks)
        val tvChunksDesc = view.findViewById<TextView>(R.id.tvChunksDesc)
        val containerChunks = view.findViewById<LinearLayout>(R.id.containerChunks)

        tvBatchTitle.text = batchTitle
        
        // These holders are shared by the closures below and by the helper methods, so each sees
        // what the others last wrote. workspaceState stays null until the first workspace is
        // bound, which marks the first load.
        val workspaceState = Ref.ObjectRef<VoucherExportWorkspaceResponse?>()
        // Template the user picked; bindWorkspace overwrites it with the server's choice on every
        // load.
        val selectedTemplateId = Ref.ObjectRef<Int?>()
        // Status polling job; at most one runs, because startPolling returns early while one is
        // active.
        val unifiedPollingJob = Ref.ObjectRef<Job?>()
        var loadJob: Job? = null
        // Set while chip check states are being changed in code, so chip click handlers only
        // re-sync and don't start a load.
        val isSyncingChipSelection = Ref.BooleanRef()
        // Guards the automatic download of a completed export so it happens at most once until a
        // new export or template choice resets it.
        val autoDownloadTriggered = Ref.BooleanRef()
        // Held in a Ref because renderUnifiedState, startPolling and bindWorkspace
        // refer to it before it is assigned. It must be set before the first call, which happens
        // at the end of show.
        val loadWorkspace = Ref.ObjectRef<((Int?) -> Unit)?>()

        // Takes a template id, or null to request none, and cancels a load still in flight before
        // starting the next. The first load shows only the spinner; later loads keep the workspace
        // visible, dim the template text to 0.65 and disable the start and direct download
        // buttons.
        loadWorkspace.element = { templateId ->
            loadJob?.cancel()
            val isInitialLoad = workspaceState.element == null
            if (isInitialLoad) {
                layoutLoading.isVisible = true
                layoutWorkspace.isVisible = false
            } else {
                layoutLoading.isVisible = false
                layoutWorkspace.isVisible = true
                tvTemplateMeta.alpha = 0.65f
                btnStartUnifiedExport.isEnabled = false
                btnDirectDownload.isEnabled = false
            }
            loadJob = activity.lifecycleScope.launch {
                loadVoucherWorkspace(
                    batchId, templateId, dialog, layoutLoading, layoutWorkspace, tvTemplateMeta, btnStartUnifiedExport,
                    btnDirectDownload, activity, isInitialLoad, workspaceState, selectedTemplateId, chipGroupTemplates,
                    isSyncingChipSelection, cardReadyFile, tvReadyFileInfo, btnDownloadReadyFile, btnDeleteReadyFile,
                    containerChunks, cardChunks, tvChunksDesc, batchTitle, autoDownloadTriggered, loadWorkspace,
                    unifiedPollingJob, layoutUnifiedProgress, btnCancelUnifiedExport, progressUnified, tvUnifiedProgress,
                    tvUnifiedEta
                )
            }
        }

        // Both the close button and the dismiss listener cancel the load and the polling; the
        // listener also covers dismissal by back press or outside tap, and a second cancel on an
        // already cleared job does nothing.
        btnClose.setOnClickListener {
            loadJob?.cancel()
            stopPolling(unifiedPollingJob)
            dialog.dismiss()
        }
        dialog.setOnDismissListener {
            loadJob?.cancel()
            stopPolling(unifiedPollingJob)
        }

        btnStartUnifiedExport.setOnClickListener {
            // The user's pick wins over the workspace's template; with neither known the click is
            // ignored.
            val tid = selectedTemplateId.element ?: workspaceState.element?.selectedTemplateId ?: return@setOnClickListener
            // Reset so that the completion of this new export triggers its own automatic download.
            autoDownloadTriggered.element = false
            btnStartUnifiedExport.isEnabled = false
            layoutUnifiedProgress.isVisible = true
            progressUnified.progress = 2
            tvUnifiedProgress.text = activity.getString(R.string.voucher_pdf_unified_starting)
            tvUnifiedEta.isVisible = false

            activity.lifecycleScope.launch {
                startUnifiedVoucherExport(
                    batchId, tid, btnStartUnifiedExport, activity, loadWorkspace, layoutUnifiedProgress,
                    btnCancelUnifiedExport, progressUnified, tvUnifiedProgress, tvUnifiedEta, autoDownloadTriggered,
                    batchTitle, unifiedPollingJob, dialog
                )
            }
        }

        btnCancelUnifiedExport.setOnClickListener {
            val tid = selectedTemplateId.element ?: workspaceState.element?.selectedTemplateId ?: return@setOnClickListener
            // The cancel button stays disabled while the cancel request runs, and the status text
            // already shows the cancelling state.
            btnCancelUnifiedExport.isEnabled = false
            tvUnifiedProgress.text = activity.getString(R.string.voucher_pdf_unified_cancelling)
            activity.lifecycleScope.launch {
                cancelVoucherUnifiedExport(
                    activity, batchId, tid, batchTitle, layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport,
                    progressUnified, tvUnifiedProgress, tvUnifiedEta, autoDownloadTriggered, unifiedPollingJob
                ) { loadWorkspace.element?.invoke(it) }
            }
        }

        // Initial laden
        dialog.show()
        // Must run after loadWorkspace.element is assigned, or the safe call would do nothing;
        // null asks for no template, so the first workspace decides which chip is selected.
        loadWorkspace.element?.invoke(null)
    }

    /**
     * Clearing the holder after cancel lets startPolling's isActive check start a fresh loop next
     * time.
     */
    internal fun stopPolling(pollJob: Ref.ObjectRef<Job?>) {
        pollJob.element?.cancel()
        pollJob.element = null
    }

    /**
     * Marks exactly the chip whose Int tag equals selectedId as checked and unchecks all others;
     * children that are not chips are skipped and a chip without an Int tag counts as not
     * matching.
     */
    private fun syncSelectedTemplateChip(chipGroupTemplates: ChipGroup, isSyncingChipSelection: Ref.BooleanRef, selectedId: Int) {
        isSyncingChipSelection.element = true
        try {
            for (i in 0 until chipGroupTemplates.childCount) {
                val chip = chipGroupTemplates.getChildAt(i) as? Chip ?: continue
                val chipTemplateId = chip.tag as? Int
                val shouldBeChecked = chipTemplateId == selectedId
                // Only changed chips are touched, so chips already in the right state get no extra
                // check change.
                if (chip.isChecked != shouldBeChecked) {
                    chip.isChecked = shouldBeChecked
                }
            }
        } finally {
            // Reset in finally so the flag can't stay set if a chip update throws, which would
            // make every later chip click only re-sync.
            isSyncingChipSelection.element = false
        }
    }

    /**
     * Maps one export state to the progress views and buttons. It is called both from
     * bindWorkspace and from each polling pass, so it must stay correct when given the same state
     * twice. onComplete runs only after it starts an automatic download.
     */
    internal fun renderUnifiedState(
        layoutUnifiedProgress: LinearLayout,
        btnStartUnifiedExport: MaterialButton,
        btnCancelUnifiedExport: MaterialButton,
        progressUnified: ProgressBar,
        activity: AppCompatActivity,
        tvUnifiedProgress: TextView,
        tvUnifiedEta: TextView,
        autoDownloadTriggered: Ref.BooleanRef,
        batchTitle: String,
        pollJob: Ref.ObjectRef<Job?>,
        state: VoucherFullExportState?,
        onComplete: () -> Unit
    ) {
        // No state or an idle one means no export exists: the progress block is hidden and a new
        // export can be started.
        if (state == null || state.status == "idle") {
            layoutUnifiedProgress.isVisible = false
            btnStartUnifiedExport.isEnabled = true
            btnCancelUnifiedExport.isVisible = false
            return
        }

        // A status outside the listed ones matches no branch and leaves the views as they are.
        when (state.status) {
            "queued", "preparing", "rendering", "merging", "processing" -> {
                layoutUnifiedProgress.isVisible = true
                // The bar is clamped to 0–100, so a reported 130 shows as a full bar and a
                // negative value as empty.
                progressUnified.progress = state.progressPct.coerceIn(0, 100)
                // Slice numbers are raised to at least 1, so a state with currentSlice 0 and
                // totalSlices 0 reads as slice 1 of 1. A stage label, when present, is put in
                // front with a middle dot, e.g. "Rendering · " followed by the formatted counts.
                tvUnifiedProgress.text = if (state.stageLabel.isNullOrBlank()) {
                    activity.getString(
                        R.string.voucher_pdf_unified_progress_fmt,
                        state.currentSlice.coerceAtLeast(1),
                        state.totalSlices.coerceAtLeast(1),
                        state.processedCards,
                        state.totalCards,
                        state.progressPct
                    )
                } else {
                    "${state.stageLabel} · ${
                        activity.getString(
                            R.string.voucher_pdf_unified_progress_fmt,
                            state.currentSlice.coerceAtLeast(1),
                            state.totalSlices.coerceAtLeast(1),
                            state.processedCards,
                            state.totalCards,
                            state.progressPct
                        )
                    }"
                }
                // The ETA line appears only for a positive number of seconds; null or 0 hides it.
                if (state.etaSeconds != null && state.etaSeconds > 0) {
                    tvUnifiedEta.isVisible = true
                    tvUnifiedEta.text = activity.getString(
                        R.string.voucher_pdf_unified_eta_fmt,
                        state.etaSeconds
                    )
                } else {
                    tvUnifiedEta.isVisible = false
                }
                btnStartUnifiedExport.isEnabled = false
                btnCancelUnifiedExport.isVisible = true
            }
            "completed" -> {
                // Cancelling here also ends the loop that called this method: the current pass
                // finishes, and the isActive check stops the next one.
                stopPolling(pollJob)
                layoutUnifiedProgress.isVisible = true
                progressUnified.progress = 100
                tvUnifiedProgress.text = state.stageLabel ?: activity.getString(R.string.voucher_pdf_ready_file_title)
                tvUnifiedEta.isVisible = false
                btnStartUnifiedExport.isEnabled = true
                btnCancelUnifiedExport.isVisible = false

                val downloadUrl = state.downloadUrl
                // The flag makes the download happen once: the reload done by onComplete binds the
                // same completed state again, but the flag is already set then, so it neither
                // downloads again nor reloads again.
                if (!downloadUrl.isNullOrBlank() && !autoDownloadTriggered.element) {
                    autoDownloadTriggered.element = true
                    // Fallback names use the sanitized batch title, e.g. a title "Spring Batch"
                    // with no file name or extension gives "Vouchers_Spring_Batch.pdf".
                    val ext = state.fileExtension ?: "pdf"
                    val fname = state.fileName ?: "Vouchers_${batchTitle.sanitizeName()}.$ext"
                    PdfDownloadHelper.downloadAndHandlePdf(activity, downloadUrl, fname)
                    onComplete()
                }
            }
            "failed" -> {
                // A failed export keeps the progress block visible with an empty bar and shows the
                // server's error text, or a generic message when none is given.
                stopPolling(pollJob)
                layoutUnifiedProgress.isVisible = true
                progressUnified.progress = 0
                tvUnifiedProgress.text = state.error ?: activity.getString(R.string.voucher_pdf_unified_failed)
                tvUnifiedEta.isVisible = false
                btnStartUnifiedExport.isEnabled = true
                btnCancelUnifiedExport.isVisible = false
            }
            "cancelled" -> {
                // A cancelled export hides the progress block entirely, the same view as idle.
                stopPolling(pollJob)
                layoutUnifiedProgress.isVisible = false
                btnStartUnifiedExport.isEnabled = true
                btnCancelUnifiedExport.isVisible = false
            }
        }
    }

    /**
     * Starts the status loop for one template unless a polling job is still active; the template
     * id is fixed for the life of the loop.
     */
    internal fun startPolling(
        pollJob: Ref.ObjectRef<Job?>,
        activity: AppCompatActivity,
        dialog: Dialog,
        batchId: Int,
        loadWorkspace: Ref.ObjectRef<((Int?) -> Unit)?>,
        layoutUnifiedProgress: LinearLayout,
        btnStartUnifiedExport: MaterialButton,
        btnCancelUnifiedExport: MaterialButton,
        progressUnified: ProgressBar,
        tvUnifiedProgress: TextView,
        tvUnifiedEta: TextView,
        autoDownloadTriggered: Ref.BooleanRef,
        batchTitle: String,
        templateId: Int
    ) {
        if (pollJob.element?.isActive == true) return
        pollJob.element = activity.lifecycleScope.launch {
            // The loop also ends on its own once the dialog is no longer showing, even without a
            // cancel.
            while (isActive && dialog.isShowing) {
                // The delay comes before the request, so the first status call happens 1.5 seconds
                // after start.
                delay(1500L)
                // Errors and unsuccessful responses are ignored and the loop simply tries again; a
                // cancellation that arrives during the request is swallowed too, but the isActive
                // check then ends the loop.
                try {
                    val resp = ApiClient.api.getVoucherFullExportStatus(batchId, templateId)
                    if (resp.isSuccessful && resp.body() != null) {
                        renderUnifiedState(
                            layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport, progressUnified, activity,
                            tvUnifiedProgress, tvUnifiedEta, autoDownloadTriggered, batchTitle, pollJob, resp.body()
                        ) { loadWorkspace.element?.invoke(templateId) }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Applies one loaded workspace to all views and replaces the button handlers so they refer to
     * this workspace. It runs on every load, so every step must tolerate being repeated.
     */
    internal fun bindWorkspace(
        workspaceState: Ref.ObjectRef<VoucherExportWorkspaceResponse?>,
        selectedTemplateId: Ref.ObjectRef<Int?>,
        chipGroupTemplates: ChipGroup,
        isSyncingChipSelection: Ref.BooleanRef,
        tvTemplateMeta: TextView,
        activity: AppCompatActivity,
        cardReadyFile: MaterialCardView,
        tvReadyFileInfo: TextView,
        btnDownloadReadyFile: MaterialButton,
        btnDeleteReadyFile: MaterialButton,
        btnDirectDownload: MaterialButton,
        containerChunks: LinearLayout,
        cardChunks: MaterialCardView,
        tvChunksDesc: TextView,
        batchTitle: String,
        autoDownloadTriggered: Ref.BooleanRef,
        loadWorkspace: Ref.ObjectRef<((Int?) -> Unit)?>,
        pollJob: Ref.ObjectRef<Job?>,
        batchId: Int,
        layoutUnifiedProgress: LinearLayout,
        btnStartUnifiedExport: MaterialButton,
        btnCancelUnifiedExport: MaterialButton,
        progressUnified: ProgressBar,
        tvUnifiedProgress: TextView,
        tvUnifiedEta: TextView,
        dialog: Dialog,
        workspace: VoucherExportWorkspaceResponse
    ) {
        // Storing the workspace makes later loads count as reloads and gives the start and cancel
        // buttons a template fallback.
        workspaceState.element = workspace
        selectedTemplateId.element = workspace.selectedTemplateId
        // A blank batch code falls back to the title, then unsafe characters become underscores,
        // e.g. "Spring Batch" gives "Spring_Batch".
        val safeBatch = workspace.batchCode.ifBlank { batchTitle }.sanitizeName()

        // Chips are built only while the group is empty; later loads keep these chips and only
        // update which one is checked.
        if (chipGroupTemplates.childCount == 0 && workspace.templates.isNotEmpty()) {
            isSyncingChipSelection.element = true
            try {
                workspace.templates.forEach { tpl ->
                    val chip = Chip(activity).apply {
                        // Each chip gets a unique view id and carries its template id in the tag,
                        // which syncSelectedTemplateChip compares against.
                        id = View.generateViewId()
                        tag = tpl.id
                        text = tpl.name
                        isCheckable = true
                        isChecked = tpl.id == workspace.selectedTemplateId
                        setOnClickListener {
                            // A click on a checkable chip flips its own checked state, so every
                            // early return re-syncs to put the check mark back on the selected
                            // chip.
                            if (isSyncingChipSelection.element) {
                                syncSelectedTemplateChip(chipGroupTemplates, isSyncingChipSelection, selectedTemplateId.element ?: tpl.id)
                                return@setOnClickListener
                            }
                            // A click on the chip already selected changes nothing and starts no
                            // load.
                            if (selectedTemplateId.element == tpl.id) {
                                syncSelectedTemplateChip(chipGroupTemplates, isSyncingChipSelection, selectedTemplateId.element ?: tpl.id)
                                return@setOnClickListener
                            }

                            // The new choice is stored first so a later start or cancel uses it
                            // even before the reload finishes.
                            selectedTemplateId.element = tpl.id
                            syncSelectedTemplateChip(chipGroupTemplates, isSyncingChipSelection, tpl.id)
                            // Polling for the old template is stopped and the auto-download guard
                            // is reset, since the running export and completion belong to the
                            // previous template.
                            stopPolling(pollJob)
                            autoDownloadTriggered.element = false
                            // Cards per page are X times Y with missing or non-positive values
                            // counted as 1, e.g. X 3 and Y null give 3; the fallback page size and
                            // the total come from the workspace the chips were built from.
                            val cardsPerPage = ((tpl.itemsPerPageX ?: 1).coerceAtLeast(1) *
                                (tpl.itemsPerPageY ?: 1).coerceAtLeast(1)).coerceAtLeast(1)
                            tvTemplateMeta.text = activity.getString(
                                R.string.voucher_pdf_template_meta_fmt,
                                cardsPerPage,
                                (tpl.pageSize ?: workspace.pageSize).uppercase(),
                                workspace.totalVouchers
                            )
                            // The reload then binds the server's answer for this template, which
                            // overwrites the text set just above.
                            loadWorkspace.element?.invoke(tpl.id)
                        }
                    }
                    chipGroupTemplates.addView(chip)
                }
            } finally {
                isSyncingChipSelection.element = false
            }
        } else if (workspace.templates.isNotEmpty()) {
            // Later loads only move the check mark to the template the server reports as selected.
            syncSelectedTemplateChip(chipGroupTemplates, isSyncingChipSelection, workspace.selectedTemplateId)
        }

        tvTemplateMeta.text = activity.getString(
            R.string.voucher_pdf_template_meta_fmt,
            workspace.cardsPerPage,
            workspace.pageSize.uppercase(),
            workspace.totalVouchers
        )

        // The ready-file card appears only when the existing file has a non-blank download URL.
        val existing = workspace.existingFile
        if (existing != null && !existing.downloadUrl.isNullOrBlank()) {
            cardReadyFile.isVisible = true
            tvReadyFileInfo.text = activity.getString(
                R.string.voucher_pdf_ready_file_info_fmt,
                existing.fileName,
                existing.fileSizeHuman
            )
            btnDownloadReadyFile.setOnClickListener {
                PdfDownloadHelper.downloadAndHandlePdf(activity, existing.downloadUrl, existing.fileName)
            }
            btnDeleteReadyFile.setOnClickListener {
                // Deleting targets the currently selected template, falling back to this
                // workspace's; the button is disabled while the request runs and the reload is
                // done through loadWorkspace.
                val tid = selectedTemplateId.element ?: workspace.selectedTemplateId
                btnDeleteReadyFile.isEnabled = false
                activity.lifecycleScope.launch {
                    deleteVoucherUnifiedReadyFile(activity, batchId, tid, btnDeleteReadyFile) { loadWorkspace.element?.invoke(it) }
                }
            }
        } else {
            cardReadyFile.isVisible = false
        }

        // A completed state arriving with a fresh workspace also triggers the one-time download,
        // and the reload that follows asks for this workspace's template.
        renderUnifiedState(
            layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport, progressUnified, activity,
            tvUnifiedProgress, tvUnifiedEta, autoDownloadTriggered, batchTitle, pollJob, workspace.fullExportState
        ) {
            loadWorkspace.element?.invoke(workspace.selectedTemplateId)
        }

        // Polling aktivieren, wenn Export läuft
        if (workspace.fullExportState?.status in listOf("queued", "preparing", "rendering", "merging", "processing")) {
            // Polling is started only for running states, and only when no polling job is still
            // active.
            startPolling(
                pollJob, activity, dialog, batchId, loadWorkspace, layoutUnifiedProgress, btnStartUnifiedExport,
                btnCancelUnifiedExport, progressUnified, tvUnifiedProgress, tvUnifiedEta, autoDownloadTriggered,
                batchTitle, workspace.selectedTemplateId
            )
        }

        btnDirectDownload.setOnClickListener {
            // Without a known URL, the workspace is fetched again for this template. The
            // download starts only if that response carries a URL, and otherwise a short
            // message is shown.
            if (workspace.directDownloadUrl.isNotBlank()) {
                // The file name is built from the sanitized batch and template id, e.g. batch
                // "B12" with template 3 gives "Vouchers_B12_t3.pdf".
                PdfDownloadHelper.downloadAndHandlePdf(
                    activity,
                    workspace.directDownloadUrl,
                    "Vouchers_${safeBatch}_t${workspace.selectedTemplateId}.pdf"
                )
            } else {
                activity.lifecycleScope.launch {
                    // Ohne bekannte Direkt-URL den Arbeitsbereich neu abfragen
                    try {
                        val resp = ApiClient.api.getVoucherExportWorkspace(batchId, workspace.selectedTemplateId)
                        val url = resp.body()?.directDownloadUrl
                        if (resp.isSuccessful && !url.isNullOrBlank()) {
                            PdfDownloadHelper.downloadAndHandlePdf(
                                activity,
                                url,
                                "Vouchers_${safeBatch}_t${workspace.selectedTemplateId}.pdf"
                            )
                        } else {
                            Toast.makeText(activity, R.string.voucher_pdf_unified_failed, Toast.LENGTH_SHORT).show()
                        }
                    } catch (_: Exception) {
                        Toast.makeText(activity, R.string.voucher_pdf_unified_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Chunks
        containerChunks.removeAllViews()
        // The container has just been emptied so repeated binds don't pile up buttons; zero or one
        // chunk hides the card.
        if (workspace.chunks.size > 1) {
            cardChunks.isVisible = true
            tvChunksDesc.text = activity.getString(R.string.voucher_pdf_chunks_desc, workspace.recommendedMax)
            workspace.chunks.forEach { chunk ->
                val btn = MaterialButton(activity, null, com.google.android.material.R.attr.materialButtonOutlinedStyle).apply {
                    // Ranges are shown 1-based, e.g. offset 500 with limit 500 reads as vouchers
                    // 501 to 1000.
                    text = activity.getString(R.string.voucher_pdf_chunk_btn_fmt, chunk.part, chunk.offset + 1, chunk.offset + chunk.limit)
                    setIconResource(R.drawable.ic_download)
                    setOnClickListener {
                        PdfDownloadHelper.downloadAndHandlePdf(
                            activity,
                            chunk.downloadUrl,
                            "Vouchers_${safeBatch}_part${chunk.part}.pdf"
                        )
                    }
                }
                // The bottom margin is given in raw pixels, as LinearLayout margins are.
                containerChunks.addView(btn, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = 6 })
            }
        } else {
            cardChunks.isVisible = false
        }
    }

    /**
     * Replaces every character other than ASCII letters, digits, underscore and hyphen with an
     * underscore, one for one, so the length stays the same.
     */
    private fun String.sanitizeName(): String = replace(Regex("[^a-zA-Z0-9_-]"), "_")
}

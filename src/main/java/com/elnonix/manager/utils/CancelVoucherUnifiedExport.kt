package com.elnonix.manager.utils

import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

// Bricht den laufenden Gesamt-Export ab, stoppt das Polling und zeigt den vom Server gemeldeten Zustand an.
// Fehler werden verschluckt; der Abbrechen-Button wird in jedem Fall wieder freigegeben.
internal suspend fun cancelVoucherUnifiedExport(activity: AppCompatActivity, batchId: Int, tplId: Int, batchTitle: String, layoutUnifiedProgress: LinearLayout, btnStartUnifiedExport: MaterialButton, btnCancelUnifiedExport: MaterialButton, progressUnified: ProgressBar, tvUnifiedProgress: TextView, tvUnifiedEta: TextView, autoDownloadedOnComplete: Ref.BooleanRef, pollJob: Ref.ObjectRef<Job?>, loadWorkspace: (Int) -> Unit) { try { val res=ApiClient.api.cancelVoucherFullExport(batchId, mapOf("template_id" to tplId)); if(res.isSuccessful) { VoucherPdfExportHelper.stopPolling(pollJob); Toast.makeText(activity, R.string.voucher_pdf_unified_cancelled, Toast.LENGTH_SHORT).show(); VoucherPdfExportHelper.renderUnifiedState(layoutUnifiedProgress, btnStartUnifiedExport, btnCancelUnifiedExport, progressUnified, activity, tvUnifiedProgress, tvUnifiedEta, autoDownloadedOnComplete, batchTitle, pollJob, res.body()) { loadWorkspace(tplId) } } } catch (e: Exception) { } finally { btnCancelUnifiedExport.isEnabled=true } }

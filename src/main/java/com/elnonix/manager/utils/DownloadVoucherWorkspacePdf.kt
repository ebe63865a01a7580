/*
 * Exports the batch with the workspace's selected template, then passes the returned URL to the
 * PDF download helper; an unsuccessful response or a thrown exception only shows a short toast.
 */
package com.elnonix.manager.utils

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.data.models.VoucherExportWorkspaceResponse

// "Download PDF"-Button im Workspace: exportiert den Batch mit der gewählten Vorlage
// und übergibt die erhaltene URL an [PdfDownloadHelper].
internal suspend fun downloadVoucherWorkspacePdf(activity: AppCompatActivity, batchId: Int, ws: VoucherExportWorkspaceResponse, safeBatchName: String) { try {
    val response = ApiClient.api.exportBatch(batchId, ws.selectedTemplateId)
    // A body is required as well as a success status; the name "Spring" yields
    // "Vouchers_Spring.pdf".
    if (response.isSuccessful && response.body() != null) { PdfDownloadHelper.downloadAndHandlePdf(activity, response.body()!!.url, "Vouchers_$safeBatchName.pdf") }
    else Toast.makeText(activity, R.string.export_failed, Toast.LENGTH_SHORT).show()
} catch(e: Exception){
    // Falls back to the generic text when the exception has no message.
    Toast.makeText(activity, e.localizedMessage ?: activity.getString(R.string.export_failed), Toast.LENGTH_SHORT).show()
} }

/*
 * Fetches a PDF over HTTP, stores it as a file in app storage, and hands it to viewer, share and
 * print. downloadAndHandlePdf shows a blocking progress dialog and runs the request and file write
 * on the IO dispatcher inside the activity's lifecycle scope. Back on the main thread it replaces
 * the progress dialog with either the ready dialog or an error toast. showReadyDialog exposes the
 * saved file through a FileProvider content URI so other apps can read it.
 */
package com.elnonix.manager.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.text.format.Formatter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import com.elnonix.manager.databinding.DialogPdfDownloadProgressBinding
import com.elnonix.manager.databinding.DialogPdfDownloadReadyBinding
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

object PdfDownloadHelper {

    /**
     * Downloads a server PDF through ApiClient's client (so the session token goes along) under a
     * progress dialog, saves it under the app's Download files (cache if there is none), then offers
     * it in the ready dialog: open with a PDF viewer, share, or print.
     */
    fun downloadAndHandlePdf(activity: AppCompatActivity, url: String, fileName: String) {
        val progress = DialogPdfDownloadProgressBinding.inflate(activity.layoutInflater)
        // Not cancelable, so back or an outside tap cannot close it; only the success or failure
        // path below dismisses it.
        val progressDialog = AlertDialog.Builder(activity).setView(progress.root).setCancelable(false).create()
        progress.tvPdfProgressSubtitle.text = fileName
        progressDialog.show()
        // Tied to the activity's lifecycle scope, so the coroutine is cancelled when the activity
        // is destroyed.
        activity.lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).build()
                    ApiClient.client.newCall(request).execute().use { response ->
                        val body = response.body
                        // A non-2xx status or a missing body becomes an IOException carrying the
                        // code, e.g. "HTTP 404", and the catch below shows that text as the toast.
                        if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
                        // getExternalFilesDir returns null when external storage is unavailable,
                        // hence the fallback to the internal cache folder.
                        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.cacheDir
                        dir.mkdirs()
                        // A file with the same name is overwritten, because outputStream truncates
                        // it.
                        val out = File(dir, fileName)
                        out.outputStream().use { body.byteStream().copyTo(it) }
                        out
                    }
                }
                progressDialog.dismiss()
                showReadyDialog(activity, file)
            } catch (e: Exception) {
                // Any failure (network, HTTP status, file write, or the FileProvider lookup inside
                // showReadyDialog) closes the progress dialog and shows the error's message, or
                // the export-failed string when there is none.
                progressDialog.dismiss()
                Toast.makeText(activity, e.localizedMessage ?: activity.getString(R.string.export_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showReadyDialog(activity: AppCompatActivity, file: File) {
        val ready = DialogPdfDownloadReadyBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity).setView(ready.root).create()
        ready.tvPdfFileName.text = file.name
        ready.tvPdfFileSize.text = Formatter.formatShortFileSize(activity, file.length())
        // The authority must match a FileProvider registered as "<package>.provider" whose paths
        // cover the chosen folder; otherwise getUriForFile throws, and the caller's catch turns
        // that into a toast.
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
        ready.btnOpenPdf.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read grant lets the receiving app open the content URI without needing file
                // access of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, R.string.no_pdf_viewer_app, Toast.LENGTH_LONG).show()
            }
        }
        ready.btnSharePdf.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            activity.startActivity(Intent.createChooser(intent, file.name))
        }
        ready.btnPrintPdf.setOnClickListener {
            val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(file.name, object : PrintDocumentAdapter() {
                override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
                                      callback: LayoutResultCallback, extras: Bundle?) {
                    // Declares the whole file as one document with an unknown page count; true
                    // reports the layout as changed.
                    callback.onLayoutFinished(PrintDocumentInfo.Builder(file.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)
                }

                override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
                                     callback: WriteResultCallback) {
                    // Copies the file's bytes unchanged, whatever pages were requested, which is
                    // why it reports ALL_PAGES as written.
                    FileOutputStream(destination.fileDescriptor).use { out -> file.inputStream().use { it.copyTo(out) } }
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            }, null)
        }
        // Opening, sharing or printing leaves the ready dialog open; it closes from this button or
        // a cancel.
        ready.btnDismissPdfDialog.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}

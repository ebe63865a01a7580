package com.elnonix.manager.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.elnonix.manager.R
import com.elnonix.manager.data.api.ApiClient
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

object PdfDownloadHelper {

    /**
     * Downloads a server PDF through ApiClient's client (so the session token goes along), saves it
     * under the app's Download files (cache if there is none) and opens it with a PDF viewer.
     */
    fun downloadAndHandlePdf(activity: AppCompatActivity, url: String, fileName: String) {
        activity.lifecycleScope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    val request = Request.Builder().url(url).build()
                    ApiClient.client.newCall(request).execute().use { response ->
                        val body = response.body
                        if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code}")
                        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: activity.cacheDir
                        dir.mkdirs()
                        val out = File(dir, fileName)
                        out.outputStream().use { body.byteStream().copyTo(it) }
                        out
                    }
                }
                val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/pdf")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, R.string.no_pdf_viewer_app, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(activity, e.localizedMessage ?: activity.getString(R.string.export_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }
}

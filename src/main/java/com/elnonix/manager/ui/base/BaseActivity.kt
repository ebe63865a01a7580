/*
 * Gives every screen shared behaviour: it turns API error bodies and HTTP codes into localized
 * messages, shows a styled error dialog, applies the saved locale, and runs a self-update flow. On
 * each resume outside the splash screen, checkForUpdate fetches system info on a background
 * coroutine. If the offered version code is above the built-in one, it shows the update dialog on
 * the main thread. That dialog either installs an already-downloaded APK or streams a new one
 * through downloadUpdateApk, whose IO-thread callbacks are posted back to the UI before
 * installApkFile verifies the signature and hands the file to the system installer.
 * isUpdateDialogShowing guards one activity instance, while lastUpdateCheckTime lives in the
 * companion and is shared by every activity in the process.
 */
package com.elnonix.manager.ui.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.elnonix.manager.R
import com.elnonix.manager.data.models.AppUpdateInfo
import com.elnonix.manager.util.LocaleHelper

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses inherit the locale wrapping and the resume-time update check, so any screen extending
 * this can raise the update dialog unless it is SplashActivity.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Set by showUpdateDialog and cleared only by the dialog's dismiss listener; while true, both
     * checkForUpdate and showUpdateDialog return at once.
     */
    private var isUpdateDialogShowing = false

    companion object {
        // Тайм-аут — 30 минут; показываем повторно только если прошло больше времени
        private const val UPDATE_CHECK_INTERVAL_MS = 30 * 60 * 1000L
        /**
         * Lives for the process and is written only by the Later button. Until then it stays 0, so
         * now minus 0 always exceeds the interval and every resume triggers a request.
         */
        private var lastUpdateCheckTime = 0L
    }

    // ================================================================
    // Парсинг ошибок API
    // ================================================================

    fun parseApiError(errorBodyString: String?, httpCode: Int = 0): String {
        // A null or blank body leaves only the HTTP code to go on; with the default code 0 the
        // result is the no-connection message.
        if (errorBodyString.isNullOrBlank()) {
            return getHumanErrorForCode(httpCode)
        }
        try {
            // Non-JSON bodies such as HTML error pages throw JSONException here and end in the
            // code-based message.
            val json = JSONObject(errorBodyString)
            // Expects an object of string arrays: {"errors":{"email":["taken"],"name":["too
            // long"]}} yields "taken\ntoo long", in the order keys() returns. Any value that is
            // not an array throws and falls back to the HTTP code.
            if (json.has("errors")) {
                val errorsObj = json.getJSONObject("errors")
                val messages = mutableListOf<String>()
                for (key in errorsObj.keys()) {
                    val errArray = errorsObj.getJSONArray(key)
                    for (i in 0 until errArray.length()) {
                        messages.add(errArray.getString(i))
                    }
                }
                // An empty errors object does not return here; it falls through to the message
                // field.
                if (messages.isNotEmpty()) return messages.joinToString("\n")
            }
            if (json.has("message")) {
                val msg = json.getString("message")
                // A blank message also falls through to the HTTP code; a non-blank one goes
                // through phrase matching and is returned as-is if nothing matches.
                if (msg.isNotBlank()) return translateTechnicalMessage(msg)
            }
            return getHumanErrorForCode(httpCode)
        } catch (_: JSONException) {
            return getHumanErrorForCode(httpCode)
        }
    }

    private fun translateTechnicalMessage(msg: String): String {
        // Case-insensitive substring tests checked top to bottom, so the first match wins:
        // "Insufficient limit" maps to insufficient balance, not capacity. Any message merely
        // containing "balance" or "limit" is remapped.
        return when {
            msg.contains("unique", ignoreCase = true) ||
            msg.contains("already exists", ignoreCase = true) ||
            msg.contains("already taken", ignoreCase = true) ->
                getString(R.string.error_already_taken)
            msg.contains("Insufficient", ignoreCase = true) ||
            msg.contains("balance", ignoreCase = true) ->
                getString(R.string.error_insufficient_balance)
            msg.contains("unauthorized", ignoreCase = true) ||
            msg.contains("unauthenticated", ignoreCase = true) ->
                getString(R.string.error_unauthorized)
            msg.contains("not found", ignoreCase = true) ->
                getString(R.string.error_not_found)
            msg.contains("capacity", ignoreCase = true) ||
            msg.contains("limit", ignoreCase = true) ->
                getString(R.string.error_capacity_exceeded)
            else -> msg
        }
    }

    /**
     * Code 0 stands for "no HTTP response" and is parseApiError's default. Codes not listed, such
     * as 400 or 504, get the generic message.
     */
    private fun getHumanErrorForCode(code: Int): String {
        return when (code) {
            0 -> getString(R.string.error_no_connection)
            401 -> getString(R.string.error_unauthorized)
            402 -> getString(R.string.error_insufficient_balance)
            403 -> getString(R.string.error_forbidden)
            404 -> getString(R.string.error_not_found)
            422 -> getString(R.string.error_validation_failed)
            429 -> getString(R.string.error_too_many_requests)
            500, 502, 503 -> getString(R.string.error_server)
            else -> getString(R.string.generic_error)
        }
    }

    // ================================================================
    // Диалоги
    // ================================================================

    fun showErrorDialog(message: String, title: String? = null, onDismiss: (() -> Unit)? = null) {
        // Showing a dialog on a finishing or destroyed activity can throw a bad-token error, so
        // the call is silently dropped instead.
        if (isFinishing || isDestroyed) return
        // Inflated with a null parent because the AlertDialog supplies the container when setView
        // is applied.
        val dialogView = layoutInflater.inflate(R.layout.dialog_error, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvDialogMessage)
        val btnOk = dialogView.findViewById<View>(R.id.btnDialogOk)
        // Without a title, the layout's own default title text stays visible.
        if (title != null) tvTitle.text = title
        tvMessage.text = message
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        // A transparent window background lets the layout's own rounded or styled background show
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        // onDismiss fires only from the OK button. Closing the dialog with back or an outside tap,
        // which setCancelable(true) allows, never invokes it.
        btnOk.setOnClickListener {
            dialog.dismiss()
            onDismiss?.invoke()
        }
        dialog.show()
    }

    // ================================================================
    // Локализация
    // ================================================================

    override fun attachBaseContext(newBase: android.content.Context) {
        // The context is wrapped before super receives it, so every later getString in this class
        // resolves in the locale LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Runs before checkForUpdate, so the update request below goes out only after
        // ApiClient.loadSavedBaseUrl has been called.
        com.elnonix.manager.data.api.ApiClient.loadSavedBaseUrl(this)
        // Called without a version to keep, so only files at or below the installed version, or
        // with unparseable names, are removed.
        cleanOldUpdateFiles()
        // SplashActivity is skipped; checkForUpdate repeats the same test for direct callers.
        if (this !is com.elnonix.manager.ui.splash.SplashActivity) {
            checkForUpdate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // ================================================================
    // Автообновления
    // ================================================================

    fun cleanOldUpdateFiles(keepVersionCode: Int? = null) {
        // Scans the app-specific external downloads folder, or cacheDir when external storage is
        // unavailable, for the update prefix plus a number ending in .apk or .tmp. With
        // keepVersionCode 23, v23.apk survives and v24.apk is deleted. v21.apk is always deleted,
        // and v23a.apk is deleted as unparseable. All errors are swallowed.
        try {
            val downloadsDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS) ?: cacheDir
            downloadsDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("freenet_v") && (file.name.endsWith(".apk") || file.name.endsWith(".tmp"))) {
                    // substringBefore takes text up to the first dot, so the version is the part
                    // between the prefix and the extension.
                    val versionStr = file.name.removePrefix("freenet_v").substringBefore(".")
                    val versionCode = versionStr.toIntOrNull()
                    if (versionCode != null) {
                        // 21 — код установленной версии
                        if (versionCode <= 21 ||
                            (keepVersionCode != null && versionCode != keepVersionCode)
                        ) {
                            // The delete result is ignored; a file that cannot be removed is
                            // simply retried on the next scan.
                            file.delete()
                        }
                    } else {
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) { }
    }

    /**
     * force only skips the 30-minute interval; the splash and open-dialog guards still apply.
     */
    fun checkForUpdate(force: Boolean = false) {
        if (this is com.elnonix.manager.ui.splash.SplashActivity) return
        // Prevents a second request, and a stacked dialog, while the update dialog is on screen.
        if (isUpdateDialogShowing) return

        val now = System.currentTimeMillis()
        // Проверяем только если истёк интервал кэша, либо принудительно
        if (!force && now - lastUpdateCheckTime < UPDATE_CHECK_INTERVAL_MS) return

        // lifecycleScope cancels the request if the activity is destroyed; the network call itself
        // runs on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = com.elnonix.manager.data.api.ApiClient.api.getSystemInfo()
                // Failures end quietly without touching lastUpdateCheckTime, so the next resume
                // asks again.
                if (!response.isSuccessful || response.body() == null) return@launch

                val update = response.body()!!.latestVersion
                // Код установленной версии
                val installedVersion = 21

                // Чистим мусор старых файлов
                cleanOldUpdateFiles(update?.versionCode)

                // Cleanup above runs before this comparison. For an offered version 25, files for
                // any other version are deleted; with a null latestVersion it acts like the
                // no-argument cleanup. An offered code equal to the installed one, e.g. 21, shows
                // nothing.
                if (update == null || update.versionCode <= installedVersion) return@launch

                // Dialog and view work must happen on the main thread, hence the switch from IO.
                withContext(Dispatchers.Main) {
                    showUpdateDialog(update)
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Uses the same folder fallback as cleanOldUpdateFiles, so version 25 maps to the prefix plus
     * "25.apk", a name that cleanup recognises.
     */
    fun getUpdateApkFile(versionCode: Int): File {
        val downloadsDir = getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS) ?: cacheDir
        return File(downloadsDir, "freenet_v$versionCode.apk")
    }

    fun installApkFile(file: File) {
        try {
            // Anything under 1 MiB (1,048,576 bytes) is treated as absent, so truncated downloads
            // are rejected before parsing.
            if (!file.exists() || file.length() < 1024 * 1024) {
                Toast.makeText(this, getString(R.string.update_file_not_found), Toast.LENGTH_SHORT).show()
                return
            }

            // Устанавливаем только пакет этого приложения, подписанный тем же сертификатом
            if (!isApkSignedLikeInstalledApp(file)) {
                // A mismatching APK is deleted, so the next dialog for that version sees no file
                // and offers a fresh download.
                file.delete()
                Toast.makeText(this, getString(R.string.update_error_install, "Invalid package signature"), Toast.LENGTH_LONG).show()
                return
            }

            // Повышаем права файла на чтение
            file.setReadable(true, false)

            // From Android 8 (API 26), installing needs the per-app "install unknown apps"
            // permission. Without it, the settings page for this package opens and the method
            // returns, so the user must press Install again after granting it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (!packageManager.canRequestPackageInstalls()) {
                    Toast.makeText(this, getString(R.string.update_permission_required), Toast.LENGTH_LONG).show()
                    startActivity(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:$packageName")
                    })
                    return
                }
            }

            // The authority must match a FileProvider declared as packageName + ".provider"; a
            // file outside its configured paths throws, which surfaces as the error toast below.
            val apkUri = FileProvider.getUriForFile(this, "${packageName}.provider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // NEW_TASK plus the read grant lets the installer open the content URI even though
                // the file is private to this app.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            // Выдаём права чтения URI всем приложениям, способным обработать интент
            val resInfoList = packageManager.queryIntentActivities(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
            // Grants read access explicitly to every activity that can resolve the intent, in
            // addition to the flag on the intent itself.
            for (resolveInfo in resInfoList) {
                // This local shadows the activity's own packageName only inside the loop; the
                // comparisons elsewhere still use this app's package.
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Only launches the installer; whether the user completes the install is not observed
            // here.
            startActivity(intent)
        } catch (e: Exception) {
            // e.message may be null and is then formatted into the message as the text "null".
            Toast.makeText(this, getString(R.string.update_error_install, e.message), Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * GET_SIGNATURES and PackageInfo.signatures are deprecated, and the pre-P branch still needs
     * them.
     */
    @Suppress("DEPRECATION")
    private fun isApkSignedLikeInstalledApp(file: File): Boolean {
        // Returns true only when the archive parses, declares this app's package name, and passes
        // the certificate test; any exception yields false.
        return try {
            val pm = packageManager
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                val flags = android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES
                // getPackageArchiveInfo returns null for a file that cannot be parsed as an APK.
                val archive = pm.getPackageArchiveInfo(file.absolutePath, flags) ?: return false
                if (archive.packageName != packageName) return false
                val archiveInfo = archive.signingInfo ?: return false
                val installedInfo = pm.getPackageInfo(packageName, flags).signingInfo ?: return false
                // Current signers are merged with the rotation history, so an archive re-signed
                // with a rotated key still passes if its lineage includes each installed signer.
                val archiveCerts = (archiveInfo.apkContentsSigners.orEmpty().toList() + archiveInfo.signingCertificateHistory.orEmpty()).toSet()
                val installedCerts = installedInfo.apkContentsSigners.orEmpty()
                // Every installed certificate must appear in the archive set, and an empty
                // installed set fails.
                installedCerts.isNotEmpty() && installedCerts.all { it in archiveCerts }
            } else {
                val flags = android.content.pm.PackageManager.GET_SIGNATURES
                val archive = pm.getPackageArchiveInfo(file.absolutePath, flags) ?: return false
                if (archive.packageName != packageName) return false
                val archiveCerts = archive.signatures.orEmpty().toSet()
                val installedCerts = pm.getPackageInfo(packageName, flags).signatures.orEmpty().toSet()
                // Before P there is no rotation data, so the two certificate sets must be exactly
                // equal.
                installedCerts.isNotEmpty() && installedCerts == archiveCerts
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Очищает URL скачивания от лишних пробелов, кавычек, переводов строк
     * и дублированного протокола.
     */
    private fun sanitizeDownloadUrl(rawUrl: String?): String {
        // An empty result is the invalid-URL signal; callers test it with isBlank.
        if (rawUrl.isNullOrBlank()) return ""
        var s = rawUrl.trim()
        if (s.contains("https://")) {
            s = "https://" + s.substringAfterLast("https://")
        } else if (s.contains("http://")) {
            s = "http://" + s.substringAfterLast("http://")
        }
        return s.trim().replace("\"", "").replace("'", "").replace("\r", "").replace("\n", "").replace(" ", "%20")
    }

    /**
     * Потоковая загрузка APK чанками с удержанием Wake Lock на время скачивания.
     */
    private fun downloadUpdateApk(
        urlString: String,
        targetFile: File,
        onProgress: (downloadedBytes: Long, totalBytes: Long, percent: Int) -> Unit,
        onFinish: (success: Boolean, error: String?) -> Unit
    ) {
        // Either value may be null when the service is unavailable; every later use of wakeLock is
        // null-safe.
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
        val wakeLock = powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "freenet:apk_update_download")
        // Without reference counting, the single release in finally frees the lock no matter how
        // acquire went.
        wakeLock?.setReferenceCounted(false)
        
        // Uses its own scope rather than lifecycleScope, so the download outlives the activity.
        // Both callbacks run on an IO thread, and the caller must hop to the UI thread itself.
        kotlinx.coroutines.CoroutineScope(Dispatchers.IO + kotlinx.coroutines.SupervisorJob()).launch {
            try {
                try {
                    // The 600,000 ms timeout frees the lock after 10 minutes even if the download
                    // is still running; finally releases it sooner.
                    wakeLock?.acquire(10 * 60 * 1000L)
                } catch (_: Exception) {}

                val cleanUrl = sanitizeDownloadUrl(urlString)
                android.util.Log.d("AppUpdate", "Starting download from direct standalone URL: $cleanUrl")
                // This return still passes through finally, so the wake lock is released.
                if (cleanUrl.isBlank()) {
                    onFinish(false, "Invalid download URL")
                    return@launch
                }

                // Any earlier partial file is removed, and data is written straight into the final
                // .apk path, not a .tmp file.
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                targetFile.parentFile?.mkdirs()

                // A fresh client per download; the 300-second read timeout applies to each read,
                // not to the whole transfer.
                val client = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build()

                val request = Request.Builder()
                    .url(cleanUrl)
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 14; Mobile) FreenetManagerApp/2.0")
                    .header("Accept", "*/*")
                    .build()

                // Blocking call, acceptable here because this coroutine runs on the IO dispatcher.
                val response = client.newCall(request).execute()

                if (!response.isSuccessful) {
                    android.util.Log.e("AppUpdate", "Download HTTP error: ${response.code} for URL: $cleanUrl")
                    // Closing the rejected response frees its connection before reporting the
                    // status code.
                    response.close()
                    onFinish(false, "HTTP ${response.code}")
                    return@launch
                }

                val responseBody = response.body ?: run {
                    onFinish(false, "Empty body")
                    return@launch
                }

                // contentLength is -1 when the server sends no length; the percentage then stays 0
                // until the final 100.
                val totalBytes = responseBody.contentLength()
                var downloadedBytes = 0L
                var lastEmitTime = System.currentTimeMillis()

                responseBody.byteStream().use { inputStream: InputStream ->
                    FileOutputStream(targetFile).use { outputStream: FileOutputStream ->
                        val buffer = ByteArray(64 * 1024)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            downloadedBytes += bytesRead

                            val currentTime = System.currentTimeMillis()
                            // Progress is throttled to at most once per 100 ms and capped at 99:
                            // 30 of 40 MB reports 75, and a full 40 of 40 MB still reports 99
                            // until the size check passes.
                            if (currentTime - lastEmitTime > 100) {
                                val percent = if (totalBytes > 0) {
                                    ((downloadedBytes * 100) / totalBytes).toInt()
                                } else 0
                                // onProgress is called on this IO thread.
                                onProgress(downloadedBytes, totalBytes, percent.coerceIn(0, 99))
                                lastEmitTime = currentTime
                            }
                        }
                        outputStream.flush()
                    }
                }
                
                targetFile.setReadable(true, false)
                // Success only requires more than 1 MiB, without comparing to totalBytes. A 3 MiB
                // file succeeds here, yet showUpdateDialog's 5 MiB reuse test would not treat it
                // as already downloaded.
                if (targetFile.exists() && targetFile.length() > 1024 * 1024) {
                    onProgress(downloadedBytes, totalBytes, 100)
                    onFinish(true, null)
                } else {
                    onFinish(false, "Download incomplete")
                }

            } catch (e: Exception) {
                e.printStackTrace()
                android.util.Log.e("AppUpdate", "Download exception: ${e.message}")
                // localizedMessage may be null, so the error argument can be null on failure.
                onFinish(false, e.localizedMessage)
            } finally {
                try {
                    // Releasing a lock that is not held throws, so isHeld is checked first, which
                    // covers the case where the timeout already expired.
                    if (wakeLock?.isHeld == true) wakeLock.release()
                } catch (_: Exception) {}
            }
        }
    }

    /**
     * Builds one of two states, ready-to-install or download-on-tap, then wires progress and
     * result callbacks that mutate the same views in place.
     */
    fun showUpdateDialog(updateInfo: AppUpdateInfo) {
        if (isFinishing || isDestroyed) return
        if (isUpdateDialogShowing) return
        // Set before any view lookups, so a concurrent call returns at the check above.
        isUpdateDialogShowing = true

        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null)
        
        val tvVersion: TextView? = dialogView.findViewById(R.id.tvVersion)
        val tvChangelog: TextView? = dialogView.findViewById(R.id.tvChangelog)
        val btnUpdate: com.google.android.material.button.MaterialButton? = dialogView.findViewById(R.id.btnUpdateNow)
        val btnLater: View? = dialogView.findViewById(R.id.btnLater)
        val scrollChangelog: androidx.core.widget.NestedScrollView? = dialogView.findViewById(R.id.scrollChangelog)
        
        val layoutDownloadProgress: View? = dialogView.findViewById(R.id.layoutDownloadProgress)
        val tvDownloadStatus: TextView? = dialogView.findViewById(R.id.tvDownloadStatus)
        val tvDownloadPercent: TextView? = dialogView.findViewById(R.id.tvDownloadPercent)
        val progressDownload: android.widget.ProgressBar? = dialogView.findViewById(R.id.progressDownload)
        val tvDownloadSize: TextView? = dialogView.findViewById(R.id.tvDownloadSize)

        // These four views are required; the progress views stay nullable and are updated with ?.
        // throughout.
        if (tvVersion == null || tvChangelog == null || btnUpdate == null || btnLater == null) {
            return
        }

        val ivHeaderIcon: ImageView? = dialogView.findViewById(R.id.imgHeaderIcon)
        if (ivHeaderIcon != null) {
            try {
                // The resolved logo_path wins over the stored logo_url; with neither, or on any
                // error, the bundled logo is shown.
                val prefs = getSharedPreferences("app_prefs", MODE_PRIVATE)
                val savedLogoUrl = prefs.getString("logo_url", null)
                val logoPath = prefs.getString("logo_path", null)
                val apiLogoUrl = com.elnonix.manager.data.api.ApiClient.resolveUrl(logoPath)
                
                val logoUrl = apiLogoUrl ?: savedLogoUrl
                
                if (!logoUrl.isNullOrEmpty()) {
                    com.bumptech.glide.Glide.with(this)
                        .load(logoUrl)
                        .placeholder(R.drawable.logo_ap)
                        .error(R.drawable.logo_ap)
                        .into(ivHeaderIcon)
                } else {
                    ivHeaderIcon.setImageResource(R.drawable.logo_ap)
                }
            } catch (e: Exception) {
                ivHeaderIcon.setImageResource(R.drawable.logo_ap)
            }
        }

        // Очищаем URL на входе
        val sanitizedDownloadUrl = sanitizeDownloadUrl(updateInfo.url)

        tvVersion.text = "${getString(R.string.update_version_prefix)} ${updateInfo.versionName}"
        // A null changelog falls back to the default text.
        tvChangelog.text = updateInfo.changelog ?: getString(R.string.update_default_changelog)
        
        if (scrollChangelog != null) {
            // post runs after layout, so height is measured. The scroll area is capped at 32% of
            // screen height, e.g. 768 px on a 2400 px screen.
            scrollChangelog.post {
                val maxHeightPx = (resources.displayMetrics.heightPixels * 0.32).toInt()
                val measured = scrollChangelog.height
                if (measured > maxHeightPx) {
                    scrollChangelog.layoutParams.height = maxHeightPx
                    scrollChangelog.requestLayout()
                }
            }
        }

        val updateApkFile = getUpdateApkFile(updateInfo.versionCode)
        // Reuse requires more than 5 MiB (5,242,880 bytes). The file's signature is not checked
        // until installApkFile runs.
        val isApkAlreadyDownloaded = updateApkFile.exists() && updateApkFile.length() > 5 * 1024 * 1024

        // A forced update makes back and outside taps do nothing.
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(!updateInfo.forceUpdate)
            .create()
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        if (isApkAlreadyDownloaded) {
            layoutDownloadProgress?.visibility = View.VISIBLE
            progressDownload?.progress = 100
            tvDownloadPercent?.text = "100%"
            tvDownloadStatus?.text = getString(R.string.update_ready_to_install)
            
            // Example: 15,728,640 bytes shows "15.0 MB"; Locale.US keeps a dot as the decimal
            // separator.
            val sizeMb = updateApkFile.length().toDouble() / (1024 * 1024)
            tvDownloadSize?.text = String.format(Locale.US, "%.1f MB", sizeMb)
            
            btnUpdate.text = getString(R.string.update_btn_install)
            btnUpdate.setIconResource(R.drawable.ic_check_circle_green)
            btnUpdate.setOnClickListener {
                installApkFile(updateApkFile)
            }
        } else {
            btnUpdate.text = getString(R.string.update_btn_now)
            btnUpdate.setOnClickListener {
                // A URL that sanitized to empty starts no download, only a toast.
                if (sanitizedDownloadUrl.isBlank()) {
                    Toast.makeText(this, getString(R.string.update_error_install, "Invalid URL"), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                
                try {
                    // Keeps both the dialog window and the activity window awake; onFinish and the
                    // dismiss listener clear both flags.
                    dialog.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } catch (_: Exception) {}

                layoutDownloadProgress?.visibility = View.VISIBLE
                tvDownloadStatus?.text = getString(R.string.update_downloading)
                tvDownloadPercent?.text = "0%"
                progressDownload?.progress = 0
                tvDownloadSize?.text = "0 MB / ..."
                
                // Hiding both buttons and blocking cancel means nothing can start a second
                // download or close the dialog until onFinish restores them.
                btnUpdate.visibility = View.GONE
                btnLater.visibility = View.GONE
                dialog.setCancelable(false)

                downloadUpdateApk(
                    sanitizedDownloadUrl,
                    updateApkFile,
                    onProgress = { downloadedBytes, totalBytes, percent ->
                        runOnUiThread {
                            // Posted from the IO thread; updates stop once the activity is
                            // finishing, although the download itself keeps going.
                            if (!isFinishing && !isDestroyed) {
                                progressDownload?.progress = percent
                                tvDownloadPercent?.text = "$percent%"
                                val downloadedMb = downloadedBytes.toDouble() / (1024 * 1024)
                                val totalMb = totalBytes.toDouble() / (1024 * 1024)
                                // With an unknown total, only the downloaded size is shown.
                                if (totalBytes > 0) {
                                    tvDownloadSize?.text = String.format(Locale.US, "%.1f MB / %.1f MB", downloadedMb, totalMb)
                                } else {
                                    tvDownloadSize?.text = String.format(Locale.US, "%.1f MB", downloadedMb)
                                }
                            }
                        }
                    },
                    onFinish = { success, errorMsg ->
                        runOnUiThread {
                            try {
                                dialog.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            } catch (_: Exception) {}

                            // Screen flags are cleared first, so they are released even when the
                            // activity is already going away.
                            if (isFinishing || isDestroyed) return@runOnUiThread
                            
                            // Restores the cancellability set at creation: cancelable unless the
                            // update is forced.
                            dialog.setCancelable(!updateInfo.forceUpdate)
                            // On success the installer opens immediately, and the button is
                            // rewired to install, so the user can retry after backing out of the
                            // installer.
                            if (success && updateApkFile.exists()) {
                                progressDownload?.progress = 100
                                tvDownloadPercent?.text = "100%"
                                tvDownloadStatus?.text = getString(R.string.update_ready_to_install)
                                
                                btnUpdate.visibility = View.VISIBLE
                                btnUpdate.isEnabled = true
                                btnUpdate.text = getString(R.string.update_btn_install)
                                btnUpdate.setIconResource(R.drawable.ic_check_circle_green)
                                btnUpdate.setOnClickListener {
                                    installApkFile(updateApkFile)
                                }
                                if (!updateInfo.forceUpdate) {
                                    btnLater.visibility = View.VISIBLE
                                }
                                // СРАЗУ ЗАПУСКАЕМ МЕНЕДЖЕР УСТАНОВКИ ПОСЛЕ УСПЕШНОГО СКАЧИВАНИЯ
                                installApkFile(updateApkFile)
                            } else {
                                // On failure there is no in-app retry; the button opens the URL in
                                // a browser, and a missing browser is silently ignored.
                                tvDownloadStatus?.text = getString(R.string.update_retry_or_browser)
                                btnUpdate.visibility = View.VISIBLE
                                btnUpdate.text = getString(R.string.update_open_browser)
                                btnUpdate.setIconResource(R.drawable.ic_download)
                                btnUpdate.setOnClickListener {
                                    try {
                                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sanitizedDownloadUrl)))
                                    } catch (_: Exception) {}
                                }
                                if (!updateInfo.forceUpdate) {
                                    btnLater.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                )
            }
        }

        // For a forced update, hiding Later together with a non-cancelable dialog leaves no
        // dismiss control in the dialog.
        if (updateInfo.forceUpdate) {
            btnLater.visibility = View.GONE
        } else {
            btnLater.setOnClickListener {
                // The only write to lastUpdateCheckTime; it starts a 30-minute quiet period shared
                // by all activities in the process.
                lastUpdateCheckTime = System.currentTimeMillis()
                dialog.dismiss()
            }
        }

        // Runs on every kind of dismissal, clearing the guard so later checks can show the dialog
        // again.
        dialog.setOnDismissListener {
            isUpdateDialogShowing = false
            try {
                dialog.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } catch (_: Exception) {}
        }

        // setLayout is applied after show so the window exists: a 1080 px wide screen gives a 972
        // px dialog.
        dialog.show()
        
        val screenWidth = resources.displayMetrics.widthPixels
        val dialogWidth = (screenWidth * 0.90).toInt()
        dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

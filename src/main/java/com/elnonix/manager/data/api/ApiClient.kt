/*
 * Provides one shared HTTP stack for the manager API: an OkHttpClient that adds auth, language and
 * accept headers and keeps cookies per host in memory, plus a Retrofit ApiService that is rebuilt
 * whenever baseUrl changes. ensureReachableBaseUrl picks the base URL by probing the system-info
 * endpoint, first on the local server and then on hosts built from the license key and saved URLs,
 * and records what it learns in the app_prefs SharedPreferences. Each probe uses its own Retrofit
 * on the shared client, capped at 5 seconds, so probing never replaces the active service. A 401
 * on a protected path while a token is set fires onLogout once, until a new token is assigned.
 */
package com.elnonix.manager.data.api

import android.content.Context
import com.elnonix.manager.data.models.SystemInfoResponse
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.ConnectionPool
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * Current root for the api property; assigning it directly skips the trailing-slash
     * normalization done by setDynamicBaseUrl, but the api getter still notices the change by
     * comparing strings.
     */
    var baseUrl: String = System.getProperty("elnonix.api.url", "http://120.0.0.1/api/manager/")

    private const val PREFS_NAME = "app_prefs"
    private const val KEY_SAVED_BASE_URL = "base_url"
    private const val KEY_LICENSE = "license_key"

    /** The default local URL — always probed first; the system property elnonix.api.url, read at each use, points it elsewhere. */
    private val DEFAULT_LOCAL_URL get() = System.getProperty("elnonix.api.url", "http://120.0.0.1/api/manager/")

    /**
     * Assigning any non-null token re-arms the one-shot logout so a later 401 can fire onLogout
     * again; assigning null leaves the flag as it is.
     */
    var authToken: String? = null
        set(value) {
            field = value
            if (value != null) isLoggingOut.set(false)
        }

    var onLogout: (() -> Unit)? = null
    /**
     * compareAndSet on this flag lets only the first of several concurrent 401 responses invoke
     * onLogout.
     */
    private val isLoggingOut = AtomicBoolean(false)

    // ── OkHttp + interceptor ───────────────────────────────────────────────────

    private val authInterceptor = Interceptor { chain ->
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        // header() replaces any Authorization header already on the request; when no token is set
        // the original request's headers pass through.
        authToken?.let { requestBuilder.header("Authorization", "Bearer $it") }
        requestBuilder.header("Accept-Language", Locale.getDefault().language ?: "")
        requestBuilder.header("User-Agent", "FreenetManager/1.0.20 (Android)")
        requestBuilder.header("Accept", "application/json")
        val response = chain.proceed(requestBuilder.build())
        // Example: with a token set, a 401 from .../orders calls onLogout and sets the flag; a
        // second 401 finds the flag already true and does nothing. The response is returned
        // unchanged either way, so callers still see the 401.
        if (response.code == 401) {
            val isAuthenticated = !authToken.isNullOrEmpty()
            val path = original.url.encodedPath
            // Substring match on the encoded path, so a failed login or a probe of the update and
            // system-info endpoints never logs the user out.
            val isIgnorablePath = path.contains("login") || path.contains("system/updates") || path.contains("system-info")
            if (isAuthenticated && !isIgnorablePath && isLoggingOut.compareAndSet(false, true)) {
                onLogout?.invoke()
            }
        }
        response
    }

    /**
     * Cookies are keyed by host alone and held only in memory: each response's cookies replace
     * that host's previous list, stored cookies are returned without checking path or expiry, and
     * nothing survives the process.
     */
    private val cookieJar = object : CookieJar {
        private val cookieStore = HashMap<String, List<Cookie>>()
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            cookieStore[url.host] = cookies
        }
        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            cookieStore[url.host] ?: ArrayList()
    }

    /**
     * Built lazily once and shared by the api service and every probe, so the timeouts, cookie jar
     * and auth header apply to both.
     */
    val client: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .connectionPool(ConnectionPool(5, 5, TimeUnit.MINUTES))
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    // ── Retrofit (rebuilt when baseUrl changes) ───────────────────────────────

    private var retrofit: Retrofit? = null
    private var cachedApiService: ApiService? = null

    val api: ApiService
        get() {
            // Rebuilds when there is no Retrofit yet or when baseUrl no longer matches the URL the
            // current one was built with.
            if (retrofit == null || retrofit?.baseUrl()?.toString() != baseUrl) {
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                cachedApiService = retrofit!!.create(ApiService::class.java)
            }
            // The cache is normally filled just above; the fallback only creates a service if the
            // cache is empty while a Retrofit already exists.
            return cachedApiService ?: retrofit!!.create(ApiService::class.java).also { cachedApiService = it }
        }

    fun setDynamicBaseUrl(url: String) {
        val cleaned = if (url.endsWith("/")) url else "$url/"
        if (baseUrl != cleaned) {
            baseUrl = cleaned
            retrofit = null
            cachedApiService = null
        }
    }

    // ── Persistence helpers ────────────────────────────────────────────────────

    fun loadSavedBaseUrl(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val saved = prefs.getString(KEY_SAVED_BASE_URL, null)
        // A missing or blank saved value leaves baseUrl untouched.
        if (!saved.isNullOrBlank()) setDynamicBaseUrl(saved)
    }

    /**
     * Picks a reachable base URL and persists it.
     *
     * Strategy:
     *   1. Probe the local server.
     *      - Reachable and not online-hosted (or no license) → stay local.
     *      - Reachable and online-hosted → try the tenant host (HTTPS, then HTTP),
     *        falling back to local if neither answers.
     *   2. Local unreachable → try candidates built from the saved license,
     *      the saved URL and the current base URL.
     *   3. Nothing answers → false.
     */
    suspend fun ensureReachableBaseUrl(context: Context): Boolean = withContext(Dispatchers.IO) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // ── Step 1: probe local ────────────────────────────────────────────────
        val localInfo = fetchSystemInfoDirectly(DEFAULT_LOCAL_URL)
        if (localInfo != null) {
            // The key is taken from the snake-case field, then the camel-case field, then the
            // saved preference, and trimmed; a missing hosting type counts as local.
            val licenseKey = (localInfo.licenseKey
                ?: localInfo.licenseKeyCamel
                ?: prefs.getString(KEY_LICENSE, ""))?.trim().orEmpty()
            val hosting = localInfo.hostingType ?: "local"

            // This also stores the local URL as the saved URL, which each branch below then
            // overwrites with its final choice.
            saveSystemInfoPrefs(context, localInfo, DEFAULT_LOCAL_URL)

            // Example: hosting "Online" with key "k1" goes on to probe the tenant hosts; a null
            // hosting type or an empty key settles on local.
            if (!hosting.equals("online", ignoreCase = true) || licenseKey.isEmpty()) {
                // Pure local → done
                setDynamicBaseUrl(DEFAULT_LOCAL_URL)
                prefs.edit().putString(KEY_SAVED_BASE_URL, DEFAULT_LOCAL_URL).apply()
                return@withContext true
            }

            // Local server reports online hosting.
            // Try HTTPS first, then HTTP.
            val httpsUrl = "https://$licenseKey.tenants.example/api/manager/"
            if (tryReach(httpsUrl)) {
                setDynamicBaseUrl(httpsUrl)
                prefs.edit().putString(KEY_SAVED_BASE_URL, httpsUrl).apply()
                return@withContext true
            }

            val httpUrl = "http://$licenseKey.tenants.example/api/manager/"
            if (tryReach(httpUrl)) {
                setDynamicBaseUrl(httpUrl)
                prefs.edit().putString(KEY_SAVED_BASE_URL, httpUrl).apply()
                return@withContext true
            }

            // Both failed → fall back to local
            setDynamicBaseUrl(DEFAULT_LOCAL_URL)
            prefs.edit().putString(KEY_SAVED_BASE_URL, DEFAULT_LOCAL_URL).apply()
            return@withContext true
        }

        // ── Step 2: local unreachable
        val licenseKey = prefs.getString(KEY_LICENSE, null)?.trim().orEmpty()
        val hosting = prefs.getString("hosting_type", "local") ?: "local"

        // mutableSetOf keeps insertion order and drops duplicates, so candidates are probed in the
        // order added and a saved URL equal to baseUrl is probed once.
        val urlsToTry = mutableSetOf<String>()
        if (hosting.equals("online", ignoreCase = true) && licenseKey.isNotEmpty()) {
            urlsToTry.add("https://$licenseKey.tenants.example/api/manager/")
            urlsToTry.add("http://$licenseKey.tenants.example/api/manager/")
            // The key alone has no scheme; if Retrofit rejects it as a base URL,
            // fetchSystemInfoDirectly catches the exception, returns null and the loop moves on.
            urlsToTry.add("$licenseKey/api/manager/")
        } else if (licenseKey.isNotEmpty()) {
            urlsToTry.add("$licenseKey/api/manager/")
        }
        // The local default is excluded because step 1 already probed it.
        prefs.getString(KEY_SAVED_BASE_URL, null)
            ?.takeIf { it.isNotBlank() && it != DEFAULT_LOCAL_URL }
            ?.let { urlsToTry.add(it) }
        if (baseUrl != DEFAULT_LOCAL_URL) urlsToTry.add(baseUrl)

        // The first candidate that returns a system-info body wins; saveSystemInfoPrefs persists
        // both that URL and the body's fields.
        for (url in urlsToTry) {
            val info = fetchSystemInfoDirectly(url)
            if (info != null) {
                setDynamicBaseUrl(url)
                saveSystemInfoPrefs(context, info, url)
                return@withContext true
            }
        }

        // Returning false leaves baseUrl and the saved preferences as they were before step 2.
        return@withContext false
    }

    // ── Key helpers ────────────────────────────────────────────────────────────

    suspend fun tryReachUrl(url: String): Boolean = tryReach(url)

    suspend fun fetchSystemInfo(url: String): com.elnonix.manager.data.models.SystemInfoResponse? =
        fetchSystemInfoDirectly(url)

    // ── Internal helpers ────────────────────────────────────────────────────────

    private suspend fun tryReach(url: String): Boolean {
        return fetchSystemInfoDirectly(url) != null
    }

    /**
     * Builds a throwaway Retrofit on the shared client so the active service is untouched. The
     * result is null on timeout, on a non-2xx response, on a missing body or on any exception,
     * including a malformed URL.
     */
    private suspend fun fetchSystemInfoDirectly(url: String): com.elnonix.manager.data.models.SystemInfoResponse? =
        withContext(Dispatchers.IO) {
            try {
                val cleanUrl = if (url.endsWith("/")) url else "$url/"
                val tempRetrofit = Retrofit.Builder()
                    .baseUrl(cleanUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                val service = tempRetrofit.create(ApiService::class.java)
                // Stops waiting after 5 seconds, earlier than the client's 15-second connect
                // timeout.
                val response = withTimeoutOrNull(5_000) {
                    service.getSystemInfo()
                }
                if (response != null && response.isSuccessful) response.body() else null
            } catch (e: Exception) {
                null
            }
        }

    private fun saveSystemInfoPrefs(
        context: Context,
        body: com.elnonix.manager.data.models.SystemInfoResponse,
        currentUrl: String
    ) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().apply {
            body.licenseKey?.takeIf { it.isNotBlank() }?.let { putString(KEY_LICENSE, it) }
            // Written after the snake-case key, so the camel-case value wins when both are
            // non-blank; null fields leave their existing preferences untouched.
            body.licenseKeyCamel?.takeIf { it.isNotBlank() }?.let { putString(KEY_LICENSE, it) }
            body.logoUrl?.let  { putString("logo_url", it) }
            body.logoPath?.let { putString("logo_path", it) }
            body.appName?.let  { putString("app_name", it) }
            body.hostingType?.let { putString("hosting_type", it) }
            putString(KEY_SAVED_BASE_URL, currentUrl)
            apply()
        }
    }

    private suspend fun cacheSystemInfo(context: Context) {
        try {
            val response = api.getSystemInfo()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                saveSystemInfoPrefs(context, body, baseUrl)
            }
        } catch (_: Exception) {}
    }

    fun resolveUrl(path: String?): String? {
        if (path.isNullOrEmpty()) return null
        val rootUrl = if (baseUrl.contains("/api/")) {
            baseUrl.substringBefore("/api/").trimEnd('/') + "/"
        } else {
            baseUrl.trimEnd('/') + "/"
        }
        return when {
            path.contains("/storage/") -> rootUrl + "storage/" + path.substringAfter("/storage/")
            path.startsWith("http://") || path.startsWith("https://") -> path
            else -> rootUrl + path.trimStart('/')
        }
    }
}

package com.elnonix.manager.ui.network

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elnonix.manager.ui.base.BaseActivity

/**
 * Shows one URL in a full-screen WebView built in code (this screen has no layout).
 */
class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    companion object {
        private const val EXTRA_URL = "extra_url"

        fun startUrl(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links stay inside this WebView instead of opening a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) finish() else webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }
}

/*
 * Shows the page named by the "url" intent extra in a WebView, using an optional "title" extra as
 * the title, and closes at once if the URL is missing or empty. webClient keeps links inside the
 * view and records them in currentUrl, and chromeClient drives the progress bar. onBackPressed
 * compares currentUrl with initialUrl to choose between going back in the page and leaving.
 */
package cn.galrarex.blehelper.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.databinding.WebViewActivityBinding

class WebViewActivity : BaseSimpleBindingActivity<WebViewActivityBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.web_view_activity
    }

    private val webClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Records the target; the super call then reaches the base String overload, which
                // returns false, so the WebView loads the request itself.
                currentUrl = request?.url.toString()
            }
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }

        // Used on platforms before N: records the URL, loads it in the same view and returns true
        // to mark the navigation as handled.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url ?: ""
            view?.loadUrl(currentUrl)
            return true
        }
    }

    private var initialUrl = ""
    private var currentUrl = ""

    private val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            // INVISIBLE hides the bar at 100 while keeping its layout space.
            if (progress >= 100) { //更新进度
                binding.progressBar.visibility = View.INVISIBLE
            } else {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = progress
            }
        }
    }

    override fun onBackPressed() {

        // currentUrl changes only through link handling or the reset below, not through goBack.
        // Example: open A and tap to B. The first back returns to A with currentUrl still B. The
        // second finds no history, reloads A and sets currentUrl to A. The third leaves.
        if (currentUrl != initialUrl) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                currentUrl = initialUrl
                binding.webView.loadUrl(initialUrl)
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        initialUrl = intent.getStringExtra("url") ?: ""
        if (TextUtils.isEmpty(initialUrl)) {
            finish()
            return
        }
        currentUrl = initialUrl
        val title = intent.getStringExtra("title")
        if (title != null) {
            setTitle(title)
        }
        initWebView(binding.webView, webClient, chromeClient)
        binding.webView.loadUrl(initialUrl)
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(webView: WebView, webViewClient: WebViewClient, webChromeClient: WebChromeClient) {
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            // File URLs still load, but their scripts may not read other files or other origins.
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.setSupportZoom(true)
            webView.settings.useWideViewPort = true
            webView.settings.domStorageEnabled = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            // Lets HTTPS pages load HTTP subresources.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webView.settings.setSupportMultipleWindows(true)
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }
}

/*
 * Shows one web page inside the app, such as the user agreement, the privacy policy or the online
 * customer service. The page address comes in the "actionUrl" extra and the toolbar title in the
 * "title" extra. Links open inside the same WebView, and the back button steps back through the
 * page history before it closes the screen.
 */
package com.priderio.wuye.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity

class WebActivity : BaseActivity() {

    /**
     * Read from "actionUrl"; a null or empty address leaves the page blank.
     */
    private var mUrl: String? = null
    private var mTitle: String? = null

    override fun layoutId(): Int = R.layout.activity_web

    override fun getTitleContent(): String? = mTitle

    override fun initData() {
        mUrl = intent.getStringExtra("actionUrl")
        mTitle = intent.getStringExtra("title")
    }

    override fun initView() {
        val webView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Keeps link taps inside this WebView instead of handing them to a browser.
        webView.webViewClient = WebViewClient()
    }

    override fun start() {
        if (!mUrl.isNullOrEmpty()) {
            findViewById<WebView>(R.id.web_view)!!.loadUrl(mUrl!!)
        }
    }

    override fun animalFinish() {
        onBackPressed()
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)!!
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }
}

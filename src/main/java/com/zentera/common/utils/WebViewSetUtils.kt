package com.zentera.common.utils

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The settings the app's web pages need: scripts, DOM storage, pages fitted to the screen width,
 * and http pictures inside https pages.
 */
object WebViewSetUtils {
    @JvmStatic
    fun setWebSetting(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
}

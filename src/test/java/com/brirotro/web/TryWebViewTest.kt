package com.brirotro.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TryWebViewTest {
    @Test
    fun theListenersHearThePageBeforeTheCallersClients() {
        val events = ArrayList<String>()
        val webView = TryWebView(RuntimeEnvironment.getApplication())
        webView.setTitleChangeListener { events += "title $it" }
        webView.setProgressChangeListener { events += "progress $it" }
        webView.setPageStateListener(object : PageStateListener {
            override fun onPageStart(url: String?) { events += "start $url" }
            override fun onPageFinish(url: String?) { events += "finish $url" }
        })
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) { events += "client start" }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?) = url!!.startsWith("brirotro:")
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) { events += "client title" }
        }
        assertEquals(true, webView.settings.javaScriptEnabled)

        // The wrappers the web view keeps are what the engine calls.
        val client = shadowOf(webView).webViewClient
        val chrome = shadowOf(webView).webChromeClient
        client.onPageStarted(webView, "http://x/a.html", null)
        chrome.onProgressChanged(webView, 60)
        chrome.onReceivedTitle(webView, "Garden")
        client.onPageFinished(webView, "http://x/a.html")

        assertEquals(listOf("start http://x/a.html", "client start", "progress 60", "client title", "title Garden",
                "title null", "finish http://x/a.html"), events)
        assertEquals(true, client.shouldOverrideUrlLoading(webView, "brirotro://x/bridge"))
    }
}

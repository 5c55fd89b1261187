/*
 * Subclasses WebView and applies fixed settings at construction. It installs its own WebViewClient
 * and WebChromeClient wrappers, which stay installed permanently. Clients passed by callers are
 * stored in fields rather than given to the WebView. Each wrapper callback reads those fields at
 * call time: it forwards to the caller's client when one is set, and otherwise falls back to the
 * framework default. The wrappers also feed three optional listeners for title, progress and page
 * start/finish. This lets callers observe those events without writing a full client.
 */
package com.brirotro.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义 {@link WebView}
 */
public class TryWebView extends WebView {

    private TitleListener titleListener;
    private PageStateListener pageStateListener;
    private ProgressListener progressListener;

    private WebViewClient viewClient;
    private WebChromeClient chromeClient;

    public TryWebView(Context context) {
        this(context, null);
    }

    public TryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TryWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from the constructors that take AttributeSet. The no-attribute constructor also
     * reaches it through this(context, null).
     */
    public void init() {
        configureSettings();
        installChromeClient();
        installViewClient();
    }

    private void configureSettings() {

        WebSettings webSettings = getSettings();

        // Together with overview mode, this lets pages that declare a wide layout start zoomed out
        // to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        // Loads resources from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21. Compatibility mode allows some insecure
        // content on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Keeps the caller's client and reinstalls a wrapper, so the title and progress listeners keep
     * working while events reach the caller.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        installChromeClient();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.viewClient = client;
        installViewClient();
    }

    /**
     * Passing null leaves the wrapper in place; each callback then falls back to the default
     * WebViewClient behaviour.
     */
    private void installViewClient() {
        super.setWebViewClient(new WebViewClient() {

            // This string-URL variant is the one older platforms call. The request-based overload
            // below is called from API 24.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (viewClient == null)
                    return super.shouldOverrideUrlLoading(view, url);
                return viewClient.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(android.os.Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (viewClient == null)
                    return super.shouldOverrideUrlLoading(view, request);
                return viewClient.shouldOverrideUrlLoading(view, request);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (viewClient == null)
                    return super.shouldInterceptRequest(view, request);
                return viewClient.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (viewClient == null)
                    super.onReceivedSslError(view, handler, error);
                else viewClient.onReceivedSslError(view, handler, error);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (viewClient == null)
                    super.onReceivedError(view, request, error);
                else viewClient.onReceivedError(view, request, error);
            }

            // This older error callback carries an error code and URL instead of request and error
            // objects. It is forwarded the same way as the newer one.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (viewClient == null)
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                else viewClient.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // The listener is told before the caller's client, so both see the same URL for
                // each start.
                if (pageStateListener != null)
                    pageStateListener.onPageStart(url);

                if (viewClient == null)
                    super.onPageStarted(view, url, favicon);
                else viewClient.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reads the title from the view when loading ends. The title listener may
                // therefore get a title both here and from onReceivedTitle.
                if (titleListener != null)
                    titleListener.onTitleChanged(view.getTitle());

                if (pageStateListener != null)
                    pageStateListener.onPageFinish(url);

                if (viewClient == null)
                    super.onPageFinished(view, url);
                else viewClient.onPageFinished(view, url);
            }
        });
    }

    private void installChromeClient() {
        super.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // The caller's client is called before titleListener. The default implementation
                // runs only when no client is set.
                if (chromeClient != null)
                    chromeClient.onReceivedTitle(view, title);

                if (titleListener != null)
                    titleListener.onTitleChanged(title);

                if (chromeClient == null)
                    super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The progress listener gets the raw newProgress value before the caller's client
                // does.
                if (progressListener != null)
                    progressListener.onProgress(newProgress);

                if (chromeClient != null)
                    chromeClient.onProgressChanged(view, newProgress);

                if (chromeClient == null)
                    super.onProgressChanged(view, newProgress);
            }

            // Available from API 21. Without a caller's client, the default result is returned;
            // with one, that client decides whether it handles the file chooser.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (chromeClient == null)
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (chromeClient == null)
                    super.onShowCustomView(view, callback);
                else chromeClient.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (chromeClient == null)
                    super.onHideCustomView();
                else chromeClient.onHideCustomView();
            }
        });
    }

    /**
     * Replaces the user-agent string used for this view's requests.
     */
    public void setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    /**
     * A later call replaces the previous listener, and passing null stops title callbacks.
     */
    public void setTitleChangeListener(TitleListener listener) {
        titleListener = listener;
    }

    public void setProgressChangeListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setPageStateListener(PageStateListener listener) {
        pageStateListener = listener;
    }

    /**
     * convenience method for cookie
     *
     * @param url    url
     * @param cookie cookie
     */
    public void setCookie(String url, String cookie) {

        // CookieManager is shared across the process, so cookies set here are visible to every
        // WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        // flush exists only from API 21 and writes the cookie store to persistent storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }
}

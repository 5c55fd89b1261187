/*
 * Page start and finish callbacks with empty bodies, so calling them does nothing.
 */
package com.brirotro.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class PageEventAdapter {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    public void onPageFinished(WebView view, String url) {

    }
}

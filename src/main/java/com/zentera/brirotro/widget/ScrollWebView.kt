package com.zentera.brirotro.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view of the app's web pages. */
open class ScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)

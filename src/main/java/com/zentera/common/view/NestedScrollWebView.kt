package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import com.zentera.brirotro.widget.ScrollWebView

/** A web view that takes part in nested scrolling, for pages inside a scrolling parent. */
class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollWebView(context, attrs) {
    init {
        isNestedScrollingEnabled = true
    }
}

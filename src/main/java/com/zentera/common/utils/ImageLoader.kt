package com.zentera.common.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads pictures by URL into image views with Glide.
 */
object ImageLoader {
    @JvmStatic
    fun display(view: View, url: String?) {
        if (view is ImageView) {
            Glide.with(view).load(url).into(view)
        }
    }

    @JvmStatic
    fun load(view: View, url: String?) = display(view, url)

    @JvmStatic
    fun loadCover(view: View, url: String?) = display(view, url)

    /**
     * Shows the picture at the given width, its height following the picture's proportions.
     */
    @JvmStatic
    fun fitWidth(view: ImageView, width: Int, url: String?) {
        view.layoutParams = view.layoutParams?.apply { this.width = width; height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
        view.adjustViewBounds = true
        Glide.with(view).load(url).into(view)
    }

    /**
     * The view's top on the screen, in pixels.
     */
    @JvmStatic
    fun getLocationY(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }
}

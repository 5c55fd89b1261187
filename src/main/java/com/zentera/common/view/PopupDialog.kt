/*
 * Shows a popup holding a URL-loaded image and a close control, built once in the constructor from
 * an inflated layout. Callers set the listeners and URL, call show to place it below the
 * activity's first content child, and call dismiss2 to hide it.
 */
package com.zentera.common.view

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import app.storage.DensityUtils
import com.zentera.common.utils.ImageLoadUtils
import app.storage.ScreenUtils
import com.zentera.brirotro.R

class PopupDialog(val context: Activity) {

    private val popupWindow: PopupWindow
    private val closeButton: View
    private val picView: ImageView

    var clickListener: (() -> Unit) = {}
    var closeListener: (() -> Unit) = {}

    var isShowing = false
        set(value) {
            field = value
        }
        get() = popupWindow.isShowing

    fun setPicUrl(url: String) {
        ImageLoadUtils.loadAdImage(picView, url)
    }

    init {
        val contentView = View.inflate(context, R.layout.dialog_ad, null)
        // The popup spans the full screen height and is focusable; a non-null background drawable
        // is set so the window handles outside touches.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context), true).apply {
            this.setBackgroundDrawable(BitmapDrawable())
        }
        closeButton = contentView.findViewById<View>(R.id.ivClose) as View
        picView = contentView.findViewById<View>(R.id.ivAd) as ImageView

        val lp = picView.layoutParams;
        // The image keeps 40dp of total horizontal margin, e.g. 1080px wide at density 3 gives
        // 1080 - 120 = 960px.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40F);
        picView.layoutParams = lp;

        picView.setOnClickListener {
            this.closeListener.invoke()
        }
        closeButton.setOnClickListener {
            this.clickListener.invoke()
            popupWindow.dismiss()
        }
    }

    fun show() {
        // Anchor the popup below the first child of the activity's root content view
        val content = context.window.decorView.rootView
        // The cast throws if the decor view's first child is not a ViewGroup.
        val contentRoot = (content as ViewGroup).getChildAt(0) as ViewGroup
        popupWindow.showAsDropDown(contentRoot.getChildAt(0), 0, ScreenUtils.getStatusBarHeight(context))
    }

    fun dismiss2() {
        popupWindow.dismiss()
    }
}

/*
 * Shows caller-supplied content in a popup over a blurred view of the activity's layout. Calls
 * must come in the order setContent, create, then show, dismiss or isShowing, because contentView
 * and pw are lateinit and reading them earlier throws UninitializedPropertyAccessException. create
 * puts the content into the dialog layout's frame and attaches the BlurView to a child of the
 * decor view.
 */
package com.zentera.common.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.storage.ScreenUtils
import com.zentera.common.view.blurview.BlurAlgorithm
import com.zentera.common.view.blurview.BlurAlgorithmImpl
import com.zentera.common.view.blurview.BlurView
import com.zentera.brirotro.R

class EmptyDialog(var context: Activity ) {
    lateinit var contentView: View
    lateinit var pw: PopupWindow
    var root: ViewGroup

    init {
        val window = context.window
        val decorView = window.decorView
        root = decorView.rootView as ViewGroup
    }

    fun setContent(contentView: View):EmptyDialog {
        this.contentView=contentView
        return this
    }


    fun create(): EmptyDialog {
        val view = View.inflate(context, R.layout.dialog_empty, null)
        val blurView = view.findViewById<BlurView>(R.id.blurView)!!
        val layout = view.findViewById<FrameLayout>(R.id.frameContent)!!
        // addView throws if contentView already has a parent, so calling create twice with the
        // same content fails.
        layout.addView(contentView)
        // The popup is focusable, and outside touches are not sent to it.
        pw = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(context), true)
        pw.isOutsideTouchable=false
        val windowBackground = context.window.decorView.background
        // These casts assume the decor's first child is a ViewGroup whose second child is also a
        // ViewGroup, and they throw otherwise.
        val anchor=root.getChildAt(0) as ViewGroup
        val childAt = anchor.getChildAt(1) as ViewGroup
        blurView.setupWith(childAt)
                .windowBackground(windowBackground)
                .blurAlgorithm(BlurAlgorithmImpl(context) as BlurAlgorithm)
                .blurRadius(5f);
        return this
    }


    fun show(){
        val viewGroup = root.getChildAt(0) as ViewGroup
        // The popup is anchored under the first child of that ViewGroup and pushed down by
        // ScreenUtils.getStatusBarHeight.
        pw.showAsDropDown(viewGroup.getChildAt(0),0,ScreenUtils.getStatusBarHeight(context))
    }

    fun dismiss(){
        pw.dismiss()
    }

    fun isShowing():Boolean = pw.isShowing

}

package com.zentera.common.anim

import android.view.View

/**
 * Gives a view's layout width and height as properties, so ObjectAnimator can animate them by name.
 */
class ViewAnimWrapper(private val view: View) {

    var width: Int
        get() = view.layoutParams.width
        set(value) {
            view.layoutParams.width = value
            view.requestLayout()
        }

    var height: Int
        get() = view.layoutParams.height
        set(value) {
            view.layoutParams.height = value
            view.requestLayout()
        }
}

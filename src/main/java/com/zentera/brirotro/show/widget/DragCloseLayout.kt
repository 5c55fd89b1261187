package com.zentera.brirotro.show.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The big-image screen's frame: a downward drag moves its content with the finger (and, with drag
 * scale on, shrinks it); let go past a quarter of its height, it closes the screen as Back does,
 * else it springs back.
 */
class DragCloseLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var dragScale = true
    private var downY = 0f
    private val slop = ViewConfiguration.get(context).scaledTouchSlop

    fun setDragScale(dragScale: Boolean) {
        this.dragScale = dragScale
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.rawY
        return ev.actionMasked == MotionEvent.ACTION_MOVE && ev.pointerCount == 1 && ev.rawY - downY > slop
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val dy = Math.max(0f, ev.rawY - downY)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                translationY = dy
                val scale = if (dragScale) 1 - Math.min(dy / Math.max(height, 1), 0.5f) else 1f
                scaleX = scale
                scaleY = scale
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (ev.actionMasked == MotionEvent.ACTION_UP && dy > height / 4f && context is Activity) {
                    (context as Activity).onBackPressed()
                } else {
                    animate().translationY(0f).scaleX(1f).scaleY(1f).start()
                }
            }
        }
        return true
    }
}

/*
 * A floating frame that follows the finger across the screen and, when released after a drag,
 * glides to the nearer side edge. Each move clamps the view inside the screen width and the height
 * below the status bar. A release inside the space_bottom margin also lifts the view to that
 * margin's line. The gesture state runs from DOWN through MOVE to UP, and the drag flag decides
 * whether the touch counts as a drag or as an ordinary touch.
 */
package com.brirotro.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import app.storage.DensityUtils
import app.storage.ScreenUtils

import com.zentera.brirotro.R

/**
 * 可拖拽的Layout
 */

class DragLayout : FrameLayout {

    private var lastX: Int = 0
    private var lastY: Int = 0
    private var isDrag: Boolean = false
    private var spaceBottom: Float = 0.toFloat()
    var dragEnable = true
    private val screenWidth = ScreenUtils.getScreenWidth()
    private val screenWidthHalf = screenWidth / 2
    private val screenHeight = ScreenUtils.getScreenHeight()
    private val statusHeight = ScreenUtils.getStatusHeight()
    private val virtualHeight = ScreenUtils.getVirtualHeight()

    /**
     * Reads space_bottom from the layout attributes; it defaults to 0 when unset.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.DragLayout, defStyleAttr, 0)
        spaceBottom = ta?.getDimension(R.styleable.DragLayout_space_bottom, 0f) ?: 0f
        ta?.recycle()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragEnable) {
            return super.onTouchEvent(event)
        }
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        // ACTION_MASK drops the pointer index bits, so only the action kind is compared.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isDrag = false
                // Keeps the parent from intercepting the move events while the view is being
                // dragged.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = rawX - lastX
                val dy = rawY - lastY
                // The gap is truncated to an int, so dx=2, dy=3 gives sqrt(13)≈3.6, which becomes
                // 3 and is not yet a drag.
                var distance: Int = Math.sqrt((dx * dx + dy * dy).toDouble()).toInt()
                if (distance > 3 && !isDrag) {
                    isDrag = true
                }
                // The view follows every move, even below the threshold; the flag only affects the
                // release.
                var x = x + dx
                var y = y + dy
                if (x < 0) {
                    x = 0f
                } else if (x > screenWidth - width) {
                    x = (screenWidth - width).toFloat()
                }

                if (y < 0) {
                    y = 0f
                } else if (y > screenHeight - statusHeight - height) {
                    y = (screenHeight - statusHeight - height).toFloat()
                }

                setX(x)
                setY(y)
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_UP -> if (isDrag) {
                setPressed(false)
                // The side is chosen from where the finger lifts, not from the view's centre.
                if (rawX >= screenWidthHalf) {
                    animate().setInterpolator(DecelerateInterpolator())
                            .setDuration(500)
                            .xBy((screenWidth - getWidth() - x))
                            .start()
                } else {
                    val animator = ObjectAnimator.ofFloat(this, "x", x, 0f)
                    animator.interpolator = DecelerateInterpolator()
                    animator.duration = 500
                    animator.start()
                }
                // For example, with spaceBottom 150 on a 1920 screen, a release below 1770 moves
                // the top edge to 1920-60-150-200 = 1510.
                if (rawY > screenHeight - spaceBottom) {
                    animate().setInterpolator(DecelerateInterpolator())
                            .setDuration(500)
                            .yBy(screenHeight - statusHeight - spaceBottom - height - y)
                            .start()
                }
            }
        }
        // A drag consumes the event, so a release after dragging isn't also handled as a click.
        return if (isDrag) {
            true
        } else super.onTouchEvent(event)
    }

    constructor(context: Context?): this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

}

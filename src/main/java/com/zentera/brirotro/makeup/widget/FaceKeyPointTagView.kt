/*
 * Builds a tag for a face key point as a row holding a text label, a thin line and a pulsing dot,
 * with margins that place the dot at a given point. setText casts the view's existing layout
 * params to MarginLayoutParams, so the view must already be attached to a margin-capable parent.
 * setText should be called before show. The gravity passed to setText decides the child order, the
 * margin maths and which end the line grows from. show then plays the label first, the line next
 * and the dot last.
 */
package com.zentera.brirotro.makeup.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.brirotro.R

/**
 * 面部关键点拼装视图
 */
class FaceKeyPointTagView(context: Context?) : LinearLayout(context) {
    private val tv = TextView(context)
    private val dot = View(context)
    /**
     * Fixed 30dp, matching the line's width, and added to every tag width in setText.
     */
    private val lineMaxLength = DensityUtils.dpToPx(30f)
    private var tagGravity = Gravity.LEFT
    private val line = View(context)
    private var dotAnim: Animation

    init {
        tv.setPadding(DensityUtils.dpToPx(11f), DensityUtils.dpToPx(3f), DensityUtils.dpToPx(11f), DensityUtils.dpToPx(3f))
        tv.setTextSize(13f)
        tv.gravity = Gravity.CENTER
        tv.setBackgroundResource(R.drawable.white80_26)
        dot.setBackgroundResource(R.drawable.bg_circle_white)
        tv.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        line.layoutParams = LayoutParams(DensityUtils.dpToPx(30f), DensityUtils.dpToPx(0.5f))
        line.setBackgroundColor(Color.parseColor("#CDFFFFFF"))
        gravity = Gravity.CENTER_VERTICAL

        dotAnim = AnimationUtils.loadAnimation(context,R.anim.scale_0_100_repeat)
    }

    fun setText(point: Point, text: String, gravity: Int = Gravity.LEFT) {
        tagGravity = gravity

        //设置显示的位置和长度
        val params = layoutParams as MarginLayoutParams
        // The width is estimated as 22dp of padding plus 16dp per character, plus the line. For
        // example, "Nose" gives dpToPx(86) plus dpToPx(30).
        params.width = DensityUtils.dpToPx(22f + 16f * text.length) + lineMaxLength
        params.height = LayoutParams.WRAP_CONTENT
        params.marginStart = point.x
        params.topMargin = point.y

        //设置文字标签
        tv.text = text

        //设置锚点
        val dotParams = LayoutParams(DensityUtils.dpToPx(2.5f), DensityUtils.dpToPx(2.5f))

        //设置拼装
        removeAllViews()
        if (tagGravity == Gravity.LEFT) {
            addView(tv)
            addView(line)
            addView(dot)

            // The negative margin pulls the dot 1.5dp back over the line's end so the two overlap.
            dotParams.marginStart = -DensityUtils.dpToPx(1.5f)

            // The row sits left of the point, so its right end, the dot, lands at point.x. For
            // example, with point.x 500 and width 300, marginStart becomes 200.
            params.marginStart = point.x-params.width
        } else {
            addView(dot)
            addView(line)
            addView(tv)

            params.marginStart = point.x
            dotParams.marginEnd = -DensityUtils.dpToPx(1.5f)
        }

        dot.layoutParams = dotParams
        layoutParams = params
    }

    fun show(delay: Long = 0) {
        // The previous pulse is cancelled and the dot hidden, so replaying show starts clean.
        dot.animation?.cancel()
        dot.clearAnimation()
        dot.visibility = View.INVISIBLE

        tv.scaleX = 0f
        tv.scaleY = 0f

        line.scaleX = 0f

        // scaleXBy adds 1 to the scale, reaching exactly 1 only because the scale was reset to 0
        // above.
        tv.animate().scaleXBy(1f).scaleYBy(1f).setDuration(300).setStartDelay(delay).start()

        if (tagGravity == Gravity.LEFT) {
            line.pivotX = 0f
            line.animate().scaleXBy(1f).setDuration(500).setStartDelay(400 + delay).start()
        } else {
            // With the pivot at the right end, next to the label, the line grows toward the dot,
            // as it does on the left branch. Before layout, width is 0.
            line.pivotX = line.width.toFloat()
            line.animate().scaleXBy(1f).setDuration(500).setStartDelay(400 + delay).start()
        }
        // At delay+1000 ms the line has finished, since it ends at delay+900 ms.
        this.postDelayed({
            dot.visibility = View.VISIBLE
            dot.startAnimation(dotAnim)
        }, delay + 1000)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Stops the pulse while the window is hidden. Only show makes the dot visible again.
        if (visibility != View.VISIBLE) {
            dot.animation?.cancel()
            dot.visibility = View.INVISIBLE
        }
    }
}

package com.zentera.brirotro.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zentera.brirotro.R

/**
 * The floating task button over the videos: a gift in a ring that fills from 0 to 100 as videos
 * are watched, a line of text under it, a shake that says the gift is ready, and a grey look while
 * gifts are off.
 */
class FabTaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val giftImageView: ImageView = ImageView(context)
    val numTextView: TextView = TextView(context)

    private var progress = 0f
    private var progressAnimator: ValueAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null
    private val density = resources.displayMetrics.density
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
    }
    private val ringRect = RectF()

    init {
        setWillNotDraw(false)
        giftImageView.setImageResource(R.drawable.views_gift)
        val size = (40 * density).toInt()
        addView(giftImageView, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            topMargin = (6 * density).toInt()
        })
        numTextView.textSize = 10f
        numTextView.setTextColor(Color.WHITE)
        addView(numTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
    }

    fun getProgress(): Float = progress

    /** The ring's fill, held between 0 and 100. */
    fun setProgress(value: Float) {
        progressAnimator?.cancel()
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    /** Fills the ring by [delta] over [seconds]. */
    fun addProgress(delta: Float, seconds: Float) {
        val from = progress
        val to = (progress + delta).coerceIn(0f, 100f)
        progress = to
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = (seconds * 1000).toLong()
            addUpdateListener {
                ringProgress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    private var ringProgress = -1f

    fun setStartShakeAnim(start: Boolean) {
        shakeAnimator?.cancel()
        rotation = 0f
        if (start) {
            shakeAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -12f, 12f, -12f, 12f, 0f).apply {
                duration = 800
                repeatCount = ValueAnimator.INFINITE
                startDelay = 400
                start()
            }
        }
    }

    fun setGiftEnabled(enabled: Boolean) {
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.5f
    }

    /** The gift grows and settles back, as when a new gift comes. */
    fun showGiftAnim() {
        giftImageView.scaleX = 0.3f
        giftImageView.scaleY = 0.3f
        giftImageView.animate().scaleX(1f).scaleY(1f).setDuration(500).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shown = if (progressAnimator?.isRunning == true && ringProgress >= 0) ringProgress else progress
        val inset = ringPaint.strokeWidth
        val size = 46 * density
        ringRect.set((width - size) / 2 + inset, 3 * density + inset, (width + size) / 2 - inset, 3 * density + size - inset)
        ringPaint.color = Color.parseColor("#66FFFFFF")
        canvas.drawArc(ringRect, 0f, 360f, false, ringPaint)
        ringPaint.color = Color.parseColor("#FFC93C")
        canvas.drawArc(ringRect, -90f, 360f * shown / 100f, false, ringPaint)
    }
}

package com.zentera.common.view.rain

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import java.util.Random

/**
 * Gifts that rain down the view once: [setImages] gives the pictures, [prepare] places the drops
 * above the top edge, [start] lets them fall.
 */
class GiftRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private class Drop(val bitmap: Bitmap, val x: Float, val startY: Float, val speed: Float)

    private val images = ArrayList<Bitmap>()
    private val drops = ArrayList<Drop>()
    private val random = Random()
    private var animator: ValueAnimator? = null
    private var elapsed = 0f

    fun setImages(vararg resIds: Int) {
        images.clear()
        resIds.forEach { id -> BitmapFactory.decodeResource(resources, id)?.let { images.add(it) } }
    }

    fun prepare() {
        drops.clear()
        elapsed = 0f
        if (images.isEmpty()) return
        val w = if (width > 0) width else resources.displayMetrics.widthPixels
        for (i in 0 until DROPS) {
            val bitmap = images[i % images.size]
            drops.add(Drop(bitmap, random.nextFloat() * (w - bitmap.width).coerceAtLeast(1),
                    -bitmap.height - random.nextFloat() * w, 0.6f + random.nextFloat() * 0.8f))
        }
    }

    fun start() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            interpolator = LinearInterpolator()
            addUpdateListener {
                elapsed = it.animatedFraction
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val h = if (height > 0) height else resources.displayMetrics.heightPixels
        for (drop in drops) {
            canvas.drawBitmap(drop.bitmap, drop.x, drop.startY + elapsed * (drop.speed * h * 2).coerceAtLeast(h - drop.startY), null)
        }
    }

    companion object {
        private const val DROPS = 24
        private const val DURATION = 3000L
    }
}

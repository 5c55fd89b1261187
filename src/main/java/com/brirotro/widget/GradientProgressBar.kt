package com.brirotro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/** A rounded bar filled left to right with a gradient through the given colours at the given stops (0..1). */
class GradientProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var colors: IntArray? = null
    private var positions: FloatArray? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setGradient(colors: IntArray, positions: FloatArray) {
        this.colors = colors
        this.positions = positions
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val colors = colors ?: return
        if (colors.size < 2) {
            paint.shader = null
            paint.color = colors.firstOrNull() ?: return
        } else {
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP)
        }
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
    }
}

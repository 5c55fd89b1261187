package com.zentera.brirotro.order.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that shows coloured labels in front of its text. addLabel queues a label in the colour
 * set last; refreshText puts the queued labels before the text the view holds then.
 */
class LabelTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    private var labelColor = Color.RED
    private val labels = ArrayList<Pair<String, Int>>()

    fun setLabelColor(color: Int) {
        labelColor = color
    }

    fun addLabel(label: String) {
        labels.add(Pair(label, labelColor))
    }

    fun refreshText() {
        val builder = SpannableStringBuilder()
        for ((label, color) in labels) {
            val start = builder.length
            builder.append(label)
            builder.setSpan(BackgroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(Color.WHITE), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(' ')
        }
        builder.append(text)
        labels.clear()
        text = builder
    }
}

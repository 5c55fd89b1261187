package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide

/** A row of pictures that share its width equally; a tap gives the picture's position. */
class HomeMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var itemClickListener: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    fun setData(pictures: List<String>) {
        removeAllViews()
        pictures.forEachIndexed { position, url ->
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            addView(imageView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            Glide.with(context).load(url).into(imageView)
            imageView.setOnClickListener { itemClickListener?.invoke(position) }
        }
    }
}

package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of account links that share its width; a tap gives the link's position and view. */
class MineMenuLinkLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var itemClickListener: ((Int, MineMenuLinkView) -> Unit)? = null

    fun setItemClickListener(listener: (Int, MineMenuLinkView) -> Unit) {
        itemClickListener = listener
    }

    fun setData(links: List<MenuLinkBean>) {
        removeAllViews()
        links.forEachIndexed { position, link ->
            val view = MineMenuLinkView(context)
            view.setData(link)
            view.clickListener = { itemClickListener?.invoke(position, it) }
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }
}

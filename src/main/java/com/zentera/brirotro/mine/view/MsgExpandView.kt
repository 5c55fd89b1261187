package com.zentera.brirotro.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zentera.brirotro.mine.bean.MsgBean

/**
 * The messages of a group, one row each: only the first shows until expand() unfolds the rest.
 */
class MsgExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var itemClickListener: (Int, View) -> Unit = { _, _ -> }

    init {
        orientation = VERTICAL
    }

    fun setItemClickListener(listener: (Int, View) -> Unit) {
        itemClickListener = listener
    }

    fun setData(list: List<MsgBean>) {
        removeAllViews()
        list.forEachIndexed { index, msg ->
            val row = TextView(context)
            row.text = msg.msg
            row.setPadding(0, 24, 0, 24)
            row.visibility = if (index == 0) View.VISIBLE else View.GONE
            row.setOnClickListener { itemClickListener(index, it) }
            addView(row)
        }
    }

    fun expand() {
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
    }
}

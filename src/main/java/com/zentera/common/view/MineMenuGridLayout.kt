package com.zentera.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The "My" page's menu grid: rows of [COLUMNS] cells; a tap gives the cell's position and view. */
class MineMenuGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var itemClickListener: ((Int, MineMenuGridView) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    fun setItemClickListener(listener: (Int, MineMenuGridView) -> Unit) {
        itemClickListener = listener
    }

    fun setData(menus: List<MenuGridBean>) {
        removeAllViews()
        var row: LinearLayout? = null
        menus.forEachIndexed { position, menu ->
            if (position % COLUMNS == 0) {
                row = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
            }
            val cell = MineMenuGridView(context)
            cell.setData(menu)
            cell.clickListener = { itemClickListener?.invoke(position, it) }
            row!!.addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // The last row keeps the cells' width by filling the rest with empty space.
        val rest = (COLUMNS - menus.size % COLUMNS) % COLUMNS
        repeat(rest) { row?.addView(android.widget.Space(context), LayoutParams(0, 0, 1f)) }
    }

    companion object {
        private const val COLUMNS = 4
    }
}

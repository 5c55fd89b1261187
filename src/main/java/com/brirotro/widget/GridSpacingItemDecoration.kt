package com.brirotro.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

/**
 * Even gaps of [spacing] pixels between the cells of a grid. With the edge mode 1 the outer edges
 * get the same gap; cells that span the whole row (headers, footers) get none.
 */
class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private var includeEdge = 0

    fun setIncludeEdge(mode: Int) {
        includeEdge = mode
    }

    fun setEdgeMode(mode: Int) = setIncludeEdge(mode)

    fun setMode(mode: Int) = setIncludeEdge(mode)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams
        val (spanCount, spanIndex, fullSpan) = when {
            lp is StaggeredGridLayoutManager.LayoutParams ->
                Triple((parent.layoutManager as StaggeredGridLayoutManager).spanCount, lp.spanIndex, lp.isFullSpan)
            lp is GridLayoutManager.LayoutParams -> {
                val count = (parent.layoutManager as GridLayoutManager).spanCount
                Triple(count, lp.spanIndex, lp.spanSize == count)
            }
            else -> Triple(1, 0, false)
        }
        if (fullSpan) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (includeEdge == 1) {
            outRect.left = spacing - spanIndex * spacing / spanCount
            outRect.right = (spanIndex + 1) * spacing / spanCount
        } else {
            outRect.left = spanIndex * spacing / spanCount
            outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
        }
        // The first row: every item before it takes a whole row (a header), or there is none.
        val rowStart = parent.getChildAdapterPosition(view) - spanIndex
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
        val firstRow = rowStart >= 0 && (0 until rowStart).all { lookup?.getSpanSize(it) == spanCount }
        outRect.top = if (includeEdge == 1 && firstRow) spacing else 0
        outRect.bottom = spacing
    }
}

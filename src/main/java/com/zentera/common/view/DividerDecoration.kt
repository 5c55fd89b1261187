/*
 * Draws one divider drawable between RecyclerView items and reserves room for it. getItemOffsets
 * adds the divider's intrinsic height below each item in vertical mode, or its intrinsic width to
 * its right otherwise. onDraw then calls drawVertical or drawHorizontal, and both paint the
 * drawable into that reserved strip using each child's decorated bounds plus its current
 * translation. The single mBounds rectangle is reused for every child during drawing. Both the
 * offset path and the draw path dereference divider with !!, so it has to be non-null before items
 * are laid out.
 */
package com.zentera.common.view

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

/**
 * Draws the divider drawable after each child: below it when vertical, to its right otherwise. In
 * vertical mode the last endOffest adapter items get no divider.
 */
class DividerDecoration(orientation: Int, divider: Drawable?, endOffest: Int = 0) : RecyclerView.ItemDecoration(){

    val HORIZONTAL = LinearLayout.HORIZONTAL;
    val VERTICAL = LinearLayout.VERTICAL;

    /**
     * Only LinearLayout.VERTICAL (1) selects vertical mode; any other value, including this
     * default 0, is drawn as horizontal.
     */
    var orientation=0
    var marginLeft = 0

    var marginRight = 0
    // Sets both the left and the right margin at once
    var margin=0
        set(value) {
            marginLeft = value
            marginRight=value
            field = value
        }
    var divider: Drawable?=null
    var endOffest=0//后endOffset个不添加分割线

    /**
     * The constructor arguments are copied into mutable properties, so they can be changed after
     * construction.
     */
    init {
        this.divider=divider
        this.orientation = orientation
        this.endOffest=endOffest
    }

    private val mBounds = Rect()



    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The early return matters because drawHorizontal reads layoutManager with !!.
        if (parent?.layoutManager == null) {
            return
        }
        if (orientation==LinearLayout.VERTICAL){
            drawVertical(c!!,parent)
        }else{
            drawHorizontal(c!!,parent)
        }
    }


    /**
     * The offset applies to every item, for example a 2px tall divider gives each item a 2px
     * bottom gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation==LinearLayout.VERTICAL){
            outRect?.set(0,0,0,divider!!.intrinsicHeight)
        }else{
            outRect?.set(0,0,divider!!.intrinsicWidth,0)
        }
    }

    @SuppressLint("NewApi")
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // The save and restore pair undoes the clip so later drawing on the same canvas is not
        // limited to the padded area.
        c.save()
        val left: Int
        val right: Int

        // Example: width 1080, paddings 16 and margins 24 give left 40 and right 1040, and the
        // clip keeps dividers of partly scrolled children out of the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + marginLeft;
            right = parent.width - parent.paddingRight - marginRight;
            c.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom);
        } else {
            left = marginLeft;
            right = parent.width -marginRight;
        }

        val childCount = parent.childCount
        // Children whose adapter position is among the last endOffest items of the adapter are
        // skipped.
        val lastIndex = childCount -1
        for (i in 0..lastIndex) {
            val child = parent.getChildAt(i)
            // Example: itemCount 10 and endOffest 2 skip positions 8 and 9.
            if (parent.getChildAdapterPosition(child) >= (parent.adapter?.itemCount ?: 0) - endOffest) continue

            parent.getDecoratedBoundsWithMargins(child, mBounds)

            // The decorated bounds include the offset from getItemOffsets, so the divider fills
            // that strip, and adding translationY keeps it attached to an animating item.
            val bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child))
            val top = bottom - divider!!.intrinsicHeight;

            divider!!.setBounds(left, top, right, bottom);
            divider!!.draw(c);

        }
        c.restore();
    }


    @SuppressLint("NewApi")
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        c.save();
        val top: Int;
        val bottom: Int;
        //noinspection AndroidLintNewApi

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        val childCount = parent.getChildCount();
        for (i in 0..childCount-1) {
            val child = parent.getChildAt(i);
            parent.getLayoutManager()!!.getDecoratedBoundsWithMargins(child, mBounds);
            // The divider occupies the intrinsicWidth strip at the child's right edge, shifted by
            // translationX so it follows animations.
            val right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            val left = right - divider!!.intrinsicWidth;
            divider!!.setBounds(left, top, right, bottom);
            divider!!.draw(c);


        }
        c.restore();
    }
}

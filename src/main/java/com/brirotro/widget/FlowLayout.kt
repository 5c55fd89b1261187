/*
 * Arranges child views left to right and wraps them into new rows when the width runs out, filling
 * itself from a FlowAdapter. setAdapter and notifyDataSetChange rebuild every child from the
 * adapter. onMeasure measures each child, breaks rows with the same width test onLayout repeats,
 * and stores each row's leftover width in lastWidthList. onLayout then positions the children and,
 * when gravity is exactly CENTER, shifts each row right by half of that leftover. This means
 * onMeasure must run before onLayout for centring to use current rows.
 */
package com.brirotro.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zentera.brirotro.R
import kotlin.math.max

/**
 * 流布局
 */
class FlowLayout : FrameLayout {

    private var horizontalSpace = 0
    private var verticalSpace = 0
    /**
     * Only an exact match with Gravity.CENTER changes placement; every other value lays rows out
     * from the left padding.
     */
    private var gravity = Gravity.START
    private var adapter: FlowAdapter? = null
    /**
     * 每一行的下标
     */
    private val rowStartIndexList: ArrayList<Int> = ArrayList()
    /**
     * Free width left in each row, one entry per row in row order, written by onMeasure and read
     * by onLayout for centring.
     */
    private val lastWidthList: ArrayList<Int> = ArrayList()

    /**
     * Only the XML-inflation constructors exist, so attrs is always present when init reads the
     * styleable.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) {
        // The spacing attributes are read as dimensions and truncated to whole pixels, defaulting
        // to 0.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, defStyleAttr, 0)
        horizontalSpace = typedArray.getDimension(R.styleable.FlowLayout_horizontalSpace, 0f).toInt()
        verticalSpace = typedArray.getDimension(R.styleable.FlowLayout_verticalSpace, 0f).toInt()
        gravity = typedArray.getInt(R.styleable.FlowLayout_android_gravity, Gravity.START)
        typedArray.recycle()
    }

    fun setAdapter(adapter: FlowAdapter) {
        this.adapter = adapter
        this.removeAllViews()
        // Each view gets WRAP_CONTENT params, so any params the adapter set on it are replaced.
        adapter.let {
            for (i in 0 until it.getCount()) {
                val view = adapter.getView(i)
                view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(view)
            }
        }
        invalidate()
    }

    fun notifyDataSetChange() {
        // Does nothing until an adapter has been set.
        val flowAdapter: FlowAdapter = adapter ?: return
        removeAllViews()
        (0 until flowAdapter.getCount()).forEach {
            val view: View = flowAdapter.getView(it)
            view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(view)
        }
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        var top = 0
        var left = paddingLeft
        val paddingRight: Int = paddingRight

        // allowSpace is the width still free in the current row, reduced by each child plus
        // horizontalSpace.
        var allowSpace = width - left - paddingRight

        if (gravity == Gravity.CENTER && lastWidthList.size > 0) {
            left += (lastWidthList[0] / 2)
        }

        var rowIndex: Int = 0
        var rowHeight = 0
        for (index in 0 until childCount) {

            Log.e("onLayout", allowSpace.toString() + "----" + getChildAt(index).width + "---" + horizontalSpace)
            // Wraps when the child is wider than the space left, matching onMeasure's test width +
            // viewWidth > parentWidth.
            if (allowSpace >= getChildAt(index).width) {
                allowSpace -= (getChildAt(index).width + horizontalSpace)
                rowHeight = max(rowHeight, getChildAt(index).height)
                getChildAt(index).layout(left, top, left + getChildAt(index).width, top + getChildAt(index).height)
                left += getChildAt(index).width + horizontalSpace
            } else {
                rowIndex++
                if (gravity == Gravity.CENTER) {
                    if (lastWidthList.size > rowIndex) {
                        left = paddingLeft + lastWidthList[rowIndex] / 2
                        Log.e("onLayout", "$left$index")
                    }
                } else {
                    left = paddingLeft
                }

                // The new row starts below the tallest child of the previous row plus
                // verticalSpace.
                top += rowHeight + verticalSpace
                rowHeight = getChildAt(index).height
                allowSpace = width - paddingLeft - paddingRight - getChildAt(index).width - horizontalSpace
                getChildAt(index).layout(left, top, left + getChildAt(index).width, top + getChildAt(index).height)
                left += getChildAt(index).width + horizontalSpace
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rowStartIndexList.clear()
        lastWidthList.clear()
        // Without an adapter, FrameLayout's own measurement from super.onMeasure is kept.
        if (adapter == null) return
        var firstRow: Boolean = true
        var height = 0
        var descHeight = 0
        var width = 0
        var descWidth = 0
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val parentHeight: Int = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        rowStartIndexList.add(0)
        for (i in 0 until childCount) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
            val viewWidth = getChildAt(i).measuredWidth
            val viewHeight = getChildAt(i).measuredHeight

            val newWidth = width + viewWidth + horizontalSpace
            // Every row except the first adds verticalSpace above its children.
            var newHeight = viewHeight + verticalSpace
            if (newWidth - horizontalSpace > parentWidth) {
                firstRow = false
                rowStartIndexList.add(i)
                // width holds each child plus a trailing horizontalSpace, so adding one space back
                // gives true leftover. Example: parentWidth 300, children 80 and 100, space 10:
                // width 200, leftover 110, so centring shifts the row by 55.
                lastWidthList.add(parentWidth - width + horizontalSpace)
                descWidth = max(descWidth, width)
                // descHeight is the tallest child of the row just closed. Example: verticalSpace
                // 8, row heights 40 and 50, then 30: height becomes 50, and finally 50 + 38 = 88.
                height += descHeight
                descHeight = newHeight
                width = viewWidth + horizontalSpace
            } else {
                // the first row has no vertical spacing above it
                if (firstRow) {
                    newHeight -= verticalSpace
                }
                descHeight = max(descHeight, newHeight)
                width = newWidth
            }

            // The last row never triggers a wrap, so its width, height and leftover are added
            // here.
            if (i == (childCount - 1)) {
                descWidth = max(descWidth, width)
                height += descHeight
                lastWidthList.add(parentWidth - width + horizontalSpace)
            }
            Log.e("onMeasure", "$i;width:${viewWidth + horizontalSpace};height:$newHeight")
        }

        Log.e("onMeasure--", rowStartIndexList.toString())

        // Non-EXACTLY modes use the widest row, which includes a trailing horizontalSpace and no
        // padding.
        this.setMeasuredDimension(if (widthMode == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else descWidth,
                if (heightMode == MeasureSpec.EXACTLY) parentHeight else height)
    }


    /**
     * getCount gives how many views to create, and getView is called once for each position from 0
     * whenever the children are rebuilt.
     */
    interface FlowAdapter {
        fun getCount(): Int
        fun getView(position: Int): View
    }
}

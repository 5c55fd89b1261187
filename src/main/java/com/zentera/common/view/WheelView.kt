/*
 * A scrolling picker of text rows: a RecyclerView five rows tall sits in a FrameLayout, with two
 * thin lines marking the middle row. A LinearSnapHelper makes scrolling settle on one row. The
 * scroll listener reads the snapped row's position into selectIndex, and the adapter uses that
 * value to draw that row black and every other row gray. Rows set through data or either setData
 * overload are copied into the one list the adapter reads. Listeners hear about the middle row
 * while it moves and once scrolling stops.
 */
package com.zentera.common.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.LinearSnapHelper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.DensityUtils
import com.zentera.brirotro.R

class WheelView : FrameLayout {

    /**
     * Height of one row in pixels, 100 unless the wheelItemHeight attribute gives another.
     * initView reads it once to size the padding, lines and rows, so changing it later has no
     * effect on them.
     */
    var itemHeight = 100

    private lateinit var recyWheel: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var adapter: WheelAdapter

    var data = arrayListOf<WheelBean>()
        set(value) {
            // The rows are copied before clearing because value may be this same list, as in data
            // = data; clearing first would then empty both.
            val rows = ArrayList(value)
            field.clear()
            field.addAll(rows)
            adapter.notifyDataSetChanged()
        }

    private var selectIndex = 0

    /** The index of the row in the middle; setting it scrolls that row there. */
    var selectPosition: Int
        get() = selectIndex
        set(value) {
            selectIndex = value
            recyWheel.scrollToPosition(value)
            // Rebinding recolours the rows so the new index is drawn black.
            adapter.notifyDataSetChanged()
        }

    /** The text of the row in the middle. */
    val selectText: String
        get() = data[selectIndex].text

    var listener: SelectListener? = null

    /** Told the new index each time another row comes to the middle. */
    var wheelChangeListener: OnWheelChangeListener? = null

    /** Rows from plain texts, each with its index as id. */
    @JvmName("setTextData")
    fun setData(texts: ArrayList<String>) {
        data = texts.mapIndexedTo(ArrayList()) { index, text -> WheelBean(index, text) }
    }

    @JvmName("setBeanData")
    fun setData(beans: ArrayList<WheelBean>) {
        data = beans
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context!!, attrs, defStyleAttr) {
        val typedArray = context!!.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyleAttr, 0)
        // getDimension returns pixels, so an attribute of 48dp on a density-2 screen gives 96. The
        // fallback of 100 is taken as raw pixels.
        itemHeight = typedArray.getDimension(R.styleable.WheelView_wheelItemHeight, 100f).toInt()

        typedArray.recycle()
        initView()
    }


    fun initView() {
        recyWheel = RecyclerView(context)
        layoutManager = LinearLayoutManager(context)
        recyWheel.layoutManager = layoutManager
        // padding of two items above and below keeps the selected item in the middle row
        recyWheel.setPadding(0, itemHeight * 2, 0, itemHeight * 2)
        recyWheel.clipToPadding = false
        // Five rows tall: two rows of padding, the middle row, then two more. With itemHeight 100
        // the view is 500 tall and the middle row spans 200 to 300.
        recyWheel.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * 5)


        val viewTop = View(context)
        val lpTop = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f))
        lpTop.leftMargin = DensityUtils.dip2px(context, 20f)
        lpTop.rightMargin = DensityUtils.dip2px(context, 20f)
        // Puts the top line just above the middle row. With 100 its top is at 200 minus the line's
        // own height.
        lpTop.topMargin = itemHeight * 2 - DensityUtils.dip2px(context, 0.5f)
        viewTop.layoutParams = lpTop
        viewTop.setBackgroundResource(R.color.gray)

        val viewBottom = View(context)
        val lpBottom = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f))
        lpBottom.leftMargin = DensityUtils.dip2px(context, 20f)
        lpBottom.rightMargin = DensityUtils.dip2px(context, 20f)
        // Puts the bottom line just below the middle row, at 300 plus the line height when
        // itemHeight is 100.
        lpBottom.topMargin = itemHeight * 3 + DensityUtils.dip2px(context, 0.5f)
        viewBottom.layoutParams = lpBottom
        viewBottom.setBackgroundResource(R.color.gray)


        // The lines are added after the list so they are drawn on top of the rows.
        this.addView(recyWheel)
        this.addView(viewTop)
        this.addView(viewBottom)

        adapter = WheelAdapter()
        recyWheel.adapter = adapter

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyWheel)

        recyWheel.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastIndex = selectIndex
                // When no row is snapped, return runs before the assignment, so selectIndex keeps
                // its last value.
                selectIndex = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: return
                // An empty wheel has no row in the middle.
                if (selectIndex < 0) return
                if (selectIndex != lastIndex) wheelChangeListener?.onWheelChanged(selectIndex)

                // This runs on every scroll step, so listener gets many calls during one fling,
                // not only the final row.
                listener?.onSelect(data[selectIndex])
                adapter.notifyDataSetChanged()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                selectIndex = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: return
                if (selectIndex < 0) return
                adapter.notifyDataSetChanged()
                // State 0 is SCROLL_STATE_IDLE, so here listener gets the row the wheel settled
                // on.
                if (newState == 0) {
                    listener?.onSelect(data[selectIndex])
                }
            }
        })


    }



    fun getSelectPosition(): WheelBean? {
        // Returns null when no row is completely visible (-1).
        return if (layoutManager.findFirstCompletelyVisibleItemPosition() == -1) null else data[layoutManager.findFirstCompletelyVisibleItemPosition()]
    }


    private inner class WheelAdapter : RecyclerView.Adapter<WheelAdapter.WheelVH>() {

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: WheelVH, position: Int) {
            val tvTime = holder.itemView as TextView
            tvTime.text = data[position].text

            if (position == selectIndex) {
                tvTime.setTextColor(context.getResources().getColor(R.color.black))
            } else {
                tvTime.setTextColor(Color.parseColor("#ADADAD"))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WheelVH {
            val tvTime = TextView(context)
            tvTime.gravity = Gravity.CENTER
            // Each row is exactly itemHeight tall, so a snapped row fills the space between the
            // two lines.
            tvTime.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            return WheelVH(tvTime)
        }

        inner class WheelVH(itemView: View) : RecyclerView.ViewHolder(itemView)
    }


    class WheelBean(val id: Int, val text: String)

    interface SelectListener {
        fun onSelect(wheelBean: WheelBean)
    }

    interface OnWheelChangeListener {
        fun onWheelChanged(index: Int)
    }
}

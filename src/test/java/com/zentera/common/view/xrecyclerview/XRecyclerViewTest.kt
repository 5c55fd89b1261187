package com.zentera.common.view.xrecyclerview

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentera.brirotro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XRecyclerViewTest {

    private lateinit var recy: XRecyclerView
    private var refreshes = 0
    private var loads = 0

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        recy = XRecyclerView(activity)
        recy.layoutManager = LinearLayoutManager(activity)
        recy.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "row $position"
            }
        }
        recy.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                refreshes++
            }

            override fun onLoadMore() {
                loads++
            }
        })
        activity.setContentView(recy, ViewGroup.LayoutParams(480, 800))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settle() = recy.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)

    private fun drag(vararg ys: Float) {
        val time = SystemClock.uptimeMillis()
        ys.forEachIndexed { i, y ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                ys.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            recy.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16L, action, 100f, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadMoreAsksOncePerPageAndStopsAtNoMore() {
        // Data rows sit one position after the refresh header.
        assertEquals("row 0", (recy.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)

        settle()
        settle()
        assertEquals(1, loads)

        recy.loadMoreComplete()
        settle()
        assertEquals(2, loads)

        recy.setNoMore(true)
        settle()
        assertEquals(2, loads)
        val footer = recy.footView.findViewById<TextView>(R.id.tvLoadMore)!!
        assertEquals(View.VISIBLE, footer.visibility)
        assertEquals(recy.context.getString(R.string.xrecycler_no_more), footer.text)
    }

    @Test
    fun pullingDownFarEnoughRefreshesOnceAndAllowsMorePagesAgain() {
        recy.setNoMore(true)

        drag(10f, 40f, 60f)
        assertEquals(0, refreshes)

        drag(10f, 100f, 200f, 300f, 300f)
        assertEquals(1, refreshes)
        drag(10f, 100f, 200f, 300f, 300f)
        assertEquals(1, refreshes)

        recy.refreshComplete()
        settle()
        assertEquals(1, loads)
        assertSame(recy, recy.footView.parent)
    }
}

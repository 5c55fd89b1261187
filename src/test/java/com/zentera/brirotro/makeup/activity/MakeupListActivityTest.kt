package com.zentera.brirotro.makeup.activity

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** From the makeup list: a search lists the matching items of the server's data, and an item opens its detail. */
@RunWith(RobolectricTestRunner::class)
class MakeupListActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    /** The texts of the list's laid-out items (between the refresh header and the footer). */
    private fun rows(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(1080 or (1 shl 30), 20000 or (1 shl 30))
        list.layout(0, 0, 1080, 20000)
        return (1 until list.childCount - 1).map { texts(list.getChildAt(it)) }
    }

    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    @Test
    fun searchingMakeupListsTheMatchingItemsAndOpensOne() {
        val activity = MineTestSupport.link("/makeupList", MakeupListActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyMakeup)
        ServerRule.waitFor { list.adapter!!.itemCount == 5 + 2 }

        activity.findViewById<EditText>(R.id.etSearch).setText("Foundation")
        activity.findViewById<View>(R.id.ivSearch).performClick()
        ServerRule.waitFor { list.adapter!!.itemCount == 2 + 2 }
        val found = rows(list)
        assertEquals(2, found.size)
        assertEquals(true, found[0].contains("Silk Liquid Foundation"))
        assertEquals(true, found[1].contains("Glow Cushion Foundation"))

        list.getChildAt(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MakeupDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("m1002", detail.getStringExtra("productId"))
    }
}

package com.zentera.brirotro.index.fragment

import android.widget.RadioGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.order.activity.MTOrderListActivity
import com.zentera.common.view.MineMenuGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @get:Rule
    val server = ServerRule()

    /** J06: "My" shows the signed-in user and their order counts from the server; an order entry opens its list. */
    @Test
    fun myTabShowsTheUserAndTheirOrderCountsAndAnEntryOpensItsTarget() {
        val home = HomeTestSupport.startHome(server, accountId = 10001).get()
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(3).performClick()
        ServerRule.waitFor(5000) { HomeTestSupport.shownTexts(home).contains("Lin") }

        val texts = HomeTestSupport.shownTexts(home)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lin", "To pay", "In use", "Makeup college")))
        val entries = HomeTestSupport.views(home, MineMenuGridView::class.java).associateBy { it.findViewById<TextView>(R.id.tvMenuName).text.toString() }
        assertEquals("1", entries.getValue("To pay").findViewById<TextView>(R.id.tvCount).text.toString())
        assertEquals("2", entries.getValue("In use").findViewById<TextView>(R.id.tvCount).text.toString())

        entries.getValue("To pay").performClick()
        val orders = shadowOf(home).nextStartedActivity
        assertEquals(MTOrderListActivity::class.java.name, orders.component!!.className)
        assertEquals("pay", orders.getStringExtra("orderGroup"))
    }
}

package com.zentera.brirotro.index.fragment

import android.widget.RadioGroup
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.order.activity.OrderListActivity
import com.zentera.common.view.MineMenuGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.routes.OrderRoutes
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @get:Rule
    val server = ServerRule()

    /** "My" shows the signed-in user and their order counts from the server; an order entry opens its list. */
    @Test
    fun myTabShowsTheUserAndTheirOrderCountsAndAnEntryOpensItsTarget() {
        val controller = HomeTestSupport.startHome(server, accountId = 10001)
        val home = controller.get()
        HomeTestSupport.passStartupDialogs(home)
        home.findViewById<RadioGroup>(R.id.rgHome).getChildAt(3).performClick()
        ServerRule.waitFor(5000) { HomeTestSupport.shownTexts(home).contains("Lin") }

        val texts = HomeTestSupport.shownTexts(home)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lin", "To pay", "In use", "Makeup college")))
        val entries = { HomeTestSupport.views(home, MineMenuGridView::class.java).associateBy { it.findViewById<TextView>(R.id.tvMenuName).text.toString() } }
        val count = { title: String -> entries().getValue(title).findViewById<TextView>(R.id.tvCount).text.toString() }
        assertEquals(listOf("1", "1"), listOf(count("To pay"), count("In use")))

        // Two more unpaid orders count when My shows again.
        val orders = server.area(OrderRoutes::class.java).orders
        repeat(2) { orders.add(OrderRoutes.Order().apply { accountId = 10001; expireAt = System.currentTimeMillis() + OrderRoutes.PAY_TIME }) }
        controller.pause().resume()
        ServerRule.waitFor { count("To pay") == "3" }

        entries().getValue("To pay").performClick()
        val list = shadowOf(home).nextStartedActivity
        assertEquals(OrderListActivity::class.java.name, list.component!!.className)
        assertEquals("waitPay", list.getStringExtra("orderGroup"))
    }
}

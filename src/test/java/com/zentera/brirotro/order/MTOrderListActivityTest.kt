package com.zentera.brirotro.order

import com.zentera.brirotro.order.activity.MTOrderListActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class MTOrderListActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun showsTheHostAppsArchivedOrders() {
        OrderTests.logIn(server)
        val activity = Robolectric.buildActivity(MTOrderListActivity::class.java).setup().get()
        ServerRule.waitFor { "Hydrating Serum" in OrderTests.texts(activity).joinToString() }
        val texts = OrderTests.texts(activity).joinToString("|")
        assertTrue(texts, texts.contains("Order no. MT7001") && texts.contains("¥129") && texts.contains("30 ml"))
    }
}

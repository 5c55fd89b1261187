package com.zentera.brirotro.mine

import android.view.View
import com.google.gson.JsonParser
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.NewMsgActivity
import kotlinx.android.synthetic.main.mine_msg_ac.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.routes.MineRoutes
import testsupport.ServerRule

/** The message centre lists a message that came today under today; one tapped is marked read on the server and loses its dot. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @get:Rule
    val server = ServerRule()

    private fun dot(screen: NewMsgActivity, text: String) =
            MineTestSupport.row(screen, screen.recyMsg, text).findViewById<View>(R.id.dot).visibility

    private fun readOnServer(id: Long) = server.area(MineRoutes::class.java).users[10001L]!!
            .getAsJsonArray("notifications").map { it.asJsonObject }.first { it.get("id").asLong == id }.get("isRead").asInt

    @Test
    fun aMessageMarkedReadLosesItsDot() {
        // a message that comes today, kept after the older ones
        server.area(MineRoutes::class.java).user(10001L).getAsJsonArray("notifications").add(JsonParser().parse("""{"id": 9005, "msg": "Your coupon expires soon",
            "param": "", "isRead": 0, "pic": "", "type": 0, "notificationType": "Offers", "url": "", "creationTimestamp": ${System.currentTimeMillis() / 1000}}"""))
        val screen = MineTestSupport.fromMy(server, "Messages", NewMsgActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Your order has been shipped") }
        val days = listOf("Today", "Your coupon expires soon", "Yesterday")
        assertEquals(days, MineTestSupport.shownTexts(screen).filter { it in days })
        assertEquals(View.VISIBLE, dot(screen, "Your order has been shipped"))
        assertEquals(View.VISIBLE, dot(screen, "Welcome to Brirotro"))

        MineTestSupport.row(screen, screen.recyMsg, "Your order has been shipped").performClick()
        ServerRule.waitFor { readOnServer(9001) == 1 }
        assertEquals(View.GONE, dot(screen, "Your order has been shipped"))
        assertEquals(View.VISIBLE, dot(screen, "Welcome to Brirotro"))

        screen.findViewById<View>(R.id.tvTitleRight).performClick()
        ServerRule.waitFor { readOnServer(9003) == 1 }
        assertEquals(View.GONE, dot(screen, "Welcome to Brirotro"))
    }
}

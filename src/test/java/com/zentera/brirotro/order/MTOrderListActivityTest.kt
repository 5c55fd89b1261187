package com.zentera.brirotro.order

import android.content.ClipboardManager
import android.content.Context
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.order.activity.MTOrderListActivity
import com.zentera.common.utils.SchemeRouter
import kotlinx.android.synthetic.main.order_mt_order_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** The host app's order archive, opened by its link; the service icon copies the service's WeChat ID. */
@RunWith(RobolectricTestRunner::class)
class MTOrderListActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun showsTheHostAppsArchivedOrdersAndCopiesTheServiceWeChat() {
        OrderTests.logIn(server)
        val app = RuntimeEnvironment.getApplication()
        SchemeRouter.open(app, "brirotro://trytryapp.zentera.com/mtmz/order/list")
        val activity = Robolectric.buildActivity(MTOrderListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ServerRule.waitFor { "Hydrating Serum" in OrderTests.texts(activity).joinToString() }
        val texts = OrderTests.texts(activity).joinToString("|")
        assertTrue(texts, texts.contains("Order no. MT7001") && texts.contains("¥129") && texts.contains("30 ml"))

        activity.tvTitleRight.performClick()
        assertEquals("brirotro_service", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        assertEquals("WeChat ID copied: send us your order number there", LoginTestSupport.dialogText())
    }
}

package com.zentera.brirotro.index.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.zentera.brirotro.R
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.global.App
import com.zentera.brirotro.index.fragment.MineFragment
import com.zentera.brirotro.mine.activity.CouponsActivity
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.order.activity.MTOrderListActivity
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.brirotro.global.Constant
import com.zentera.common.view.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.StartRoutes
import testsupport.ServerRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Signed in with an update offered and a debt, the update is offered once, then the debts open once.
     * The tabs the server's config asks for, a tap switches the page, two back presses leave.
     */
    @Test
    fun theTabsShowSwitchAndTwoBackPressesLeave() {
        server.area(StartRoutes::class.java).version.addProperty("versionCode", 2)
        val home = HomeTestSupport.startHome(server, accountId = 10002).get()
        // The debt list answers before the dialog chain starts 300 ms after the screen opens.
        server.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val offers = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertEquals(1, offers.size)
        offers[0].findViewById<View>(R.id.tvNegative).performClick()
        assertEquals(DebtActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(shadowOf(home).nextStartedActivity)
        val tabs = home.findViewById<RadioGroup>(R.id.rgHome)
        val pager = home.findViewById<NoScrollViewPager>(R.id.vpHome)
        assertEquals(listOf("Skin care", "Makeup", "Shop", "My"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as RadioButton).text.toString() })
        assertEquals(0, pager.currentItem)

        tabs.getChildAt(3).performClick()
        assertEquals(3, pager.currentItem)
        assertTrue(home.supportFragmentManager.fragments[pager.currentItem] is MineFragment)

        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    /**
     * An outside link (through the splash) or a push opens its screen or its tab. With the shop tab off,
     * a start that names tab 3 (as the payment's success screens do) selects the last, My.
     */
    @Test
    fun aLinkOrAPushOpensItsTabOrItsScreen() {
        server.area(StartRoutes::class.java).config.addProperty("showProductTabbar", 0)
        val app = RuntimeEnvironment.getApplication() as App
        // On a device the ad SDK's permission screen sets this; its stand-in shows none.
        app.hasDisplayTTDelegateActivity = true
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("brirotro://trytryapp.zentera.com/profile/coupon")).setClass(app, SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        ServerRule.waitFor { splash.isFinishing }
        val controller = HomeTestSupport.startHome(server, intent = shadowOf(splash).nextStartedActivity)
        val home = controller.get()
        assertEquals(CouponsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        controller.newIntent(Intent().putExtra("pushBean", PushBean.create(0, "brirotro://trytryapp.zentera.com/makeup")))
        assertEquals(1, home.findViewById<NoScrollViewPager>(R.id.vpHome).currentItem)
        HomeActivity.start(home, 3)
        controller.newIntent(shadowOf(home).nextStartedActivity)
        assertEquals(2, home.findViewById<NoScrollViewPager>(R.id.vpHome).currentItem)

        val push = PushBean.create(0, "brirotro://trytryapp.zentera.com/mtmz/order/list?orderGroup=use")
        controller.newIntent(Intent().putExtra("pushBean", push))
        val orders = shadowOf(home).nextStartedActivity
        assertEquals(MTOrderListActivity::class.java.name, orders.component!!.className)
        assertEquals("use", orders.getStringExtra("orderGroup"))

        // A path no screen has is the web page of the same address.
        controller.newIntent(Intent().putExtra("pushBean", PushBean.create(0, "brirotro://trytryapp.zentera.com/spring/sale?id=3")))
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("https://trytryapp.zentera.com/spring/sale?id=3", page.getStringExtra(Constant.WEB_URL))
    }
}

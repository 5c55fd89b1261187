package com.zentera.brirotro.redeem.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.mine.activity.AssociatePhoneActivity
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.SchemeRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.WebRoutes
import testsupport.ServerRule
import java.time.Duration

/** An amount the flowers don't cover can't be withdrawn; one they cover is queued, then paid to WeChat; without a phone, one is linked first. */
@RunWith(RobolectricTestRunner::class)
class WithdrawActivityTest {
    @get:Rule
    val server = ServerRule()

    /** The web page that asked for the withdrawal. */
    private lateinit var web: WebActivity

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    private fun open(accountId: Long): WithdrawActivity {
        val accounts = server.server().accounts()
        val token = accounts.login(accounts.byId(accountId))
        SPUtils.putString("token", token)
        CacheUtils.put("token", token)
        // a link to the flower garden page, then the page asks the app through its bridge to withdraw to WeChat
        val app = RuntimeEnvironment.getApplication()
        SchemeRouter.open(app, AppConfig.getBaseUrl().replace("/api/v1/", "/h5/bridge.html"))
        web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(web.webView).webViewClient.shouldOverrideUrlLoading(web.webView, "brirotro://deeplink.example/bridge?name=withdrawToWx&data=&callback=2")
        val activity = MineTestSupport.started(web, WithdrawActivity::class.java)
        ServerRule.waitFor { activity.findViewById<TextView>(R.id.tvFlowerNum).text.isNotEmpty() }
        return activity
    }

    @Test
    fun tooFewFlowersCannotWithdrawAndEnoughArePaidOut() {
        // 40 flowers: no amount is open (the least costs 100), a tap on one picks nothing, the button stays off.
        val poor = open(10002)
        poor.findViewById<FlowLayout>(R.id.flowFirst).getChildAt(0).performClick()
        assertFalse(poor.findViewById<View>(R.id.btnWithDraw).isEnabled)

        // 650 flowers: 5 RMB is picked and withdrawn; the order is queued, then paid on the next query.
        val rich = open(10001)
        assertEquals("650", rich.findViewById<TextView>(R.id.tvFlowerNum).text.toString())
        rich.findViewById<FlowLayout>(R.id.flowSecond).getChildAt(0).performClick()
        val button = rich.findViewById<TextView>(R.id.btnWithDraw)
        assertTrue(button.isEnabled)
        button.performClick()
        ServerRule.waitFor { button.text.startsWith("正在排队处理") }
        val order = server.area(WebRoutes::class.java).orders[0]
        assertEquals("5 RMB", order.get("money").asString)
        assertEquals(150, server.server().accounts().byId(10001).info.get("flowers").asInt)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ServerRule.waitFor { rich.isFinishing }
        assertEquals(WithdrawSuccessActivity::class.java.name, shadowOf(rich).nextStartedActivity.component!!.className)
        assertEquals(1, order.get("status").asInt)
        // the page is told the withdrawal went through
        shadowOf(web).receiveResult(rich.intent, shadowOf(rich).resultCode, shadowOf(rich).resultIntent)
        assertTrue(shadowOf(web.webView).lastLoadedUrl.contains("\"status\":\"1\""))

        // an account without a phone number is asked to link one before it withdraws
        server.server().accounts().byId(10001).info.remove("mobile")
        val phoneless = open(10001)
        phoneless.findViewById<View>(R.id.btnWithDraw).performClick()
        assertEquals(AssociatePhoneActivity::class.java.name, shadowOf(phoneless).nextStartedActivity.component!!.className)
        // leaving without withdrawing tells the page nothing was paid
        phoneless.onBackPressed()
        shadowOf(web).receiveResult(phoneless.intent, shadowOf(phoneless).resultCode, shadowOf(phoneless).resultIntent)
        assertTrue(shadowOf(web.webView).lastLoadedUrl.contains("\"status\":\"0\""))
    }
}

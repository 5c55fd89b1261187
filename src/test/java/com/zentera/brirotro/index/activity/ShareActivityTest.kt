package com.zentera.brirotro.index.activity

import android.os.Looper
import android.view.View
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.product.activity.ProductDetailsActivityTest
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.brirotro.web.bridge.JsBridge
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import com.zentera.common.utils.SchemeRouter
import kotlinx.android.synthetic.main.index_share_ac.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ProductRoutes
import testsupport.ServerRule
import java.time.Duration

/** The share sheet of a product, on a device without WeChat. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule val server = ServerRule()

    private val results = ArrayList<ShareResultBean>()

    @Subscribe
    fun onShareResult(result: ShareResultBean) {
        results += result
    }

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun sharingAProductWithoutWeChatClosesTheSheetAndReportsNothing() {
        // the share button of a bought product's page, opened by its link
        val detail = ProductDetailsActivityTest.open("2001")
        detail.findViewById<View>(R.id.ivShare).performClick()
        val activity = MineTestSupport.started(detail, ShareActivity::class.java)
        assertEquals(View.VISIBLE, activity.linShare.visibility)

        activity.tvWeChat.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(activity.isFinishing)
        assertTrue(results.isEmpty())
        assertTrue(server.area(ProductRoutes::class.java).shareCounts.isEmpty())
    }

    @Test
    fun aPresetChannelSharesAtOnceWithoutTheSheet() {
        // a page of the app, opened by its link, asks its JS object to share to WeChat Moments
        val app = RuntimeEnvironment.getApplication()
        val page = AppConfig.getBaseUrl().replace("/api/v1/", "/h5/bridge.html")
        SchemeRouter.open(app, page)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        (shadowOf(web.webView).getJavascriptInterface(WebActivity.JS_OBJECT) as JsBridge).share("""{"title":"Flower garden","link":"$page","channel":"WXTimeline"}""")
        val activity = MineTestSupport.started(web, ShareActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(View.GONE, activity.linShare.visibility)
        assertTrue(activity.isFinishing)
        assertTrue(results.isEmpty())
    }
}

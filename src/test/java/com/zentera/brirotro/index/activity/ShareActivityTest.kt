package com.zentera.brirotro.index.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.product.activity.ProductDetailsActivityTest
import com.zentera.brirotro.wxapi.bean.ShareResultBean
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

/** J24: the share sheet of a product, on a device without WeChat. */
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

    private fun open(shareObj: String): ShareActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
                .putExtra("shareObj", shareObj)
                .putExtra("shareTip", "Tell a friend")
        return Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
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
        val activity = open("""{"title":"Silk Scarf","link":"http://127.0.0.1/share/1001","channel":"WXTimeline"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(View.GONE, activity.linShare.visibility)
        assertTrue(activity.isFinishing)
        assertTrue(results.isEmpty())
    }
}

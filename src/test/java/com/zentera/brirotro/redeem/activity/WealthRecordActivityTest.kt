package com.zentera.brirotro.redeem.activity

import android.app.Activity
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.SchemeRouter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import java.time.Duration

/** The flower and water records, one tab each, show the server's balance and log, page by page. */
@RunWith(RobolectricTestRunner::class)
class WealthRecordActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val token = server.server().accounts().login(server.server().accounts().byId(10001))
        SPUtils.putString("token", token)
        CacheUtils.put("token", token)
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachTabShowsItsBalanceAndLog() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SchemeRouter.open(host, "brirotro://deeplink.example/profile/flowerAndWaterLog")
        val started = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(WealthRecordActivity::class.java, started).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabWealth)
        assertEquals("花朵记录", tabs.getTabAt(0)!!.text)
        assertEquals("水滴记录", tabs.getTabAt(1)!!.text)

        val flower = activity.supportFragmentManager.fragments[0]
        ServerRule.waitFor { texts(flower.view).containsAll(listOf("Shared a product", "650")) }
        val flowerShown = listOf("花朵记录", "650", "100 flowers make 1 RMB",
                "Watched a review video", "2026-07-30 10:20", "+50", "Shared a product", "2026-07-29 18:02", "+600")
        assertEquals(flowerShown, texts(flower.view).filter { it in flowerShown })
        // 23 records: scrolled to the end of the first 20, the list asks for the next page and shows it.
        val list = flower.view!!.findViewById<RecyclerView>(R.id.recyWealth)
        ServerRule.waitFor {
            list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            texts(flower.view).contains("2026-07-01 08:00")
        }

        activity.findViewById<ViewPager>(R.id.vpWealth).currentItem = 1
        val water = activity.supportFragmentManager.fragments[1]
        ServerRule.waitFor { texts(water.view).containsAll(listOf("Daily sign-in", "30")) }
        val waterShown = listOf("水滴记录", "30", "Water helps your flowers grow", "Daily sign-in", "2026-07-30 09:00", "+30")
        assertEquals(waterShown, texts(water.view).filter { it in waterShown || it in flowerShown })
    }
}

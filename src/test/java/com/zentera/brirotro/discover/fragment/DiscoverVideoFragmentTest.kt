package com.zentera.brirotro.discover.fragment

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.common.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ShowRoutes
import testsupport.ServerRule

/** J61 from the video feed: the server's published videos play one per page with their author, and a like from the feed counts. */
@RunWith(RobolectricTestRunner::class)
class DiscoverVideoFragmentTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        // the token as the app keeps it: read by the request headers and by the login state
        val token = accounts.login(accounts.byId(10001))
        CacheUtils.put("token", token)
        SPUtils.putString("token", token)
        SPUtils.putString("userInfo", """{"id":10001,"nickname":"Lin","transId":"u10001"}""")
    }

    @Test
    fun theFeedShowsTheServersVideosAndALikeCounts() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = host.get()
        activity.setTheme(R.style.AppTheme)
        val fragment = DiscoverVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyEvaluateVideo)
        ServerRule.waitFor { list.adapter!!.itemCount == 3 + 2 }
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(1080 or (1 shl 30), 1920 or (1 shl 30))
        list.layout(0, 0, 1080, 1920)
        val page = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.videoView) != null }
        assertEquals("@Mei", page.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("Three ways to tie a silk scarf", page.findViewById<TextView>(R.id.tvTitle).text.toString())

        page.findViewById<View>(R.id.rbZan).performClick()
        val show = server.area(ShowRoutes::class.java)
        ServerRule.waitFor { show.likedVideos[10001L]!!.contains(501L) }
        assertEquals(13, show.videos.first { it.get("id").asLong == 501L }.get("likes").asInt)
        assertEquals("13", page.findViewById<TextView>(R.id.rbZan).text.toString())
        // the feed registers on the app-wide EventBus until it is destroyed
        host.pause().stop().destroy()
    }
}

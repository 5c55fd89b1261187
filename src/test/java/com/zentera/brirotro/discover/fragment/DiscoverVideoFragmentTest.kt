package com.zentera.brirotro.discover.fragment

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.view.NewUserAwardView
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.mine.MineTestSupport
import discover.vp.TaskConfigPresenter
import me.toptas.fancyshowcase.FancyShowCaseView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.routes.ShowRoutes
import testsupport.ServerRule
import java.time.Duration

/** From the video feed: the server's published videos play one per page with their author, a like from the feed counts, and a full gift box gives its award. */
@RunWith(RobolectricTestRunner::class)
class DiscoverVideoFragmentTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theFeedShowsTheServersVideosALikeCountsAndTheGiftBoxGivesItsAward() {
        val (host, page) = openFeed(server)
        assertEquals("@Mei", page.findViewById<TextView>(R.id.tvNickName).text.toString())
        assertEquals("Three ways to tie a silk scarf", page.findViewById<TextView>(R.id.tvTitle).text.toString())

        page.findViewById<View>(R.id.rbZan).performClick()
        val show = server.area(ShowRoutes::class.java)
        ServerRule.waitFor { show.likedVideos[10001L]!!.contains(501L) }
        assertEquals(13, show.videos.first { it.get("id").asLong == 501L }.get("likes").asInt)
        assertEquals("13", page.findViewById<TextView>(R.id.rbZan).text.toString())

        // the first full gift box: the server's award, its water added to the account's
        tapFullGiftBox(page)
        val award = overlay(host.get()).getChildAt(0) as NewUserAwardView
        assertEquals("恭喜获得10滴⽔", award.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(40, server.server().accounts().byId(10001).info.get("water").asInt)
        // the feed registers on the app-wide EventBus until it is destroyed
        host.pause().stop().destroy()
    }

    companion object {
        /** The feed in a host screen for seed account 10001, with the gift box's settings as Home loads them; returns the shown video page. */
        fun openFeed(server: ServerRule): Pair<ActivityController<AppCompatActivity>, View> {
            MineTestSupport.login(server)
            SPUtils.putString("userInfo", """{"id":10001,"nickname":"Lin","transId":"u10001"}""")
            // as in a new process: the gift box starts empty
            GlobalConfigHolder.setProgress(0f)
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            host.get().setTheme(R.style.AppTheme)
            TaskConfigPresenter(host.get(), null).getTaskConfig(false)
            val fragment = DiscoverVideoFragment()
            host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyEvaluateVideo)
            ServerRule.waitFor { list.adapter!!.itemCount == 3 + 2 && GlobalConfigHolder.getGiftBoxConfig() != null }
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(1080 or (1 shl 30), 1920 or (1 shl 30))
            list.layout(0, 0, 1080, 1920)
            // on mobile data the feed asks before it plays: play
            MineTestSupport.tapDialog(R.id.tvPositive)
            return host to (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.videoView) != null }
        }

        /** Plays the page's video until its gift box is full, at the pace of the server's settings, and taps the box. */
        fun tapFullGiftBox(page: View) {
            for (second in 0..60) {
                if (GlobalConfigHolder.getProgress() == 100f) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            }
            assertEquals(100f, GlobalConfigHolder.getProgress())
            page.findViewById<View>(R.id.fabTask).performClick()
        }

        /** The overlay the server's answer puts over the feed, once it shows. */
        fun overlay(activity: AppCompatActivity): ViewGroup {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            ServerRule.waitFor { content.getChildAt(content.childCount - 1) is FancyShowCaseView }
            return content.getChildAt(content.childCount - 1) as ViewGroup
        }
    }
}

package com.zentera.brirotro.discover.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.db.DatabaseManager
import com.zentera.brirotro.discover.bean.VideoUploadDBModel
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.xrecyclerview.XRecyclerView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ShowRoutes
import testsupport.ServerRule

/**
 * My uploaded videos, liked videos and the full-screen list, a creator's page and
 * follow, who I follow: each from its screen against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VideoScreensTest {

    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        MineTestSupport.login(server)
        DatabaseManager.init(app)
        DatabaseManager.tryDatabase!!.clearAllTables()
        SPUtils.putString("userInfo", """{"id":10001,"nickname":"Lin"}""")
    }

    /** The texts of the list's rows as its screen's window (a phone's, 1080 x 1920 px) lays them out, one string per row. */
    private fun rows(list: RecyclerView): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        list.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.rootView.layout(0, 0, 1080, 1920)
        // a list the page hides (for its empty state) shows no rows
        if (!list.isShown) return emptyList()
        // an XRecyclerView wraps the rows between its refresh header and load-more footer
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        return (if (list is XRecyclerView) rows.drop(1).dropLast(1) else rows).map { texts(it) }.filter { it.isNotEmpty() }
    }

    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }

    private val opened = ArrayList<ActivityController<*>>()

    /** Starts the screen of [intent], which the app started, as the system would. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /** Opens the app's link to [path] and starts the screen it leads to. */
    private fun <T : Activity> link(path: String, type: Class<T>): T {
        SchemeRouter.open(app, "brirotro://trytryapp.zentera.com$path")
        return open(type, shadowOf(app).nextStartedActivity)
    }

    /** The screens register on the app-wide EventBus until they are destroyed. */
    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
    }

    /** Starts the activity the shadow saw started last, as the system would. */
    private fun next(from: Activity): Activity {
        val started = shadowOf(from).nextStartedActivity
        return open(Class.forName(started.component!!.className) as Class<Activity>, started)
    }

    @Test
    fun myUploadsListPendingUploadsBeforeMyPublishedVideos() {
        DatabaseManager.tryDatabase!!.videoUploadDao().insert(VideoUploadDBModel().apply {
            uuid = "clip-1"; path = "/sdcard/clip.mp4"; size = 2048L; status = 0; userId = "10001"
        })
        // from the My page's line, which loads my account as the app keeps it
        val activity = MineTestSupport.fromMy(server, "My videos", MyUploadVideoActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recyUpload)
        ServerRule.waitFor { list.adapter!!.itemCount == 4 }
        // the pending row shows its state; my one published video follows it (a cover only)
        assertEquals(listOf("Uploading…"), rows(list))

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val player = next(activity)
        // my own video offers no "Follow"
        assertEquals(listOf("2 Share @Lin Unboxing my first rental"), rows(player.findViewById(R.id.recyVideo)))
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity)
    }

    @Test
    fun likedVideoPlaysFullScreenAndLeavesTheListWhenUnliked() {
        val likes = link("/ugc/videos_like", LikeVideoActivity::class.java)
        val grid = likes.findViewById<RecyclerView>(R.id.recyLikeVideo)
        ServerRule.waitFor { grid.adapter!!.itemCount > 2 }
        assertEquals(listOf("What fits in the leather bag 7"), rows(grid))

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val player = next(likes)
        val page = player.findViewById<RecyclerView>(R.id.recyVideo)
        assertEquals(listOf("7 Share @Mei What fits in the leather bag"), rows(page).map { it.replace("Follow ", "") })
        page.getChildAt(0).findViewById<View>(R.id.rbZan).performClick()
        val show = server.area(ShowRoutes::class.java)
        ServerRule.waitFor { show.likedVideos[10001L]!!.isEmpty() }
        assertEquals(6, show.videos.first { it.get("id").asLong == 502L }.get("likes").asInt)
        assertEquals(emptyList<String>(), rows(grid))
    }

    @Test
    fun creatorPageShowsTheProfileAndFollows() {
        val home = link("/ugc/userHome?transId=u10002", UserHomeActivity::class.java)
        val grid = home.findViewById<RecyclerView>(R.id.recyUserHome)
        ServerRule.waitFor { grid.adapter!!.itemCount > 2 }
        assertEquals(listOf("Three ways to tie a silk scarf 12", "What fits in the leather bag 7"), rows(grid))
        val follow = home.findViewById<TextView>(R.id.btnConcern)
        assertEquals(View.VISIBLE, follow.visibility)

        follow.performClick()
        ServerRule.waitFor { server.area(ShowRoutes::class.java).follows[10001L]!!.contains(10002L) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tvHasConcern).visibility)
        home.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(home).resultCode)
        assertEquals(0, shadowOf(home).resultIntent.getIntExtra(UserHomeActivity.CONCERN_STATUS, -1))
    }

    @Test
    fun unfollowingOnTheCreatorPageTakesThemOutOfTheFollowCache() {
        val home = link("/ugc/userHome?transId=u10002", UserHomeActivity::class.java)
        ServerRule.waitFor { home.findViewById<View>(R.id.btnConcern).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.btnConcern).performClick()
        assertEquals(listOf("u10002"), SPUtils.getArray("cacheConcern"))

        home.findViewById<View>(R.id.tvHasConcern).performClick()
        assertEquals(emptyList<String>(), SPUtils.getArray("cacheConcern"))
    }

    @Test
    fun followListDropsACreatorUnfollowedFromTheirPage() {
        server.area(ShowRoutes::class.java).follows[10001L]!!.add(10002L)
        val concern = link("/profile/myFollowList", ConcernActivity::class.java)
        val list = concern.findViewById<RecyclerView>(R.id.recyConcern)
        ServerRule.waitFor { list.adapter!!.itemCount > 2 }
        assertEquals(1, rows(list).count { it.startsWith("Mei ") })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(concern).nextStartedActivityForResult
        val home = open(UserHomeActivity::class.java, started.intent)
        ServerRule.waitFor { home.findViewById<View>(R.id.tvHasConcern).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.tvHasConcern).performClick()
        home.onBackPressed()
        shadowOf(concern).receiveResult(started.intent, shadowOf(home).resultCode, shadowOf(home).resultIntent)
        assertEquals(0, rows(list).count { it.startsWith("Mei ") })
        ServerRule.waitFor { server.area(ShowRoutes::class.java).follows[10001L]!!.isEmpty() }
    }
}

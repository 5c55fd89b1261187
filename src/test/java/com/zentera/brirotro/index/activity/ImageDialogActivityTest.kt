package com.zentera.brirotro.index.activity

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.index.bean.NetDialogBean
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import vp.INetDialogView
import vp.NetDialogPresenter
import java.time.Duration

/** A page's image notices show as a queue, each no more often than its showTimesType allows. */
@RunWith(RobolectricTestRunner::class)
class ImageDialogActivityTest {
    @get:Rule
    val server = ServerRule()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        SPUtils.init(Constant.SP_KEY)
    }

    /** The notices of the home page that are still to be shown. */
    private fun notices(): ArrayList<NetDialogBean> {
        var list: ArrayList<NetDialogBean>? = null
        NetDialogPresenter(app, object : INetDialogView {
            override fun getDialogDataSuccess(netDialogList: ArrayList<NetDialogBean>) {
                list = netDialogList
            }

            override fun dataError(apiName: String, msg: String?) {
                throw AssertionError(msg)
            }
        }).getAdDialog(false, "home")
        ServerRule.waitFor { list != null }
        return list!!
    }

    @Test
    fun noticesShowInTurnOnceEachOrOncePerLaunch() {
        // The last step of Home's startup dialogs shows the home page's notices.
        val home = HomeTestSupport.startHome(server).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        ServerRule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val dialog = MineTestSupport.started(home, ImageDialogActivity::class.java)
        val first = dialog.intent.getParcelableArrayListExtra<NetDialogBean>(Constant.IMAGE_DIALOG_DATA)!!
        assertEquals(listOf(1, 2), first.map { it.showTimesType })
        val oncePerLaunch = first[1].url

        // A tap on the picture opens its link and shows the next notice; closing the last ends the queue.
        dialog.findViewById<ImageView>(R.id.ivAd).performClick()
        assertNotNull(shadowOf(dialog).nextStartedActivity)
        assertTrue(!dialog.isFinishing)
        dialog.findViewById<ImageView>(R.id.ivClose).performClick()
        assertTrue(dialog.isFinishing)

        assertEquals(emptyList<NetDialogBean>(), notices())
        // The splash forgets the once-per-launch notices at each launch.
        SPUtils.remove(Constant.CACHE_NET_LAUNCH_DIALOG)
        assertEquals(listOf(oncePerLaunch), notices().map { it.url })
    }

    @Test
    fun backClosesTheShownNoticeAndTheLastOneEndsTheQueue() {
        val home = HomeTestSupport.startHome(server).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        ServerRule.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        val dialog = MineTestSupport.started(home, ImageDialogActivity::class.java)
        val close = dialog.findViewById<ImageView>(R.id.ivClose)

        // Two notices: back closes the first and shows the second, a second back ends the queue.
        ServerRule.waitFor { close.visibility == View.VISIBLE }
        dialog.onBackPressed()
        assertTrue(!dialog.isFinishing)
        ServerRule.waitFor { close.visibility == View.VISIBLE }
        dialog.onBackPressed()
        assertTrue(dialog.isFinishing)
    }
}

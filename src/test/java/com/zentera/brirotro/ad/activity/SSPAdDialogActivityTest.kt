package com.zentera.brirotro.ad.activity

import android.view.View
import android.widget.ImageView
import com.zentera.brirotro.R
import com.zentera.brirotro.discover.fragment.DiscoverVideoFragmentTest
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.web.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.routes.StartRoutes
import testsupport.ServerRule

/** The sponsored pop-up that the video feed's second gift box gives shows its picture and is reported; a tap opens its link, is reported and closes it. */
@RunWith(RobolectricTestRunner::class)
class SSPAdDialogActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theAdIsShownReportedAndOpensItsLink() {
        val (host, page) = DiscoverVideoFragmentTest.openFeed(server)
        // the first full box gives the award, whose overlay a touch closes; the next tap on the box brings the ad
        DiscoverVideoFragmentTest.tapFullGiftBox(page)
        DiscoverVideoFragmentTest.overlay(host.get()).performClick()
        page.findViewById<View>(R.id.fabTask).performClick()
        ServerRule.waitFor { shadowOf(host.get()).peekNextStartedActivity() != null }
        val dialog = MineTestSupport.started(host.get(), SSPAdDialogActivity::class.java)
        val reports = server.area(StartRoutes::class.java).adReports
        ServerRule.waitFor { reports.size == 1 }
        assertEquals("1", reports[0].get("actionType").asString)
        assertEquals("/discover", reports[0].get("sourcePage").asString)

        dialog.findViewById<ImageView>(R.id.ivPic).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component!!.className)
        assertTrue(dialog.isFinishing)
        ServerRule.waitFor { reports.size == 2 }
        assertEquals("2", reports[1].get("actionType").asString)
        assertEquals("gift-ad-1", reports[1].get("id").asString)
        host.pause().stop().destroy()
    }
}

package com.zentera.brirotro.ad.activity

import android.app.Activity
import android.widget.ImageView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.index.bean.SSPAdBean
import com.zentera.brirotro.web.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.StartRoutes
import testsupport.ServerRule

/** J72: a sponsored pop-up shows its picture and is reported; a tap opens its link, is reported and closes it. */
@RunWith(RobolectricTestRunner::class)
class SSPAdDialogActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theAdIsShownReportedAndOpensItsLink() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = AppConfig.getBaseUrl().replace("/api/v1/", "/h5/rules.html")
        SSPAdDialogActivity.start(host, SSPAdBean("ad7", "k7", "3", AppConfig.getBaseUrl().replace("/api/v1/", "/files/ad7.png"), page))
        val dialog = Robolectric.buildActivity(SSPAdDialogActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val reports = server.area(StartRoutes::class.java).adReports
        ServerRule.waitFor { reports.size == 1 }
        assertEquals("1", reports[0].get("actionType").asString)
        assertEquals("/discover", reports[0].get("sourcePage").asString)

        dialog.findViewById<ImageView>(R.id.ivPic).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component!!.className)
        assertTrue(dialog.isFinishing)
        ServerRule.waitFor { reports.size == 2 }
        assertEquals("2", reports[1].get("actionType").asString)
        assertEquals("ad7", reports[1].get("id").asString)
    }
}

package com.zentera.brirotro.beauty.activity

import android.support.v4.view.ViewPager
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** From the learn-makeup screen: the recommended courses page by page, and a course opens its link. */
@RunWith(RobolectricTestRunner::class)
class LearnMakeupActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    @Test
    fun theRecommendedCoursesPageAndOpen() {
        val activity = MineTestSupport.link("/beauty/learnMakeup", LearnMakeupActivity::class.java)
        val title = activity.findViewById<TextView>(R.id.tvCourseTitle)
        ServerRule.waitFor { title.text.isNotEmpty() }
        assertEquals("Everyday natural look", title.text.toString())

        activity.findViewById<ViewPager>(R.id.vpLearnMakeup).currentItem = 1
        assertEquals("Office makeup", title.text.toString())
        activity.findViewById<TextView>(R.id.btnStudy).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("com.zentera.brirotro.web.activity.WebActivity", opened.component!!.className)
        assertEquals(true, opened.getStringExtra(Constant.WEB_URL)!!.startsWith(server.server().baseUrl().removeSuffix("api/v1/")))
    }
}

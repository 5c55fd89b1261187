package app.beauty.vp

import android.app.Activity
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.beauty.bean.MakeupCourseBean
import com.zentera.brirotro.global.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule

/** J52 through the learn-makeup screen's presenter (the screen waits for home's page transformer). */
@RunWith(RobolectricTestRunner::class)
class MakeupCoursePresenterTest {
    @get:Rule
    val server = ServerRule()

    private var courses: List<MakeupCourseBean>? = null

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
    }

    @Test
    fun theRecommendedCoursesAreListed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MakeupCoursePresenter(activity, object : IMakeupCourseListView {
            override fun showMakeupCourseList(makeupCourseList: ArrayList<MakeupCourseBean>) {
                courses = makeupCourseList
            }

            override fun dataError(apiName: String, msg: String?) {
                throw AssertionError("$apiName: $msg")
            }
        }).getMakeupCourseList(false)
        ServerRule.waitFor { courses != null }
        assertEquals(listOf("Everyday natural look", "Office makeup", "Evening smoky eyes"), courses!!.map { it.title })
        assertTrue(courses!!.all { it.url.startsWith(server.server().baseUrl().removeSuffix("api/v1/")) })
    }
}

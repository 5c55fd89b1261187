package com.zentera.brirotro.makeup.activity

import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.brirotro.widget.FlowLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.routes.BeautyRoutes
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class MakeupGradeActivityTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun logIn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        val accounts = server.server().accounts()
        SPUtils.putString("token", accounts.login(accounts.byId(10001)))
    }

    private fun openGrade(): MakeupGradeActivity {
        val activity = MineTestSupport.link("/makeup/comment?id=m1001", MakeupGradeActivity::class.java)
        // The product's tags arrive with its detail.
        ServerRule.waitFor { activity.findViewById<FlowLayout>(R.id.flowTag).childCount == 4 }
        return activity
    }

    @Test
    fun aRatingWithTextIsPostedAndListed() {
        val activity = openGrade()
        activity.findViewById<RatingBar>(R.id.rateBar).rating = 4f
        activity.findViewById<FlowLayout>(R.id.flowTag).getChildAt(1).performClick()
        activity.findViewById<EditText>(R.id.etContent).setText("Lovely colour, stays all day")
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()

        val comments = server.area(BeautyRoutes::class.java).comments
        ServerRule.waitFor { activity.isFinishing }
        assertEquals(1, comments.size)
        assertEquals("m1001", comments[0].get("skuId").asString)
        assertEquals(10001L, comments[0].get("accountId").asLong)
        assertEquals(4, comments[0].get("star").asInt)
        assertEquals("Good colour", comments[0].getAsJsonArray("tags")[0].asString)
        assertEquals("Lovely colour, stays all day", comments[0].get("content").asString)
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRatingWithoutStarsIsRefused() {
        val activity = openGrade()
        activity.findViewById<EditText>(R.id.etContent).setText("No stars")
        activity.findViewById<TextView>(R.id.tvTitleRight).performClick()

        assertEquals(activity.getString(R.string.no_grade), ShadowToast.getTextOfLatestToast())
        assertTrue(server.area(BeautyRoutes::class.java).comments.isEmpty())
        assertFalse(activity.isFinishing)
    }
}

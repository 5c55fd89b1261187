package com.zentera.common.utils

import android.app.Activity
import android.content.ComponentName
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.web.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@Route(path = "/test/detail", params = [RouteParam(name = "id", required = true)])
class RoutedActivity : Activity()

@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).addActivityIfNotPresent(ComponentName(activity, RoutedActivity::class.java))
    }

    @Test
    fun aLinkOpensTheActivityOfItsRouteWithItsParameters() {
        assertTrue(SchemeRouter.open(activity, "brirotro://trytryapp.zentera.com/test/detail?id=7&from=push"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RoutedActivity::class.java.name, started.component!!.className)
        assertEquals("7", started.getStringExtra("id"))
        assertEquals("push", started.getStringExtra("from"))
    }

    @Test
    fun anAppLinkNoScreenHasOpensTheWebPageOfItsAddress() {
        assertTrue(SchemeRouter.route(activity, "brirotro://trytryapp.zentera.com/spring/sale?id=3"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertEquals("https://trytryapp.zentera.com/spring/sale?id=3", started.getStringExtra(Constant.WEB_URL))
    }

    @Test
    fun aLinkWithoutARequiredParameterOpensNothing() {
        assertFalse(SchemeRouter.open(activity, "brirotro://trytryapp.zentera.com/test/detail"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aPushBeanOpensItsLinkWithTheFieldsOfItsParam() {
        val push = PushBean.create(21, "brirotro://trytryapp.zentera.com/test/detail")
        push.param = "{\"id\":\"9\"}"
        assertTrue(SchemeRouter.navigate(activity, push))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RoutedActivity::class.java.name, started.component!!.className)
        assertEquals("9", started.getStringExtra("id"))

        val idOnly = PushBean()
        idOnly.type = 3
        idOnly.param = "{\"id\":\"9\"}"
        assertFalse(SchemeRouter.navigate(activity, idOnly))
    }

    @Test
    fun aTabPathOpensHomeWithTheLinkAsItsPushBean() {
        assertTrue(SchemeRouter.handlePush(activity, PushBean.create(0, "brirotro://trytryapp.zentera.com/makeup")))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.zentera.brirotro.index.activity.HomeActivity", started.component!!.className)
        val tab = started.getSerializableExtra("pushBean") as PushBean
        assertEquals(0, tab.type)
        assertEquals("brirotro://trytryapp.zentera.com/makeup", tab.url)
    }
}

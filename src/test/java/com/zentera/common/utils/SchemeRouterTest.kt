package com.zentera.common.utils

import android.app.Activity
import android.content.ComponentName
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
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
    fun aLinkWithoutARequiredParameterOpensNothing() {
        assertFalse(SchemeRouter.open(activity, "brirotro://trytryapp.zentera.com/test/detail"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

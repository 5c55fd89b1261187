package com.zentera.brirotro.push

import android.content.Intent
import app.storage.AppContextHolder
import app.storage.SPUtils
import com.zentera.brirotro.global.Constant
import com.zentera.common.utils.CacheUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.WebRoutes
import testsupport.ServerRule

@RunWith(RobolectricTestRunner::class)
class PushServiceTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun aTappedPushOpensItsTargetThroughTheSplash() {
        val push = PushBean().apply { url = "brirotro://deeplink.example/profile/coupon" }
        val intent = Intent(RuntimeEnvironment.getApplication(), PushService::class.java).putExtra("pushBean", push)
        Robolectric.buildService(PushService::class.java, intent).create().startCommand(0, 1)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.zentera.brirotro.index.activity.SplashActivity", started.component!!.className)
        assertTrue(started.getBooleanExtra("fromPush", false))
        assertEquals(push.url, (started.getSerializableExtra("pushBean") as PushBean).url)
    }

    @Test
    fun theRegistrationIdReachesTheServer() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        SPUtils.init(Constant.SP_KEY)
        CacheUtils.put("pushRegId", "reg-42")
        PushReqUtils.regPush(RuntimeEnvironment.getApplication())

        val web = server.area(WebRoutes::class.java)
        ServerRule.waitFor { web.pushRegs.isNotEmpty() }
        assertEquals("reg-42", web.pushRegs[0].get("regId").asString)
    }
}

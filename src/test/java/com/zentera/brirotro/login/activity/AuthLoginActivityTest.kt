package com.zentera.brirotro.login.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import app.storage.SPUtils
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.common.utils.LoginUtils
import kotlinx.android.synthetic.main.login_auth_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** J25: WeChat login; without WeChat the code falls back to the SMS form. */
@RunWith(RobolectricTestRunner::class)
class AuthLoginActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var caller: Activity

    @Before
    fun setUp() {
        LoginTestSupport.startApp()
        caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun withoutWeChatTheLoginOpensTheSmsForm() {
        LoginUtils.startLogin(caller, Intent())
        assertEquals(LoginActivity::class.java.name, shadowOf(caller).nextStartedActivity.component!!.className)
    }

    @Test
    fun withWeChatTheCodeWeChatAnswersLogsIn() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        LoginUtils.startLogin(caller, Intent())
        val started = shadowOf(caller).nextStartedActivity
        assertEquals(AuthLoginActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(AuthLoginActivity::class.java, started).setup().get()
        activity.cbProtocol.isChecked = true

        // the served SDK finds no WeChat it can talk to: no answer comes and nobody is logged in
        activity.frameWX.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(SPUtils.getStringOrNull("token"))
        assertFalse(activity.isFinishing)

        // WeChat answers with a code it vouches for to the server
        server.area(LoginRoutes::class.java).wechatCodes["wx-code-1"] = "openid-lin"
        LoginTestSupport.weChatAnswers(AuthLoginActivity::class.java, "wx-code-1")
        ServerRule.waitFor { activity.isFinishing }

        val account = server.server().accounts().byToken(SPUtils.getStringOrNull("token"))!!
        assertEquals("openid-lin", account.info.get("wechatOpenId").asString)
    }
}

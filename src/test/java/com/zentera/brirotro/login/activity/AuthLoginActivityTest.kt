package com.zentera.brirotro.login.activity

import android.content.pm.PackageInfo
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.login_auth_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** WeChat login; without WeChat the code falls back to the SMS form. */
@RunWith(RobolectricTestRunner::class)
class AuthLoginActivityTest {
    @get:Rule val server = ServerRule()

    @Before
    fun setUp() {
        LoginTestSupport.startApp()
    }

    @Test
    fun withoutWeChatTheLoginOpensTheSmsForm() {
        // the My page's "Log in now" starts the SMS form (fromMy checks the screen it starts)
        val form = MineTestSupport.fromMy(server, "Log in now", LoginActivity::class.java, null)
        assertTrue(MineTestSupport.shownTexts(form).contains(form.getString(R.string.login_send_code)))
    }

    @Test
    fun withWeChatTheCodeWeChatAnswersLogsIn() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = MineTestSupport.fromMy(server, "Log in now", AuthLoginActivity::class.java, null)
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

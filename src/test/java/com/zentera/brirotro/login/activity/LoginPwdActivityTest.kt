package com.zentera.brirotro.login.activity

import android.view.View
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.login_login_pwd_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule

/** Password login with the right and a wrong password (seed account 10001, 13800000001). */
@RunWith(RobolectricTestRunner::class)
class LoginPwdActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var activity: LoginPwdActivity

    @Before
    fun openTheForm() {
        LoginTestSupport.startApp()
        // the My page's "Log in now", then the login form's password link
        val login = MineTestSupport.fromMy(server, "Log in now", LoginActivity::class.java, null)
        login.findViewById<View>(R.id.tvUsePwdLogin).performClick()
        activity = MineTestSupport.started(login, LoginPwdActivity::class.java)
        activity.cbProtocol.isChecked = true
        activity.etPhone.setText("13800000001")
    }

    @Test
    fun theRightPasswordLogsTheAccountIn() {
        activity.etPwd.setText("lin123456")
        activity.btnLogin.performClick()
        ServerRule.waitFor { activity.isFinishing }

        assertEquals(10001L, server.server().accounts().byToken(SPUtils.getStringOrNull("token"))!!.id())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        activity.etPwd.setText("lin654321")
        activity.btnLogin.performClick()
        ServerRule.waitFor { LoginTestSupport.tip(activity, "tipView") != null }

        assertEquals("Wrong phone number or password", LoginTestSupport.tip(activity, "tipView"))
        assertNull(SPUtils.getStringOrNull("token"))
        assertFalse(activity.isFinishing)
    }
}

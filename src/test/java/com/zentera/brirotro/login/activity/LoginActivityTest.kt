package com.zentera.brirotro.login.activity

import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.login_ac_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** SMS code login, and the verification step the server names opens after login. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var activity: LoginActivity
    private val phone = "13912345678"
    private val codes get() = server.area(LoginRoutes::class.java).smsCodes

    @Before
    fun openTheLoginForm() {
        LoginTestSupport.startApp()
        activity = MineTestSupport.fromMy(server, "Log in now", LoginActivity::class.java, null)
        activity.cbProtocol.isChecked = true
    }

    /** Types the phone, asks for a code and waits until the server has sent one; returns it. */
    private fun sendCode(): String {
        activity.etPhone.setText(phone)
        activity.tvSendAuthCode.performClick()
        return LoginTestSupport.sentCode(server, activity, phone)
    }

    @Test
    fun theCodeSentToThePhoneLogsInStoresTheTokenAndOpensTheStepTheServerNames() {
        activity.etAuthCode.setText(sendCode())
        assertTrue(activity.btnLogin.isEnabled)
        activity.btnLogin.performClick()
        ServerRule.waitFor { activity.isFinishing }

        val token = SPUtils.getStringOrNull("token")!!
        assertEquals(phone, server.server().accounts().byToken(token)!!.mobile())
        // a new account has no ID card: the seed's default flow asks for it first (node 2)
        assertEquals(IDCardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongCodeShowsTheServersMessageAndLogsNobodyIn() {
        val code = sendCode()
        activity.etAuthCode.setText(if (code == "0000") "1111" else "0000")
        activity.btnLogin.performClick()
        ServerRule.waitFor { LoginTestSupport.tip(activity) != null }

        assertEquals("The SMS code is wrong", LoginTestSupport.tip(activity))
        assertNull(SPUtils.getStringOrNull("token"))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theProtocolBeforeTheConfigHasLoadedOpensNothing() {
        GlobalConfigHolder.setConfig(null)
        shadowOf(activity).clearNextStartedActivities()
        activity.tvProtocol.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anEmptyOrShortPhoneIsRefusedBeforeAnythingIsSent() {
        assertFalse(activity.tvSendAuthCode.isEnabled)
        assertFalse(activity.btnLogin.isEnabled)

        activity.etPhone.setText("1391234")
        activity.tvSendAuthCode.performClick()

        assertEquals(activity.getString(R.string.mobile_error), LoginTestSupport.tip(activity))
        assertTrue(codes.isEmpty())
    }
}

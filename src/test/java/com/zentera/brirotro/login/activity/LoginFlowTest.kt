package com.zentera.brirotro.login.activity

import android.app.Activity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.login.bean.EBLoginFinish
import kotlinx.android.synthetic.main.login_ac_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** J28: after login the flow opens the step the server names from the account's state, or ends. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule val server = ServerRule()

    private val finished = ArrayList<EBLoginFinish>()

    @Subscribe
    fun onFinish(event: EBLoginFinish) {
        finished += event
    }

    @Before
    fun setUp() = LoginTestSupport.startApp()

    /** Logs seed account 10001 in with an SMS code and returns the login screen once it closes. */
    private fun logIn(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.cbProtocol.isChecked = true
        activity.etPhone.setText("13800000001")
        activity.tvSendAuthCode.performClick()
        activity.etAuthCode.setText(LoginTestSupport.sentCode(server, activity, "13800000001"))
        activity.btnLogin.performClick()
        ServerRule.waitFor { activity.isFinishing }
        return activity
    }

    @Test
    fun anAccountWithItsIdCardIsAskedForTheFaceCheckNext() {
        server.server().accounts().byId(10001).info.addProperty("idCardNo", "11010519491231002X")
        val next = shadowOf(logIn()).nextStartedActivity
        assertEquals(RealPersonAuthActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("skip", 0))
    }

    @Test
    fun anAccountWithEveryStepDoneEndsTheFlow() {
        val info = server.server().accounts().byId(10001).info
        info.addProperty("idCardNo", "11010519491231002X")
        info.addProperty("rpauth", 1)
        EventBus.getDefault().register(this)
        try {
            val activity = logIn()
            assertNull(shadowOf(activity).nextStartedActivity)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(finished.size == 1)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}

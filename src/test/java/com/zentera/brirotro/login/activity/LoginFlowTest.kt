package com.zentera.brirotro.login.activity

import android.app.Activity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.login.bean.EBLoginFinish
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** After login the flow opens the step the server names from the account's state, or ends. */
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

    @Test
    fun anAccountWithItsIdCardIsAskedForTheFaceCheckNext() {
        server.server().accounts().byId(10001).info.addProperty("idCardNo", "11010519491231002X")
        val next = shadowOf(LoginTestSupport.logIn(server)).nextStartedActivity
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
            val activity = LoginTestSupport.logIn(server)
            assertNull(shadowOf(activity).nextStartedActivity)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertTrue(finished.size == 1)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }
}

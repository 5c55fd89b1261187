package com.zentera.brirotro.login.activity

import android.Manifest
import android.view.View
import com.alibaba.security.rp.RPSDK
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.login_real_person_ac.*
import kotlinx.android.synthetic.main.login_real_person_emulator_auth_ac.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** The face check the flow after sign-in names, through the verification SDK, and the test screen that picks its result. */
@RunWith(RobolectricTestRunner::class)
class RealPersonAuthTest {
    @get:Rule val server = ServerRule()

    private val faceChecks get() = server.area(LoginRoutes::class.java).faceChecks
    private val account get() = server.server().accounts().byId(10001)

    @Before
    fun setUp() {
        LoginTestSupport.startApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        RPSDK.answerWith(RPSDK.AUDIT.AUDIT_NOT)
        GlobalConfigHolder.setConfig(null)
    }

    /** The face check that the flow after sign-in names for an account with its ID card; its button pressed. */
    private fun check(): RealPersonAuthActivity {
        account.info.addProperty("idCardNo", "11010519491231002X")
        val activity = MineTestSupport.started(LoginTestSupport.logIn(server), RealPersonAuthActivity::class.java)
        assertEquals("Face the camera in good light, without glasses, and try again", activity.tvErrorTip.text.toString())
        activity.btnAuth.performClick()
        ServerRule.waitFor { activity.rel_rp_normal.visibility == View.GONE && activity.rel_rp_error.visibility != activity.rel_rp_success.visibility }
        return activity
    }

    @Test
    fun theFaceCheckIsNotDoneUnlessTheServiceSaysSo() {
        val activity = check()
        assertEquals(View.VISIBLE, activity.rel_rp_error.visibility)
        assertFalse(account.info.has("rpauth"))
    }

    @Test
    fun aPassTheServiceConfirmsIsShownAndKept() {
        RPSDK.answerWith(RPSDK.AUDIT.AUDIT_PASS)
        faceChecks["t10001-1"] = 1
        val activity = check()
        assertEquals(View.VISIBLE, activity.rel_rp_success.visibility)
        assertEquals(1, account.info.get("rpauth").asInt)
    }

    @Test
    fun theTestScreenReportsAPassAndTheFlowEnds() {
        account.info.addProperty("idCardNo", "11010519491231002X")
        // a server whose flow names the test screen (node 16) for the face check
        server.area(LoginRoutes::class.java).flows["default"] = listOf(2, 16)
        val activity = MineTestSupport.started(LoginTestSupport.logIn(server), RealPersonEmulatorAuthActivity::class.java)
        ServerRule.waitFor { faceChecks.isNotEmpty() && !activity.loading.isShowing }
        activity.btnSuccess.performClick()
        ServerRule.waitFor { activity.isFinishing }

        assertEquals(1, faceChecks.values.single())
        assertEquals(1, account.info.get("rpauth").asInt)
    }
}

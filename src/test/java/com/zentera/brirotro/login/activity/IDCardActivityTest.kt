package com.zentera.brirotro.login.activity

import android.app.Activity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.login_ac_id_card.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** The ID card step of the flow, as the flow opens it after login (node 2, skippable). */
@RunWith(RobolectricTestRunner::class)
class IDCardActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var activity: IDCardActivity

    @Before
    fun openTheStep() {
        LoginTestSupport.startApp()
        activity = MineTestSupport.started(LoginTestSupport.logIn(server), IDCardActivity::class.java)
    }

    @Test
    fun aValidIdCardIsStoredAndTheFlowMovesOnToTheFaceCheck() {
        activity.etRealName.setText("Lin Wei")
        activity.etID.setText("110105194912310021")
        assertFalse(activity.btnStartUse.isEnabled) // a wrong check character
        activity.etID.setText("11010519491231002X")
        activity.btnStartUse.performClick()
        ServerRule.waitFor { activity.isFinishing }

        assertEquals("11010519491231002X", server.server().accounts().byId(10001).info.get("idCardNo").asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(RealPersonAuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anIdCardOfAnotherAccountIsRefusedWithTheServersMessage() {
        server.server().accounts().byId(10002).info.addProperty("idCardNo", "11010519491231002X")
        activity.etRealName.setText("Lin Wei")
        activity.etID.setText("11010519491231002X")
        activity.btnStartUse.performClick()
        ServerRule.waitFor { LoginTestSupport.dialogText().isNotEmpty() }

        assertEquals("This ID card is already verified on another account", LoginTestSupport.dialogText())
        assertFalse(activity.isFinishing)
    }
}

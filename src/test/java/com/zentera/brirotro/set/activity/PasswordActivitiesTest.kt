package com.zentera.brirotro.set.activity

import android.app.Activity
import android.widget.TextView
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.ConfigBean
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import stubserver.routes.StartRoutes
import testsupport.ServerRule
import kotlinx.android.synthetic.main.set_modify_pwd_ac.etNewPwd as modifyNew
import kotlinx.android.synthetic.main.set_modify_pwd_ac.etOldPwd as modifyOld
import kotlinx.android.synthetic.main.set_modify_pwd_ac.btnSetPwd as modifyButton
import kotlinx.android.synthetic.main.set_set_pwd_ac.*

/** Change the password (old and new), or set one for an account without it (SMS code and new). */
@RunWith(RobolectricTestRunner::class)
class PasswordActivitiesTest {
    @get:Rule val server = ServerRule()

    private val passwords get() = server.area(LoginRoutes::class.java).passwords

    @Before
    fun setUp() {
        LoginTestSupport.signIn(server)
        GlobalConfigHolder.setConfig(Gson().fromJson(server.area(StartRoutes::class.java).config, ConfigBean::class.java))
    }

    @After
    fun tearDown() = GlobalConfigHolder.setConfig(null)

    @Test
    fun thePasswordIsChangedWithTheOldOneAndRefusedWithAWrongOne() {
        // The settings opened from the My page know that the account has a password.
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java)
        settings.findViewById<TextView>(R.id.tvPwd).performClick()
        val activity = MineTestSupport.started(settings, ModifyPwdActivity::class.java)
        activity.modifyOld.setText("wrong123")
        activity.modifyNew.setText("lin2024new")
        activity.modifyButton.performClick()
        ServerRule.waitFor { !activity.loading.isShowing && LoginTestSupport.dialogText().isNotEmpty() }
        assertEquals("The old password is wrong", LoginTestSupport.dialogText())
        assertEquals("lin123456", passwords[10001L])

        activity.modifyOld.setText("lin123456")
        activity.modifyButton.performClick()
        ServerRule.waitFor { LoginTestSupport.dialogText() == "The password is changed" }
        LoginTestSupport.pressDialog(R.id.tvPositive)
        assertEquals("lin2024new", passwords[10001L])
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun aPasswordIsSetWithTheCodeSentToTheAccountsPhone() {
        // Mei (10002) has no password: her settings offer to set one.
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java, 10002)
        settings.findViewById<TextView>(R.id.tvPwd).performClick()
        val activity = MineTestSupport.started(settings, SetPwdActivity::class.java)
        activity.tvSendSMS.performClick()
        activity.etAuthCode.setText(LoginTestSupport.sentCode(server, activity, "13800000002"))
        activity.etPwd.setText("lin2024new")
        activity.btnSetPwd.performClick()
        ServerRule.waitFor { LoginTestSupport.dialogText() == "The password is set" }
        LoginTestSupport.pressDialog(R.id.tvPositive)

        assertEquals("lin2024new", passwords[10002L])
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

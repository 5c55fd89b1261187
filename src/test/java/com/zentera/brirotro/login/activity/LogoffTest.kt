package com.zentera.brirotro.login.activity

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.mine.activity.InfoActivity
import com.zentera.brirotro.mine.activity.LogoffActivity
import com.zentera.brirotro.set.activity.AccountSafeActivity
import kotlinx.android.synthetic.main.mine_logoff_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** Closing the account ends the session and returns to Home (WeChat accounts, and accounts with a phone). */
@RunWith(RobolectricTestRunner::class)
class LogoffTest {
    @get:Rule val server = ServerRule()

    @Before
    fun setUp() {
        LoginTestSupport.startApp()
    }

    /** The settings' profile row, then its log-off row: the screen the server's preview leads to. */
    private fun <T : Activity> logOff(type: Class<T>): T {
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java)
        settings.findViewById<View>(R.id.tvMyInfo).performClick()
        val info = MineTestSupport.started(settings, InfoActivity::class.java)
        ServerRule.waitFor { info.findViewById<TextView>(R.id.tvNickName).text.isNotEmpty() }
        info.findViewById<View>(R.id.tvLogoff).performClick()
        ServerRule.waitFor { shadowOf(info).peekNextStartedActivity() != null }
        return MineTestSupport.started(info, type)
    }

    private fun assertClosedAndHome(activity: Activity) {
        ServerRule.waitFor { LoginTestSupport.dialogText() == "Your account is closed" }
        LoginTestSupport.pressDialog(R.id.tvPositive)
        assertNull(SPUtils.getStringOrNull("token"))
        assertNull(server.server().accounts().byId(10001))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWeChatAccountIsClosedAfterWeChatConfirmsItsOwner() {
        // a WeChat account without a phone
        server.server().accounts().byId(10001).info.addProperty("wechatOpenId", "openid-lin")
        server.server().accounts().byId(10001).info.remove("mobile")
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = logOff(LogoffWXActivity::class.java)
        activity.findViewById<android.view.View>(R.id.btnLogoff).performClick()
        assertEquals(activity.getString(R.string.confirm_logoff_again), LoginTestSupport.dialogText())
        LoginTestSupport.pressDialog(R.id.tvNegative)

        // WeChat answers: the code stands for this account's WeChat
        server.area(LoginRoutes::class.java).wechatCodes["wx-code-2"] = "openid-lin"
        LoginTestSupport.weChatAnswers(LogoffWXActivity::class.java, "wx-code-2")
        assertClosedAndHome(activity)
    }

    @Test
    fun anAccountWithAPhoneIsClosedWithTheCodeSentToIt() {
        val activity = logOff(LogoffActivity::class.java)
        assertEquals("Closing the account deletes your orders, coupons and balance for good.", activity.tvLogoffTip.text.toString())
        activity.tvSendSMS.performClick()
        activity.etAuthCode.setText(LoginTestSupport.sentCode(server, activity, "13800000001"))
        activity.etPwd.setText("lin123456")
        activity.btnLogoff.performClick()
        LoginTestSupport.pressDialog(R.id.tvNegative)
        assertClosedAndHome(activity)
    }
}

package com.zentera.brirotro.login.activity

import android.content.Intent
import android.content.pm.PackageInfo
import app.storage.SPUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.activity.LogoffActivity
import com.zentera.brirotro.mine.bean.LogoffPreviewBean
import kotlinx.android.synthetic.main.mine_logoff_ac.*
import org.junit.Assert.assertEquals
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

/** J40: closing the account ends the session and returns to Home (WeChat accounts, and accounts with a phone). */
@RunWith(RobolectricTestRunner::class)
class LogoffTest {
    @get:Rule val server = ServerRule()

    private val preview = LogoffPreviewBean("Closing the account deletes your orders, coupons and balance for good.")

    @Before
    fun setUp() {
        LoginTestSupport.signIn(server)
    }

    private fun assertClosedAndHome(activity: android.app.Activity) {
        ServerRule.waitFor { LoginTestSupport.dialogText() == "Your account is closed" }
        LoginTestSupport.pressDialog(R.id.tvPositive)
        assertNull(SPUtils.getStringOrNull("token"))
        assertNull(server.server().accounts().byId(10001))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWeChatAccountIsClosedAfterWeChatConfirmsItsOwner() {
        server.server().accounts().byId(10001).info.addProperty("wechatOpenId", "openid-lin")
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val intent = Intent(RuntimeEnvironment.getApplication(), LogoffWXActivity::class.java).putExtra("logoffInfo", preview)
        val activity = Robolectric.buildActivity(LogoffWXActivity::class.java, intent).setup().get()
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
        val intent = Intent(RuntimeEnvironment.getApplication(), LogoffActivity::class.java)
                .putExtra("logoffInfo", preview).putExtra("mobile", "13800000001")
        val activity = Robolectric.buildActivity(LogoffActivity::class.java, intent).setup().get()
        assertEquals(preview.tips, activity.tvLogoffTip.text.toString())
        activity.tvSendSMS.performClick()
        activity.etAuthCode.setText(LoginTestSupport.sentCode(server, activity, "13800000001"))
        activity.etPwd.setText("lin123456")
        activity.btnLogoff.performClick()
        LoginTestSupport.pressDialog(R.id.tvNegative)
        assertClosedAndHome(activity)
    }
}

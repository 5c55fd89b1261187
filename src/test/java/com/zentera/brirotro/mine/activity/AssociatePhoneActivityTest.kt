package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.set.activity.AccountSafeActivity
import kotlinx.android.synthetic.main.mine_associate_phone_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule

/** A WeChat-only account links a phone number, or merges with the account that has it. */
@RunWith(RobolectricTestRunner::class)
class AssociatePhoneActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var activity: AssociatePhoneActivity
    private var accountId = 0L

    @Before
    fun openTheForm() {
        LoginTestSupport.startApp()
        val accounts = server.server().accounts()
        val account = accounts.create(null)
        account.info.addProperty("wechatOpenId", "openid-new")
        accountId = account.id()
        // the settings' profile row, then its row for linking a phone
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java, accountId)
        settings.findViewById<View>(R.id.tvMyInfo).performClick()
        val info = MineTestSupport.started(settings, InfoActivity::class.java)
        ServerRule.waitFor { info.findViewById<View>(R.id.tvAssociatePhone).visibility == View.VISIBLE }
        info.findViewById<View>(R.id.tvAssociatePhone).performClick()
        activity = MineTestSupport.started(info, AssociatePhoneActivity::class.java)
    }

    private fun confirmWithCode(phone: String) {
        activity.etPhone.setText(phone)
        activity.tvSendSMS.performClick()
        activity.etAuthCode.setText(LoginTestSupport.sentCode(server, activity, phone))
        activity.btnConfirm.performClick()
    }

    @Test
    fun aNewNumberIsLinkedToTheAccount() {
        confirmWithCode("13912340000")
        ServerRule.waitFor { activity.isFinishing }

        assertEquals("The phone number is linked", ShadowToast.getTextOfLatestToast())
        assertEquals("13912340000", server.server().accounts().byId(accountId).mobile())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aNumberOfAnotherAccountIsMergedAfterConfirming() {
        confirmWithCode("13800000002")
        ServerRule.waitFor { LoginTestSupport.dialogText().startsWith("This number belongs to another account") }
        LoginTestSupport.pressDialog(R.id.tvNegative)
        ServerRule.waitFor { activity.isFinishing }

        assertEquals("The accounts are merged", ShadowToast.getTextOfLatestToast())
        assertEquals("13800000002", server.server().accounts().byId(accountId).mobile())
        assertNull(server.server().accounts().byId(10002))
    }
}

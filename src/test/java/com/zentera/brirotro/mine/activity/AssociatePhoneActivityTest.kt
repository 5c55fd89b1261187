package com.zentera.brirotro.mine.activity

import android.app.Activity
import com.zentera.brirotro.R
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.common.utils.CacheUtils
import app.storage.SPUtils
import kotlinx.android.synthetic.main.mine_associate_phone_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule

/** J34: a WeChat-only account links a phone number, or merges with the account that has it. */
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
        val token = accounts.login(account)
        CacheUtils.put("token", token)
        SPUtils.putString("token", token)
        activity = Robolectric.buildActivity(AssociatePhoneActivity::class.java).setup().get()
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

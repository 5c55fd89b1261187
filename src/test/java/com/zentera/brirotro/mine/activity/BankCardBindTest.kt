package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.login.activity.CardTypeSelectActivity
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.set.activity.AccountSafeActivity
import kotlinx.android.synthetic.main.mine_bank_ac.*
import kotlinx.android.synthetic.main.mine_verify_phone_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.routes.LoginRoutes
import testsupport.ServerRule

/** A savings card bound from the flow's bank step (node 9) after the SMS check of its phone, a credit card through its own form (node 18); they are listed with my cards. */
@RunWith(RobolectricTestRunner::class)
class BankCardBindTest {
    @get:Rule val server = ServerRule()

    private val account get() = server.server().accounts().byId(10001)
    private lateinit var verify: VerifyPhoneActivity
    private lateinit var cards: ActivityController<BankCardListActivity>

    @Before
    fun fillInTheCard() {
        LoginTestSupport.startApp()
        account.info.addProperty("idCardNo", "11010519491231002X")
        account.info.addProperty("rpauth", 1)
        // the settings' bank-card row, the add button, then a debit card: the flow's bank step (node 9)
        val settings = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java)
        settings.findViewById<View>(R.id.tvBindCard).performClick()
        cards = Robolectric.buildActivity(BankCardListActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        val bank = cardForm(R.id.linDepositCard, BankActivity::class.java, "622588", "China Merchants Bank", "0012345678")
        bank.btnNext.performClick()
        val next = shadowOf(bank).nextStartedActivityForResult
        assertEquals(VerifyPhoneActivity::class.java.name, next.intent.component!!.className)
        verify = Robolectric.buildActivity(VerifyPhoneActivity::class.java, next.intent).setup().get()
        verify.etPhone.setText("13800000001")
        verify.tvSendSMS.performClick()
        LoginTestSupport.sentCode(server, verify, "13800000001")
    }

    /** The form that my bank cards' add button opens for the card type [choice], with the number typed: [bin] names [bank], [rest] completes it. */
    private fun cardForm(choice: Int, type: Class<out Activity>, bin: String, bank: String, rest: String): Activity {
        cards.get().findViewById<View>(R.id.ivTitleRight).performClick()
        val types = MineTestSupport.started(cards.get(), CardTypeSelectActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(types).contains("Bind a debit card") }
        types.findViewById<View>(choice).performClick()
        ServerRule.waitFor { types.isFinishing }
        val form = MineTestSupport.started(types, type)
        ServerRule.waitFor { form.tvName.text.isNotEmpty() }
        form.etBankNum.setText(bin)
        ServerRule.waitFor { form.tvBankName.text.toString() == bank }
        form.etBankNum.append(rest)
        return form
    }

    @Test
    fun theCardIsBoundWithTheCodeSentToItsPhone() {
        verify.etAuthCode.setText(server.area(LoginRoutes::class.java).smsCodes["13800000001"])
        verify.btnBindBankCard.performClick()
        ServerRule.waitFor { verify.isFinishing }
        assertEquals("The card is bound", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)

        // back on my bank cards, the list shows the new card beside the one I had
        cards.pause().resume()
        ServerRule.waitFor { MineTestSupport.shownTexts(cards.get()).contains("**** **** **** 5678") }
        assertTrue(MineTestSupport.shownTexts(cards.get()).contains("**** **** **** 1234"))

        // a credit card chosen opens the credit card's form; bound there, the flow asks no more and it is listed
        val form = cardForm(R.id.linCreditCard, BankNewActivity::class.java, "436742", "China Construction Bank", "0000004321")
        form.etValidity.setText("12/29")
        form.etCheckNum.setText("123")
        form.etPhone.setText("13800000001")
        shadowOf(form).clearNextStartedActivities()
        form.btnNext.performClick()
        ServerRule.waitFor { form.isFinishing }
        assertNull(shadowOf(form).nextStartedActivity)
        cards.pause().resume()
        ServerRule.waitFor { MineTestSupport.shownTexts(cards.get()).contains("**** **** **** 4321") }
        assertTrue(MineTestSupport.shownTexts(cards.get()).contains(form.getString(R.string.credit_card)))
    }

    @Test
    fun aCreditFormSwitchedToADebitCardBindsItWithoutTheHalfTypedExpiry() {
        val form = cardForm(R.id.linCreditCard, BankNewActivity::class.java, "436742", "China Construction Bank", "0000004321")
        form.etValidity.setText("1")
        form.findViewById<View>(R.id.tvTitleRight).performClick()
        form.etPhone.setText("13800000001")
        form.btnNext.performClick()
        ServerRule.waitFor { form.isFinishing }
        cards.pause().resume()
        ServerRule.waitFor { MineTestSupport.shownTexts(cards.get()).contains("**** **** **** 4321") }
    }

    @Test
    fun aWrongCodeBindsNothing() {
        val code = server.area(LoginRoutes::class.java).smsCodes["13800000001"]
        verify.etAuthCode.setText(if (code == "0000") "1111" else "0000")
        verify.btnBindBankCard.performClick()
        ServerRule.waitFor { verify.etAuthCode.text.isEmpty() }

        assertEquals("The SMS code is wrong", LoginTestSupport.dialogText())
        assertFalse(verify.isFinishing)
    }
}

package com.zentera.brirotro.mine

import android.view.View
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.activity.BankCardListActivity
import com.zentera.brirotro.mine.activity.InfoActivity
import com.zentera.brirotro.mine.activity.ModifyNickActivity
import com.zentera.brirotro.set.activity.AccountSafeActivity
import kotlinx.android.synthetic.main.mine_ac_info.*
import kotlinx.android.synthetic.main.mine_account_safe_ac.*
import kotlinx.android.synthetic.main.mine_modify_nick_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** The account profile and the settings and account security list. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndSettingsTest {
    @get:Rule
    val server = ServerRule()

    private fun openSettings(id: Long? = 10001) = MineTestSupport.fromMy(server, "Settings", AccountSafeActivity::class.java, id)

    private fun openInfo(settings: AccountSafeActivity): InfoActivity {
        settings.tvMyInfo.performClick()
        val info = MineTestSupport.started(settings, InfoActivity::class.java)
        ServerRule.waitFor { info.tvNickName.text.isNotEmpty() }
        return info
    }

    @Test
    fun aNicknameChangedShowsOnTheProfileAndIsThenLocked() {
        val settings = openSettings()
        val info = openInfo(settings)
        assertEquals("Lin", info.tvNickName.text.toString())
        info.tvNickName.performClick()
        val nick = MineTestSupport.started(info, ModifyNickActivity::class.java)
        nick.etValue.setText("Lily")
        nick.btnSave.performClick()
        ServerRule.waitFor { nick.isFinishing }
        MineTestSupport.returnResult(info, nick)
        assertEquals("Lily", info.tvNickName.text.toString())

        val again = openInfo(settings)
        assertEquals("Lily", again.tvNickName.text.toString())
        again.tvNickName.performClick()
        assertNull(shadowOf(again).peekNextStartedActivity())
    }

    @Test
    fun theSettingsListShowsTheRowsForMyAccountAndOpensThem() {
        assertEquals(View.GONE, openSettings(null).tvMyInfo.visibility)

        // an account that passed the face check has the bank-card row, named by the server's settings
        server.server().accounts().byId(10001).info.addProperty("rpauth", 1)
        val settings = openSettings()
        assertEquals(View.VISIBLE, settings.tvMyInfo.visibility)
        assertEquals(View.VISIBLE, settings.tvBindCard.visibility)
        assertEquals("My bank cards", settings.tvBindCard.text.toString())
        settings.tvBindCard.performClick()
        assertTrue(MineTestSupport.shownTexts(MineTestSupport.started(settings, BankCardListActivity::class.java)).contains("My bank cards"))
        settings.tvAddress.performClick()
        assertEquals(AddressListActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}

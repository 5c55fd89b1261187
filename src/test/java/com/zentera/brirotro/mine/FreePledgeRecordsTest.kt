package com.zentera.brirotro.mine

import android.Manifest
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.FreePledgeActivity
import com.zentera.brirotro.mine.activity.FreePledgeRankActivity
import com.zentera.brirotro.mine.activity.FreezeDetailActivity
import com.zentera.brirotro.mine.activity.QuotaRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** The free-deposit records: the quota log, the frozen orders and the ranking among accounts. */
@RunWith(RobolectricTestRunner::class)
class FreePledgeRecordsTest {
    @get:Rule
    val server = ServerRule()

    /** The free-deposit page, from the My page, once it shows the server's quota. */
    private fun freePledge(): FreePledgeActivity {
        val screen = MineTestSupport.fromMy(server, "Free deposit", FreePledgeActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).isNotEmpty() && screen.findViewById<View>(R.id.tvFreezeTxt) != null }
        return screen
    }

    @Test
    fun theQuotaRecordListsTheServersLogNewestFirst() {
        val screen = freePledge()
        screen.findViewById<View>(R.id.tvTitleRight).performClick()
        val activity = MineTestSupport.started(screen, QuotaRecordActivity::class.java)
        ServerRule.waitFor { activity.adapter.data.size == 2 }
        val texts = MineTestSupport.shownTexts(activity)
        assertTrue(texts.indexOf("First order returned") in 0 until texts.indexOf("Identity verified"))
        assertTrue(texts.contains("+1500"))
    }

    @Test
    fun theFrozenDetailShowsWhatFreezesTheQuota() {
        val screen = freePledge()
        screen.findViewById<View>(R.id.tvFreezeTxt).performClick()
        val activity = MineTestSupport.started(screen, FreezeDetailActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(activity).contains("Order 20240101001") }
        assertTrue(MineTestSupport.shownTexts(activity).contains("300.00"))
    }

    @Test
    fun leavingTheRankingTakesMeOffIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = freePledge()
        screen.findViewById<View>(R.id.ivLookFriend).performClick()
        val activity = MineTestSupport.started(screen, FreePledgeRankActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(activity).contains("138****0001") }
        assertTrue(MineTestSupport.shownTexts(activity).contains("My rank: No.1"))

        activity.findViewById<View>(R.id.tvCloseRank).performClick()
        ServerRule.waitFor { activity.isFinishing }
        assertEquals(0, server.server().accounts().byId(10001).info.get("freeDepositRankStatus").asInt)
        screen.findViewById<View>(R.id.ivLookFriend).performClick()
        val again = MineTestSupport.started(screen, FreePledgeRankActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(again).contains("138****0002") }
        assertFalse(MineTestSupport.shownTexts(again).contains("138****0001"))
    }
}

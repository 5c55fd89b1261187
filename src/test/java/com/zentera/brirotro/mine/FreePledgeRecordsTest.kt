package com.zentera.brirotro.mine

import com.zentera.brirotro.mine.activity.FreePledgeRankActivity
import com.zentera.brirotro.mine.activity.FreezeDetailActivity
import com.zentera.brirotro.mine.activity.QuotaRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.ServerRule

/** J41, the free-deposit records: the quota log, the frozen orders and the ranking among accounts. */
@RunWith(RobolectricTestRunner::class)
class FreePledgeRecordsTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theQuotaRecordListsTheServersLogNewestFirst() {
        MineTestSupport.login(server)
        val activity = Robolectric.buildActivity(QuotaRecordActivity::class.java).setup().get()
        ServerRule.waitFor { activity.adapter.data.size == 2 }
        val texts = MineTestSupport.shownTexts(activity)
        assertTrue(texts.indexOf("First order returned") in 0 until texts.indexOf("Identity verified"))
        assertTrue(texts.contains("+1500"))
    }

    @Test
    fun theFrozenDetailShowsWhatFreezesTheQuota() {
        MineTestSupport.login(server)
        val activity = Robolectric.buildActivity(FreezeDetailActivity::class.java).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(activity).contains("Order 20240101001") }
        assertTrue(MineTestSupport.shownTexts(activity).contains("300.00"))
    }

    @Test
    fun leavingTheRankingTakesMeOffIt() {
        MineTestSupport.login(server)
        val activity = Robolectric.buildActivity(FreePledgeRankActivity::class.java).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(activity).contains("138****0001") }
        assertTrue(MineTestSupport.shownTexts(activity).contains("My rank: No.1"))

        activity.findViewById<android.view.View>(com.zentera.brirotro.R.id.tvCloseRank).performClick()
        ServerRule.waitFor { activity.isFinishing }
        assertEquals(0, server.server().accounts().byId(10001).info.get("freeDepositRankStatus").asInt)
        val again = Robolectric.buildActivity(FreePledgeRankActivity::class.java).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(again).contains("138****0002") }
        assertFalse(MineTestSupport.shownTexts(again).contains("138****0001"))
    }
}

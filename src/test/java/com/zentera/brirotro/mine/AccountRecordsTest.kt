package com.zentera.brirotro.mine

import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.mine.activity.CashPledgeActivity
import com.zentera.brirotro.mine.activity.JiFenActivity
import com.zentera.brirotro.mine.activity.RefundDetailActivity
import com.zentera.brirotro.set.activity.AboutActivity
import com.zentera.brirotro.web.activity.WebActivity
import kotlinx.android.synthetic.main.mine_ac_cash_pledge.*
import kotlinx.android.synthetic.main.set_ac_about.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.ServerRule

/** Bonus points, deposits and refunds, the about page. */
@RunWith(RobolectricTestRunner::class)
class AccountRecordsTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun thePointsPageShowsMyPointsAndTheirLog() {
        val screen = MineTestSupport.fromMy(server, "Points", JiFenActivity::class.java)
        // the balance and the log come in two answers, either first
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).containsAll(listOf("Review posted", "260")) }
        val texts = MineTestSupport.shownTexts(screen)
        assertTrue(texts.containsAll(listOf("My points", "Points record", "Signed in", "+50", "Rules")))
    }

    @Test
    fun aRefundAskedForLeavesTheFrozenPartAndShowsItsProgress() {
        val screen = MineTestSupport.fromMy(server, "Deposit", CashPledgeActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Deposit paid for order 20240101001") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("500.00", "200.00")))

        MineTestSupport.row(screen, screen.recyPledge, "500.00").findViewById<View>(R.id.btnRefund).performClick()
        MineTestSupport.tapDialog(R.id.tvNegative)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Deposit refund") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("-300.00", "300.00", "Refunds arrive within 3 working days")))
        assertTrue(ShadowDialog.getShownDialogs().any {
            MineTestSupport.shownTexts(it.window!!.decorView).contains("300.00 is refunded; 200.00 stays frozen by a rental") })

        MineTestSupport.row(screen, screen.recyPledge, "Deposit refund").performClick()
        val detail = MineTestSupport.started(screen, RefundDetailActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(detail).contains("Bank processing") }
    }

    @Test
    fun theAboutPageShowsTheVersionAndOpensTheLicence() {
        val screen = MineTestSupport.fromMy(server, "About", AboutActivity::class.java)
        assertTrue(screen.tvVersion.text.isNotEmpty())
        screen.tvLicense.performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(Constant.WEB_URL)!!.endsWith("certificate.html"))
    }
}

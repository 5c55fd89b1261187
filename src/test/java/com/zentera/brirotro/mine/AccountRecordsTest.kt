package com.zentera.brirotro.mine

import android.view.View
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.ConfigBean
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.MineRoutes
import stubserver.routes.StartRoutes
import testsupport.ServerRule

/** J43 bonus points, J44 deposits and refunds, J50 the about page. */
@RunWith(RobolectricTestRunner::class)
class AccountRecordsTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun thePointsPageShowsMyPointsAndTheirLog() {
        GlobalConfigHolder.config = Gson().fromJson(server.area(StartRoutes::class.java).config, ConfigBean::class.java)
        MineTestSupport.login(server)
        val screen = Robolectric.buildActivity(JiFenActivity::class.java).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Review posted") }
        val texts = MineTestSupport.shownTexts(screen)
        assertTrue(texts.containsAll(listOf("My points", "260", "Points record", "Signed in", "+50", "Rules")))
    }

    @Test
    fun aRefundAskedForLeavesTheFrozenPartAndShowsItsProgress() {
        MineTestSupport.login(server)
        val screen = Robolectric.buildActivity(CashPledgeActivity::class.java).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Deposit paid for order 20240101001") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("500.00", "200.00")))

        MineTestSupport.row(screen, screen.recyPledge, "500.00").findViewById<View>(R.id.btnRefund).performClick()
        MineTestSupport.tapDialog(R.id.tvNegative)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Deposit refund") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("-300.00", "300.00", "Refunds arrive within 3 working days")))
        assertTrue(ShadowDialog.getShownDialogs().any {
            MineTestSupport.shownTexts(it.window!!.decorView).contains("300.00 is refunded; 200.00 stays frozen by a rental") })

        val refundId = server.area(MineRoutes::class.java).users[10001L]!!.getAsJsonObject("refunds").keySet().single()
        val detail = Robolectric.buildActivity(RefundDetailActivity::class.java,
                android.content.Intent().putExtra("refundId", refundId)).setup().get()
        ServerRule.waitFor { MineTestSupport.shownTexts(detail).contains("Bank processing") }
    }

    @Test
    fun theAboutPageShowsTheVersionAndOpensTheLicence() {
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertTrue(screen.tvVersion.text.isNotEmpty())
        screen.tvLicense.performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra(Constant.WEB_URL)!!.endsWith("certificate.html"))
    }
}

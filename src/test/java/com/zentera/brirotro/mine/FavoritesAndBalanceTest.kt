package com.zentera.brirotro.mine

import android.support.v7.app.AlertDialog
import android.view.View
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.BalanceActivity
import com.zentera.brirotro.mine.activity.BankCardListActivity
import com.zentera.brirotro.mine.activity.FavoriteListActivity
import kotlinx.android.synthetic.main.mine_ac_balance.*
import kotlinx.android.synthetic.main.mine_ac_favorite_list.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.MineRoutes
import testsupport.ServerRule

/** J46 favourites, J42 the balance with its bills and J33 withdrawing it to a bank card. */
@RunWith(RobolectricTestRunner::class)
class FavoritesAndBalanceTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun aFavouriteRemovedLeavesTheList() {
        val screen = MineTestSupport.fromMy(server, "Favourites", FavoriteListActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).containsAll(listOf("Matte lipstick 999", "Classic flap bag")) }

        MineTestSupport.row(screen, screen.recyFavorite, "Matte lipstick 999").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ServerRule.waitFor { !MineTestSupport.shownTexts(screen).contains("Matte lipstick 999") }
        assertTrue(MineTestSupport.shownTexts(screen).contains("Classic flap bag"))
        val favs = server.area(MineRoutes::class.java).users[10001L]!!.getAsJsonArray("favs")
        assertEquals(listOf("1002"), favs.map { it.asJsonObject.get("productId").asString })
    }

    @Test
    fun theBalanceShowsItsBillsAndIsWithdrawnToACard() {
        val screen = MineTestSupport.fromMy(server, "Balance", BalanceActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Invite reward") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("120.50", "Deposit returned", "+100.00")))
        assertFalse(MineTestSupport.shownTexts(screen).contains("Signed in"))

        MineTestSupport.row(screen, screen.recyBalance, "120.50").findViewById<View>(R.id.btnWithdraw).performClick()
        val cards = MineTestSupport.started(screen, BankCardListActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(cards).contains("China Merchants Bank") }
        MineTestSupport.row(cards, cards.findViewById(R.id.recyCard), "China Merchants Bank").performClick()
        MineTestSupport.tapDialog(R.id.tvNegative)
        ServerRule.waitFor { cards.isFinishing }
        MineTestSupport.returnResult(screen, cards)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).contains("Withdrawal to China Merchants Bank") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("0.00", "120.50", "-120.50")))
    }
}

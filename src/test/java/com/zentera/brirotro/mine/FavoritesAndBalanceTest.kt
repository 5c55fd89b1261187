package com.zentera.brirotro.mine

import android.graphics.drawable.BitmapDrawable
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.BalanceActivity
import com.zentera.brirotro.mine.activity.BankCardListActivity
import com.zentera.brirotro.mine.activity.FavoriteListActivity
import com.zentera.brirotro.product.activity.ProductDetailsActivityTest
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

/** Favourites, the balance with its bills and withdrawing it to a bank card. */
@RunWith(RobolectricTestRunner::class)
class FavoritesAndBalanceTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun aFavouriteRemovedLeavesTheList() {
        // a favourite added on a product's page, after the seed's red and blue (sold out) scarf
        MineTestSupport.login(server)
        val detail = ProductDetailsActivityTest.open("2001")
        detail.findViewById<View>(R.id.cbCollect).performClick()
        ServerRule.waitFor { detail.findViewById<View>(R.id.cbCollect).isEnabled }
        val screen = MineTestSupport.fromMy(server, "Favourites", FavoriteListActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(screen).containsAll(listOf("Silk Scarf", "¥39/day", "Sold out", "Velvet Lipstick", "¥159")) }
        val picture = MineTestSupport.row(screen, screen.recyFavorite, "Velvet Lipstick").findViewById<ImageView>(R.id.ivProduct)
        ServerRule.waitFor { picture.drawable is BitmapDrawable }

        MineTestSupport.row(screen, screen.recyFavorite, "Velvet Lipstick").performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ServerRule.waitFor { !MineTestSupport.shownTexts(screen).contains("Velvet Lipstick") }
        assertTrue(MineTestSupport.shownTexts(screen).containsAll(listOf("Silk Scarf", "¥39/day", "Sold out")))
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

package com.zentera.brirotro.order

import android.app.Activity
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import com.google.gson.JsonParser
import com.pingplusplus.android.Pingpp
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.activity.LuxuryCenterActivity
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.mine.activity.BalanceActivity
import com.zentera.brirotro.mine.activity.CouponsActivity
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.order.activity.AppointReturnActivity
import com.zentera.brirotro.order.activity.BuyoutPayActivity
import com.zentera.brirotro.order.activity.BuyoutSuccessActivity
import com.zentera.brirotro.order.activity.LogisticsActivity
import com.zentera.brirotro.order.activity.MyAppointActivity
import com.zentera.brirotro.order.activity.OrderDetailsActivity
import com.zentera.brirotro.order.activity.OrderListActivity
import com.zentera.brirotro.order.activity.RenewalActivity
import com.zentera.brirotro.order.fragment.OrdersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.routes.OrderRoutes
import testsupport.ServerRule
import java.time.Duration

/** What the user does with orders placed: rentals, the lists, delivery, returns, buy-out, renewal, debts. */
@RunWith(RobolectricTestRunner::class)
class RentalTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun leaveThePaymentUnpaid() = Pingpp.answerWith("cancel")

    /** Opens My rentals from the My page, taps [tap] there once the order cards show and returns the screen it opens. */
    private fun <T : Activity> rentals(tap: String, type: Class<T>): T {
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { OrderTests.texts(rentals).containsAll(listOf("Silk Scarf", "Leather Tote", "Balance")) }
        OrderTests.click(rentals.window.decorView, tap)
        // "Return" asks how to send the item back: the first choice books a pickup.
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView?.performItemClick(null, 0, 0)
        return OrderTests.next(rentals, type)
    }

    /** The head shows my balance and unused coupons; a menu line opens its own target; a paid order cancelled there is refunded to the Balance page's balance. */
    @Test
    fun myRentalsShowTheAccountAndItsOngoingOrders() {
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { OrderTests.texts(rentals).containsAll(listOf("Silk Eye Mask", "¥120.50", "1 unused")) }
        OrderTests.click(rentals.window.decorView, "My coupons")
        OrderTests.next(rentals, CouponsActivity::class.java)
        OrderTests.click(MineTestSupport.row(rentals, rentals.findViewById(R.id.recyOrder), "Silk Eye Mask"), "Cancel order")
        LoginTestSupport.pressDialog(R.id.tvNegative)
        ServerRule.waitFor { LoginTestSupport.dialogText().startsWith("The order is paid; ¥73.0 goes back") }
        LoginTestSupport.pressDialog(R.id.tvNegative)
        ServerRule.waitFor { "Silk Eye Mask" !in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Balance")
        val balance = OrderTests.next(rentals, BalanceActivity::class.java)
        ServerRule.waitFor { "Refund of order 20190000003" in OrderTests.texts(balance) }
        assertTrue(OrderTests.texts(balance).containsAll(listOf("193.50", "+73.00")))
    }

    @Test
    fun eachTabListsItsOwnOrders() {
        OrderTests.logIn(server)
        val list = MineTestSupport.link("/order/list?orderGroup=waitPay", OrderListActivity::class.java)
        ServerRule.waitFor { list.supportFragmentManager.fragments.size > 1 }
        val toPay = list.supportFragmentManager.fragments.first { it is OrdersFragment && it.arguments!!.getString("link")!!.endsWith("waitPay") }
        ServerRule.waitFor { "Leather Tote" in OrderTests.texts(toPay.view!!) }
        assertFalse("Silk Scarf" in OrderTests.texts(toPay.view!!))
        assertTrue(OrderTests.texts(list).containsAll(listOf("All", "To pay", "Ongoing", "Cancelled")))
    }

    @Test
    fun logisticsShowTheCourierAndItsSteps() {
        val logistics = rentals("Delivery", LogisticsActivity::class.java)
        ServerRule.waitFor { OrderTests.texts(logistics).joinToString().contains("SF Express") }
        assertTrue(OrderTests.texts(logistics).joinToString().contains("Delivered and signed for"))
    }

    @Test
    fun aBookedReturnIsInMyAppointmentsAndCanBeCancelled() {
        val booking = rentals("Return", AppointReturnActivity::class.java)
        ServerRule.waitFor { "Zhejiang Hangzhou Xihu 18 Wensan Road" in OrderTests.texts(booking) }
        booking.findViewById<View>(R.id.btnSubmit).performClick()
        val mine = OrderTests.next(booking, MyAppointActivity::class.java)
        ServerRule.waitFor { "SF20190000001" in OrderTests.texts(mine) }
        mine.findViewById<View>(R.id.tvIssue).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        ServerRule.waitFor { mine.isFinishing }
        assertEquals(mine.getString(R.string.cancel_appoint_success), ShadowToast.getTextOfLatestToast())
        assertEquals(5, server.area(OrderRoutes::class.java).orders.first { it.no == 20190000001L }.status)
    }

    /** The buy-out from My rentals costs the original price less the rent paid; paid at the second attempt, it succeeds. */
    @Test
    fun aBuyoutPaidAtTheSecondAttemptOpensItsSuccessPage() {
        val buyout = rentals("Buy out", BuyoutPayActivity::class.java)
        ServerRule.waitFor { "Keep Silk Scarf for good." in OrderTests.texts(buyout) }
        val texts = OrderTests.texts(buyout).joinToString("|")
        assertTrue(texts, texts.contains("Now 2117") && texts.contains("2400"))
        val payByWeChat = {
            buyout.findViewById<View>(R.id.btnPay).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.llPayWX).performClick()
        }
        payByWeChat()
        OrderTests.answerPayment(buyout)
        Pingpp.answerWith("success")
        payByWeChat()
        val routes = server.area(OrderRoutes::class.java)
        ServerRule.waitFor { routes.charges.size == 2 }
        routes.chargePaid(routes.charges.values.last().id)
        OrderTests.answerPayment(buyout)
        val success = OrderTests.next(buyout, BuyoutSuccessActivity::class.java)
        assertTrue(OrderTests.texts(success).contains(success.getString(R.string.buyout_success)))
    }

    @Test
    fun theRenewalFromTheOrderDetailsShowsTheServersDayPrice() {
        val details = rentals("Silk Scarf", OrderDetailsActivity::class.java)
        ServerRule.waitFor { details.findViewById<View>(R.id.btnRenewal).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.btnRenewal).performClick()
        val renewal = OrderTests.next(details, RenewalActivity::class.java)
        ServerRule.waitFor { "¥39" in OrderTests.texts(renewal) }
    }

    /** The debts paid at the second attempt are settled; each attempt hands the payment screen a charge of its own number. */
    @Test
    fun payingTheDebtsSettlesThemAndClosesThePage() {
        val home = HomeTestSupport.startHome(server, accountId = 10002).get()
        // The debt list answers before the dialog chain starts 300 ms after the screen opens.
        server.settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val debts = OrderTests.next(home, DebtActivity::class.java)
        ServerRule.waitFor { "You owe ¥30.0" in OrderTests.texts(debts) }
        assertTrue(OrderTests.texts(debts).joinToString().contains("Pearl Earrings"))
        val charged = ArrayList<String>()
        val payByWeChat = {
            debts.findViewById<View>(R.id.btnPayWX).performClick()
            ServerRule.waitFor { shadowOf(debts).peekNextStartedActivityForResult()?.intent?.hasExtra("charge") == true }
            charged += JsonParser().parse(shadowOf(debts).peekNextStartedActivityForResult().intent.getStringExtra("charge")).asJsonObject["order_no"].asString
        }
        payByWeChat()
        OrderTests.answerPayment(debts)
        Pingpp.answerWith("success")
        payByWeChat()
        val routes = server.area(OrderRoutes::class.java)
        routes.chargePaid(routes.charges.values.last().id)
        OrderTests.answerPayment(debts)
        ServerRule.waitFor { debts.isFinishing }
        assertEquals(2, charged.distinct().size)
        assertFalse(routes.debts.containsKey(10002L))
    }

    /** Each card offers what its order's state allows; a reserve order is confirmed to be sent, then sped up. */
    @Test
    fun theOrderStatusDecidesWhichActionsShow() {
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { "Silk Eye Mask" in OrderTests.texts(rentals) }
        val texts = OrderTests.texts(rentals)
        val unpaid = texts.subList(texts.indexOf("Leather Tote"), texts.indexOf("Silk Scarf"))
        val inUse = texts.subList(texts.indexOf("Silk Scarf"), texts.indexOf("Silk Eye Mask"))
        val reserved = texts.subList(texts.indexOf("Silk Eye Mask"), texts.lastIndexOf("All orders"))
        assertTrue(unpaid.toString(), unpaid.containsAll(listOf("Cancel order", "Pay")) && "Buy out" !in unpaid)
        assertTrue(inUse.toString(), inUse.containsAll(listOf("Buy out", "Delivery", "Return")) && "Pay" !in inUse && "Cancel order" !in inUse)
        assertTrue(reserved.toString(), "Confirm shipping" in reserved && "Speed up" !in reserved)

        OrderTests.click(rentals.window.decorView, "Confirm shipping")
        ServerRule.waitFor { "Speed up" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Speed up")
        ServerRule.waitFor { LoginTestSupport.dialogText() == "The warehouse will ship order 20190000003 first." }
    }
}

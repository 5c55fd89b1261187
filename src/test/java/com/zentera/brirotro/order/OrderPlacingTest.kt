package com.zentera.brirotro.order

import android.content.Intent
import android.os.Looper
import android.view.View
import com.pingplusplus.android.Pingpp
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.activity.LuxuryCenterActivity
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.order.activity.ConfirmOrderActivity
import com.zentera.brirotro.order.activity.OrderCancelActivity
import com.zentera.brirotro.order.activity.OrderListActivity
import com.zentera.brirotro.order.activity.PayActivity
import com.zentera.brirotro.order.activity.PaySuccessActivity
import com.zentera.brirotro.order.bean.ConfirmOrderBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.routes.OrderRoutes
import testsupport.ServerRule
import java.time.Duration

/** Placing an order, paying it, its success page and its cancelling (J12–J15). */
@RunWith(RobolectricTestRunner::class)
class OrderPlacingTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun leaveThePaymentUnpaid() = Pingpp.answerWith("cancel")

    private fun pay(orderNo: String, expire: Long) = Robolectric.buildActivity(PayActivity::class.java, Intent()
            .putExtra("orderId", orderNo).putExtra("payMoney", 430.0).putExtra("expire", expire)).setup().get()

    @Test
    fun anOrderSubmittedFromTheConfirmPageIsListed() {
        OrderTests.logIn(server)
        val preview = ConfirmOrderBean(70.0, 7, arrayListOf(3, 7, 14), 0, null, null, null, 2, arrayListOf(), AddressBean(301))
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java, Intent().putExtra("productId", "2001")
                .putExtra("productName", "Silk Lipstick Set").putExtra("orderMoney", preview)).setup().get()
        confirm.findViewById<View>(R.id.btnSubmit).performClick()
        val pay = OrderTests.next(confirm, PayActivity::class.java)
        val orderNo = pay.intent.getStringExtra("orderId")
        assertEquals("2001", server.area(OrderRoutes::class.java).orders.first { it.no.toString() == orderNo }.productId)
        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        ServerRule.waitFor { "Silk Lipstick Set" in OrderTests.texts(list).joinToString() }
    }

    @Test
    fun paymentLeftUnpaidShowsCancelledAndSetPaidOpensSuccess() {
        OrderTests.logIn(server)
        val pay = pay("20190000002", 600_000)
        ServerRule.waitFor { pay.findViewById<View>(R.id.llPayOther).visibility == View.VISIBLE }
        pay.findViewById<View>(R.id.btnPay).performClick()
        OrderTests.answerPayment(pay)
        assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast())

        Pingpp.answerWith("success")
        pay.findViewById<View>(R.id.btnPay).performClick()
        val routes = server.area(OrderRoutes::class.java)
        ServerRule.waitFor { routes.charges.size == 2 }
        routes.chargePaid(routes.charges.values.last().id)
        OrderTests.answerPayment(pay)
        val success = OrderTests.next(pay, PaySuccessActivity::class.java)
        assertTrue(OrderTests.texts(success).contains("Order no. 20190000002"))
    }

    @Test
    fun paymentSuccessShowsTheAmountAndTheShareOffer() {
        OrderTests.logIn(server)
        val success = Robolectric.buildActivity(PaySuccessActivity::class.java, Intent().putExtra("orderId", "20190000001")
                .putExtra("payMoney", 80.0).putExtra("function", 2)).setup().get()
        ServerRule.waitFor { "Share for 20 points" in OrderTests.texts(success) }
        assertTrue(OrderTests.texts(success).joinToString("|"), OrderTests.texts(success).contains(success.getString(R.string.pay_success)))
    }

    @Test
    fun aCancelledOrderMovesToTheCancelledTab() {
        OrderTests.logIn(server)
        val rentals = Robolectric.buildActivity(LuxuryCenterActivity::class.java).setup().get()
        ServerRule.waitFor { "Cancel order" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Cancel order")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        ServerRule.waitFor { server.area(OrderRoutes::class.java).orders[1].status == 11 }
        val cancelled = Robolectric.buildActivity(OrderListActivity::class.java, Intent().putExtra("orderGroup", "cancelled")).setup().get()
        ServerRule.waitFor { "Leather Tote Bag" in OrderTests.texts(cancelled).joinToString() }
    }

    @Test
    fun theEndOfThePayCountdownOpensTheCancelScreen() {
        OrderTests.logIn(server)
        val pay = pay("20190000002", 2_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val cancel = OrderTests.next(pay, OrderCancelActivity::class.java)
        assertTrue(OrderTests.texts(cancel).containsAll(listOf(cancel.getString(R.string.order_cancel_pay_timeout),
                cancel.getString(R.string.submit_order_again))))
    }
}

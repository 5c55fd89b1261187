package com.zentera.brirotro.order

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pingplusplus.android.Pingpp
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.activity.LuxuryCenterActivity
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.mine.activity.CouponsActivity
import com.zentera.brirotro.order.activity.AuthPaySuccessActivity
import com.zentera.brirotro.order.activity.ConfirmOrderActivity
import com.zentera.brirotro.order.activity.OrderCancelActivity
import com.zentera.brirotro.order.activity.OrderListActivity
import com.zentera.brirotro.order.activity.PayActivity
import com.zentera.brirotro.order.activity.PaySuccessActivity
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.common.utils.SchemeRouter
import kotlinx.android.synthetic.main.order_pay_success_phone_ac.*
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

    /** J11, J12: a product's own page (opened by its link) leads to the confirm page with the account's address; a coupon lowers the price. */
    @Test
    fun anOrderPlacedFromTheProductPageTakesTheAccountsAddressAndCoupon() {
        OrderTests.logIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SchemeRouter.open(host, "brirotro://trytryapp.zentera.com/product/detail?productId=2001")
        val detail = OrderTests.next(host, ProductDetailsActivity::class.java)
        ServerRule.waitFor { detail.findViewById<TextView>(R.id.btnOrder).text == "Buy now" }
        detail.findViewById<View>(R.id.btnOrder).performClick()
        val confirm = OrderTests.next(detail, ConfirmOrderActivity::class.java)
        assertTrue(OrderTests.texts(confirm).containsAll(listOf("Velvet Lipstick", "Lin Xiao 13800000001", "169.00")))

        confirm.findViewById<View>(R.id.llCoupon).performClick()
        val coupons = shadowOf(confirm).nextStartedActivityForResult
        shadowOf(confirm).clearNextStartedActivities()
        shadowOf(confirm).receiveResult(coupons.intent, Activity.RESULT_OK, Intent().putExtra(CouponsActivity.COUPON_ID, "c-1"))
        ServerRule.waitFor { OrderTests.texts(confirm).containsAll(listOf("10 off any order", "159.00")) }
        confirm.findViewById<View>(R.id.btnSubmit).performClick()
        val pay = OrderTests.next(confirm, PayActivity::class.java)
        val order = server.area(OrderRoutes::class.java).orders.first { it.no.toString() == pay.intent.getStringExtra("orderId") }
        assertEquals("2001" to 159.0, order.productId to order.amount)
        val list = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        ServerRule.waitFor { "Velvet Lipstick" in OrderTests.texts(list).joinToString() }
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
        ServerRule.waitFor { "Share for 20 points" in OrderTests.texts(success) }
    }

    /** J14: an account without a phone (signed up through WeChat) is asked after paying to link one, the receiver's number offered. */
    @Test
    fun aPaymentWithoutAPhoneAsksToLinkOne() {
        OrderTests.logIn(server)
        val me = server.server().accounts().byId(10001)
        me.info.remove("mobile")
        me.info.remove("realMobile")
        Pingpp.answerWith("success")
        val pay = pay("20190000002", 600_000)
        ServerRule.waitFor { pay.findViewById<View>(R.id.llPayOther).visibility == View.VISIBLE }
        pay.findViewById<View>(R.id.btnPay).performClick()
        val routes = server.area(OrderRoutes::class.java)
        ServerRule.waitFor { routes.charges.isNotEmpty() }
        routes.chargePaid(routes.charges.values.last().id)
        OrderTests.answerPayment(pay)
        val success = OrderTests.next(pay, AuthPaySuccessActivity::class.java)
        assertEquals("13800000001", success.etPhone.text.toString())
        success.tvSendAuthCode.performClick()
        success.etAuthCode.setText(LoginTestSupport.sentCode(server, success, "13800000001"))
        success.btnBindPhone.performClick()
        ServerRule.waitFor { shadowOf(success).peekNextStartedActivity() != null } // linked, the share offer asked for: home
        assertEquals(HomeActivity::class.java.name, shadowOf(success).nextStartedActivity.component!!.className)
        assertEquals("13800000001", me.info.get("realMobile").asString)
    }

    @Test
    fun aCancelledOrderMovesToTheCancelledTab() {
        OrderTests.logIn(server)
        val rentals = Robolectric.buildActivity(LuxuryCenterActivity::class.java).setup().get()
        ServerRule.waitFor { "Cancel order" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Cancel order")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        ServerRule.waitFor { server.area(OrderRoutes::class.java).orders.first { it.no == 20190000002L }.status == 11 }
        val cancelled = Robolectric.buildActivity(OrderListActivity::class.java, Intent().putExtra("orderGroup", "cancelled")).setup().get()
        ServerRule.waitFor { "Leather Tote" in OrderTests.texts(cancelled).joinToString() }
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

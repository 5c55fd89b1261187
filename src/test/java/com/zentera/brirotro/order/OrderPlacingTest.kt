package com.zentera.brirotro.order

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pingplusplus.android.Pingpp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.zentera.brirotro.R
import com.zentera.brirotro.bag.activity.LuxuryCenterActivity
import com.zentera.brirotro.index.HomeTestSupport
import com.zentera.brirotro.index.activity.HomeActivity
import com.zentera.brirotro.login.LoginTestSupport
import com.zentera.brirotro.login.activity.IDCardActivity
import com.zentera.brirotro.mine.MineTestSupport
import com.zentera.brirotro.mine.activity.AddressListActivity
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
import stubserver.routes.MineRoutes
import stubserver.routes.OrderRoutes
import testsupport.ServerRule
import java.time.Duration

/** Placing an order, paying it, its success page and its cancelling. */
@RunWith(RobolectricTestRunner::class)
class OrderPlacingTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun leaveThePaymentUnpaid() = Pingpp.answerWith("cancel")

    /** Opens My rentals from the My page and taps "Pay" on the unpaid order's card (20190000002, 15 minutes left). */
    private fun payFromRentals(): PayActivity {
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { "Pay" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Pay")
        val pay = OrderTests.next(rentals, PayActivity::class.java)
        shadowOf(rentals).clearNextStartedActivities() // what the pay screen starts comes next
        return pay
    }

    /** A product's own page (opened by its link) leads to the confirm page with the account's address; a coupon lowers the price. */
    @Test
    fun anOrderPlacedFromTheProductPageTakesTheAccountsAddressAndCoupon() {
        OrderTests.logIn(server)
        val confirm = ordered(productPage("2001"), "Buy now")
        assertTrue(OrderTests.texts(confirm).containsAll(listOf("Velvet Lipstick", "Lin Xiao 13800000001", "169.00")))

        val pick = { couponId: String ->
            confirm.findViewById<View>(R.id.llCoupon).performClick()
            val coupons = shadowOf(confirm).nextStartedActivityForResult
            shadowOf(confirm).clearNextStartedActivities()
            shadowOf(confirm).receiveResult(coupons.intent, Activity.RESULT_OK, Intent().putExtra(CouponsActivity.COUPON_ID, couponId))
        }
        pick("c-1")
        ServerRule.waitFor { OrderTests.texts(confirm).containsAll(listOf("10 off any order", "159.00")) }
        // a coupon whose terms the order does not meet is not taken: the account's BAG50 is for bags over 500
        val bag = server.server().seed("mine").getAsJsonObject("couponCodes").getAsJsonObject("BAG50").deepCopy()
        bag.addProperty("id", "c-bag")
        bag.addProperty("category", 0)
        server.area(MineRoutes::class.java).user(10001L).getAsJsonArray("coupons").add(bag)
        pick("c-bag")
        ServerRule.waitFor { OrderTests.texts(confirm).containsAll(listOf(confirm.getString(R.string.no_coupon), "169.00")) }
        confirm.findViewById<View>(R.id.btnSubmit).performClick()
        val pay = OrderTests.next(confirm, PayActivity::class.java)
        val order = server.area(OrderRoutes::class.java).orders.first { it.no.toString() == pay.intent.getStringExtra("orderId") }
        assertEquals("2001" to 169.0, order.productId to order.amount)
        val list = MineTestSupport.link("/order/list", OrderListActivity::class.java)
        ServerRule.waitFor { "Velvet Lipstick" in OrderTests.texts(list).joinToString() }
    }

    /**
     * The product's own button asks an account with no ID card yet to verify, with the server's tip; once verified,
     * a rented product with specs is ordered through its spec sheet; the address picked on the confirm page is ticked when the list opens again.
     */
    @Test
    fun aRentedProductIsOrderedThroughItsSpecSheetAndTheAddressPickedIsTicked() {
        OrderTests.logIn(server)
        val mask = productPage("1004")
        ServerRule.waitFor { mask.findViewById<TextView>(R.id.btnOrder).text == "Reserve" }
        mask.findViewById<View>(R.id.btnOrder).performClick()
        LoginTestSupport.pressDialog(R.id.tvPositive) // "It is out of stock now: reserve it?"
        ServerRule.waitFor { LoginTestSupport.dialogText() == "Verify your identity to rent: it takes a minute." }
        LoginTestSupport.pressDialog(R.id.tvPositive)
        assertEquals(IDCardActivity::class.java.name, shadowOf(mask).nextStartedActivity.component!!.className)
        server.server().accounts().byId(10001).info.run { addProperty("idCardNo", "11010519491231002X"); addProperty("rpauth", 1) } // verified: the flow asks no more
        val detail = productPage("1001")
        ServerRule.waitFor { detail.findViewById<TextView>(R.id.btnOrder).text == "Try it" }
        detail.findViewById<View>(R.id.btnOrder).performClick()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        OrderTests.click(sheet, "Blue") // Red is out on an order of the account's
        ServerRule.waitFor { "¥42/day" in OrderTests.texts(detail) }
        OrderTests.click(sheet, "Try it")
        val confirm = OrderTests.next(detail, ConfirmOrderActivity::class.java)
        assertTrue(OrderTests.texts(confirm).containsAll(listOf("Silk Scarf", "Lin Xiao 13800000001")))

        confirm.findViewById<View>(R.id.llAddress).performClick()
        val addresses = OrderTests.next(confirm, AddressListActivity::class.java)
        ServerRule.waitFor { "Lin Xiao" in OrderTests.texts(addresses) }
        OrderTests.click(addresses.window.decorView, "Lin Xiao")
        MineTestSupport.returnResult(confirm, addresses)
        confirm.findViewById<View>(R.id.llAddress).performClick()
        val again = OrderTests.next(confirm, AddressListActivity::class.java)
        ServerRule.waitFor { "Lin Xiao" in OrderTests.texts(again) }
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ivSelect).visibility)
    }

    @Test
    fun paymentLeftUnpaidShowsCancelledAndSetPaidOpensSuccess() {
        val pay = payFromRentals()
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

        // With WeChat on the phone (signed as its SDK checks), the share offer hands the order's link to WeChat
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        signature.isAccessible = true
        shadowOf(success.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature.get(null) as String))
        })
        OrderTests.click(success.window.decorView, "Share for 20 points")
        ServerRule.waitFor { shadowOf(success).peekNextStartedActivity()?.component?.packageName == "com.tencent.mm" }
        val shared = SendMessageToWX.Req(shadowOf(success).nextStartedActivity.extras).message
        assertEquals("My new rental" to server.server().baseUrl().replace("/api/v1/", "/share"), shared.title to (shared.mediaObject as WXWebpageObject).webpageUrl)
    }

    /** An account without a phone (signed up through WeChat) is asked after paying to link one, the receiver's number offered. */
    @Test
    fun aPaymentWithoutAPhoneAsksToLinkOne() {
        val me = server.server().accounts().byId(10001)
        me.info.remove("mobile")
        me.info.remove("realMobile")
        Pingpp.answerWith("success")
        val pay = payFromRentals()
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
        val rentals = MineTestSupport.fromMy(server, "My rentals", LuxuryCenterActivity::class.java)
        ServerRule.waitFor { "Cancel order" in OrderTests.texts(rentals) }
        OrderTests.click(rentals.window.decorView, "Cancel order")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        ServerRule.waitFor { server.area(OrderRoutes::class.java).orders.first { it.no == 20190000002L }.status == 11 }
        OrderTests.click(rentals.window.decorView, "All orders")
        val list = OrderTests.next(rentals, OrderListActivity::class.java)
        ServerRule.waitFor { "Cancelled" in OrderTests.texts(list) }
        // the tab strip's tab takes the tap
        (HomeTestSupport.views(list, TextView::class.java).first { it.text == "Cancelled" }.parent as View).performClick()
        val cancelled = { list.supportFragmentManager.fragments.firstOrNull { it.arguments?.getString("link")?.endsWith("cancelled") == true }?.view }
        ServerRule.waitFor { cancelled()?.let { "Leather Tote" in OrderTests.texts(it).joinToString() } == true }
    }

    /** An order not paid in time is cancelled, and "Order again" leads to a new order of the product. */
    @Test
    fun theEndOfThePayCountdownOpensTheCancelScreen() {
        OrderTests.logIn(server)
        val confirm = ordered(productPage("2001"), "Buy now")
        confirm.findViewById<View>(R.id.btnSubmit).performClick()
        val pay = OrderTests.next(confirm, PayActivity::class.java)
        assertTrue(pay.findViewById<TextView>(R.id.btnPay).text.matches(Regex("Pay \\(1[45]:\\d\\d left\\)")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)) // the 15 minutes the order has to be paid in, with room for the ticks
        val cancel = OrderTests.next(pay, OrderCancelActivity::class.java)
        assertTrue(OrderTests.texts(cancel).containsAll(listOf(cancel.getString(R.string.order_cancel_pay_timeout),
                cancel.getString(R.string.submit_order_again))))
        server.area(OrderRoutes::class.java).orders.last().expireAt -= Duration.ofMinutes(16).toMillis() // the stand-in's clock is not the phone's
        OrderTests.click(cancel.window.decorView, cancel.getString(R.string.submit_order_again))
        ordered(OrderTests.next(cancel, ProductDetailsActivity::class.java), "Buy now")
    }

    /** A product's own page, opened by its link. */
    private fun productPage(skuId: String): ProductDetailsActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SchemeRouter.open(host, "brirotro://trytryapp.zentera.com/product/detail?productId=$skuId")
        return OrderTests.next(host, ProductDetailsActivity::class.java)
    }

    /** The confirm page that the product page's order button opens once it reads [button]. */
    private fun ordered(detail: ProductDetailsActivity, button: String): ConfirmOrderActivity {
        ServerRule.waitFor { detail.findViewById<TextView>(R.id.btnOrder).text == button }
        detail.findViewById<View>(R.id.btnOrder).performClick()
        return OrderTests.next(detail, ConfirmOrderActivity::class.java)
    }
}

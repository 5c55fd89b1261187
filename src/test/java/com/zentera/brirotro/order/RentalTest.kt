package com.zentera.brirotro.order

import android.content.Intent
import android.view.View
import com.pingplusplus.android.Pingpp
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.DebtActivity
import com.zentera.brirotro.order.activity.AppointReturnActivity
import com.zentera.brirotro.order.activity.MyAppointActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.routes.OrderRoutes
import testsupport.ServerRule

/** What the user does with orders placed: rentals, the lists, delivery, returns, buy-out, renewal, debts (J16–J22). */
@RunWith(RobolectricTestRunner::class)
class RentalTest {
    @get:Rule
    val server = ServerRule()

    @After
    fun leaveThePaymentUnpaid() = Pingpp.answerWith("cancel")

    private fun open(type: Class<out android.app.Activity>, orderNo: String = "20190000001") =
            Robolectric.buildActivity(type, Intent().putExtra("orderId", orderNo).putExtra("orderStatus", 5)).setup().get()

    @Test
    fun aBookedReturnIsInMyAppointmentsAndCanBeCancelled() {
        OrderTests.logIn(server)
        val booking = open(AppointReturnActivity::class.java)
        ServerRule.waitFor { "12 Garden Road, Hangzhou" in OrderTests.texts(booking) }
        booking.findViewById<View>(R.id.btnSubmit).performClick()
        val mine = OrderTests.next(booking, MyAppointActivity::class.java)
        ServerRule.waitFor { "SF20190000001" in OrderTests.texts(mine) }
        mine.findViewById<View>(R.id.tvIssue).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvNegative).performClick()
        ServerRule.waitFor { mine.isFinishing }
        assertEquals(mine.getString(R.string.cancel_appoint_success), ShadowToast.getTextOfLatestToast())
        assertEquals(5, server.area(OrderRoutes::class.java).orders[0].status)
    }

    @Test
    fun payingTheDebtsSettlesThemAndClosesThePage() {
        OrderTests.logIn(server, 10002)
        val debts = Robolectric.buildActivity(DebtActivity::class.java).setup().get()
        ServerRule.waitFor { "You owe ¥30.0" in OrderTests.texts(debts) }
        assertTrue(OrderTests.texts(debts).joinToString().contains("Pearl Earrings"))
        Pingpp.answerWith("success")
        debts.findViewById<View>(R.id.btnPayWX).performClick()
        val routes = server.area(OrderRoutes::class.java)
        ServerRule.waitFor { routes.charges.isNotEmpty() }
        routes.chargePaid(routes.charges.values.last().id)
        OrderTests.answerPayment(debts)
        ServerRule.waitFor { debts.isFinishing }
        assertFalse(routes.debts.containsKey(10002L))
    }
}

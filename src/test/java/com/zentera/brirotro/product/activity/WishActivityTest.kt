package com.zentera.brirotro.product.activity

import android.view.View
import android.widget.TextView
import com.zentera.brirotro.R
import com.zentera.brirotro.mine.MineTestSupport
import kotlinx.android.synthetic.main.product_wish_ac.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.routes.ProductRoutes
import testsupport.ServerRule

/** A price wish for a product, from its page's "Bought it?" to the server and back. */
@RunWith(RobolectricTestRunner::class)
class WishActivityTest {
    @get:Rule val server = ServerRule()

    private lateinit var activity: WishActivity

    @Before
    fun openTheWishForm() {
        MineTestSupport.login(server)
        // the product's page offers "Bought it?" for the product the server marks so
        val detail = ProductDetailsActivityTest.open("1003")
        val buyNew = ProductDetailsActivityTest.laidOut(detail.findViewById(R.id.recyDetails)).findViewById<View>(R.id.tvBuyNew)
        assertEquals(View.VISIBLE, buyNew.visibility)
        buyNew.performClick()
        ServerRule.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        activity = MineTestSupport.started(detail, WishActivity::class.java)
        ServerRule.waitFor { activity.tvName.text.isNotEmpty() }
    }

    @Test
    fun aWishIsSubmittedAndConfirmed() {
        assertEquals("Leather Tote", activity.tvName.text.toString())
        assertEquals("Corvane", activity.tvBrand.text.toString())
        assertEquals("¥9800", activity.tvPrice.text.toString())

        activity.etPrice.setText("120")
        activity.etRemark.setText("For a weekend away")
        activity.btnSubmit.performClick()
        ServerRule.waitFor { activity.isFinishing }

        val wish = server.area(ProductRoutes::class.java).wishes.single()
        assertEquals(10001L, wish.get("accountId").asLong)
        assertEquals("1003", wish.get("skuId").asString)
        assertEquals("120", wish.get("price").asString)
        assertEquals("For a weekend away", wish.get("comment").asString)
        assertEquals("Wish received: we tell you when it can be had for your price", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anEmptyFormAsksForThePriceFirstAndSendsNothing() {
        activity.btnSubmit.performClick()

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMsg)
        assertEquals(activity.getString(R.string.price_empty), message.text.toString())
        assertTrue(server.area(ProductRoutes::class.java).wishes.isEmpty())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPriceTheServerRefusesKeepsTheFormOpenWithItsMessage() {
        activity.etPrice.setText("0")
        activity.etRemark.setText("Cheaper please")
        activity.btnSubmit.performClick()
        ServerRule.waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Please enter a valid price", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(server.area(ProductRoutes::class.java).wishes.isEmpty())
    }
}

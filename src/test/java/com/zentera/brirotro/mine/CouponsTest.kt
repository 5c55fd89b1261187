package com.zentera.brirotro.mine

import com.zentera.brirotro.R
import com.zentera.brirotro.mine.activity.CouponActiveActivity
import com.zentera.brirotro.mine.activity.CouponsActivity
import kotlinx.android.synthetic.main.mine_coupon_active_ac.*
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule

/** A coupon code activated on the activation screen appears among the unused coupons. */
@RunWith(RobolectricTestRunner::class)
class CouponsTest {
    @get:Rule
    val server = ServerRule()

    private fun popupTexts() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.let { MineTestSupport.shownTexts(it.contentView) } ?: emptyList()

    @Test
    fun aCodeActivatedAppearsInTheCouponList() {
        val coupons = MineTestSupport.fromMy(server, "Coupons", CouponsActivity::class.java)
        ServerRule.waitFor { MineTestSupport.shownTexts(coupons).contains("10 off any order") }
        assertFalse(MineTestSupport.shownTexts(coupons).contains("20 off a rental"))

        coupons.findViewById<android.view.View>(R.id.tvTitleRight).performClick()
        val active = MineTestSupport.started(coupons, CouponActiveActivity::class.java)
        active.etCoupon.setText("NOSUCHCODE")
        active.btnActive.performClick()
        ServerRule.waitFor { popupTexts().contains("No coupon has this code") }

        active.etCoupon.setText("welcome20")
        active.btnActive.performClick()
        MineTestSupport.tapDialog(R.id.tvPositive)
        assertTrue(active.isFinishing)
        MineTestSupport.returnResult(coupons, active)
        ServerRule.waitFor { MineTestSupport.shownTexts(coupons).contains("20 off a rental") }
    }
}

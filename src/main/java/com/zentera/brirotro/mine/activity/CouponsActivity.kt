/*
 * Shows the user's coupons as pages in a ViewPager with a tab strip and a sliding indicator.
 * initData reads the intent extras and picks the mode. In select mode only the unused page is
 * built, with the selection arguments, and the tabs are hidden. Otherwise three pages are built
 * for unused, used and overdue coupons (status 0, 1, 2). The title-bar action opens
 * CouponActiveActivity with request 10321; when it returns RESULT_OK, the pager jumps to the first
 * page and that page is refreshed.
 */
package com.zentera.brirotro.mine.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import app.storage.DensityUtils
import app.storage.ScreenUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.OrderPagerAdapter
import com.zentera.brirotro.mine.frag.CouponFragment
import com.brirotro.router.Route
import kotlinx.android.synthetic.main.mine_coupon_ac.*

/**
 * 优惠券（可带参数选择）
 */
@Route(path = "/profile/coupon")
class CouponsActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.mine_coupon_ac

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    /** 是否可选择优惠券 */
    private var canSelect: Boolean = false
    private var couponType: Int? = null
    private var productId: String? = null

    override fun initView() {
        setPageName("/profile/coupon")
        tvTitleRight.text = getString(R.string.coupon_active)
        tvTitleRight.setOnClickListener {
            startActivityForResult(Intent(mContext, CouponActiveActivity::class.java), 10321)
        }
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        vpCoupon.offscreenPageLimit = 2
        tabCoupon.setupWithViewPager(vpCoupon)

        // Each tab is a third of the screen width. On a 1080px screen, tabWidth is 360 and
        // initLeft is 180 - dp2px(12), so the indicator starts 12dp left of the first tab's
        // center.
        val tabWidth = ScreenUtils.getScreenWidth() / 3
        val initLeft = ScreenUtils.getScreenWidth() / 6 - DensityUtils.dp2px(12F)
        viewIndicator.x = initLeft.toFloat()
        viewIndicator.visibility = View.VISIBLE
        vpCoupon.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The indicator follows the swipe. At position 1 with offset 0.5, x = initLeft +
                // 540, halfway between the second and third tab centers.
                viewIndicator.x = initLeft + tabWidth * (position + positionOffset)
                ViewCompat.postInvalidateOnAnimation(viewIndicator)
            }
        })
    }

    override fun initData() {
        val couponId = intent.getStringExtra(COUPON_ID)
        canSelect = intent.getBooleanExtra(CAN_SELECT, false)
        // getIntExtra falls back to 0, so after this line couponType is never null and a missing
        // extra counts as type 0.
        couponType = intent.getIntExtra(COUPON_TYPE, 0)
        productId = intent.getStringExtra("productId")
        // Both lists are cleared so that running initData again does not add duplicate pages.
        fragments.clear()
        titles.clear()
        fragments.add(CouponFragment.instantiate(mContext, 0, couponType, canSelect, couponId, productId))
        titles.add(getString(R.string.coupon_unused))
        // Select mode keeps the single unused page and hides the tab strip, the indicator and the
        // divider line.
        if (canSelect) {
            tabCoupon.visibility = View.GONE
            viewIndicator.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            fragments.add(CouponFragment.instantiate(mContext, 1, couponType))
            fragments.add(CouponFragment.instantiate(mContext, 2, couponType))
            titles.add(getString(R.string.coupon_used))
            titles.add(getString(R.string.coupon_overdue))
        }

        vpCoupon.adapter = OrderPagerAdapter(supportFragmentManager, fragments, titles)

        // Only type 2 swaps the title for the deduction-privilege text and hides the activation
        // entry.
        if (couponType == null || couponType != 2) {
            tvTitle.setText(R.string.coupon)
        } else {
            tvTitle.text = "我的抵扣特权"//我的抵扣特权
            tvTitleRight.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // fragments[0] is the unused-coupon page in both modes, which is where a newly activated
        // coupon appears.
        if (resultCode == Activity.RESULT_OK && requestCode == 10321) {
            vpCoupon.setCurrentItem(0, false)
            (fragments[0] as CouponFragment).refresh()
        }
    }

    // These are the intent extra keys read by initData; productId is read through a string literal
    // instead.
    companion object {
        const val COUPON_ID = "couponId"
        const val COUPON_NAME = "couponName"
        const val COUPON_TYPE = "couponType"
        const val COUPON_CATEGORY = "couponCategory"
        const val CAN_SELECT = "canSelect"
        const val REQUEST_CODE_COUPON = 0x1033
    }
}

/*
 * Shows flower and water records in two tabs backed by a ViewPager, each hosting a WealthFragment
 * whose arguments say which record type to list. An indicator view sits under the tabs. It starts
 * at the first tab's center, slides linearly toward the second tab's center as the pager scrolls,
 * and both positions are recomputed when the tab layout changes.
 */
package com.zentera.brirotro.redeem.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup

import views.ViewGroupUtils
import app.storage.DensityUtils

import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.framework.OrderPagerAdapter
import com.zentera.brirotro.redeem.fragment.WealthFragment
import com.brirotro.router.Route

import kotlinx.android.synthetic.main.redeem_wealth_record_ac.*

@Route(path = "/profile/flowerAndWaterLog")
class WealthRecordActivity : BaseActivity() {

    // WEALTH_RECORD_TYPE is the argument key given to each fragment, and FLOWER and WATER are its
    // values.
    companion object {
        const val WEALTH_RECORD_TYPE = "wealthRecordType"
        const val FLOWER = 0
        const val WATER = 1
    }

    private val fragments = arrayListOf<Fragment>()

    override fun layoutId(): Int {
        return R.layout.redeem_wealth_record_ac
    }

    override fun initView() {
        // Clicks reach this activity's onClick, which finishes the screen for ivBack.
        ivBack.setOnClickListener(this)
        tabWealth.setupWithViewPager(vpWealth)
    }

    override fun initData() {

        val flowerBundle = Bundle()
        flowerBundle.putInt(WEALTH_RECORD_TYPE, FLOWER)
        val waterBundle = Bundle()
        waterBundle.putInt(WEALTH_RECORD_TYPE, WATER)
        val flowerFragment = WealthFragment()
        flowerFragment.arguments = flowerBundle
        val waterFragment = WealthFragment()
        waterFragment.arguments = waterBundle
        fragments.add(flowerFragment)
        fragments.add(waterFragment)
        // Title order matches fragment order: position 0 is flower and position 1 is water.
        vpWealth.adapter = OrderPagerAdapter(supportFragmentManager, fragments, arrayListOf("花朵记录","水滴记录"))

        // Indicator is centered under the first tab; offset is the distance to the second tab
        var startPosition = (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 0).x } + (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 0).width } / 2 - DensityUtils.dp(12f)
        // x is the first tab's x plus half its width, minus 12dp. For example, a tab at 0 with
        // width 200 and 12dp equal to 36px gives 64.
        viewIndicator.x = startPosition

        // offset is the gap between the two adjusted centers. For example, a second tab at 200
        // with width 200 gives 200+100-36-64 = 200.
        var offset = (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 1).x } + (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 1).width } / 2 - DensityUtils.dp(12f) - startPosition


        vpWealth.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position plus positionOffset runs from 0 to 1 across the swipe, so at halfway
                // the indicator sits at 64 + 200*0.5 = 164.
                viewIndicator.x = startPosition + offset*(positionOffset+position)
            }
        })


        // Tab x and width are only final after layout, so both values are recomputed here and the
        // indicator returns to the first tab.
        tabWealth.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (startPosition != 0F)  {
                startPosition = (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 0).x } + (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 0).width } / 2 - DensityUtils.dp(12f)
                offset = (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 1).x } + (ViewGroupUtils.getChild(tabWealth, 0) as ViewGroup).let { ViewGroupUtils.getChild(it, 1).width } / 2 - DensityUtils.dp(12f) - startPosition
                viewIndicator.x = startPosition

            }
        }


    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v){
            // Other views get only the base handling called above.
            ivBack -> finish()
        }
    }
}

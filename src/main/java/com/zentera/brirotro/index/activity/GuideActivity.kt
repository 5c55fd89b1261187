/*
 * Shows a paged walkthrough in a ViewPager with one indicator dot per page, and opens HomeActivity
 * once the user pushes past the final page. Page selection repaints the dots, while scrolling on
 * the last page drives the exit through the lastPageFirstEdge flag.
 */
package com.zentera.brirotro.index.activity

import adapter.GuideAdapter
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zentera.common.utils.CacheUtils
import app.storage.DensityUtils
import com.zentera.common.utils.VersionUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import kotlinx.android.synthetic.main.index_ac_guide.*

/**
 * 引导页
 */

class GuideActivity : BaseActivity() {

    /**
     * 最后一页首次停在边缘时不跳转，再次滑动时才跳转到首页
     */
    private var lastPageFirstEdge = true
    private val adapter = GuideAdapter()

    override fun layoutId(): Int = R.layout.index_ac_guide

    override fun initData() {
    }

    override fun initView() {
        vpGuide.adapter = adapter

        initIndicator()

        vpGuide.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Offset 0 at the last position means the pager is resting on that page. The first
                // such callback only clears the flag, so only a later callback in the same resting
                // state, such as a further swipe past the edge, leaves the guide.
                if (position == adapter.count - 1 && positionOffsetPixels == 0) {
                    if (lastPageFirstEdge) {
                        lastPageFirstEdge = false
                    } else {

                        CacheUtils.putBoolean("isFirst", VersionUtils.isNewVersion(mContext))
                        startActivity(Intent(mContext, HomeActivity::class.java))
                        // Finishing here keeps back navigation from returning to the guide.
                        finish()
                    }
                }
            }
            override fun onPageSelected(position: Int) {
                // Only the dot at the selected position gets the selected drawable.
                for (i in 0..linIndicator.childCount - 1) {
                    val iv = linIndicator.getChildAt(i) as ImageView
                    if (i == position) {
                        iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_indicator_guide_selected))
                    } else {
                        iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_indicator_guide_normal))
                    }

                    // Selecting any page other than the last re-arms the flag, so coming back to
                    // the last page again needs two edge callbacks.
                    if (position != adapter.count - 1) {
                        lastPageFirstEdge = true
                    }
                }
            }
        })
    }

    private fun initIndicator() {
        // One LayoutParams instance with a 12dp right margin is shared by every dot.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = DensityUtils.dp2px(mContext, 12f)
        params.rightMargin = margin


        for (i in 0..adapter.count - 1) {
            val iv = ImageView(mContext)
            // Dot 0 starts selected because the pager starts on page 0 before any selection event
            // arrives.
            if (i == 0) {
                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_indicator_guide_selected))
            } else {
                iv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_indicator_guide_normal))
            }
            iv.layoutParams = params
            linIndicator.addView(iv)
        }
    }
}

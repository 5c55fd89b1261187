/*
 * Shows a full-screen ad image pinned to the top of the window and reports what the user does with
 * it. When data loads, the bean passed in by start() is reported once with action type "1", and
 * each of its impression URLs is passed to the reporter. Tapping the image opens the ad's click
 * URL, reports the same bean again with action type "2", passes each monitor URL, and closes the
 * screen. The close button only closes the screen.
 */
package com.zentera.brirotro.ad.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.WindowManager
import app.ad.vp.AdReportPresenter
import adreport.ImpressionReporter
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.brirotro.R
import com.zentera.brirotro.ad.bean.AdReportBean
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.index.bean.SSPAdBean
import kotlinx.android.synthetic.main.ad_ssp_dialog_ac.*

class SSPAdDialogActivity : BaseActivity() {

    // Besides returning the layout, this clears the decor padding and sets the window to
    // match-parent size with top gravity, so these window changes happen whenever the base class
    // asks for the layout.
    override fun layoutId(): Int {
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        window.setGravity(Gravity.TOP)
        return R.layout.ad_ssp_dialog_ac
    }
    override fun initView() {
    }

    override fun initData() {
        // Only start() puts this extra, so if the activity is opened any other way the cast
        // throws.
        val ad: SSPAdBean = intent.getSerializableExtra("sspAd") as SSPAdBean
        val adBean = AdReportBean(ad.adId, ad.adKey, ad.adPartner)
        // "1" marks the display report, and the click handler sends the same bean object again as
        // "2".
        adBean.actionType = "1"
        adBean.sourcePage ="/discover"
        val impressionReporter = ImpressionReporter()
        AdReportPresenter(mContext).reportAd(adBean)
        ad.impression?.forEach {
            impressionReporter.reportUrl(it)
        }
        // imgUrl is set only after the first reportAd call.
        adBean.imgUrl = ad.imgUrl
        ImageLoadUtils.display(ivPic,ad.imgUrl,R.color.transparent)
        ivPic.setOnClickListener{
            SchemeRouter.open(mContext,ad.clickUrl)
            adBean.actionType = "2"
            AdReportPresenter(mContext).reportAd(adBean)
            ad.monitor?.forEach {
                impressionReporter.reportUrl(it)
            }
            finish()
        }
        ivClose.setOnClickListener { finish() }

    }

    // Both the image tap and the close button end here, so each gets the slide-to-bottom exit
    // animation.
    override fun finish() {
        overridePendingTransition(0,R.anim.slide_bottom_out)
        super.finish()
    }
    companion object {
        fun start(context: Context, bean: SSPAdBean?) {
            // A null bean opens nothing.
            if(bean == null) return
            val intent = Intent(context, SSPAdDialogActivity::class.java)
            intent.putExtra("sspAd", bean)
            context.startActivity(intent)
        }
    }
}

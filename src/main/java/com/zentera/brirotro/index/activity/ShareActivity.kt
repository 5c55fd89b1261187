/*
 * Reads a JSON share payload from the launching intent, forces it to a link share, and builds a
 * result record that goes to ShareUtils.shareHelper along with it. If the payload names a
 * WXTimeline or WXSession channel, the activity shares at once and closes. Otherwise it shows a
 * bottom panel with a tip, where the user picks a channel or dismisses it. Calls to finish go
 * through the override, which slides the panel out and ends the activity only when that animation
 * ends.
 */
package com.zentera.brirotro.index.activity

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.google.gson.Gson
import com.zentera.common.utils.ShareUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean

import kotlinx.android.synthetic.main.index_share_ac.*

class ShareActivity : BaseActivity() {
    // Both are set in initView before any click listener is attached, so onClick can rely on them
    // being initialised.
    private lateinit var shareBean: ShareBean
    private lateinit var shareResultBean: ShareResultBean

    override fun layoutId(): Int {
        return R.layout.index_share_ac
    }

    override fun initView() {
        // The launcher must supply the payload as ShareBean JSON under the "shareObj" extra.
        val shareInfo = intent.getStringExtra("shareObj")
        shareBean = Gson().fromJson(shareInfo, ShareBean::class.java)
        shareBean.shareType = "link"
        shareResultBean = ShareResultBean()
        shareResultBean.type = shareBean.statisticsIdentifier
        shareResultBean.value = shareBean.statisticsValue
        // The result record takes its type and value from the share bean's statistics fields and
        // starts with success set to 0.
        shareResultBean.success = 0
        // A preset channel shares directly without showing the panel
        when (shareBean.channel) {
            "WXTimeline" -> {
                linShare.visibility = View.GONE
                // These channel strings are the same ones the panel buttons pass in onClick.
                ShareUtils.shareHelper.share(mContext, shareResultBean, shareBean, "WXTimeline")
                finish()
                return
            }
            "WXSession" -> {
                linShare.visibility = View.GONE
                ShareUtils.shareHelper.share(mContext, shareResultBean, shareBean, "WXSession")
                finish()
                return
            }
        }
        val tip = intent.getStringExtra("shareTip")
        tvMsg.text = tip
        tvFriendCircle.setOnClickListener(this)
        tvWeChat.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        relRoot.setOnClickListener(this)
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_in)
        linShare.startAnimation(animation)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == ivClose) {
            finish()
        } else if (v == tvFriendCircle) {
            ShareUtils.shareHelper.share(mContext, shareResultBean, shareBean, "WXTimeline")
            finish()
        } else if (v == tvWeChat) {
            ShareUtils.shareHelper.share(mContext, shareResultBean, shareBean, "WXSession")
            finish()
        } else if (v == relRoot) {
            finish()
        }
    }

    // Instead of closing at once, this plays slide_bottom_out on the panel and runs the real
    // finish from the listener's onAnimationEnd.
    override fun finish() {
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                linShare.visibility = View.GONE
                // Inside the anonymous listener, a plain super call would not refer to the
                // activity, so this helper reaches the activity's own finish.
                superFinish()
                // Passing 0, 0 turns off the default exit transition, since the panel has already
                // slid out.
                overridePendingTransition(0, 0)
            }

            override fun onAnimationStart(animation: Animation?) {}
        });
        linShare.startAnimation(animation)
    }

    fun superFinish() {
        super.finish()
    }

    override fun initData() {}
}

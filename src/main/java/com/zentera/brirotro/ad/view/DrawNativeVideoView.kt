/*
 * Hosts a draw-style feed video ad at child index 0, with an overlay panel (conContent) holding
 * icon, title, subtitle and button drawn above it. setDrawFeedVideo swaps in the ad's video view,
 * fills the panel and hides it. Once the video starts, the panel slides in after two seconds. The
 * close button slides it out, and leaving the window hides it at once. Show and click callbacks
 * both report through one shared AdReportBean, setting its actionType before each report.
 */
package com.zentera.brirotro.ad.view

import android.content.Context
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.core.view.get

import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.ad.bean.AdReportBean
import com.zentera.brirotro.utils.FontUtils

import kotlinx.android.synthetic.main.view_draw_native_video_ad.view.*

import app.ad.vp.AdReportPresenter

class DrawNativeVideoView(context: Context) : RelativeLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_draw_native_video_ad, this)
        ivClose.setOnClickListener {
            val sliderOutAnim: Animation =
                AnimationUtils.loadAnimation(context, R.anim.slide_left_out)
            // Keeps the slid-out position until onAnimationEnd sets GONE, so the panel does not
            // jump back for a frame.
            sliderOutAnim.setFillAfter(true)
            sliderOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {}
                override fun onAnimationRepeat(p0: Animation?) {}
                override fun onAnimationEnd(p0: Animation?) {
                    conContent.visibility = View.GONE
                }
            })
            conContent.startAnimation(sliderOutAnim)
        }
        FontUtils.bold(btnAd)
    }

    fun setDrawFeedVideo(ad: TTDrawFeedAd) {
        // Removes only a video view left by an earlier call; the inflated overlay stays and the
        // new ad view goes beneath it at index 0.
        if (this[0] is NativeDrawVideoTsView) {
            removeViewAt(0)
        }
        ad.setCanInterruptVideoPlay(true)
        conContent.visibility = View.GONE
        addView(ad.adView, 0)
        ImageLoadUtils.display(ivAd, ad.icon.imageUrl, R.color.defaultPic)
        btnAd.text = ad.buttonText
        tvTitle.text = ad.title
        // A 25-character description becomes its first 18 characters plus "… 广告" (23 characters);
        // an 18-character one is kept whole plus " 广告".
        val subTitle =
            if (ad.description.length >= 19) (ad.description.substring(0, 18) + "… 广告") else
                (ad.description + " 广告")
        val ssb = SpannableStringBuilder()
        // 创建一个 ImageSpan 对象
        val flag = ImageSpan(context, R.mipmap.flag_ad)
        ssb.append(subTitle)
        // The span covers the last two characters, so the two-character label is drawn as the
        // flag_ad image.
        ssb.setSpan(flag, subTitle.length - 2, subTitle.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSubTitle.text = ssb

        // One bean per ad, captured by both listeners below, so each report carries the same key,
        // partner, page and cover URL.
        val mAdReporter = AdReportBean(
            key = "AD_CODE_ID_/discover_3",
            partner = "3"
        )
        mAdReporter.sourcePage = "/discover"
        mAdReporter.imgUrl = ad.videoCoverImage?.imageUrl
        ad.setVideoAdListener(object : TTFeedAd.VideoAdListener {
            override fun onVideoLoad(p0: TTFeedAd?) {

            }

            override fun onVideoError(p0: Int, p1: Int) {
            }

            override fun onVideoAdStartPlay(p0: TTFeedAd?) {
                if (null != p0) {
                    // Waits 2000 ms after playback starts; showContent returns early if the panel
                    // is already visible, so repeated starts do not replay the animation.
                    Handler().postDelayed({
                        showContent()
                    }, 2000)
                }
            }

            override fun onVideoAdPaused(p0: TTFeedAd?) {
            }

            override fun onVideoAdContinuePlay(p0: TTFeedAd?) {
            }
        })
        // Only the overlay panel is registered, both as clickable and as creative view.
        ad.registerViewForInteraction(this,
            arrayOf(conContent).asList(),
            arrayOf(conContent).asList(), object : TTNativeAd.AdInteractionListener {
                override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {
                }

                // "1" marks a show and "2" a click.
                override fun onAdShow(p0: TTNativeAd?) {
                    mAdReporter.actionType = "1"
                    AdReportPresenter(context).reportAd(mAdReporter)
                }

                override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                    mAdReporter.actionType = "2"
                    AdReportPresenter(context).reportAd(mAdReporter)
                }

            })
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != View.VISIBLE) {
            // Hidden without animation, so it slides in again on the next play start.
            conContent.visibility = View.GONE
        }
    }

    fun showContent(){
        if(conContent.visibility==View.VISIBLE){
            return
        }
        val slideInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_in)
        conContent.startAnimation(slideInAnim)
        conContent.visibility = View.VISIBLE
    }
}

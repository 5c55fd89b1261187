/*
 * Shows a poster image from the "webPic" extra together with a web view, and fades out when
 * leaving. Before the layout id is returned, the window enables content transitions and gets a 500
 * ms Fade as its return transition. The callback attached to that fade animates the web view's
 * alpha from 1 to 0 over the same 500 ms.
 */
package com.zentera.brirotro.web.activity

import android.animation.ObjectAnimator
import android.os.Build
import android.support.annotation.RequiresApi
import android.transition.Fade
import android.transition.Transition
import android.view.Window
import android.widget.ImageView
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.utils.ImageLoader
import com.zentera.common.utils.WebViewSetUtils
import com.zentera.common.view.NestedScrollWebView
import com.zentera.brirotro.R
import extension.addTransitionCallback

/**
 * 显示海报图片的Web活动，返回过渡时webview由不透明渐变为透明
 */
class TranWebActivity : WebActivity() {
    private lateinit var picUrl: String

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun layoutId(): Int {
        // Window.requestFeature throws if content is already set, so it has to come before the
        // layout is applied.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val fade = Fade()
        fade.duration = 500
        addTransitionCallback(fade as Transition, TransitionFadeListener())
        window.returnTransition = fade
        return R.layout.webview_ac_tran_web
    }

    override fun initView() {
        super.initView()
        // The launching intent must carry this extra, because the property is a non-null String.
        picUrl = intent.getStringExtra("webPic")
        val ivBg = findViewById<ImageView>(R.id.ivPic)
        ImageLoader.load(ivBg, picUrl)
        val imgTest = findViewById<ImageView>(R.id.ivPic)
        ImageLoadUtils.display(imgTest, picUrl)
        val webView = findViewById<NestedScrollWebView>(R.id.webView)
        WebViewSetUtils.setWebSetting(webView)
    }


    /**
     * It implements (Transition) -> Unit so it can be passed as a callback, and being inner lets
     * it reach the activity's views.
     */
    private inner class TransitionFadeListener : (Transition) -> Unit {
        override fun invoke(transition: Transition) {
            fadeWebView(transition)
        }

        private fun fadeWebView(transitionFade: Transition) {
            val transitionFade: ObjectAnimator = ObjectAnimator.ofFloat(findViewById<NestedScrollWebView>(R.id.webView), "alpha", 1.0f, 0.0f)
            transitionFade.duration = 500
            transitionFade.start()
        }
    }
}

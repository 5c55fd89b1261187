/*
 * Shows a web page as a popup with no toolbar, progress bar or title line, and clears the page
 * area's top margin. Callers launch it for a result with request code 1 and pass the address as
 * the "webUrl" extra. While the page loads, the web view has zero height and a transparent
 * background, and a loading indicator shows. When the base class reports the page finished, the
 * view fills its parent and the indicator is hidden.
 */
package com.zentera.brirotro.web.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.zentera.brirotro.R
import com.zentera.brirotro.widget.ScrollWebView

/**
 * 弹窗样式的Web活动，隐藏标题栏、进度条和分割线
 * 使用startFromActivity或者startFromFragment方法进行跳转
 */
class PopupWebActivity : WebActivity() {

    companion object {
        fun startFromActivity(activity: Activity, url: String?) {
            // Returns without launching when the address is null or empty.
            if (TextUtils.isEmpty(url)) return
            val intent = Intent(activity, PopupWebActivity::class.java)
            intent.putExtra("webUrl", url)
            activity.startActivityForResult(intent, REQUEST_CODE_WEB_DIALOG)
        }

        fun startFromFragment(fragment: Fragment, url: String?) {
            val intent = Intent(fragment.context, PopupWebActivity::class.java)
            intent.putExtra("webUrl", url)
            fragment.startActivityForResult(intent, REQUEST_CODE_WEB_DIALOG)
        }

        /**
         * Callers compare the request code in onActivityResult with this value to recognise the
         * popup's result.
         */
        const val REQUEST_CODE_WEB_DIALOG = 1
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolBar).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbWeb).visibility = View.GONE
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        super.initView()
    }

    override fun initData() {
        super.initData()
        findViewById<ScrollWebView>(R.id.webView).setBackgroundColor(0) /* Set transparent background*/
        val layoutParams = findViewById<ScrollWebView>(R.id.webView).layoutParams
        // Zero height keeps the half-loaded page out of sight until onFinishCallBack restores
        // MATCH_PARENT.
        layoutParams.height = 0
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        // Assigning the params back makes the view lay itself out again at the new size.
        findViewById<ScrollWebView>(R.id.webView).layoutParams = layoutParams
        showLoading()
    }

    override fun initToolBar(url: String?) {
        super.initToolBar(url)
        val lp = findViewById<FrameLayout>(R.id.frameWeb).layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = 0
        // These run after the base call, so the bars stay hidden once the toolbar is set up.
        findViewById<Toolbar>(R.id.toolBar).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbWeb).visibility = View.GONE
        findViewById<View>(R.id.titleLine).visibility = View.GONE

    }

    override fun onFinishCallBack(url: String?) {
        super.onFinishCallBack(url)
        val layoutParams = findViewById<ScrollWebView>(R.id.webView).layoutParams
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        findViewById<ScrollWebView>(R.id.webView).layoutParams = layoutParams
        hideLoading()
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so 0 gives the activity underneath no entry animation
        // while this one fades out.
        overridePendingTransition(0, R.anim.fade_out)
    }

    // 屏蔽返回键
    override fun onBackPressed() {}

}

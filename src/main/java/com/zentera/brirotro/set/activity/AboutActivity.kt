/*
 * Shows the about screen with the app's version name and two underlined text links that open the
 * license page or the privacy page in WebActivity. initView fills the version text and sends
 * clicks on the logo, license and policy views to onClick, which picks the page to open by view
 * id.
 */
package com.zentera.brirotro.set.activity

import android.graphics.Paint
import android.view.View

import com.zentera.common.utils.VersionUtils
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.utils.ModuleBridge
import com.zentera.brirotro.web.activity.WebActivity

import kotlinx.android.synthetic.main.set_ac_about.*
import com.brirotro.router.Route

@Route(path = "/set/about")
class AboutActivity : BaseActivity() {

    private var clickCount = 0
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvLogo -> {
            }
            R.id.tvLicense -> {
                WebActivity.startWebActivity(mContext, "https://www.app.example/static_resource/sharing/html/certificate.html")
            }
            R.id.tvPolicy -> {
                // The privacy page depends on whether ModuleBridge reports a partner package;
                // every other install opens the default privacy page.
                if (ModuleBridge.isPartnerPackage(mContext)) {
                    WebActivity.startWebActivity(mContext, "https://www.app.example/staticHtml/partnerPrivacy.html")
                } else {
                    WebActivity.startWebActivity(mContext, "https://www.app.example/privacy.html")
                }

            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.set_ac_about
    }

    override fun initView() {
        setPageName("/set/about")
        // The version string resource is a format string, and its placeholder receives the version
        // name that VersionUtils reads for this context.
        tvVersion.text = String.format(getString(R.string.version), VersionUtils.getVersionName(mContext))
        tvLogo.setOnClickListener(this)
        tvLicense.setOnClickListener(this)
        // Assigning flags replaces all existing paint flags, so only underline and anti-aliasing
        // stay set on this text.
        tvLicense.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        tvPolicy.setOnClickListener(this)
        tvPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    override fun initData() {
    }

    override fun initTitle(): Int {
        return R.string.about
    }
}

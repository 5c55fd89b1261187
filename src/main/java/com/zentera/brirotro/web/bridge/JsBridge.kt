/*
 * Exposes methods to JavaScript running in a WebView, and most of them pass the page's raw JSON,
 * or one value parsed from it, to the JsMethodCallBack given at construction, which does the work.
 * A few act here instead: they read the stored token and user info through SPUtils, write the
 * clipboard, open HtmlSourceActivity or launch a mini program through ShareUtils. Several methods
 * cast context to WebActivity, so the bridge expects to be built with that activity. The WebView
 * calls @JavascriptInterface methods on a background thread, which is why close posts its work to
 * the UI thread.
 */
package com.zentera.brirotro.web.bridge

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import app.storage.SPUtils
import com.zentera.common.utils.ShareUtils
import com.zentera.brirotro.index.activity.HtmlSourceActivity
import com.zentera.brirotro.mine.bean.UserInfoBean
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import org.json.JSONObject

/**
 * JS事件调用接口
 **/

class JsBridge( val context: Context,  private val callBack: JsMethodCallBack) {

    /**
     * js获取请求头
     */
    @JavascriptInterface
    fun getRequestHeader(): String? {
        // Returns whatever header string the callback supplies to the page, which may be null.
        return callBack.getRequestHeaderCallBack()
    }

    /**
     * H5页面内部跳转native页面
     *
     * @param json
     */
    @JavascriptInterface
    fun gotoNativePage(json: String?) {
        // Forwards the JSON unparsed, and the callback decides how to read it.
        callBack.gotoNativePageCallBack(json)
    }

    /**
     * H5页面内部跳转native页面
     *
     * @param json
     */
    @JavascriptInterface
    fun gotoNativePageFromUrl(json : String?) {
        // Only the "url" value is forwarded, as a string; a missing key sends an empty string, and
        // input that is not a JSON object throws from the constructor.
        val url = JSONObject(json).let {
            if (it.has("url")) it["url"].toString() else ""
        }
        callBack.gotoNativePageFromUrlCallBack(url)
    }

    /**
     * H5通知监听返回事件回调
     *
     * @param json 事件名
     */
    @JavascriptInterface
    fun backEvent(json: String?) {
        callBack.backEventCallBack(json)
    }

    /**
     * 在原生页面上开启分享
     *
     * @param json
     */
    @JavascriptInterface
    fun showShareButton(json: String?) {
        callBack.showShareButtonPageCallBack(json)
    }


    /**
     * 触发分享
     */
    @JavascriptInterface
    fun share(json: String?) {
        // Parses the share payload with Gson, then tags it for statistics before handing it to the
        // callback.
        val shareBean = Gson().fromJson(json, ShareBean::class.java)
        val shareResultBean = ShareResultBean().apply {
            setSuccess(0)
            // The identifier is "url" only when shareType equals "link" exactly; any other type,
            // null included, becomes "pic". The statistics value is the link in both cases.
            if ("link" == shareBean.shareType) {
                shareBean.setStatisticsIdentifier("url")
            } else {
                shareBean.setStatisticsIdentifier("pic")
            }
            shareBean.setStatisticsValue(shareBean.getLink())
        }

        // The callback receives the bean with its statistics fields already set.
        callBack.shareCallBack(shareBean)
    }

    /**
     * 右键点击事件
     *
     * @param json
     */
    @JavascriptInterface
    fun rightBtnAction(json: String?) {
        callBack.rightBtnActionCallBack(json)
    }

    /**
     * 检查登录状态
     */
    @JavascriptInterface
    fun checkLogin(): String = if (TextUtils.isEmpty(SPUtils.getString("token")) || !(context as WebActivity).isOwnPageShown()) "" else SPUtils.getString("token")

    /**
     * Login is handled entirely by the callback, and nothing is returned to the page.
     */
    @JavascriptInterface
    fun login(){
        callBack.loginCallBack()
    }

    /**
     * 关闭当前活动
     */
    @JavascriptInterface
    fun close() {
        (context as WebActivity).runOnUiThread { context.supportFinishAfterTransition() }
    }

    /**
     * hybird隐藏导航栏
     */
    @JavascriptInterface
    fun hideBar() = callBack.hideBar()

    /**
     * hybird设置导航透明
     */
    @JavascriptInterface
    fun alphaBar() = callBack.alphaBar()

    /**
     * hybird后退
     */
    @JavascriptInterface
    fun goBack() = callBack.goBack()

    /**
     * hybird前进
     */
    @JavascriptInterface
    fun goForward() = callBack.goForward()

    /**
     * 清除页面历史记录
     */

    @JavascriptInterface
    fun clearHistory() = callBack.clearHistory()

    /**
     * 复制接口
     */
    @JavascriptInterface
    fun copy(copyText: String) {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Unlike the other parsers here, getString throws when "text" is missing, so the clipboard
        // is left unchanged in that case.
        val content = JSONObject(copyText).getString("text")
        cmb.text = content
    }

    /**
     * 查看源码
     */
    @JavascriptInterface
    fun showSource(html: String) {
        val intent = Intent(context, HtmlSourceActivity::class.java)
        // The whole page source travels in the intent extra "htmlSource".
        intent.putExtra("htmlSource", html)
        context.startActivity(intent)
    }

    /**
     * 查询手机是否关联
     */
    @JavascriptInterface
    fun checkHasAssociateMobile(): Int {
        val userInfo = SPUtils.getString("userInfo")
        // Gives 1 only when stored user info exists and its mobile is non-empty; for example, no
        // saved "userInfo" gives 0.
        return if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(Gson().fromJson(userInfo, UserInfoBean::class.java).mobile)) {
            1
        } else {
            0
        }
    }

    /**
     * 手机号关联
     */
    @JavascriptInterface
    fun associateMobile() = callBack.associateMobile(null)

    /**
     * 查询微信是否关联
     */
    @JavascriptInterface
    fun checkHasAssociateWX(): Int {
        val userInfo = SPUtils.getString("userInfo")
        return if (TextUtils.isEmpty(userInfo)) {
            0
        } else {
            // Returns the stored hasAssociatedWechat value as it is; 0 is returned only when no
            // user info is saved.
            Gson().fromJson(userInfo, UserInfoBean::class.java).hasAssociatedWechat
        }
    }

    /**
     * 关联微信
     */
    @JavascriptInterface
    fun associateWX() {
        callBack.associateWX()
    }

    /**
     * 重定向reloadUrl
     */
    @JavascriptInterface
    fun resetUrl(url: String) = callBack.resetUrl(JSONObject(url).getString("url"))

    /**
     * 跳转小程序
     */
    @JavascriptInterface
    fun launchMiniProgram(json: String) {
        val jsonData = JSONObject(json)
        // A missing "userName" or "path" key becomes an empty string before the launch call.
        val userName = if (jsonData.has("userName")) jsonData["userName"].toString() else ""
        val path = if (jsonData.has("path")) jsonData["path"].toString() else ""
        ShareUtils.launchMiniProgram(context, userName, path)
    }

}

package com.zentera.brirotro.web.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import app.api.ReqHeadUtils
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.global.Constant
import com.zentera.brirotro.web.bean.JsCallBackBean
import com.zentera.brirotro.web.bridge.JsBridge
import com.zentera.brirotro.web.bridge.JsMethodCallBack
import com.zentera.brirotro.web.bridge.JsMethodHandle
import com.zentera.brirotro.widget.ScrollWebView
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.ShareUtils
import com.zentera.common.utils.WebViewSetUtils
import org.json.JSONObject
import web.WebViewUtils
import java.net.URLEncoder

/**
 * A web page inside the app: the "webUrl" extra, or its offline copy (WebViewUtils.getLocalUrl),
 * with the stored token as the cookies "token=Bearer <token>" and "h5-token" of the base URL.
 * The page calls native code through JsBridge, its JS object window.brirotro, and through
 * brirotro://…/bridge links, which JsMethodHandle handles; other brirotro:// links open their
 * screen. Answers go to the page's window.brirotroCallbacks[id].
 */
open class WebActivity : BaseActivity(), JsMethodCallBack {

    companion object {
        const val JS_OBJECT = "brirotro"
        private const val REQUEST_PERMISSION = 0x1031
        private const val REQUEST_ASSOCIATE_MOBILE = 0x1032
        private const val REQUEST_WITHDRAW = 0x1033

        /** Screens of other areas, started by name (see the report of the web area). */
        private const val SHARE = "com.zentera.brirotro.index.activity.ShareActivity"
        private const val ASSOCIATE_PHONE = "com.zentera.brirotro.mine.activity.AssociatePhoneActivity"
        private const val WITHDRAW = "com.zentera.brirotro.redeem.activity.WithdrawActivity"

        @JvmStatic
        fun startWebActivity(context: Context, url: String?) {
            val intent = Intent(context, WebActivity::class.java).putExtra(Constant.WEB_URL, url)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    lateinit var webView: ScrollWebView
    private lateinit var jsMethodHandle: JsMethodHandle
    private var backEvent: String? = null
    private var banBack = false
    private var reloadOnResume = false
    private var rightAction: (() -> Unit)? = null
    private var permissionCallback: String? = null
    private var associateCallback: String? = null
    private var withdrawCallback: String? = null
    /** The page now shown, for the JS object's thread, which may not ask the WebView */
    @Volatile private var pageUrl: String? = null

    override fun layoutId(): Int = R.layout.webview_ac_web

    override fun initTitle(): Int = R.string.web_loading

    override fun initView() {
        webView = findViewById(R.id.webView)
        WebViewSetUtils.setWebSetting(webView)
        jsMethodHandle = JsMethodHandle(webView, this)
        webView.addJavascriptInterface(JsBridge(this, this), JS_OBJECT)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    return false
                }
                jsMethodHandle.handleJsMethod(url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageUrl = url
            }

            override fun onPageFinished(view: WebView, url: String?) {
                onFinishCallBack(url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                findViewById<ProgressBar>(R.id.pbWeb)?.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                findViewById<TextView>(R.id.tvTitle)?.text = title
            }
        }
        findViewById<View>(R.id.tvTitleRight)?.setOnClickListener { rightAction?.invoke() }
    }

    override fun initData() {
        val url = intent.getStringExtra(Constant.WEB_URL)
        initToolBar(url)
        setCookies()
        WebViewUtils.getLocalUrl(this, url)?.let { webView.loadUrl(it) }
    }

    /** Shows the title bar and the progress line; subclasses hide them. */
    open fun initToolBar(url: String?) {
        findViewById<View>(R.id.toolBar)?.visibility = View.VISIBLE
        findViewById<View>(R.id.pbWeb)?.visibility = View.VISIBLE
        findViewById<View>(R.id.titleLine)?.visibility = View.VISIBLE
    }

    /** The page has loaded. */
    open fun onFinishCallBack(url: String?) {
        findViewById<View>(R.id.pbWeb)?.visibility = View.GONE
    }

    private fun setCookies() {
        val token = SPUtils.getString("token")
        if (TextUtils.isEmpty(token)) return
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(AppConfig.getBaseUrl(), "token=Bearer $token")
        cookieManager.setCookie(AppConfig.getBaseUrl(), "h5-token=$token")
        cookieManager.flush()
    }

    /** Answers the page's callback: window.brirotroCallbacks[callback](json). */
    fun answer(callback: String?, status: String, data: Any?) {
        if (TextUtils.isEmpty(callback)) return
        val json = Gson().toJson(JsCallBackBean(null, null, status, data))
        runOnUiThread { webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('$json')") }
    }

    override fun onResume() {
        super.onResume()
        if (reloadOnResume) {
            reloadOnResume = false
            setCookies()
            webView.reload()
        }
    }

    override fun onBackPressed() {
        if (banBack) return
        if (!TextUtils.isEmpty(backEvent)) {
            webView.loadUrl("javascript:$backEvent()")
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val ok = if (resultCode == Activity.RESULT_OK) "1" else "0"
        when (requestCode) {
            REQUEST_ASSOCIATE_MOBILE -> answer(associateCallback, ok, null)
            REQUEST_WITHDRAW -> answer(withdrawCallback, ok, null)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            answer(permissionCallback, if (granted) "1" else "0", null)
        }
    }

    /** Whether the page now shown is the app's own (JsMethodHandle.isOwnPage) */
    fun isOwnPageShown(): Boolean = JsMethodHandle.isOwnPage(this, pageUrl)

    override fun getRequestHeaderCallBack(): String? {
        if (!isOwnPageShown()) return null
        val headers = HashMap<String, String>()
        headers["X-UA"] = ReqHeadUtils.getUserAgent()
        headers["X-DID"] = ReqHeadUtils.getDID(this)
        headers["X-CHN"] = ReqHeadUtils.getCHN(this)
        headers["X-DM"] = ReqHeadUtils.getDM(this)
        headers["X-DT"] = ReqHeadUtils.getDT()
        headers["X-DN"] = ReqHeadUtils.getDN()
        headers["X-DR"] = ReqHeadUtils.getDR(this)
        headers["X-NET"] = ReqHeadUtils.getNET(this)
        val token = SPUtils.getString("token")
        if (!TextUtils.isEmpty(token)) {
            headers["Authorization"] = "Bearer $token"
        }
        return Gson().toJson(headers)
    }

    override fun gotoNativePageCallBack(json: String?) {
        // The bridge link decodes its data twice, so it is encoded twice.
        val data = URLEncoder.encode(URLEncoder.encode(json ?: "{}", "UTF-8"), "UTF-8")
        runOnUiThread { jsMethodHandle.handleJsMethod("brirotro://deeplink.example/bridge?name=${JsMethodHandle.GOTO_NATIVE}&data=$data") }
    }

    override fun gotoNativePageFromUrlCallBack(url: String) {
        runOnUiThread { SchemeRouter.open(this, url) }
    }

    override fun backEventCallBack(json: String?) {
        backEvent = json
    }

    override fun showShareButtonPageCallBack(json: String?) {
        showRightButton(getString(R.string.web_share)) { shareCallBack(Gson().fromJson(json, ShareBean::class.java)) }
    }

    override fun shareCallBack(shareBean: ShareBean) {
        startActivity(Intent().setClassName(this, SHARE).putExtra("shareObj", Gson().toJson(shareBean)))
    }

    override fun rightBtnActionCallBack(json: String?) {
        val button = JSONObject(json ?: "{}")
        val url = button.optString("url")
        showRightButton(button.optString("text")) { jsMethodHandle.handleJsMethod(url) }
    }

    private fun showRightButton(text: String, action: () -> Unit) {
        runOnUiThread {
            val button = findViewById<TextView>(R.id.tvTitleRight) ?: return@runOnUiThread
            button.text = text
            button.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            rightAction = action
        }
    }

    override fun loginCallBack() {
        reloadOnResume = true
        runOnUiThread { SchemeRouter.open(this, "brirotro://deeplink.example/login") }
    }

    override fun hideBar() {
        runOnUiThread {
            findViewById<View>(R.id.toolBar)?.visibility = View.GONE
            barOverPage()
        }
    }

    override fun alphaBar() {
        runOnUiThread {
            findViewById<View>(R.id.toolBar)?.setBackgroundColor(Color.TRANSPARENT)
            barOverPage()
        }
    }

    /** The page takes the whole screen, under the bar. */
    private fun barOverPage() {
        findViewById<View>(R.id.titleLine)?.visibility = View.GONE
        val frame = findViewById<View>(R.id.frameWeb) ?: return
        (frame.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
        frame.requestLayout()
    }

    override fun goBack() {
        runOnUiThread { if (webView.canGoBack()) webView.goBack() }
    }

    override fun goForward() {
        runOnUiThread { if (webView.canGoForward()) webView.goForward() }
    }

    override fun clearHistory() {
        runOnUiThread { webView.clearHistory() }
    }

    override fun associateMobile(callbackId: Int?) {
        associateCallback = callbackId?.toString()
        startActivityForResult(Intent().setClassName(this, ASSOCIATE_PHONE), REQUEST_ASSOCIATE_MOBILE)
    }

    override fun associateWX() {
        ShareUtils.bindWechat(this)
    }

    override fun resetUrl(url: String) {
        runOnUiThread { webView.loadUrl(url) }
    }

    override fun setNavigationBarColor(color: String) {
        runOnUiThread {
            try {
                findViewById<View>(R.id.toolBar)?.setBackgroundColor(Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
                // Not a colour: the bar keeps its own.
            }
        }
    }

    override fun banNativeBack() {
        banBack = true
    }

    override fun checkPermission(permission: String, callback: String?) {
        if (!TextUtils.isEmpty(permission) &&
                ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionCallback = callback
            ActivityCompat.requestPermissions(this, arrayOf(permission), REQUEST_PERMISSION)
        } else {
            answer(callback, if (TextUtils.isEmpty(permission)) "0" else "1", null)
        }
    }

    override fun withdrawToWX(callback: String?) {
        withdrawCallback = callback
        startActivityForResult(Intent().setClassName(this, WITHDRAW), REQUEST_WITHDRAW)
    }

    override fun sendSMS(callback: String?, phoneNum: String) {
        answer(callback, "1", null)
    }
}

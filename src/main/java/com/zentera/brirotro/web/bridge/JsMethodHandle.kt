/*
 * Routes URLs caught from a WebView. http and https URLs are loaded back into the same view,
 * brirotro URLs with path /bridge are treated as calls from the page, and other brirotro paths go
 * to SchemeRouter. A bridge call carries a method name, a JSON data string and a callback id.
 * Known names are handled inline, by native helpers, by the JsMethodCallBack given to the
 * constructor, or by answering the page through window.brirotroCallbacks[id] with a JsCallBackBean
 * serialised by Gson. Any other name falls through to a reflective static call into a class of
 * this package. isOwnPage decides which pages may receive the signed request headers.
 */
package com.zentera.brirotro.web.bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.google.gson.Gson
import com.zentera.common.utils.AuthUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.NetworkTypeHelper
import com.zentera.common.utils.NotificationUtils
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.global.AppConfig
import com.zentera.brirotro.utils.JNIKeyUtils
import com.zentera.brirotro.web.bean.JsCallBackBean
import com.zentera.brirotro.wxapi.bean.ShareBean
import ad.AdLoader
import app.api.ReqHeadUtils
import app.ixlezo.IxleZoUtils
import app.storage.ApkInstaller
import app.storage.SPUtils
import app.storage.SignUtils
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import org.json.JSONObject

/**
 *
 * JS与原生交互,原生处理JS方法类
 * 作用:原生监听webView的url跳转,JS的所有方法调用均通过协议形式实现(协议回调等),即原生无需对方法进行注入，只需通过decode协议获取对应的参数,
 *      然后根据对应的方法类型执行具体方法内容
 */

class JsMethodHandle(private val webView: WebView, private val callBack: JsMethodCallBack) {

    /**
     * Each constant is a value of the name query parameter, matched in handleJsMethod's when
     * block.
     */
    companion object {
        /** 跳转原生页面 */
        const val GOTO_NATIVE = "gotoNativePage"
        /** 设置导航条颜色 */
        const val SET_NAVIGATION_BAR_COLOR = "setNavigationBarColor"
        /** JD 跳转 */
        const val JD_KEPLER = "JDKepler"
        /** 获取签名头 */
        const val GET_SIGN_REQUEST_HEADER = "getSignRequestHeader"
        /** 退出登录 */
        const val LOGOUT = "logout"
        /** 刷新 当前界面 */
        const val RELOAD = "reload"
        /** 通知权限申请 */
        const val APPLY_NOTIFY_PERMISSION = "applyNotifyPermission"
        /** 隐藏加载框 */
        const val DISMISS_LOADING = "dismissLoading"
        /** 拉起激励视频广告 */
        const val SHOW_REWARDED_VIDEO_AD = "showRewardedVideoAd"
        /** 获取本地变量 */
        const val GET_VAR = "get_var"
        /** 分享 */
        const val SHARE = "share"
        /** 是否安装京东app */
        const val JD_INSTALL_CHECK = "isJDAppInstalled"
        /** 禁用 原生返回键 */
        const val BAN_NATIVE_BACK = "banNativeBack"
        /** 检测权限 */
        const val CHECK_PERMISSION = "checkPermission"
        /** 提现微信钱包 */
        const val WITHDRAW_TO_WX = "withdrawToWx"
        /** 显示加载框 */
        const val SHOW_LOADING = "showLoading"
        /** 关联手机号 */
        const val ASSOCIATE_MOBILE = "associateMobile"
        /** 发送短信 */
        const val SEND_SMS = "sendSMS"

        /**
         * Whether url is a page of the app's own server (same scheme, host and port as the base
         * URL) or its offline copy under h5Cache, the only pages given the user's headers.
         */
        @JvmStatic
        fun isOwnPage(context: Context, url: String?): Boolean {
            // A null url returns false before any parsing.
            val page = Uri.parse(url ?: return false)
            // Local pages qualify only when their canonical path lies under filesDir/h5Cache/.
            // Canonicalising resolves ".." segments first, so files/h5Cache/../x fails. The
            // trailing slash keeps a sibling folder such as h5CacheOld from matching.
            if (page.scheme == "file") {
                return File(page.path ?: "").canonicalPath.startsWith("${context.filesDir.canonicalPath}/h5Cache/")
            }
            val own = Uri.parse(AppConfig.getBaseUrl())
            return own.host != null && page.scheme == own.scheme && page.host == own.host && page.port == own.port
        }
    }


    /**
     * 原生处理JS调用的方法
     */
    fun handleJsMethod(url: String) {
        val uri = Uri.parse(url)
        uri ?: return
        // Ordinary web links stay in this WebView instead of being handed to the router.
        if (uri.scheme == "http" || uri.scheme == "https") {
            webView.loadUrl(url)
            return
        }

        // Schemes other than http, https and brirotro are ignored. Non-bridge brirotro paths go to
        // SchemeRouter in the else branch.
        if (uri.scheme == "brirotro") {
            when (uri.path) {//用到了 uri.path 方法返回协议的 path 头部
                "/bridge" -> {
                    // getQueryParameter already percent-decodes, so the values read here are
                    // decoded once.
                    var name: String? = uri.getQueryParameter("name")
                    var data: String? = uri.getQueryParameter("data")
                    // data is decoded a second time here. A page that encodes its JSON only once
                    // loses any literal '+', which becomes a space.
                    data = data?.let { URLDecoder.decode(it) }
                    val packageName = uri.getQueryParameter("packageName")
                    val className = uri.getQueryParameter("className")
                    val callback = uri.getQueryParameter("callback")
                    // Null, empty, or the literal "undefined" (what a missing JS argument
                    // stringifies to) yields an empty object. Malformed JSON throws JSONException
                    // out of handleJsMethod, because only the reflective call further down is
                    // inside a try.
                    val jsonObject: JSONObject = if (!TextUtils.isEmpty(data) && data != "undefined") {
                        JSONObject(data)
                    } else {
                        JSONObject()
                    }
                    // A null callback stays null, but a non-numeric one throws
                    // NumberFormatException here, for every name. Only ASSOCIATE_MOBILE uses this
                    // Int; the other branches splice the raw string into script.
                    val callbackId = callback?.toInt()

                    // Every matched branch returns. Names not listed here go on to the reflective
                    // lookup after this block.
                    when (name) {
                        GOTO_NATIVE -> { // 跳转原生界面
                            // This branch parses the raw data again instead of using jsonObject,
                            // so absent data throws here. get("pageName") throws JSONException
                            // when the key is missing.
                            val objectJson = JSONObject(data)

                            var parse_url = "brirotro://deeplink.example" + objectJson.get("pageName")
                            var paramKeys: Iterator<String> = objectJson.keys()
                            while (paramKeys.hasNext()) {
                                val key: String = paramKeys.next()
                                if (key == "pageName")
                                    continue
                                var value = ""
                                if(objectJson.has(key)) {
                                    value = objectJson.get(key).toString()
                                }
                                // The first parameter takes '?' and the rest take '&'. If pageName
                                // already contains '?', every parameter is appended with '&'.
                                parse_url = if(parse_url.contains("?")) "$parse_url&$key=" + URLEncoder.encode(value)
                                else "$parse_url?$key=" + URLEncoder.encode(value)
                            }
                            val parse = Uri.parse(parse_url)
                            SchemeRouter.open(webView.context, parse)
                            return
                        }

                        SET_NAVIGATION_BAR_COLOR -> {
                            // Colours are expected without '#': "ff0000" becomes "#ff0000". A
                            // missing color passes the bare "#".
                            var color: String = if(jsonObject.has("color")) jsonObject.get("color").toString() else ""
                            var navigationBar = "#$color"
                            callBack.setNavigationBarColor(navigationBar)
                            return
                        }

                        JD_KEPLER -> { // 拉起京东
                            // jdUrl takes precedence over skuId. With neither present, genUrlBySku
                            // is called with an empty string.
                            var jdUrl: String = if(jsonObject.has("jdUrl")) jsonObject.get("jdUrl").toString() else ""

                            val skuId: String
                            if (TextUtils.isEmpty(jdUrl)) {
                                skuId = if(jsonObject.has("skuId")) jsonObject.get("skuId").toString() else ""
                                jdUrl = IxleZoUtils.genUrlBySku(skuId)
                            }
                            IxleZoUtils.openJD(webView.context, jdUrl)
                            return
                        }

                        GET_SIGN_REQUEST_HEADER -> { // 获取签名请求头
                            // The check looks at the page currently shown in the WebView, not at
                            // the bridge URL. Other pages get no reply at all, and their callback
                            // is never called.
                            if (!isOwnPage(webView.context, webView.url)) return
                            val headerMaps = HashMap<String,String>()
                            val dt = ReqHeadUtils.getDT()
                            val did = ReqHeadUtils.getDID(webView.context)
                            // The !! asserts that getString2 with a default of "" never returns
                            // null.
                            val token = SPUtils.getString2("token","")!!
                            headerMaps["X-UA"] = ReqHeadUtils.getUserAgent()
                            headerMaps["X-DID"] = did
                            headerMaps["X-CHN"] = ReqHeadUtils.getCHN(webView.context)
                            headerMaps["X-DM"] = ReqHeadUtils.getDM(webView.context)
                            headerMaps["X-DT"] = dt
                            headerMaps["X-DN"] = ReqHeadUtils.getDN()
                            headerMaps["X-DR"] = ReqHeadUtils.getDR(webView.context)
                            headerMaps["X-NET"] = ReqHeadUtils.getNET(webView.context)
                            headerMaps["X-AID"] = NetworkTypeHelper.getAID(webView.context)
                            if (!TextUtils.isEmpty(token)) {
                                headerMaps["Authorization"] = "Bearer $token"
                            }

                            val x_sig2:String
                            // The signed text is token + did + data + dt + key. token is dropped
                            // when it is empty, and data is dropped when the parsed object has no
                            // keys. Example: token "t", did "d", data {"a":1}, dt "9" signs
                            // "td{\"a\":1}9" followed by the key. The raw decoded data text is
                            // signed, so its exact spacing matters.
                            x_sig2 = if (jsonObject.length() == 0) {
                                // jsonObject为空
                                if (TextUtils.isEmpty(token)) {//未登录
                                    SignUtils.sign(did + dt + JNIKeyUtils.getSignKey())
                                } else {//已登录
                                    SignUtils.sign(token + did + dt + JNIKeyUtils.getSignKey())
                                }
                            } else {
                                // jsonObject不为空
                                if (TextUtils.isEmpty(token)) {//未登录
                                    SignUtils.sign(did + data + dt + JNIKeyUtils.getSignKey())
                                } else {//已登录
                                    SignUtils.sign(token + did + data + dt + JNIKeyUtils.getSignKey())
                                }
                            }

                            // X-SIG2 is added after signing, so it is not part of the signed text,
                            // unlike the other headers' values dt and did.
                            headerMaps["X-SIG2"] = x_sig2


                            // 返回JSON格式的数据给H5
                            val callBackBean = JsCallBackBean(null, null, "1", headerMaps)
                            webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                            return
                        }

                        LOGOUT -> { // 退出登录

                            // Only the token is cleared. The reply is sent only when the page
                            // supplied a callback id.
                            SPUtils.remove("token")

                            if (!TextUtils.isEmpty(callback)) {
                                val callBackBean = JsCallBackBean(null, null, "1", null)
                                webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                            }
                            return
                        }

                        RELOAD -> { // 刷新 当前界面
                            try {
                                // reload failures are only logged, and the page gets no reply.
                                webView.reload()
                            } catch (e: Exception) {
                                GoldenLogger.error(e.message)
                            }
                            return
                        }

                        APPLY_NOTIFY_PERMISSION -> { // 通知权限申请

                            // The dialog appears only when notifications are off and the user has
                            // not chosen "不再提醒". That button stores notPromptOpenNotify, which
                            // suppresses the dialog on every later call. The positive button casts
                            // the context to Activity.
                            val title = if(jsonObject.has("title")) jsonObject.get("title").toString() else ""
                            val desc = if(jsonObject.has("desc")) jsonObject.get("desc").toString() else ""

                            // 检查是否已被允许
                            if (!NotificationUtils.isEnabled(webView.context) &&
                                    !SPUtils.getBoolean2("notPromptOpenNotify", false)) {
                                // 通知栏被禁止
                                AppDialog(webView.context)
                                        .setTitle(title)
                                        .setMsg(desc)
                                        .setPositiveBtn("开启提醒") {
                                            // 去打开 系统通知设置页
                                            NotificationUtils.openSettings(webView.context as Activity)
                                        }
                                        .setNegativeBtn("不再提醒") {
                                            // 不再提示开启通知
                                            SPUtils.putBoolean("notPromptOpenNotify", true)
                                        }
                                        .create3()
                                        .show()
                            }

                            return
                        }

                        // Both loading branches need webView.context to be a BaseActivity; any
                        // other context throws ClassCastException.
                        DISMISS_LOADING -> {// 隐藏加载框
                            (webView.context as BaseActivity).hideLoading()
                            return
                        }

                        SHOW_LOADING -> {// 显示加载框
                            (webView.context as BaseActivity).showLoading()
                            return
                        }

                        SHOW_REWARDED_VIDEO_AD -> {// 拉起激励视频广告

                            val adSlotId = if(jsonObject.has("slotId")) jsonObject.get("slotId").toString() else ""
                            // The reply arrives asynchronously through the captured callback id.
                            // onSuccess sends status "0" and onFailure sends "1", and both carry
                            // the uuid.
                            AdLoader.show(webView.context as Activity, adSlotId, object :
                                AdLoader.RewardCallback {
                                override fun onSuccess(uuid: String) {
                                    val dataMap = HashMap<String, String>()
                                    dataMap["uuid"] = uuid
                                    val callBackBean = JsCallBackBean(null, null, "0", dataMap)
                                    webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                                }

                                override fun onFailure(uuid: String) {
                                    val dataMap = HashMap<String, String>()
                                    dataMap["uuid"] = uuid
                                    val callBackBean = JsCallBackBean(null, null, "1", dataMap)
                                    webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                                }
                            })

                            return
                        }

                        GET_VAR -> {// 获取本地变量
                            // Looks up var_name in the cacheConfig JSON held by SPUtils. Example:
                            // cacheConfig {"a":"x"} with var_name "a" replies
                            // {"data":{"var_value":"x"}}. A missing key or empty value replies
                            // with an empty map, and both cases use status "1".
                            val varName: String = if(jsonObject.has("var_name")) jsonObject.get("var_name").toString() else ""

                            // 读取缓存配置内容
                            val jsonObjectStr = SPUtils.getStringOrNull("cacheConfig")

                            // String转JSONObject
                            val cacheJsonObject = if (jsonObjectStr.isNullOrEmpty()) JSONObject() else JSONObject(jsonObjectStr)
                            // Non-string values are returned as their toString text, so a nested
                            // object comes back as its JSON text.
                            val cacheStr = if (cacheJsonObject.has(varName)) cacheJsonObject.get(varName).toString() else ""

                            var callBackBean: JsCallBackBean

                            // 返回JSON格式的数据给H5
                            val dat = HashMap<String, Any>()
                            if (!TextUtils.isEmpty(cacheStr)) {
                                val dataMap = HashMap<String, String>()
                                dataMap["var_value"] = cacheStr
                                dat.put("data", dataMap)
                                callBackBean = JsCallBackBean(null, null, "1", dat)
                            } else {
                                callBackBean = JsCallBackBean(null, null, "1", dat)
                            }
                            webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                            return
                        }

                        SHARE -> { // 分享

                            val shareBeanStr: String = if(jsonObject.has("shareObj")) jsonObject.get("shareObj").toString() else ""
                            // shareObj is re-serialised through toString before Gson reads it. If
                            // it is absent, Gson gets "" and returns null, so reading shareType
                            // throws NullPointerException.
                            val shareBean = Gson().fromJson<ShareBean>(shareBeanStr, ShareBean::class.java)
                            // 埋点参数
                            if (shareBean.shareType == "link") {
                                shareBean.statisticsIdentifier = "url"
                            } else {
                                shareBean.statisticsIdentifier = "pic"
                            }
                            // shareType "link" is tagged "url" and anything else "pic".
                            // statisticsValue is the link in both cases.
                            shareBean.statisticsValue = shareBean.link
                            callBack.shareCallBack(shareBean)
                            return
                        }

                        JD_INSTALL_CHECK -> { // 是否安装京东app

                            var callBackBean: JsCallBackBean

                            // The status field carries "1" when the app is installed and "0" when
                            // it is not. No data map is sent.
                            val jdAppInstalled = if (AuthUtils.isJdAppInstalled(webView.context)) "1" else "0"
                            callBackBean = JsCallBackBean(null, null, jdAppInstalled, null)

                            webView.loadUrl("javascript:window.brirotroCallbacks[$callback]('${Gson().toJson(callBackBean)}')")
                            return
                        }

                        BAN_NATIVE_BACK -> { // 禁用 原生返回键
                            callBack.banNativeBack()
                            return
                        }

                        CHECK_PERMISSION -> { // 检测权限

                            // Only "contact" maps to READ_CONTACTS. Any other value hands an empty
                            // permission string to checkPermission, along with the raw callback
                            // id.
                            val permission: String = if(jsonObject.has("permission")) jsonObject.get("permission").toString() else ""
                            var permissionStr = ""
                            when (permission) {
                                "contact" -> permissionStr = Manifest.permission.READ_CONTACTS
                            }
                            callBack.checkPermission(permissionStr, callback)
                            return
                        }

                        WITHDRAW_TO_WX -> { // 提现到微信
                            callBack.withdrawToWX(callback)
                            return
                        }

                        ASSOCIATE_MOBILE -> { // 关联手机号
                            // Unlike the other delegating branches, this one passes the parsed
                            // Int? id, which is null when no callback was given.
                            callBack.associateMobile(callbackId)
                            return
                        }

                        SEND_SMS -> {// 发送短信
                            val phoneNum: String = if(jsonObject.has("phoneNums")) jsonObject.get("phoneNums").toString() else ""
                            val msgContent: String = if(jsonObject.has("content")) jsonObject.get("content").toString() else ""
                            // The native send runs first, then the callback is told the number.
                            // phoneNums is passed on as one string.
                            ApkInstaller.sendSms(webView.context, phoneNum, msgContent)
                            callBack.sendSMS(callback,phoneNum)
                            return
                        }
                    }

                    // Resolves the fallback target. Example: name=foo with no packageName or
                    // className invokes the static
                    // com.zentera.brirotro.web.bridge.JsMethod.foo(String).
                    try {

                        var packageName_last = packageName

                        // A request naming any other package, or a className containing a dot,
                        // returns here without a reply.
                        if(packageName_last == null){
                            packageName_last = "com.zentera.brirotro.web.bridge"
                        }
                        // A page reaches only the bridge package's own classes
                        if (packageName_last != "com.zentera.brirotro.web.bridge" || className?.contains('.') == true) return
                        val last_path = packageName_last + "." + (className ?: "JsMethod")

                        //在使用这个协议url的时候，一般都是用来判断使用了哪个类里的哪个方法，
                        // 然后就反射调用就行啦，默认使用的是com.zentera.brirotro.web.bridge.JsMethod的方法
                        val method = Class
                                .forName(last_path)
                                // name就是调用的方法名
                                .getMethod(name, String::class.java)
                        // invoke with a null receiver needs a static method taking exactly one
                        // String. It is passed the decoded raw data, not jsonObject, and no
                        // callback id.
                        method.invoke(null, data)
                    } catch (e: Exception) {
                        // A missing class or method, a null name, or an instance method all end
                        // here: the message is logged and the page gets no reply.
                        GoldenLogger.error(e.message)
                    }

                }

                else -> SchemeRouter.open(webView.context, uri)
            }
        }
    }
}

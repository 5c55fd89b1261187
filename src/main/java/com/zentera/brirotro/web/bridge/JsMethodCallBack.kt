package com.zentera.brirotro.web.bridge

import com.zentera.brirotro.wxapi.bean.ShareBean

/**
 * What a web page asks of its screen, through JsBridge (the page's JS object) and JsMethodHandle
 * (its brirotro://…/bridge links). A callback is the page's id in window.brirotroCallbacks, which
 * the screen answers.
 */
interface JsMethodCallBack {
    /** The request headers of the app, as a JSON object. */
    fun getRequestHeaderCallBack(): String?

    /** Opens the native page of {"pageName": path, ...params}. */
    fun gotoNativePageCallBack(json: String?)

    fun gotoNativePageFromUrlCallBack(url: String)

    /** The page takes the back key: the named function is called instead. */
    fun backEventCallBack(json: String?)

    /** Shows a share button for the ShareBean of json. */
    fun showShareButtonPageCallBack(json: String?)

    fun shareCallBack(shareBean: ShareBean)

    /** Shows a right button {"text", "url"}. */
    fun rightBtnActionCallBack(json: String?)

    fun loginCallBack()

    fun hideBar()

    fun alphaBar()

    fun goBack()

    fun goForward()

    fun clearHistory()

    fun associateMobile(callbackId: Int?)

    fun associateWX()

    fun resetUrl(url: String)

    fun setNavigationBarColor(color: String)

    fun banNativeBack()

    fun checkPermission(permission: String, callback: String?)

    fun withdrawToWX(callback: String?)

    fun sendSMS(callback: String?, phoneNum: String)
}

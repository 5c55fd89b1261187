package com.zentera.common.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.wxapi.bean.ShareBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean

/**
 * WeChat, through its SDK: sign-in (wxLogin, bindWechat, logonWx ask for an authorization code;
 * the request's transaction is the asking screen's class name, which WXEntryActivity hands back
 * as the target of EBWXLoginSuccess/EBWXLoginFailed), sharing a link or a picture to a chat
 * ("WXSession") or the moments ("WXTimeline"), and opening a mini program.
 * A share's transaction carries what was shared, for WXEntryActivity's share result, as
 * "share|<time>|<type>|<value>|<channel>|<shareType>|<link>" (fields 2 to 6 are read back).
 * Without WeChat installed nothing is sent.
 */
object ShareUtils {
    /** The app id given to WeChat, the one WXEntryActivity registers with. */
    private const val APP_ID = ""
    private const val THUMB_SIZE = 150

    @JvmStatic
    val shareHelper: ShareUtils
        get() = this

    private fun api(context: Context): IWXAPI? {
        val api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        if (!api.isWXAppInstalled) {
            GoldenLogger.warn("WeChat is not installed")
            return null
        }
        api.registerApp(APP_ID)
        return api
    }

    @JvmStatic
    fun wxLogin(context: Context) {
        val api = api(context) ?: return
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.transaction = context.javaClass.name
        api.sendReq(req)
    }

    @JvmStatic
    fun bindWechat(context: Context) = wxLogin(context)

    @JvmStatic
    fun logonWx(context: Context) = wxLogin(context)

    @JvmStatic
    fun share(context: Context, result: ShareResultBean, shareBean: ShareBean, channel: String) {
        val api = api(context) ?: return
        val appContext = context.applicationContext
        // The pictures are fetched off the main thread.
        GlobalConfigHolder.getExecutor().execute {
            val message = WXMediaMessage()
            if (shareBean.shareType == "link") {
                message.mediaObject = WXWebpageObject(shareBean.link)
                message.title = shareBean.title
                message.description = shareBean.desc
                bitmap(appContext, shareBean.imgUrl, THUMB_SIZE)?.let { message.setThumbImage(it) }
            } else {
                val picture = bitmap(appContext, shareBean.imgUrl ?: shareBean.link, 0) ?: return@execute
                message.mediaObject = WXImageObject(picture)
                message.setThumbImage(Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true))
            }
            val req = SendMessageToWX.Req()
            req.message = message
            req.scene = if (channel == "WXTimeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            req.transaction = listOf("share", System.currentTimeMillis(), result.type, result.value, channel,
                    shareBean.shareType, shareBean.link).joinToString("|")
            api.sendReq(req)
        }
    }

    @JvmStatic
    fun launchMiniProgram(context: Context, userName: String, path: String) {
        val api = api(context) ?: return
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    private fun bitmap(context: Context, url: String?, size: Int): Bitmap? {
        if (url.isNullOrEmpty()) return null
        return try {
            val request = Glide.with(context).asBitmap().load(url)
            (if (size > 0) request.submit(size, size) else request.submit()).get()
        } catch (e: Exception) {
            GoldenLogger.warn("share picture not loaded: $url")
            null
        }
    }
}

/*
 * Receives WeChat Open SDK callbacks for the app and turns them into EventBus events or in-app
 * navigation. onCreate creates the API and passes the launching intent to handleIntent with this
 * activity as the handler, so results arrive in onResp. Login results post a success or failure
 * event carrying the transaction. Share results are parsed from a pipe-separated transaction into
 * a ShareResultBean. Mini program results either route a JSON payload or show a toast, and the
 * activity finishes after every response.
 */
package com.zentera.brirotro.wxapi

import android.app.Activity
import android.os.Bundle
import com.google.gson.Gson
import com.zentera.common.utils.SchemeRouter
import com.zentera.common.utils.ShareCountUtils
import com.zentera.brirotro.global.AppConstants
import com.zentera.brirotro.login.bean.EBWXLoginFailed
import com.zentera.brirotro.login.bean.EBWXLoginSuccess
import com.zentera.brirotro.push.PushBean
import com.zentera.brirotro.wxapi.bean.ShareResultBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.storage.ToastUtils
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Assigned in onCreate just before its only use, which is what the non-null assertion there
     * relies on.
     */
    private var mApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApi = WXAPIFactory.createWXAPI(this, "", true)
        // handleIntent reads the payload WeChat put in the intent and calls onReq or onResp on
        // this handler.
        mApi!!.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are ignored; only responses are acted on.
     */
    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) { // 微信回调-授权
            // Zero is the only success value; any other errCode posts the failure event with just
            // the transaction.
            if (resp.errCode == 0) {
                EventBus.getDefault().post(EBWXLoginSuccess(resp.transaction, resp.code))
            } else {
                EventBus.getDefault().post(EBWXLoginFailed(resp.transaction))
            }
        } else if (resp is SendMessageToWX.Resp) { // 微信回调-分享
            if (resp.errCode != 0) { // 分享失败
                // Indices 2, 3, 4 and 6 are read, so at least seven fields are needed. For
                // example, "a|b|t|v|c|x|u" yields type t, value v, channel c and url u. With fewer
                // fields, nothing is posted.
                val transactions = resp.transaction.split('|')
                if (transactions.size > 6) {
                    val b = ShareResultBean()
                    b.type = transactions[2]
                    b.value = transactions[3]
                    b.channel = transactions[4]
                    b.url = transactions[6]
                    b.success = 0
                    EventBus.getDefault().post(b)
                }
            } else { // 分享成功
                val transactions = resp.transaction.split('|')
                if (transactions.size > 6) {
                    val b = ShareResultBean()
                    b.type = transactions[2]
                    b.value = transactions[3]
                    b.channel = transactions[4]
                    b.url = transactions[6]
                    b.success = 1
                    // Only successful shares are counted, and the count is recorded before
                    // subscribers receive the event.
                    ShareCountUtils.recordShare(this, b)
                    EventBus.getDefault().post(b)
                }
            }
        } else if (resp is WXLaunchMiniProgram.Resp) { // 微信回调-小程序
            // 19: launch mini program command
            if (resp.type == 19) {
                val extMsg = resp.extMsg
                if (resp.errCode == 0) {
                    AppConstants.launchSource = "2002"
                    // On success extMsg is treated as PushBean JSON and handed to the router; on
                    // failure the same text is shown as a toast.
                    val pushBean = Gson().fromJson(extMsg, PushBean::class.java)
                    SchemeRouter.route(this, pushBean)
                } else {
                    ToastUtils.show(extMsg)
                }
            }
        }

        // Reached for every response, including types not matched above, so the activity never
        // stays open after a callback.
        finish()
    }
}

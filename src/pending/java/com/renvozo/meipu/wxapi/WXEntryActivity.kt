/*
 * Receives WeChat SDK callbacks and relays them. handleIntent in onCreate dispatches the intent to
 * onResp, which turns login, share and mini-program results into EventBus events, a share report
 * or push routing, then finishes the activity. Requests from WeChat arriving in onReq are ignored.
 */
package com.renvozo.meipu.wxapi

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

    private var mApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mApi = WXAPIFactory.createWXAPI(this, "", true)
        mApi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * 微信的所有回调 包括分享回调、登录回调
     */
    override fun onResp(resp: BaseResp?) {
        // errCode 0 means the login succeeded; the success event carries the transaction and the
        // auth code, the failure event only the transaction.
        if (resp is SendAuth.Resp) {
            if (resp.errCode == 0) {
                val transaction = resp.transaction
                val code = resp.code
                EventBus.getDefault().post(EBWXLoginSuccess(transaction, code))
            } else {
                val transaction = resp.transaction
                EventBus.getDefault().post(EBWXLoginFailed(transaction))
            }
        } else if (resp is SendMessageToWX.Resp) {
            if (resp.errCode != 0) {
                val transaction = resp.transaction
                // The transaction string encodes the share by position: index 2 is type, 3 value,
                // 4 channel and 6 url, so at least seven pieces are needed or nothing is posted.
                val list = transaction.split(*charArrayOf())
                if (list.size > 6) {
                    val bean = ShareResultBean()
                    bean.type = list[2]
                    bean.value = list[3]
                    bean.channel = list[4]
                    bean.url = list[6]
                    bean.success = 0
                    EventBus.getDefault().post(bean)
                }
            } else {
                val transaction = resp.transaction
                val list = transaction.split(*charArrayOf())
                if (list.size > 6) {
                    val bean = ShareResultBean()
                    bean.type = list[2]
                    bean.value = list[3]
                    bean.channel = list[4]
                    bean.url = list[6]
                    bean.success = 1
                    // Only successful shares are reported to the server; both outcomes go to
                    // EventBus, with success 1 here and 0 in the failure branch.
                    ShareCountUtils.reqShareCount(this, bean)
                    EventBus.getDefault().post(bean)
                }
            }
        } else if (resp is WXLaunchMiniProgram.Resp) {
            val launchResp = resp as WXLaunchMiniProgram.Resp
            // Only mini-program responses whose type equals 19 are handled; others go straight to
            // finish.
            if(launchResp.type ==19){
                var extMag = launchResp.extMsg
                if(resp.errCode == 0){
                    // The global channel is set before routing so the push handler sees it; extMsg
                    // is parsed as PushBean JSON, and on error the same text is shown as a toast.
                    AppConstants.CHANNEL = "2002"
                    var bean = Gson().fromJson(extMag,PushBean::class.java)
                    SchemeRouter.handlePush(this,bean)
                }else{
                    ToastUtils.showToast(extMag)
                }
            }
        }
        // Runs after every branch, so the activity never stays open.
        finish()
    }
}

/*
 * Asks the server for notifications newer than the last server timestamp seen, keeping that
 * timestamp in CacheUtils under "msgTime". Each successful call stores the timestamp from the
 * response, so the next getMsgUnread call sends the newer value. Errors, failures and non-zero
 * codes leave the cached value untouched, so the same window is requested again. Results go to the
 * IMsgUnreadView, and problems go to dataError with the "msgUnread" tag.
 */
package app.mine.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.MsgListBean
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import mine.view.IMsgUnreadView
import retrofit2.Call
import java.net.URLEncoder

/**
 * msg unread
 */
class MsgUnreadPresenter(private val context: Context, private val msgView: IMsgUnreadView) {
    fun getMsgUnread() {
        val params = HashMap<String, Any>()
        // Before anything has been cached, the default of 0 is sent as the previous timestamp.
        params["previousServerTimestamp"] = CacheUtils.getLong("msgTime", 0L)
        val api = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call: Call<BaseResponse> = api.getUnreadNotifications(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "msgUnread", false, object : ResponseCallback {
            override fun onSuccess(respInfo: BaseResponse?) {
                if (respInfo != null && respInfo.code == 0) {
                    val msgListBean = Gson().fromJson(Gson().toJson(respInfo!!.getData()),
                            MsgListBean::class.java)
                    // This is stored before the view is notified, so a view that calls
                    // getMsgUnread again from getMsgUnreadSuccess already sends the new timestamp.
                    CacheUtils.putLong("msgTime", msgListBean.serverTimestamp)
                    msgView.getMsgUnreadSuccess(msgListBean)
                } else {
                    run {
                        msgView.dataError("msgUnread", respInfo?.msg)
                    }
                }
            }

            override fun onError(errorMsg: String) {
                msgView.dataError("msgUnread", errorMsg)
            }

            override fun onFailure(respCode: Int, errMsg: String) {
                msgView.dataError("msgUnread", errMsg)
            }
        })
    }
}

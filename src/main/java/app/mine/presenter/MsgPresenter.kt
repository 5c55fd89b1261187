/*
 * Loads one page of notifications for an IMsgView. getMsg sends the page number with a fixed page
 * size. When the response code is 0, the response data is turned into a MsgListBean and passed to
 * getMsgSuccess. Every other outcome reaches dataError with the "msgUnread" tag.
 */
package app.mine.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.MsgListBean
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import mine.view.IMsgView
import retrofit2.Call
import java.net.URLEncoder

class MsgPresenter(private val context: Context, private val msgView: IMsgView) {
    /**
     * Number of items requested per page; getMsg always sends this value as pageSize.
     */
    val PAGE_SIZE = 50

    fun getMsg(currentPage: Int) {
        val params = HashMap<String, Any>()
        // Sent exactly as given, with no range check, so the caller decides which page number
        // paging starts from.
        params["currentPage"] = currentPage
        params["pageSize"] = PAGE_SIZE
        val api = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call: Call<BaseResponse> = api.getNotifications(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "msg", object : ResponseCallback {
            override fun onSuccess(respInfo: BaseResponse?) {
                if (respInfo != null && respInfo.code == 0) {
                    // The data is serialized back to JSON and parsed again, so that whatever
                    // getData() returns takes the MsgListBean shape.
                    val msgListBean = Gson().fromJson(Gson().toJson(respInfo.getData()),
                            MsgListBean::class.java)
                    msgView.getMsgSuccess(msgListBean)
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

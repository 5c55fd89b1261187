/*
 * Fetches the next login flow node. The current flow record from GlobalConfigHolder is sent as the
 * path inside a URL-encoded JSON body, and the reply is converted to a LoginFlowBean for the view.
 * A null response, a nonzero code or any failure goes to dataError tagged "loginFlow", and the
 * loading indicator is shown and hidden as a pair under showLoading.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.login.bean.LoginFlowBean
import com.zentera.brirotro.login.view.ILoginFlowView
import java.net.URLEncoder
import java.util.HashMap

class LoginFlowPresenter(private val context: Context, private val flowView: ILoginFlowView) {

    fun getLoginFlow(showLoading: Boolean) {
        if (showLoading) {
            flowView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)

        // The map holds a single key, so the JSON carries only path.
        val data = HashMap<String, String>()
        // The flow record (LoginUtils) is read when the request is made and sent as a string. For
        // example, a flow begun at step 2 gives {"path":"2"}, encoded as %7B%22path%22%3A%222%22%7D.
        data["path"] = GlobalConfigHolder.flowRecord.toString()
        val jsonStr = URLEncoder.encode(Gson().toJson(data))
        val call = apiService.getFlowNode(jsonStr)
        RequestUtils.request(context, call, "loginFlow", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    flowView.hideLoading()
                }
                // A nonzero code is reported with the server msg, which can be null when the
                // response itself is null.
                if (response == null || response.code != 0) {
                    flowView.dataError("loginFlow", response?.msg)
                } else {
                    // This jsonStr shadows the outer request string. It holds the response data,
                    // serialized again so Gson can read it as a LoginFlowBean.
                    val jsonStr = Gson().toJson(response.data)
                    val bean = Gson().fromJson(jsonStr, LoginFlowBean::class.java)
                    flowView.getLoginFlowSuccess(bean)
                }
            }
            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    flowView.hideLoading()
                }
                flowView.dataError("loginFlow", errMsg)
            }

            // onError and onFailure behave the same way; the code argument is ignored.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    flowView.hideLoading()
                }
                flowView.dataError("loginFlow", errMsg)
            }

        })
    }

    /**
     * Same call under another name; showLoading is passed through unchanged.
     */
    fun requestLoginFlow(showLoading: Boolean) = getLoginFlow(showLoading)
}

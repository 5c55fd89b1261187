/*
 * Sends a WeChat account cancellation request that carries only the given code, and reports the
 * result to an ILogoffView. logoff can show a loading indicator, turns the map {"code": wxCode}
 * into JSON with Gson, and enqueues ApiService.cancelWechatAccount through RequestUtils. Each
 * callback hides the indicator only when showLoading is true.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.ILogoffView
import retrofit2.Call

class LogoffWXPresenter(private val context: Context, private val logoffView: ILogoffView) {

    public fun logoff(showLoading: Boolean, wxCode: String) {
        if (showLoading)
            logoffView.showLoading()
        val paramMap = HashMap<String, Any>()
        paramMap["code"] = wxCode
        var apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val data = Gson().toJson(paramMap)
        val call: Call<BaseResponse> = apiService.cancelWechatAccount(data)
        RequestUtils.enqueue(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    logoffView.hideLoading()
                // A null response or any non-zero code counts as a failed logoff; logoffError then
                // gets the server message, or null when there is no response.
                if (response == null || response.code != 0) {
                    logoffView.logoffError(response?.msg)
                } else {
                    logoffView.logoffSuccess(response.msg)
                }
            }
            // Errors from these two callbacks go to dataError tagged "logoffWX", not to
            // logoffError.
            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    logoffView.hideLoading()
                logoffView.dataError("logoffWX", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    logoffView.hideLoading()
                logoffView.dataError("logoffWX", errMsg)
            }
        })
    }
}

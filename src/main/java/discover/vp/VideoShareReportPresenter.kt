/*
 * Reports that a video was shared on a given channel. It passes the server's target URL and
 * message to an optional IVideoShareView. The view may be null, so every view call uses a safe
 * call, and the request is still sent without a view. The channel goes out as JSON text alongside
 * the id. Only a code-0 response reaches shareSuccess; failures and errors only hide the loading
 * indicator.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject
import java.util.HashMap

/**
 * 分享上报
 */
class VideoShareReportPresenter(private val context: Context, private val view: IVideoShareView?) {

    /**
     * 分享上报
     */
    fun videoShareReport(showLoading: Boolean, id: String, channel: String) {
        if (showLoading) {
            view?.showLoading()
        }
        val parameters = HashMap<String, String>()
        parameters["channel"] = channel

        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.videoShareReport(id, Gson().toJson(parameters))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view?.hideLoading()
                }
                if (data != null && data.code == 0) {
                    val jsonObject = JSONObject(Gson().toJson(data.data))
                    // Missing keys leave these as empty strings, so shareSuccess still receives
                    // both arguments when the server leaves one out.
                    var targetUrl = ""
                    var msg = ""
                    if (jsonObject.has("targetUrl")) {
                        // get(...).toString() turns a non-string value such as 5 into "5", and a
                        // JSON null into "null".
                        targetUrl = jsonObject.get("targetUrl").toString()
                    }
                    if (jsonObject.has("msg")) {
                        msg = jsonObject.get("msg").toString()
                    }
                    view?.shareSuccess(targetUrl, msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view?.hideLoading()
                }
            }

        })
    }
}

/*
 * Sends the title for an uploaded video, identified by its uuid, to the server and tells an
 * ISubmitVideoView whether it was accepted. A response with a code other than 0, a failure and an
 * error all end in dataError with the same tag, after the loading indicator is hidden if one was
 * shown.
 */
package discover.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import api.ApiService
import app.api.ResponseCallback
import app.api.RequestUtils as RequestHelper
import app.api.RetrofitBuildUtils as RetrofitClient

class SubmitVideoPresenter(private val context: Context, private val view: ISubmitVideoView) {
    fun submitVideo(showLoading: Boolean, uuid: String, title: String) {
        if (showLoading) view.showLoading()
        val apiService = RetrofitClient.getInstance(context).create(ApiService::class.java)
        val params = HashMap<String, Any>()
        params["uuid"] = uuid
        params["title"] = title
        // Unlike the concern-list query, this JSON body is passed as is, without URL encoding.
        val call = apiService.submitVideoInfo(Gson().toJson(params))
        RequestHelper.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (data != null && data.code == 0) {
                    // Success carries no payload; only the code 0 check matters.
                    view.submitVideoInfoSuccess()
                } else {
                    view.dataError("requestEvaluateSubmitVideoInfo", data?.msg)
                }
            }

            override fun onFailure(error: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateSubmitVideoInfo", error)
            }

            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateSubmitVideoInfo", msg)
            }
        })
    }
}

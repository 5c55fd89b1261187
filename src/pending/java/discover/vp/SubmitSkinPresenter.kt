/*
 * Submits a batch of skin entries to the server and reports to an ISubmitSkinView whether the
 * server accepted it. The three callback paths mirror each other: the loading indicator is hidden
 * only if it was shown, code 0 means success, and anything else reaches dataError tagged
 * requestEvaluateSubmitSkinInfo.
 */
package discover.vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.SkinInfoReqBean
import com.zentera.brirotro.framework.BaseResponse
import api.ApiService
import app.api.ResponseCallback
import app.api.RequestUtils as RequestHelper
import app.api.RetrofitBuildUtils as RetrofitClient
import java.util.ArrayList

class SubmitSkinPresenter(private val context: Context, private val view: ISubmitSkinView) {
    fun submitSkinInfo(showLoading: Boolean, skinInfos: ArrayList<SkinInfoReqBean>) {
        if (showLoading) view.showLoading()
        val params = HashMap<String, Any>()
        // Gson turns the list into a JSON array under skinInfo; an empty list is still sent, as
        // [].
        params["skinInfo"] = skinInfos
        val apiService = RetrofitClient.getInstance(context).create(ApiService::class.java)
        val call = apiService.submitSkinInfo(Gson().toJson(params))
        RequestHelper.request(context, call, object : ResponseCallback {
            override fun onSuccess(data: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response counts as an error, and a null message is passed to dataError.
                if (data != null && data.code == 0) {
                    view.submitSkinInfoSuccess()
                } else {
                    view.dataError("requestEvaluateSubmitSkinInfo", data?.msg)
                }
            }

            override fun onFailure(error: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateSubmitSkinInfo", error)
            }

            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestEvaluateSubmitSkinInfo", msg)
            }

        })
    }
}

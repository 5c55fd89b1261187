/*
 * Requests a page of the user's UGC entries for IMyUGCView, sending type, page number and a page
 * size of 20 as URL-encoded JSON, and passes MyUGCModel.list to the view on success. Any failure,
 * including a non-zero code, reaches dataError under "myUGC", and each path hides the loading
 * indicator when it was shown.
 */
package discover.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.discover.bean.MyUGCModel
import com.zentera.brirotro.framework.BaseResponse
import java.net.URLEncoder
import java.util.HashMap

class MyUGCPresenter(private val context: Context, private val view: IMyUGCView) {

    /**
     * Callers that omit type send 2; the value is passed through unchanged.
     */
    fun getMyUGC(showLoading: Boolean, currentPage: Int, type: Int = 2) {
        if (showLoading) {
            view.showLoading()
        }

        val reqParam = HashMap<String, Any>()
        reqParam["type"] = type
        reqParam["currentPage"] = currentPage
        reqParam["pageSize"] = 20

        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.getMyUGC(URLEncoder.encode(Gson().toJson(reqParam), "UTF-8"))
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response == null || response.code != 0) {
                    view.dataError("myUGC", response?.msg)
                } else {
                    // response.data is converted to the typed model by a JSON round trip through
                    // Gson.
                    val myUGCModel = Gson().fromJson(Gson().toJson(response.data), MyUGCModel::class.java)
                    view.getMyUGCSuccess(myUGCModel.list)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("myUGC", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("myUGC", errMsg)
            }
        })
    }
}

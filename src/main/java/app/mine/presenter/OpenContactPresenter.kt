/*
 * Sends a request with status 0 to the connectFreeDeposit endpoint and reports the result to an
 * IOpenContactView. A response code of 0 passes the server message to openContactSuccess. A
 * non-zero code, a null response, an error or a failure all go to dataError with the "openContact"
 * tag. With showLoading set, the loader appears before the request, and each callback hides it
 * before notifying the view.
 */
package app.mine.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import mine.view.IOpenContactView
import retrofit2.Call
import java.net.URLEncoder

/**
 * open contact info
 */
class OpenContactPresenter(val context: Context, val contactView: IOpenContactView) {
    fun openContact(showLoading: Boolean) {
        if (showLoading) {
            contactView.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val api : ApiService = retrofit.create(ApiService::class.java)
        val params : HashMap<String, Any> = HashMap()
        // Fixed at 0, so the caller cannot choose another status, unlike OpenFreePledgePresenter,
        // which takes one as a parameter.
        params["status"] = 0
        // The map is encoded as JSON and then URL-encoded, so {"status":0} becomes
        // %7B%22status%22%3A0%7D.
        val jsonObj = URLEncoder.encode(Gson().toJson(params))
        val call: Call<BaseResponse> = api.connectFreeDeposit(jsonObj)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(respInfo: BaseResponse?) {
                if (showLoading) {
                    contactView.hideLoading()
                }
                if (respInfo != null && respInfo.code == 0) {
                    // The text shown on success comes from the server response, not from this
                    // class.
                    contactView.openContactSuccess(respInfo.msg)
                } else {
                    run {
                        contactView.dataError("openContact", respInfo?.msg)
                    }
                }
            }

            override fun onError(errorMsg: String) {
                if (showLoading) {
                    contactView.hideLoading()
                }
                contactView.dataError("openContact", errorMsg)
            }

            override fun onFailure(respCode: Int, errMsg: String) {
                if (showLoading) {
                    contactView.hideLoading()
                }
                contactView.dataError("openContact", errMsg)
            }
        })
    }
}

/*
 * Switches the free pledge setting on the server to a status chosen by the caller and tells an
 * IOpenFreePledgeView how it went. changeOpenFreePledge wraps the status in a one-field JSON
 * object, URL-encodes it and sends it to openFreeDeposit. On a response code of 0, the view gets
 * back the status it asked for. Otherwise, the server message, error text or failure text reaches
 * dataError with the "openFreePledge" tag.
 */
package app.mine.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import mine.view.IOpenFreePledgeView
import retrofit2.Call
import java.net.URLEncoder

/**
 * open free pledge info
 */
class OpenFreePledgePresenter(private val context: Context, private val freePledgeView: IOpenFreePledgeView) {
    /**
     * The status is passed through without checks, so any Int the caller gives is sent to the
     * server.
     */
    fun changeOpenFreePledge(showLoading : Boolean, status: Int) {
        if (showLoading) {
            freePledgeView.showLoading()
        }
        val api = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val params : HashMap<String, Any> = HashMap()
        params["status"] = status
        val jsonObj = URLEncoder.encode(Gson().toJson(params))
        val call: Call<BaseResponse> = api.openFreeDeposit(jsonObj)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(respInfo: BaseResponse?) {
                if (showLoading) {
                    freePledgeView.hideLoading()
                }
                if (respInfo != null && respInfo.code == 0) {
                    // This echoes the requested status instead of reading one from the response,
                    // so the view treats the value it sent as the one now in effect.
                    freePledgeView.changeSuccess(status)
                } else {
                    run {
                        freePledgeView.dataError("openFreePledge", respInfo?.msg)
                    }
                }
            }

            // Each callback hides the loader before reporting, so the loader is not left on screen
            // whichever path the request ends on.
            override fun onError(errorMsg: String) {
                if (showLoading) {
                    freePledgeView.hideLoading()
                }
                freePledgeView.dataError("openFreePledge", errorMsg)
            }

            override fun onFailure(respCode: Int, errMsg: String) {
                if (showLoading) {
                    freePledgeView.hideLoading()
                }
                freePledgeView.dataError("openFreePledge", errMsg)
            }
        })
    }
}

/*
 * Fetches tip data from getIdentityTips and forwards the parsed FreePledgeTipBean to the view. The
 * endpoint takes no parameters, and the call goes through RequestUtils tagged "freePledgeTip". The
 * callback sends code 0 to getFreePledgeTipSuccess and every other outcome, including a null
 * response, to dataError under the same key. The loading indicator is hidden on each path only
 * when showLoading was true.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FreePledgeTipBean
import com.zentera.brirotro.mine.view.IFreePledgeTipView as FreePledgeTipView

class FreePledgeTipPresenter(private val context: Context, private val freePledgeTipView: FreePledgeTipView) {


    fun getFreePledgeTip(showLoading: Boolean) {
        if (showLoading)
            freePledgeTipView.showLoading()
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // Called with no arguments, so no parameter map or URL encoding is needed.
        val call = apiService.getIdentityTips()
        RequestUtils.request(context, call, "freePledgeTip", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    freePledgeTipView.hideLoading()
                if (response?.code == 0) {
                    // data goes back through JSON so it can be parsed as the typed tip bean.
                    val json = Gson().toJson(response.data)
                    val freePledgeTipBean = Gson().fromJson(json, FreePledgeTipBean::class.java)
                    freePledgeTipView.getFreePledgeTipSuccess(freePledgeTipBean)
                } else {
                    freePledgeTipView.dataError("freePledgeTip", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    freePledgeTipView.hideLoading()
                freePledgeTipView.dataError("freePledgeTip", errMsg)
            }

            // Same handling as onFailure; the numeric code is discarded.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    freePledgeTipView.hideLoading()
                freePledgeTipView.dataError("freePledgeTip", errMsg)
            }
        })


    }


}

/*
 * Requests the free deposit amount, which needs no parameters, and forwards the parsed
 * FreePledgeBean to the view. The steps match the other presenters here: optional loading
 * indicator, a RequestUtils call tagged "freePledge", then one view callback per outcome. The
 * indicator is hidden on each path only when showLoading was true.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FreePledgeBean
import com.zentera.brirotro.mine.view.IFreePledgeView as FreePledgeView

/**
 * 免费拍保证金
 */
class FreePledgePresenter(private val context: Context, private val freePledgeView: FreePledgeView) {

    fun getFreePledge(showLoading: Boolean) {
        if (showLoading)
            freePledgeView.showLoading()
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // The endpoint method takes no arguments, so no parameter map or encoding step is built.
        val call = apiService.getFreeDepositAmount()
        RequestUtils.request(context, call, "freePledge", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    freePledgeView.hideLoading()
                // A null response is treated like a server error and gives the view a null
                // message.
                if (response?.code == 0) {
                    val json = Gson().toJson(response.data)
                    val freePledge = Gson().fromJson(json, FreePledgeBean::class.java)
                    freePledgeView.getFreePledgeSuccess(freePledge)
                } else {
                    freePledgeView.dataError("freePledge", response?.msg)
                }
            }

            // The error code is not passed on; the view sees only the message under the
            // "freePledge" key.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    freePledgeView.hideLoading()
                freePledgeView.dataError("freePledge", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    freePledgeView.hideLoading()
                freePledgeView.dataError("freePledge", errMsg)
            }
        })

    }


}

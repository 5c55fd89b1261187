/*
 * Fetches one guidance object from getFreeDepositGuidance and hands the parsed FreePledgeInfoBean
 * to the view. The request carries a single parameter, isMultiplyBind, sent as URL-encoded JSON.
 * The call goes to RequestUtils with the tag "freePledgeInfo", which is also the key for every
 * dataError this presenter sends. Code 0 delivers the bean and every other outcome reports an
 * error; the loading indicator is hidden on each path only if showLoading was true.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FreePledgeInfoBean
import com.zentera.brirotro.mine.view.IFreePledgeInfoView as FreePledgeInfoView
import java.net.URLEncoder
import java.util.HashMap

/**
 * 免费保证金信息
 */
class FreePledgeInfoPresenter(private val context: Context, private val freePledge: FreePledgeInfoView) {

    fun getFreePledgeInfo(showLoading: Boolean) {
        if (showLoading)
            freePledge.showLoading()
        val paramsMap = HashMap<String, Any>().apply {
            // The value is a string, so the JSON carries it in quotes rather than as a number.
            put("isMultiplyBind", "1")
        }
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val encode = URLEncoder.encode(Gson().toJson(paramsMap))
        val call = apiService.getFreeDepositGuidance(encode)
        RequestUtils.request(context, call, "freePledgeInfo", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    freePledge.hideLoading()
                // A null response fails this check as well and reaches dataError with a null
                // message.
                if (response?.code == 0) {
                    // Round-trips data through JSON to convert it into the typed bean.
                    val json = Gson().toJson(response.data)
                    val freePledgeInfo = Gson().fromJson(json, FreePledgeInfoBean::class.java)
                    freePledge.getFreePledgeInfoSuccess(freePledgeInfo)
                } else {
                    freePledge.dataError("freePledgeInfo", response?.msg)
                }
            }
            override fun onFailure(errMsg: String) {
                if (showLoading)
                    freePledge.hideLoading()
                freePledge.dataError("freePledgeInfo", errMsg)
            }
            // Handled the same way as onFailure: the numeric code is dropped and only the message
            // reaches the view.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    freePledge.hideLoading()
                freePledge.dataError("freePledgeInfo", errMsg)
            }
        })
    }


}

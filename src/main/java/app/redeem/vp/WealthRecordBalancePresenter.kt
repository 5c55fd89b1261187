/*
 * Fetches one of two balances and hands it to an IWealthRecordBalanceView, optionally wrapped in
 * loading indicators. getBalance picks the endpoint from wealthType and passes the call to
 * RequestUtils.request. The callback then turns the reply into either getBalanceSuccess or
 * dataError.
 */
package app.redeem.vp

import android.content.Context

import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse

import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.service.ApiService

import org.json.JSONObject

import retrofit2.Call

class WealthRecordBalancePresenter {

    val context: Context
    val view: IWealthRecordBalanceView

    constructor(context: Context, view: IWealthRecordBalanceView) {
        this.context = context
        this.view = view
    }

    fun getBalance(showLoading: Boolean, wealthType: Int) {
        if (showLoading)
            view.showLoading()
        var call: Call<BaseResponse>? = null
        var api = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // Only 0 selects the primary balance; any other value, such as 1 or -1, falls through to
        // the secondary endpoint.
        if (wealthType == 0)
            call = api.getPrimaryBalance()
        else
            call = api.getSecondaryBalance()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // Hiding uses the same flag as showing, so a silent refresh never hides a loader
                // it did not open.
                if (showLoading)
                    view.hideLoading()
                if (null != response && response.code == 0) {
                    // The data payload is re-serialized with Gson so that org.json can read it as
                    // an object; an absent balance becomes 0 and absent tips become an empty
                    // string.
                    var obj = JSONObject(Gson().toJson(response?.data))
                    var balance = if (obj.has("balance")) obj.getInt("balance") else 0
                    var tips = if (obj.has("tips")) obj.get("tips").toString() else ""
                    view.getBalanceSuccess(balance, tips)
                } else {
                    view.dataError("requestFlowerWaterBalance", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                // All three failure paths report under one tag and pass only a message to the
                // view.
                view.dataError("requestFlowerWaterBalance", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    view.hideLoading()
                view.dataError("requestFlowerWaterBalance", errMsg)
            }
        })
    }
}

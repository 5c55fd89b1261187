/*
 * Requests a payment charge for an order and passes the outcome to the pay view. getPayCharge
 * builds a JSON body holding only the channel, URL-encodes it and sends it with the order number
 * through RequestUtils. Every callback path hides the loading indicator only when the call showed
 * it. A zero response code is parsed into ChargeRespBean, and any other code, failure or error
 * reaches dataError tagged "payCharge".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.ChargeRespBean
import order.view.IPayChargeView
import java.net.URLEncoder
import java.util.HashMap

class PayChargePresenter(context: Context, payView: IPayChargeView) {
    private val context: Context = context
    private val payView: IPayChargeView = payView
    fun getPayCharge(showLoading: Boolean, channel: String, orderNo: String) {
        if (showLoading)
            payView.showLoading()
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val params = HashMap<String, String>()
        params.put("channel", channel)
        // The map becomes JSON and is then URL-encoded, so channel "x" is sent as
        // %7B%22channel%22%3A%22x%22%7D.
        val data = URLEncoder.encode(Gson().toJson(params))
        val call = apiService.payOrder(orderNo, data)
        RequestUtils.request(context, call, "payCharge", false, object : ResponseCallback {
            override fun onSuccess(baseResp: BaseResponse?) {
                if (showLoading)
                    payView.hideLoading()
                // A code of 0 means baseResp is non-null here, which is why the next lines can use
                // baseResp.data and chargeRespBean fields directly.
                if (baseResp?.code == 0) {
                    // The untyped data field is serialised back to JSON and re-read so that Gson
                    // can map it onto ChargeRespBean.
                    val chargeRespBean = Gson().fromJson<ChargeRespBean>(Gson().toJson(baseResp.data), ChargeRespBean::class.java)
                    // Balance payments complete without a charge to hand on
                    if ("account_balance" == channel) {
                        payView.paySuccess(chargeRespBean.needAssociateMobile)
                    } else {
                        // Other channels still need the returned charge to finish payment, so it
                        // is handed to the view with the mobile flag.
                        payView.getPayChargeSuccess(chargeRespBean.charge, chargeRespBean.needAssociateMobile)
                    }
                } else {
                    payView.dataError("payCharge", baseResp?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    payView.hideLoading()
                payView.dataError("payCharge", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    payView.hideLoading()
                payView.dataError("payCharge", errMsg)
            }

        })
    }
}

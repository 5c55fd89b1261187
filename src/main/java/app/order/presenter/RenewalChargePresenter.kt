/*
 * Requests a charge for renewing an order for a number of days with a chosen payment method, then
 * tells an IRenewalChargeView how it ended. getRenewalCharge packs the three inputs into JSON,
 * URL-encodes it and sends createRenewal through RequestUtils.request. It then branches on the
 * response code and the payment method.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.RenewalChargeBean
import com.zentera.brirotro.order.view.IRenewalChargeView
import java.net.URLEncoder

class RenewalChargePresenter(private val context: Context, private val renewalView: IRenewalChargeView) {
    fun getRenewalCharge(isShowProgress: Boolean, orderNo: String, paymentMethod: String, renewDay: String) {
        if (isShowProgress) renewalView.showLoading()
        //网络请求
        val requestParams = HashMap<String, String>()
        requestParams["orderNo"] = orderNo
        requestParams["paymentMethod"] = paymentMethod
        requestParams["renewDays"] = renewDay
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // The map becomes JSON text, which is then URL-encoded, so {"orderNo":"A1"} is sent as
        // %7B%22orderNo%22%3A%22A1%22%7D.
        val jsonParams = URLEncoder.encode(Gson().toJson(requestParams))
        val call = service.createRenewal(jsonParams)
        RequestUtils.request(context, call, "renewalCharge", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowProgress) renewalView.hideLoading()
                if (response != null && response.code == 0) {
                    val data = Gson().fromJson(Gson().toJson(response.data), RenewalChargeBean::class.java)
                    // This is an exact, case-sensitive match. With "account_balance" the view gets
                    // only renewalEndTime through renewalSuccess, and any other method passes the
                    // whole RenewalChargeBean to getRenewalChargeSuccess.
                    if (paymentMethod == "account_balance") {
                        renewalView.renewalSuccess(data.renewalEndTime)
                    } else {
                        renewalView.getRenewalChargeSuccess(data)
                    }
                } else if (response != null && response.code == 400) {
                    renewalView.hasRenewal(response.msg)
                } else {
                    renewalView.dataError("renewalCharge", response?.msg)
                }

            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) renewalView.hideLoading()
                renewalView.dataError("renewalCharge", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) renewalView.hideLoading()
                renewalView.dataError("renewalCharge", errMsg)
            }

        })
    }

}

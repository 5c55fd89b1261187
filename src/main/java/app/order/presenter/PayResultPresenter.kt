/*
 * Asks the server for an order's payment state and turns the answer into one of three calls on an
 * IPayResultView: success, unknown or error. getPayResult sends getOrderPayment through
 * RequestUtils.request. Each callback first hides loading when isShowProgress is set.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.PayResultRespBean
import order.view.IPayResultView

class PayResultPresenter(private val context: Context, private val payResultView: IPayResultView) {
    fun getPayResult(isShowProgress: Boolean, orderNo: String) {
        if (isShowProgress) payResultView.showLoading()
        //网络请求
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.getOrderPayment(orderNo)
        RequestUtils.request(context, call, "payResult", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowProgress) payResultView.hideLoading()
                // A null response or a non-zero code goes to dataError with the response message,
                // which is null when there is no response.
                if (response != null && response.code == 0) {
                    // response.data is written back to JSON and parsed as PayResultRespBean to get
                    // a typed object. Only paymentStatus 1 counts as paid, so 0, 2 or any other
                    // value reports unknown.
                    if (Gson().fromJson(Gson().toJson(response.data), PayResultRespBean::class.java).paymentStatus == 1) {
                        payResultView.getPayResultSuccess()
                    } else {
                        payResultView.getPayResultUnknown()
                    }
                } else {
                    payResultView.dataError("payResult", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) payResultView.hideLoading()
                payResultView.dataError("payResult", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) payResultView.hideLoading()
                payResultView.dataError("payResult", errMsg)
            }

        })
    }
}

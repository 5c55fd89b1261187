/*
 * Fetches the payment methods offered for an order and hands the list to the view. getPayMethod
 * sends the order number through RequestUtils and hides the loading indicator on each path only if
 * it showed it. A null response or a nonzero code, a failure and an error all go to dataError
 * tagged "payMethod".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.PayMethodsBean
import order.view.IPayMethodView

class PayMethodPresenter(context: Context, payMethodView: IPayMethodView) {
    private val context: Context = context
    private val payMethodView: IPayMethodView = payMethodView
    fun getPayMethod(showLoading: Boolean, orderNo: String) {
        if (showLoading)
            payMethodView.showLoading()
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.getPaymentMethods(orderNo)
        RequestUtils.request(context, call, "payMethod", object : ResponseCallback {
            override fun onSuccess(baseResp: BaseResponse?) {
                if (showLoading)
                    payMethodView.hideLoading()
                // The explicit null check lets the branch below read baseResp.data without a safe
                // call.
                if (baseResp != null && baseResp.code == 0) {
                    // The data field is re-serialised to JSON so Gson can rebuild it as
                    // PayMethodsBean.
                    val payMethodsBean = Gson().fromJson(Gson().toJson(baseResp.data), PayMethodsBean::class.java)
                    payMethodView.getPayMethodSuccess(payMethodsBean.paymentMethods)
                } else {
                    payMethodView.dataError("payMethod", baseResp?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    payMethodView.hideLoading()
                payMethodView.dataError("payMethod", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading)
                    payMethodView.hideLoading()
                payMethodView.dataError("payMethod", errMsg)
            }

        })
    }
}

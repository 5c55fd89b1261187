/*
 * Asks for the payment status of a renewal order through getRenewalPayment with its order number.
 * When the code is 0 and paymentStatus is 1, the renewal end time is passed to paySuccess. Any
 * other status calls payResultUnknown. A non-zero code, a null response, a failure or an error
 * calls dataError tagged "renewalResult". Like the buyout charge, this request uses the overload
 * without the boolean argument.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.RenewalPayResultBean
import order.view.IRenewalPayResultView

class RenewalPayResultPresenter(private val context: Context, private val payView: IRenewalPayResultView) {
    fun getPayResult(showLoading: Boolean, renewalOrderNo: String) {
        if (showLoading) {
            payView.showLoading()
        }
        val mApi = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = mApi.getRenewalPayment(renewalOrderNo)
        RequestUtils.request(context, call, "renewalResult", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    payView.hideLoading()
                }
                if (null != response && response.code == 0) {
                    // The data round-trips through JSON text into RenewalPayResultBean, so
                    // renewalEndTime holds whatever the server sent in that field.
                    val data = Gson().fromJson(Gson().toJson(response.data), RenewalPayResultBean::class.java)
                    // Only exactly 1 is success; any other value cannot be told apart by the view.
                    if (data.paymentStatus == 1) {
                        payView.paySuccess(data.renewalEndTime)
                    } else {
                        payView.payResultUnknown()
                    }
                } else {
                    payView.dataError("renewalResult", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    payView.hideLoading()
                }
                payView.dataError("renewalResult", errMsg)
            }

            // The code is dropped; the view gets only the message, as in onFailure.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    payView.hideLoading()
                }
                payView.dataError("renewalResult", errMsg)
            }
        })
    }
}

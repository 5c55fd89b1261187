/*
 * Asks for the payment status of a buyout order through getBuyoutPayment with its order number.
 * The callback hides loading if it was shown, then parses the response data into
 * PayResultRespBean. Only paymentStatus 1 counts as success; any other value calls
 * buyoutResultUnknown. A non-zero code, a null response, a failure or an error calls dataError
 * tagged "buyoutResult".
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
import order.view.IBuyoutPayResultView

class BuyoutPayResultPresenter(private val context: Context, private val resultView: IBuyoutPayResultView) {
    fun getBuyoutPayResult(showLoading: Boolean, buyoutOrderNo: String) {
        if (showLoading) {
            resultView.showLoading()
        }
        val mApi = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = mApi.getBuyoutPayment(buyoutOrderNo)
        RequestUtils.request(context, call, "buyoutResult", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    resultView.hideLoading()
                }
                if (null != response && response.code == 0) {
                    // Gson turns the untyped data back into JSON text, then maps it onto
                    // PayResultRespBean.
                    val data = Gson().fromJson(Gson().toJson(response.data), PayResultRespBean::class.java)
                    // Only exactly 1 is treated as paid; 0, 2 or any other value lead to the same
                    // unknown result, so this view cannot tell pending from failed.
                    if (data.paymentStatus == 1) {
                        resultView.buyoutResultSuccess()
                    } else {
                        resultView.buyoutResultUnknown()
                    }
                } else {
                    resultView.dataError("buyoutResult", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    resultView.hideLoading()
                }
                resultView.dataError("buyoutResult", errMsg)
            }

            // The code argument is ignored, so errors look the same to the view as failures.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    resultView.hideLoading()
                }
                resultView.dataError("buyoutResult", errMsg)
            }
        })
    }
}

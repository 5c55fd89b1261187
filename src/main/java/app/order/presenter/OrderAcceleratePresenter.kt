/*
 * Asks the server to speed up an order and reports the result to an IOrderAccelerateView. The
 * loading indicator is shown and later hidden only when showLoading is true, and every reply path
 * ends in exactly one view callback.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import order.view.IOrderAccelerateView

class OrderAcceleratePresenter(private val context: Context, private val orderView: IOrderAccelerateView) {
    fun accelerate(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            orderView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.speedUpOrder(orderNo)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(t: BaseResponse?) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                if (t != null && t.code == 0) {
                    // No payload is parsed here; the server's msg text itself is the success
                    // result passed to the view.
                    orderView.accelerateSuccess(t.msg)
                } else {
                    var msg: String? = null
                    if (t != null) {
                        msg = t.msg
                    }
                    orderView.dataError("orderAccelerate", msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderAccelerate", errMsg)
            }

            // errCode is ignored; only the message reaches the view, under the same tag as other
            // failures.
            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderAccelerate", errMsg)
            }
        })
    }
}

/*
 * Cancels an order and tells an IOrderCancelView whether it was cancelled, needs confirmation, or
 * failed. orderCancel sends the order number as its own argument plus a URL-encoded JSON string
 * carrying confirm, then branches on the reply code.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import order.view.IOrderCancelView
import java.net.URLEncoder

class OrderCancelPresenter(private val context: Context, private val orderCancelView: IOrderCancelView) {

    /**
     * confirm defaults to 0, so a caller that omits it sends {"confirm":0} before URL encoding.
     */
    fun orderCancel(showLoading: Boolean, orderNo: String,confirm:Int = 0) {
        if (showLoading) {
            orderCancelView.showLoading()
        }
        val map = HashMap<String, Any>()
        map["confirm"] = confirm
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.cancelOrder(orderNo, URLEncoder.encode(Gson().toJson(map)))
        RequestUtils.request(context, call, "orderCancel", object : ResponseCallback {
            override fun onSuccess(t: BaseResponse?) {
                if (showLoading) {
                    orderCancelView.hideLoading()
                }
                // A null body makes t?.code null, which matches neither 0 nor 100 and lands in
                // else with a null message.
                when(t?.code){
                    0 -> {    // 成功
                        orderCancelView.orderCancel()
                    }
                    100 -> {  // 需要确认
                        // The order number is handed back with the server's message so the view
                        // has both for this warning.
                        orderCancelView.orderCancelWarn(orderNo,t?.msg)
                    }
                    else -> {
                        orderCancelView.dataError("orderCancel", t?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderCancelView.hideLoading()
                }
                orderCancelView.dataError("orderCancel", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading) {
                    orderCancelView.hideLoading()
                }
                orderCancelView.dataError("orderCancel", errMsg)
            }
        })
    }
}

/*
 * Confirms that the order with the given orderNo is signed and reports the result to
 * IOrderSignView. It uses the RequestUtils.request overload that also takes the tag "orderSign"
 * and false. Code 0 passes the server message to signSuccess. Any other code, a null response, or
 * a failure goes to dataError under the same tag, after hideLoading when showLoading is true.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import order.view.IOrderSignView

class OrderSignPresenter(private val context: Context, private val orderSignView: IOrderSignView) {

    fun orderSign(showLoading: Boolean, orderNo: String) {
        if (showLoading)
            orderSignView.showLoading()
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.confirmSigned(orderNo)
        RequestUtils.request(context, call, "orderSign", false, object : ResponseCallback {
            override fun onSuccess(bean: BaseResponse?) {
                if (showLoading)
                    orderSignView.hideLoading()
                when (bean?.code) {
                    0 -> orderSignView.signSuccess(bean.msg)
                    else -> orderSignView.dataError("orderSign", bean?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading)
                    orderSignView.hideLoading()
                orderSignView.dataError("orderSign", msg)
            }

            override fun onFailure(code: Int, msg: String) {
                if (showLoading)
                    orderSignView.hideLoading()
                orderSignView.dataError("orderSign", msg)
            }
        })
    }
}

/*
 * Fetches the order tab list, which takes no parameters, and hands it to IOrderTabView. The call
 * uses the RequestUtils.request overload tagged "orderTab" with false. Code 0 converts the data
 * into an OrderTabListBean through a Gson round trip and passes it to getSuccess. Any other code,
 * a null response, or either failure goes to dataError under "orderTab", after hideLoading when
 * showLoading is true.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.OrderTabListBean

class OrderTabPresenter(private val context: Context, private val orderView: IOrderTabView) {

    fun getOrderTab(showLoading: Boolean) {
        if (showLoading)
            orderView.showLoading()
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.getOrderTabs()
        RequestUtils.request(context, call, "orderTab", false, object : ResponseCallback {
            override fun onSuccess(bean: BaseResponse?) {
                if (showLoading)
                    orderView.hideLoading()
                when (bean?.code) {
                    0 -> {
                        val orderTabBean = Gson().fromJson(Gson().toJson(bean.data), OrderTabListBean::class.java)
                        orderView.getSuccess(orderTabBean)
                    }
                    else -> orderView.dataError("orderTab", bean?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading)
                    orderView.hideLoading()
                orderView.dataError("orderTab", msg)
            }

            override fun onFailure(code: Int, msg: String) {
                if (showLoading)
                    orderView.hideLoading()
                orderView.dataError("orderTab", msg)
            }
        })
    }
}

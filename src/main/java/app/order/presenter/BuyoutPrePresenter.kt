/*
 * Requests the buyout payment preview for one order number and reports the result to the buyout
 * view. getBuyoutPre optionally shows loading and enqueues the getBuyoutPaymentPreview call. Each
 * callback path hides loading under the same flag, then calls either the success method with a
 * parsed bean or dataError tagged "preBuyout".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.BuyoutPreviewBean
import order.view.IBuyoutPreView

/**
 * description: 买断页面P层
 */
class BuyoutPrePresenter(private val context: Context, private val buyoutPreView: IBuyoutPreView) {

    fun getBuyoutPre(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            buyoutPreView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getBuyoutPaymentPreview(orderNo)
        RequestUtils.enqueue(context, call, "preBuyout", false, object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    buyoutPreView.hideLoading()
                }
                // Only code 0 counts as success. The untyped data is then written back to JSON
                // with Gson and read as BuyoutPreviewBean. A null response yields a null code, so
                // it falls to dataError with a null message.
                if (resp?.code == 0) {
                    // 请求成功
                    val bean = Gson().fromJson(Gson().toJson(resp.data),BuyoutPreviewBean::class.java)
                    buyoutPreView.getBuyoutPreViewSuccess(bean)
                } else {
                    buyoutPreView.dataError("preBuyout", resp?.msg)
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading) {
                    buyoutPreView.hideLoading()
                }
                buyoutPreView.dataError("preBuyout", msg)
            }

            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    buyoutPreView.hideLoading()
                }
                buyoutPreView.dataError("preBuyout", msg)
            }
        })

    }
}

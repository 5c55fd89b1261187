/*
 * Loads one order's details by order number and hands them to the view. Loading is shown only when
 * asked, and every callback path hides it again under the same flag. A response with code 0 is
 * converted into OrderDetailsResp and its orderDetail goes to getOrderDetailSuccess, while other
 * codes, a null response and both failure callbacks end in dataError tagged orderDetail.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.OrderDetailsResp
import order.view.IOrderDetailView

class OrderDetailPresenter(private val context: Context, private val orderView: IOrderDetailView) {

    fun getOrderDetail(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            orderView.showLoading()
        }
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = service.getOrderDetail(orderNo)
        RequestUtils.request(context, call, "orderDetail", false, object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    orderView.hideLoading()
                }

                if (resp != null && resp.code == 0) {
                    // resp.data arrives as an untyped object, so it is serialized to JSON and read
                    // back with Gson to obtain the typed OrderDetailsResp.
                    val orderData = Gson().toJson(resp.data)
                    val respBean = Gson().fromJson(orderData, OrderDetailsResp::class.java)
                    val orderDetail = respBean.orderDetail

                    orderView.getOrderDetailSuccess(orderDetail)
                } else {
                    orderView.dataError("orderDetail", resp?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderDetail", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderDetail", errMsg)
            }

        })
    }
}

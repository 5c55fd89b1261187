/*
 * Creates an order from an OrderPreviewSubmitBean and reports the result to IOrderSubmitView. The
 * order fields go into a HashMap, and tracking values from AppConstants are added under short keys
 * only when they are non-empty. The map is sent to ApiService.createOrder as plain JSON without
 * URL encoding. On code 0 the order amount decides between the free and paid callbacks, other
 * known codes map to their own onStatus callbacks, and everything else goes to dataError.
 */
package app.order.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.global.AppConstants
import com.zentera.brirotro.order.bean.SubmitOrderSuccessRespBean
import com.zentera.brirotro.order.view.IOrderSubmitView
import com.zentera.brirotro.product.bean.OrderPreviewSubmitBean

class OrderSubmitPresenter(private val context: Context, private val orderView: IOrderSubmitView) {

    fun orderSubmit(showLoading: Boolean, orderPreviewSubmitBean: OrderPreviewSubmitBean) {
        if (showLoading)
            orderView.showLoading()
        val map = HashMap<String, Any?>()
        map["productId"] = orderPreviewSubmitBean.productId
        map["receiverInfoId"] = orderPreviewSubmitBean.receiverInfoId
        // These three values are copied as they are, even when -1, because this request has no
        // SPUtils fallback like the preview has.
        map["duration"] = orderPreviewSubmitBean.duration
        map["postagePaymentMethod"] = orderPreviewSubmitBean.postagePaymentMethod
        map["isBuyInsurance"] = orderPreviewSubmitBean.isBuyInsurance
        map["quantityV2"] = orderPreviewSubmitBean.quantity
        if (!TextUtils.isEmpty(orderPreviewSubmitBean.btnTitle))
            map["btnTitle"] = orderPreviewSubmitBean.btnTitle!!
        // A couponId of "-1" gets no special case here, so any non-empty id sends useCoupon "1"
        // with that id.
        if (TextUtils.isEmpty(orderPreviewSubmitBean.couponId)) {
            map["useCoupon"] = "0"
        } else {
            map["useCoupon"] = "1"
            map["couponId"] = orderPreviewSubmitBean.couponId
        }
        // The idCardNo key is added only when the bean carries a non-empty value.
        if (!TextUtils.isEmpty(orderPreviewSubmitBean.idCardNo))
            map["idCardNo"] = orderPreviewSubmitBean.idCardNo
        // Each tracking key is added only when its AppConstants value is non-empty.
        if (!TextUtils.isEmpty(AppConstants.TRACE_ID))
            map["tts"] = AppConstants.TRACE_ID
        if (!TextUtils.isEmpty(AppConstants.USER_ID))
            map["ttc"] = AppConstants.USER_ID
        if (!TextUtils.isEmpty("brirotro_android"))
            map["ttm"] = "brirotro_android"
        if (!TextUtils.isEmpty(AppConstants.CHANNEL))
            map["tto"] = AppConstants.CHANNEL
        if (!TextUtils.isEmpty(AppConstants.REFERER))
            map["ttr"] = AppConstants.REFERER
        if (!TextUtils.isEmpty(AppConstants.SOURCE))
            map["ttn"] = AppConstants.SOURCE
        val str = Gson().toJson(map)
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        val call = apiService.createOrder(str)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(bean: BaseResponse?) {
                if (showLoading)
                    orderView.hideLoading()
                when (bean?.code) {
                    0 -> {
                        // The response data is round-tripped through Gson to get a typed
                        // SubmitOrderSuccessRespBean.
                        var msg = Gson().fromJson(Gson().toJson(bean.data), SubmitOrderSuccessRespBean::class.java)
                        // An amount of exactly 0.0 goes to orderFreeSubmitted, and any other
                        // value, such as 12.5, goes to orderSubmitted.
                        if (msg.order.orderAmount == 0.0)
                            orderView.orderFreeSubmitted(msg)
                        else
                            orderView.orderSubmitted(msg)
                    }
                    // The 403 callback gets no message, and the 497 callback also receives the
                    // code itself.
                    403 -> orderView.onStatus403()
                    412 -> orderView.onStatus412(bean?.msg)
                    499 -> orderView.onStatus499(bean?.msg)
                    497 -> orderView.onStatus497(497, bean?.msg)
                    409 -> orderView.onStatus409(bean?.msg)
                    else -> orderView.dataError("submitOrder", bean?.msg)
                }
            }

            // Both failure overloads report the message under "submitOrder" and ignore the numeric
            // code.
            override fun onFailure(msg: String) {
                if (showLoading)
                    orderView.hideLoading()
                orderView.dataError("submitOrder", msg)
            }

            override fun onFailure(code: Int, msg: String) {
                if (showLoading)
                    orderView.hideLoading()
                orderView.dataError("submitOrder", msg)
            }
        })
    }
}

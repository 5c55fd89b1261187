/*
 * Sends an order preview request and routes the server's answer to an IOrderPreView. Request
 * fields come from an OrderPreviewSubmitBean, and when a field is unset they fall back to values
 * stored in SPUtils. The fields are collected into a HashMap, written as JSON, URL-encoded, and
 * passed to ApiService.previewOrder through RequestUtils.request. The map is filled in a fixed
 * order because later steps may remove the useCoupon entry. The response code selects one view
 * callback, and when showLoading is true, hideLoading runs on every path before that callback.
 */
package app.order.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.DialogModel
import com.zentera.brirotro.order.bean.ConfirmOrderBean
import com.zentera.brirotro.order.bean.ReserveTipBean
import com.zentera.brirotro.order.view.IOrderPreView
import com.zentera.brirotro.product.bean.OrderPreviewSubmitBean
import java.net.URLEncoder

/**
 * Keeps only the context used to build the Retrofit client and the view that receives results, so
 * no state carries over between calls.
 */
class OrderPreViewPresenter(private val context: Context, private val orderPreView: IOrderPreView) {

    /**
     * The showLoading flag controls both showLoading and hideLoading on the view, so the two calls
     * stay paired.
     */
    fun orderPreview(showLoading: Boolean, submitBean: OrderPreviewSubmitBean) {
        if (showLoading)
            orderPreView.showLoading()
        val map = HashMap<String, Any?>()
        map["productId"] = submitBean.productId
        map["checkInventory"] = submitBean.checkInventory
        // A duration of -1 means none was chosen, and a stored duration is then sent as
        // durationPrevious if there is one. For example, -1 with stored 3 sends
        // durationPrevious=3, while 6 sends duration=6 and ignores the store.
        if (submitBean.duration == -1) {
            if (SPUtils.getInt2("duration", -1) != -1)
                map["durationPrevious"] = SPUtils.getInt2("duration", -1)
        } else
            map["duration"] = submitBean.duration
        // Follows the same -1 fallback as duration, using the stored buyInsurance value under
        // isBuyInsurancePrevious.
        if (submitBean.isBuyInsurance != -1)
            map["isBuyInsurance"] = submitBean.isBuyInsurance
        else {
            val insurance = SPUtils.getInt2("buyInsurance", -1)
            if (insurance != -1)
                map["isBuyInsurancePrevious"] = insurance
        }
        // A value of -1 means unset, and the key is then left out.
        if (submitBean.postagePaymentMethod != -1)
            map["postagePaymentMethod"] = submitBean.postagePaymentMethod
        // Because isEmpty is false here, btnTitle is non-null when the !! below runs.
        if (!TextUtils.isEmpty(submitBean.btnTitle))
            map["btnTitle"] = submitBean.btnTitle!!
        // A null or empty couponId and the value "-1" both send useCoupon "0" without a couponId.
        // Any other id sends "1" together with the id.
        if (TextUtils.isEmpty(submitBean.couponId))
            map["useCoupon"] = "0"
        else {
            if (submitBean.couponId == "-1")
                map["useCoupon"] = "0"
            else {
                map["useCoupon"] = "1"
                map["couponId"] = submitBean.couponId
            }
        }
        map["quantityV2"] = submitBean.quantity
        map["receiverInfoId"] = submitBean.receiverInfoId
        // When the privilege flag is false and couponId is empty, useCoupon is dropped entirely. A
        // couponId of "-1" keeps useCoupon "0".
        if (SPUtils.getBoolean2("hasUsePrivilege", false)) map["isFirstTime"] = "0"
        else {
            map["isFirstTime"] = "1"
            if (TextUtils.isEmpty(submitBean.couponId)) {
                map.remove("useCoupon")
            }

        }
        // the coupon flag is never sent when checkInventory is 1
        if (submitBean.checkInventory == 1) {
            map.remove("useCoupon")
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        // The submit presenter sends raw JSON, but this request URL-encodes the JSON as UTF-8
        // before sending it.
        val str = URLEncoder.encode(Gson().toJson(map), "UTF-8")
        val call = apiService.previewOrder(str)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(bean: BaseResponse?) {
                if (showLoading)
                    orderPreView.hideLoading()
                // A null bean gives a null code, which lands in the else branch with a null
                // message.
                when (bean?.code) {
                    0 -> {
                        // Round-trips the untyped data through Gson to turn it into a
                        // ConfirmOrderBean.
                        val orderPreViewBean = Gson().fromJson(Gson().toJson(bean.data), ConfirmOrderBean::class.java)
                        orderPreView.orderPreViewSuccess(orderPreViewBean)
                    }
                    402 -> orderPreView.hasDebt()
                    403 -> {
                        orderPreView.needLogin(bean.msg)
                    }
                    409 -> {
                        orderPreView.hasOnGoingOrder(bean.msg)
                    }
                    412 -> {
                        orderPreView.noProduct(bean.msg)
                    }
                    498 -> {
                        var dialogModel = Gson().fromJson(Gson().toJson(bean.data), DialogModel::class.java)
                        orderPreView.showDialog(dialogModel.buttonObj)
                    }
                    303 -> {
                        var reserveTipBean = Gson().fromJson(Gson().toJson(bean.data), ReserveTipBean::class.java)
                        // Passes the four promptObj texts to the view unchanged.
                        orderPreView.noProductCanReserve(reserveTipBean.promptObj.title, reserveTipBean.promptObj.confirmTitle, reserveTipBean.promptObj.cancelTitle, reserveTipBean.promptObj.tip)
                    }
                    else -> {
                        orderPreView.dataError("preOrder", bean?.msg)
                    }
                }
            }

            // Both failure overloads act the same way, and the numeric code is ignored.
            override fun onFailure(msg: String) {
                if (showLoading)
                    orderPreView.hideLoading()
                orderPreView.dataError("preOrder", msg)
            }

            override fun onFailure(code: Int, msg: String) {
                if (showLoading)
                    orderPreView.hideLoading()
                orderPreView.dataError("preOrder", msg)
            }
        })
    }
}

/*
 * Loads the receiver address recorded for an order and gives it to an IReceiveAddress view.
 * getReceiveAddress calls getOrderReceiverInfo through RequestUtils.request. All three callbacks
 * hide loading when isShowProgress is set, then report either an AddressBean or an error tagged
 * "receiveAddress".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.AddressBean
import order.view.IReceiveAddress

class ReceiveAddressPresenter(private val context: Context, private val addressView: IReceiveAddress) {
    fun getReceiveAddress(isShowProgress: Boolean, orderNo: String) {
        if (isShowProgress) addressView.showLoading()
        //网络请求
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.getOrderReceiverInfo(orderNo)
        RequestUtils.request(context, call, "receiveAddress", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowProgress) addressView.hideLoading()
                if (response != null && response.code == 0) {
                    // Gson serialises response.data back to JSON and parses that text as
                    // AddressBean, turning the untyped payload into the bean the view expects.
                    addressView.getReceiveAddressSuccess(Gson().fromJson(Gson().toJson(response.data), AddressBean::class.java))
                } else {
                    addressView.dataError("receiveAddress", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) addressView.hideLoading()
                // Transport failures and error codes reach the view the same way as a rejected
                // response, under the same tag.
                addressView.dataError("receiveAddress", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) addressView.hideLoading()
                addressView.dataError("receiveAddress", errMsg)
            }

        })
    }
}

/*
 * Changes the delivery address of an order and reports one of three outcomes to the view.
 * modifyAddress sends the address id and a confirm flag as URL-encoded JSON alongside the order
 * number. Loading is shown and later hidden only when showLoading is set.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import order.view.IOrderModifyAddressView
import java.net.URLEncoder

class OrderModifyAddressPresenter(private val context: Context, private val modifyAddress: IOrderModifyAddressView) {

    /**
     * confirm defaults to 0 when callers omit it and is sent as a number next to receiverInfoId.
     */
    fun modifyAddress(showLoading: Boolean, orderNo: String, addressId: Long, confirm: Int = 0) {
        if (showLoading) {
            modifyAddress.showLoading()
        }
        val params = HashMap<String, Any>()
        params["receiverInfoId"] = addressId
        params["confirm"] = confirm

        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val jsonPart = URLEncoder.encode(Gson().toJson(params))
        val call = service.updateOrderReceiverInfo(orderNo, jsonPart)
        RequestUtils.request(context, call, "orderModifyAddress", object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    modifyAddress.hideLoading()
                }

                // Code 0 means success, and code 100 is a warning that carries the server message
                // together with the requested addressId; any other code, or a null response, goes
                // to modifyError with the message, which is null when resp is null.
                if (resp?.code == 0) {
                    modifyAddress.modifySuccess()
                } else if (resp?.code == 100) {
                    modifyAddress.modifyWarn(addressId, resp.msg)
                } else {
                    modifyAddress.modifyError(resp?.msg)
                }

            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    modifyAddress.hideLoading()
                }
                // Failures reported through onFailure go to dataError rather than modifyError,
                // tagged orderModifyAddress.
                modifyAddress.dataError("orderModifyAddress", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    modifyAddress.hideLoading()
                }
                modifyAddress.dataError("orderModifyAddress", errMsg)
            }

        })
    }
}

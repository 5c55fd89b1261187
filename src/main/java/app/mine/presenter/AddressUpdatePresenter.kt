/*
 * Sends edited receiver details for an existing address and reports the result to the view. The
 * address id travels as its own argument, while the name, mobile and address are packed into a
 * map, turned into JSON by Gson and URL-encoded. On code 0 the view gets back the same AddressBean
 * it passed in, not data from the response. Every other outcome goes to dataError tagged
 * "addressUpdate".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.AddressBean
import mine.view.IAddressUpdateView
import java.net.URLEncoder

class AddressUpdatePresenter(private val context: Context, private val addressView: IAddressUpdateView) {
    fun updateAddress(showLoading: Boolean, addressBean: AddressBean) {
        if (showLoading)
            addressView.showLoading()
        val iApiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // Only these three fields go into the JSON argument, and the id is sent separately.
        val map = HashMap<String, Any?>()
        map.put("receiverAddress", addressBean.receiverAddress)
        map.put("receiverMobile", addressBean.receiverMobile)
        map.put("receiverName", addressBean.receiverName)
        val call = iApiService.updateAddress(addressBean.id, URLEncoder.encode(Gson().toJson(map)))
        RequestUtils.request(context, call, "addressUpdate", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // The indicator is hidden before the result is checked, so it goes away both on
                // success and on a rejected response.
                if (showLoading) addressView.hideLoading()
                if (response != null && response.code == 0) {
                    addressView.addressUpdateSuccess(addressBean)
                } else {
                    addressView.dataError("addressUpdate", response?.msg)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) addressView.hideLoading()
                addressView.dataError("addressUpdate", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) addressView.hideLoading()
                addressView.dataError("addressUpdate", errMsg)
            }

        })
    }
}

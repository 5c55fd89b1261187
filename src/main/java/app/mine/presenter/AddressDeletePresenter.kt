/*
 * Sends a delete request for one address by id and reports the outcome to the view. Only a
 * response with code 0 counts as success. A non-zero code, a null response, an error or a failure
 * all go to dataError under the "addressDelete" tag. This request shows no loading indicator.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IAddressDeleteView

class AddressDeletePresenter(private val context: Context, private val addressView: IAddressDeleteView) {
    fun deleteAddress(id: Long) {
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).deleteAddress(id)
        RequestUtils.request(context, call, "addressDelete", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // A null response also falls into the else branch, and the message passed on is
                // then null.
                if (response != null && response.code == 0) {
                    addressView.addressDeleteSuccess()
                } else {
                    addressView.dataError("addressDelete", response?.msg)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                addressView.dataError("addressDelete", errMsg)
            }

            override fun onFailure(errMsg: String) {
                addressView.dataError("addressDelete", errMsg)
            }
        })
    }

}

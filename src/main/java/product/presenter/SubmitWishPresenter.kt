/*
 * Sends a wish for a SKU, with a price and a comment, and reports the result to an
 * IWishSubmitView. submitWish may show loading, turns price and comment into a JSON string, and
 * passes it with skuId to addWishList through RequestUtils. Each callback hides loading only when
 * it was shown, so the same showLoading flag governs both steps.
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.product.view.IWishSubmitView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse

class SubmitWishPresenter(private val context: Context, private val wishView: IWishSubmitView) {

    fun submitWish(showLoading: Boolean, skuId : String, price: String, comment: String) {
        if (showLoading) {
            wishView.showLoading()
        }
        // price stays the String it was given; nothing here parses or checks it, so empty values
        // are sent unchanged.
        val params = hashMapOf<String, String>()
        params["price"] = price
        params["comment"] = comment
        val apiService = RetrofitBuildUtils.getMtRetrofit(context)
                .create(ApiService::class.java)
        val mapToJson = Gson().toJson(params)
        val call = apiService.addWishList(skuId, mapToJson)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                // On code 0 the server's msg goes to wishSubmitSuccess; a null response or any
                // other code goes to dataError tagged "submitWish".
                if(response != null && response.code == 0){
                    wishView.wishSubmitSuccess(response.msg)
                }else{
                    wishView.dataError("submitWish", response?.msg)
                }
            }

            // Network-level failures and coded failures are handled the same way.
            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                wishView.dataError("submitWish", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                wishView.dataError("submitWish", errMsg)
            }
        })
    }
}

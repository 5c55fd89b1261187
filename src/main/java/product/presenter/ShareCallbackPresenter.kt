/*
 * Reports a share action for a SKU to the server and passes the outcome to an IShareCallbackView.
 * share forwards to callback, which may show loading, builds a JSON body from uuid and the
 * channel, and sends it through RequestUtils. Every completion path hides loading only if it was
 * shown, then calls either shareCallback or dataError tagged "shareCallback".
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.IShareCallbackView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse

class ShareCallbackPresenter(private val context: Context, private val shareCallback: IShareCallbackView) {

    /**
     * Alias with the same arguments; both names run identical code.
     */
    fun share(showLoading: Boolean, skuId: String, uuid: String, shareChannel: String) = callback(showLoading, skuId, uuid, shareChannel)

    fun callback(showLoading: Boolean, skuId : String, uuid: String, shareChannel: String) {
        if (showLoading) {
            shareCallback.showLoading()
        }
        // The channel goes under the key actionType; skuId is passed to shareProduct separately,
        // not in this map.
        val params = hashMapOf<String, String>()
        params["uuid"] = uuid
        params["actionType"] = shareChannel
        val apiService = RetrofitBuildUtils.getMtRetrofit(context)
                .create(ApiService::class.java)
        // Gson turns the map into a JSON object string, e.g. {"uuid":"u1","actionType":"c1"}; key
        // order follows HashMap iteration.
        val mapToJson = Gson().toJson(params)
        val call = apiService.shareProduct(skuId, mapToJson)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    shareCallback.hideLoading()
                }
                // Success needs a non-null response with code 0; a null response or any other code
                // goes to dataError with response?.msg, which is null when the response is.
                if(response != null && response.code == 0){
                    shareCallback.shareCallback()
                }else{
                    shareCallback.dataError("shareCallback", response?.msg)
                }
            }

            // Both failure overloads behave the same; the numeric code is ignored.
            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    shareCallback.hideLoading()
                }
                shareCallback.dataError("shareCallback", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    shareCallback.hideLoading()
                }
                shareCallback.dataError("shareCallback", errMsg)
            }
        })
    }
}

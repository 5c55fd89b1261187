/*
 * Fetches the wish preview for a SKU and hands a parsed WishPreviewBean to an IWishPreviewView.
 * getWishPreview builds the call directly from the Retrofit service, runs it through RequestUtils,
 * and on code 0 turns the untyped response data into the bean. Failures and non-zero codes reach
 * dataError tagged "wishPreview", after loading is hidden if it was shown.
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.IWishPreviewView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.WishPreviewBean

class WishPreviewPresenter(private val context: Context, private val wishView: IWishPreviewView) {

    fun getWishPreview(showLoading: Boolean, skuId : String) {
        if (showLoading) {
            wishView.showLoading()
        }
        // Only skuId is sent; unlike the share and submit presenters, no JSON body is built.
        val call = RetrofitBuildUtils.getMtRetrofit(context)
                .create(ApiService::class.java)
                .getWishPreview(skuId)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                if(response != null && response.code == 0){
                    // response.data is untyped, so it is written back to JSON and read again as
                    // WishPreviewBean, with fields matched by name.
                    val wishPreview = Gson().fromJson(Gson().toJson(response.data),
                            WishPreviewBean::class.java)
                    wishView.getWishPreview(wishPreview)
                }else{
                    wishView.dataError("wishPreview", response?.msg)
                }
            }

            // Both failure overloads ignore the numeric code and pass on only the message.
            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                wishView.dataError("wishPreview", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    wishView.hideLoading()
                }
                wishView.dataError("wishPreview", errMsg)
            }
        })
    }
}

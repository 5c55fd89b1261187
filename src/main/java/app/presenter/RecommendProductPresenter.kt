/*
 * Fetches recommended products from a URL the caller passes in and delivers them to an
 * IRecommendProductView. The URL goes straight to fetchUrl, so the endpoint is chosen by the
 * caller. The reply arrives in the BaseResponse envelope. Code 0 yields a RecommendProductBean,
 * and any other result becomes an error tagged "recommendProduct".
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.RecommendProductBean
import retrofit2.Call
import view.IRecommendProductView

class RecommendProductPresenter(val context: Context, val productView: IRecommendProductView) {

    /**
     * url is forwarded unchanged to fetchUrl, with no check or rewriting here.
     */
    fun getRecommendProduct(showLoading:Boolean,url:String){
        if (showLoading){
            productView.showLoading()
        }
        val call: Call<BaseResponse> = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).fetchUrl(url)
        RequestUtils.request(context,call,object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading){
                    productView.hideLoading()
                }
                // Each success callback gives the view exactly one of getRecommendProductSuccess
                // or dataError, chosen by whether the response exists and has code 0.
                if (response != null && response.code == 0) {
                    val bean =
                        Gson().fromJson(Gson().toJson(response.data), RecommendProductBean::class.java)
                    productView.getRecommendProductSuccess(bean)
                }else{
                    productView.dataError("recommendProduct", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading){
                    productView.hideLoading()
                }
                productView.dataError("recommendProduct", errMsg)
            }

            // Error codes and transport failures both end in the same dataError call; the numeric
            // code received here is not passed to the view.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading){
                    productView.hideLoading()
                }
                productView.dataError("recommendProduct", errMsg)
            }
        })
    }
}

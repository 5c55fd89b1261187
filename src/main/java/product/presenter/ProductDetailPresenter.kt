/*
 * Loads the details of one SKU and passes a ProductDetailBean to an IProductDetailView.
 * getProductDetail creates the getProductDetails call and submits it through the
 * RequestUtils.request overload that also takes a "productDetail" string and a false flag. It then
 * returns that Call. A code-0 response is converted to the bean by a JSON round trip. A non-zero
 * code, a failure or an error ends in dataError with the "productDetail" tag, after the indicator
 * is hidden if it was shown.
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.IProductDetailView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.ProductDetailBean
import retrofit2.Call

class ProductDetailPresenter(private val context: Context, private val productDetailView: IProductDetailView) {

    fun getProductDetail(showLoading: Boolean, skuId: String): Call<BaseResponse> {
        if (showLoading) {
            productDetailView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = apiService.getProductDetails(skuId)
        // Unlike InviteSuccessRecordPresenter, this uses the five-argument request overload and
        // passes the same string that dataError uses as its tag.
        RequestUtils.request(context, call, "productDetail", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    productDetailView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // response.data is serialized and parsed again, so fields map onto
                    // ProductDetailBean by their JSON names.
                    val productDetail = Gson().fromJson(Gson().toJson(response.data), ProductDetailBean::class.java)
                    productDetailView.getProductDetailSuccess(productDetail)
                } else {
                    productDetailView.dataError("productDetail", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    productDetailView.hideLoading()
                }
                productDetailView.dataError("productDetail", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    productDetailView.hideLoading()
                }
                // onError's numeric code is dropped here too; only errMsg reaches the view.
                productDetailView.dataError("productDetail", errMsg)
            }

        })
        return call
    }
}

/*
 * Loads a page of products for the "try" list or for any other buyFlag and hands the matching list
 * to an IProductListView. getProductList builds a parameter map and picks searchProducts or
 * getProductList from buyFlag and the search criteria. It then URL-encodes the JSON parameters and
 * submits the call through RequestUtils under the "productList" tag. On a code-0 response, one
 * ProductListInfoResp is read and either productList or buyProductList is passed on, again chosen
 * by buyFlag. Every other outcome goes to dataError.
 */
package product.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.IProductListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.ProductListInfoResp
import retrofit2.Call
import java.net.URLEncoder

class ProductListPresenter(private val context: Context, private val productView: IProductListView) {

    companion object {
        /**
         * Each request asks for this many items, and it is public, so code outside the presenter
         * can read the same value.
         */
        const val PAGE_SIZE = 40 //商品列表加载分页大小
    }

    /**
     * 获取商品列表数据
     * @param showLoading 是否需要加载进度框
     * @param currentPage 当前页码
     * @param filters 筛选条件
     * @param keyword 搜索关键字
     * @param sortBy 排序方式，"0" 不排序
     */
    fun getProductList(showLoading: Boolean, currentPage: Int, filters: String?, keyword: String?, sortBy: String, buyFlag: String = "try"): Call<BaseResponse> {
        if (showLoading) {
            productView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call: Call<BaseResponse>
        val params = HashMap<String, Any?>()
        params["currentPage"] = currentPage
        params["pageSize"] = PAGE_SIZE
        // buyFlag is always sent, whichever endpoint is chosen.
        params["buyFlag"] = buyFlag
        if (!TextUtils.isEmpty(filters)) {
            params["filters"] = filters
        }
        // sortBy "0" means no sorting and is dropped just like an empty value. With sortBy "0" and
        // no keyword or filters, only currentPage, pageSize and buyFlag are sent.
        if (!TextUtils.isEmpty(sortBy) && sortBy != "0") {
            params["sortBy"] = sortBy
        }
        if (!TextUtils.isEmpty(keyword)) {
            params["keyword"] = keyword
        }
        // The search endpoint is used only for "try" when keyword, filters or sortBy is non-empty.
        // sortBy "0" counts as empty here, as it is left out of params. Any
        // other buyFlag always uses getProducts.
        if (buyFlag == "try" && (!TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(filters) || (!TextUtils.isEmpty(sortBy) && sortBy != "0"))) {
            val urlEncode = URLEncoder.encode(Gson().toJson(params), "UTF-8")
            call = apiService.searchProducts(urlEncode)
        } else {
            // Both branches encode the same params map; only the endpoint that receives it
            // differs.
            val urlEncode = URLEncoder.encode(Gson().toJson(params), "UTF-8")
            call = apiService.getProductList(urlEncode)
        }
        RequestUtils.request(context, call, "productList", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    productView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val data = Gson().fromJson(Gson().toJson(response.data), ProductListInfoResp::class.java)
                    // The list that is read follows the request's buyFlag. "try" reads productList
                    // and any other value reads buyProductList, each going to its own view
                    // callback.
                    if (buyFlag == "try") {
                        productView.getProductListSuccess(data.productList)
                    } else {
                        productView.getBuyProductListSuccess(data.buyProductList)
                    }
                } else {
                    productView.dataError("productList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    productView.hideLoading()
                }
                productView.dataError("productList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    productView.hideLoading()
                }
                productView.dataError("productList", errMsg)
            }

        })
        // The returned Call is the same one handed to RequestUtils, so the caller holds the live
        // request.
        return call
    }
}

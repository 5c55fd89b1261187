/*
 * Requests one page of the V2 product list and hands its productList to an INewProductListView.
 * getNewProducts packs the page number, a fixed page size, optional filters and keyword, and
 * sortBy into a map. The map is serialized to JSON, URL-encoded and sent through getProductsV2.
 * Outcomes follow the same callback pattern as the other presenters and are tagged "productsV2" on
 * error. The Call is returned to the caller.
 */
package product.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.product.wish.INewProductListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.NewProductListModel
import retrofit2.Call
import java.net.URLEncoder

/**
 * V2商品列表
 */
class NewProductListPresenter(private val context: Context, private val view: INewProductListView) {
    /**
     * Every request asks for 40 items; currentPage picks which page of that size comes back.
     */
    private val pageSize = 40
    /**
     * 获取new商品列表
     * @param showLoading 是否需要加载进度框
     * @param currentPage 当前页码
     * @param filters 筛选条件
     * @param keyword 搜索关键字
     * @param sortBy 排序方式
     */
    fun getNewProducts(showLoading: Boolean, currentPage: Int, filters: String?, keyword: String?, sortBy: String): Call<BaseResponse> {
        if (showLoading) {
            view.showLoading()
        }
        val params = HashMap<String, Any?>()
        params["currentPage"] = currentPage
        params["pageSize"] = pageSize
        // Null or empty filters and keyword are left out of the map instead of being sent as empty
        // values. sortBy is always sent, even when it is empty.
        if (!TextUtils.isEmpty(filters)) {
            params["filters"] = filters
        }
        if (!TextUtils.isEmpty(keyword)) {
            params["keyword"] = keyword
        }
        params["sortBy"] = sortBy
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // For example, currentPage 2, pageSize 40 and sortBy "x" become one JSON object string. It
        // is then percent-encoded as UTF-8, so its braces, quotes and colons reach getProductsV2
        // as a single encoded value.
        val urlEncode = URLEncoder.encode(Gson().toJson(params), "UTF-8")
        val call = apiService.getProductsV2(urlEncode)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // The same JSON round trip as the other presenters converts response.data into
                    // NewProductListModel; only its productList reaches the view.
                    val data = Gson().fromJson(Gson().toJson(response.data), NewProductListModel::class.java)
                    view.getNewProductListSuccess(data.productList)
                } else {
                    view.dataError("productsV2", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("productsV2", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("productsV2", errMsg)
            }

        })
        // The caller gets the same Call that was passed to RequestUtils, so it keeps a handle on
        // the request, for example to cancel it.
        return call
    }

}

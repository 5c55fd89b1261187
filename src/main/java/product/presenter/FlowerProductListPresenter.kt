/*
 * Requests one page of flower products and passes that page's product list to an
 * IFlowerProductListView. The caller supplies currentPage and the presenter keeps no page state,
 * so appending results and tracking the next page are up to the caller. Every kind of failure is
 * reported through dataError tagged "flowerProductList".
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.FlowerProductListModel
import app.product.wish.IFlowerProductListView
import java.net.URLEncoder

/**
 * 新鲜事商品列表Presenter
 */
class FlowerProductListPresenter(private val context: Context, private val view: IFlowerProductListView) {

    fun getFlowerProductList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            view.showLoading()
        }

        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // Parameters go out as one URL-encoded JSON string. For currentPage 2 the JSON is
        // {"currentPage":2,"pageSize":20} (HashMap key order may differ), and it is
        // percent-encoded as UTF-8 before being passed to getFlowerProducts.
        val paramsMap: MutableMap<String, Any?> = HashMap()
        paramsMap["currentPage"] = currentPage
        // The page size is fixed at 20 and the caller cannot change it.
        paramsMap["pageSize"] = 20
        val paramsStr = URLEncoder.encode(Gson().toJson(paramsMap), "UTF-8")

        val call = apiService.getFlowerProducts(paramsStr)
        RequestUtils.request(context, call, object : ResponseCallback {

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val flowerProductResultModel = Gson().fromJson(Gson().toJson(response.data), FlowerProductListModel::class.java)
                    // Only the products field reaches the view; the other fields of
                    // FlowerProductListModel are dropped here.
                    view.getFlowerProductList(flowerProductResultModel.products)
                } else {
                    view.dataError("flowerProductList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("flowerProductList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("flowerProductList", errMsg)
            }
        })
    }
}

/*
 * Loads show orders for one product, either as a first list without paging or as a numbered page.
 * getShowOrderProductListFirst only delegates with page -1. getShowOrderProductList uses that page
 * value to choose the query and builds the call through RetrofitBuildUtils. It handles the reply
 * in the same three branches as the sibling presenters. On success the data is parsed again into
 * ShowOrderProductBean; every other outcome goes to dataError with the "showOrderByProduct" tag.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.IProductShowOrderListView as ProductShowOrderListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.ShowOrderProductBean
import retrofit2.Call
import java.net.URLEncoder

class ProductShowOrderListPresenter(private val context: Context, private val showOrderView: ProductShowOrderListView) {


    /**
     * -1 marks the first request, so calling getShowOrderProductList with -1 directly has the same
     * effect.
     */
    fun getShowOrderProductListFirst(showLoading: Boolean, productId: String) {
        getShowOrderProductList(showLoading, productId, -1)
    }

    fun getShowOrderProductList(showLoading: Boolean, productId: String, currentPage: Int) {
        if (showLoading) {
            showOrderView.showLoading()
        }
        // Declared without a value; each branch of the if below assigns it before
        // RequestUtils.request receives it.
        var call: Call<BaseResponse>
        val requestApi = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // A page of -1 requests the first list without paging parameters
        if (currentPage == -1) {
            call = requestApi.getProductOrderShows(productId, null)
        } else {
            // For page 3 the query holds the URL-encoded JSON of currentPage 3 and pageSize 20.
            // Every value other than -1, including 0 and other negatives, takes this branch.
            val reqParams = HashMap<String, Any>()
            reqParams["currentPage"] = currentPage
            reqParams["pageSize"] = PAGE_SIZE
            call = requestApi.getProductOrderShows(productId, URLEncoder.encode(Gson().toJson(reqParams)))
        }
        RequestUtils.request(context, call, "showOrderByProduct", false, object : app.api.ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val shopResult = Gson().fromJson<ShowOrderProductBean>(Gson().toJson(response.data), ShowOrderProductBean::class.java)
                    showOrderView.onProductShowOrderListLoaded(shopResult)
                } else {
                    showOrderView.dataError("showOrderByProduct", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }
                showOrderView.dataError("showOrderByProduct", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }
                showOrderView.dataError("showOrderByProduct", errMsg)
            }
        })
    }

    companion object {
        /**
         * A plain val rather than const, unlike in CommentListPresenter, but the size is the same
         * 20.
         */
        val PAGE_SIZE = 20
    }

}

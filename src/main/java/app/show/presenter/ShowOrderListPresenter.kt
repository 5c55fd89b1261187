/*
 * Loads one page of show orders for a list view: it builds a paging request, sends it through
 * RequestUtils, and reports the result back through IShowOrderListView. When showLoading is true,
 * showLoading on the view is paired with hideLoading on every callback path. The loading state is
 * therefore released whether the request succeeds, returns a non-zero code or fails.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.IShowOrderListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.ShowOrderListBean
import java.net.URLEncoder

class ShowOrderListPresenter(private val context: Context,
                             private val showOrderView: IShowOrderListView) {

    /**
     * 获取秀单列表
     */
    fun getShowOrderList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            showOrderView.showLoading()
        }

        val apiServices = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val params = HashMap<String, Any>()
        params["currentPage"] = currentPage
        params["pageSize"] = PAGE_SIZE
        // The paging map is turned into JSON and then URL-encoded; for example, page 2 gives a
        // JSON object holding currentPage 2 and pageSize 20 before encoding.
        val content = URLEncoder.encode(Gson().toJson(params))
        val call = apiServices.getOrderShows(content)

        RequestUtils.enqueue(context, call, "showOrderList", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }

                // A null response falls into the else branch, so dataError receives a null
                // message.
                when (response?.code) {
                    0 -> {
                        // response.data is untyped, so it is written back out to JSON and read
                        // again as ShowOrderListBean.
                        val data = Gson().fromJson<ShowOrderListBean>(Gson().toJson(response.data), ShowOrderListBean::class.java)
                        showOrderView.onShowOrderListLoaded(data.orderShowList)
                    }
                    else -> showOrderView.dataError("showOrderList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }

                showOrderView.dataError("showOrderList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    showOrderView.hideLoading()
                }

                showOrderView.dataError("showOrderList", errMsg)
            }
        })
    }

    companion object {
        val PAGE_SIZE = 20
    }
}

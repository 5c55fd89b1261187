/*
 * Requests one page of orders, optionally filtered by group, and passes the parsed list to the
 * view. The string overload builds a parameter map and delegates to the map overload, which adds
 * paging keys, URL-encodes the map as JSON and sends it. getOnGoingOrderList is a fixed shortcut
 * for page 0 of the onGoing group without a loading indicator.
 */
package app.order.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.OrderListRespBean
import order.view.IOrderListView
import java.net.URLEncoder

class OrderListPresenter(private val context: Context, private val orderListView: IOrderListView) {

    companion object {
        /**
         * Fixed page size sent with every list request, whatever the caller's parameters hold.
         */
        const val PAGE_SIZE = 20
    }

    fun getOrderList(showLoading: Boolean, orderGroup: String?, currentPage: Int) {
        val params = HashMap<String, Any>()
        // A null or empty group leaves the key out, so the request then carries only the paging
        // values.
        if (!TextUtils.isEmpty(orderGroup)) {
            params["orderGroup"] = orderGroup!!
        }
        getOrderList(showLoading, params, currentPage)
    }

    fun getOrderList(showLoading: Boolean, params: HashMap<String, Any>, currentPage: Int) {
        if (showLoading) {
            orderListView.showLoading()
        }
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        // These writes go into the caller's own map and overwrite any currentPage or pageSize
        // already there; for group onGoing and page 2 the JSON holds orderGroup onGoing,
        // currentPage 2 and pageSize 20.
        params["currentPage"] = currentPage
        params["pageSize"] = PAGE_SIZE
        val jsonPart = URLEncoder.encode(Gson().toJson(params))
        val call = service.getOrders(jsonPart)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    orderListView.hideLoading()
                }

                // With code 401 the view receives neither a list nor an error, although loading
                // has already been hidden above.
                if (resp != null && resp.code == 0) {
                    val respData = Gson().toJson(resp.data)
                    val respBean = Gson().fromJson(respData, OrderListRespBean::class.java)
                    orderListView.getOrderListSuccess(respBean.orders)
                } else if (resp == null || resp.code != 401) {
                    // 401 responses are not reported as a data error
                    orderListView.dataError("orderList", resp?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderListView.hideLoading()
                }
                orderListView.dataError("orderList", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    orderListView.hideLoading()
                }
                orderListView.dataError("orderList", errMsg)
            }

        })
    }

    fun getOnGoingOrderList() {
        getOrderList(false, "onGoing", 0)
    }
}

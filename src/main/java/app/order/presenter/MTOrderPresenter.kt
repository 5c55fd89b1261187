/*
 * Fetches one page of an order list and hands the parsed list to an IMTOrderView. getOrderList
 * shows the view's loading state when asked, sends the request through RequestUtils, and each
 * callback path hides it again under the same flag before reporting success or an error tagged
 * "orderList".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.MTOrderListModel
import java.net.URLEncoder

class MTOrderPresenter(val context: Context, val orderView: IMTOrderView) {

    fun getOrderList(showLoading: Boolean, currentPage: Int) {
        if (showLoading) {
            orderView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val map = HashMap<String, Any>()
        map["currentPage"] = currentPage
        // Pages are fixed at 20 rows; currentPage 3 sends a JSON object with currentPage 3 and
        // pageSize 20, then URL-encodes it so braces and quotes travel as percent escapes such as
        // %7B.
        map["pageSize"] = 20
        val content = URLEncoder.encode(Gson().toJson(map), "UTF-8")
        val call = apiService.getMtmzArchive(content)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(t: BaseResponse?) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                if (t != null && t.code == 0) {
                    // The untyped data field is serialized back to JSON and reparsed so it can be
                    // read as MTOrderListModel.
                    val json = Gson().toJson(t.data)
                    var orderListModel =
                        Gson().fromJson<MTOrderListModel>(json, MTOrderListModel::class.java)
                    orderView.getMTOrderSuccess(orderListModel.list)
                } else if (t == null || t.code != 401) {
                    var msg: String? = null
                    if (t != null) {
                        msg = t!!.msg
                    }
                    orderView.dataError("orderList", msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderList", errMsg)
            }

            override fun onError(errCode: Int, errMsg: String) {
                if (showLoading) {
                    orderView.hideLoading()
                }
                orderView.dataError("orderList", errMsg)
            }
        })
    }

}

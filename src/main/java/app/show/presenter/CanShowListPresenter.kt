/*
 * Fetches the orders returned by getCanShowOrders and gives them to the view. An ApiService is
 * built through RetrofitBuildUtils and the call is handed to RequestUtils. Each of the three
 * callback outcomes first hides the loading indicator if the caller asked for one. Then it passes
 * either the order list or an error tagged "canShowList" to the view.
 */
package app.show.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.show.view.ICanShowListView as CanShowListView
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.CanShowListBean

class CanShowListPresenter(private val context: Context, private val canShowView: CanShowListView) {

    fun getShowOrderList(showLoading: Boolean) {
        if (showLoading) {
            canShowView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getCanShowOrders()
        RequestUtils.request(context, call, "canShowList", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    canShowView.hideLoading()
                }
                if (response != null && response?.code == 0) {
                    // response.data has no fixed type, so Gson writes it back to JSON and reads it
                    // again as CanShowListBean; only its ordersCanShow field reaches the view.
                    val canShowListBean = Gson().fromJson(Gson().toJson(response.data), CanShowListBean::class.java)
                    canShowView.onCanShowListLoaded(canShowListBean.ordersCanShow)
                } else {
                    canShowView.dataError("canShowList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    canShowView.hideLoading()
                }
                canShowView.dataError("canShowList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    canShowView.hideLoading()
                }
                canShowView.dataError("canShowList", errMsg)
            }
        })
    }

}

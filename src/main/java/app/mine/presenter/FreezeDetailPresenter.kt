/*
 * Loads the freeze detail data and passes only its freezeDetailList to the view. There are no
 * request parameters, and the call goes through RequestUtils without a tag string, as in the
 * favorites presenter. Code 0 leads to getFreezeDetail and every other outcome to dataError keyed
 * "freezeDetail". Loading is shown and hidden only when showLoading is true, on every callback
 * path.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FreezeDetailListBean
import com.zentera.brirotro.mine.view.IFreezeDetailView as FreezeDetailView

class FreezeDetailPresenter(private val context: Context, private val freezeDetailView: FreezeDetailView) {


    fun getFreezeDetail(showLoading: Boolean) {
        if (showLoading)
            freezeDetailView.showLoading()
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = apiService.getFreezeDetail()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    freezeDetailView.hideLoading()
                if (response?.code == 0) {
                    val json = Gson().toJson(response.data)
                    // The wrapper bean is parsed first so that its list can be taken out for the
                    // view.
                    val data = Gson().fromJson(json, FreezeDetailListBean::class.java)
                    freezeDetailView.getFreezeDetail(data.freezeDetailList)
                } else {
                    // A null response also lands here and gives the view a null message.
                    freezeDetailView.dataError("freezeDetail", response?.msg)
                }
            }
            // onError and onFailure behave the same way, and neither passes the code on.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    freezeDetailView.hideLoading()
                freezeDetailView.dataError("freezeDetail", errMsg)
            }
            override fun onFailure(errMsg: String) {
                if (showLoading)
                    freezeDetailView.hideLoading()
                freezeDetailView.dataError("freezeDetail", errMsg)
            }
        })
    }


}

/*
 * Loads the renewal details of an order for an IRenewalInfoView. getPayMethod calls getRenewal
 * with the order number through RequestUtils.request. After hiding loading when isShowProgress is
 * set, it reports either a RenewalInfoBean or an error tagged "renewalInfo".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.RenewalInfoBean
import order.view.IRenewalInfoView

class RenewalInfoPresenter(private val context: Context, private val renewalView: IRenewalInfoView) {
    fun getPayMethod(isShowProgress: Boolean, orderNo: String) {
        if (isShowProgress) renewalView.showLoading()
        //网络请求
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.getRenewal(orderNo)
        // Like the createRenewal request, this call uses the RequestUtils.request form without the
        // extra false argument that the other presenters pass.
        RequestUtils.request(context, call, "renewalInfo", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowProgress) renewalView.hideLoading()
                // Only code 0 is success. The data is round-tripped through Gson into
                // RenewalInfoBean, and a null response or any other code goes to dataError with
                // response?.msg.
                if (response != null && response.code == 0) {
                    val data = Gson().fromJson(Gson().toJson(response.data), RenewalInfoBean::class.java)
                    renewalView.getRenewalInfoSuccess(data)
                } else {
                    renewalView.dataError("renewalInfo", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) renewalView.hideLoading()
                renewalView.dataError("renewalInfo", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) renewalView.hideLoading()
                renewalView.dataError("renewalInfo", errMsg)
            }

        })
    }
}

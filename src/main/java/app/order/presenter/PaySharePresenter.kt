/*
 * Tells the server that an order's payment was shared by sending submitPaymentShare through
 * RequestUtils.request under the tag "payShareSuccess".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView

class PaySharePresenter(private val context: Context, private val baseView: IBaseView) {
    fun payShare(isShowProgress: Boolean, orderNo: String) {
        if (isShowProgress) baseView.showLoading()
        //网络请求
        val service = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val call = service.submitPaymentShare(orderNo)
        RequestUtils.request(context, call, "payShareSuccess", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                // The response is not inspected and nothing reaches the view on success. This
                // callback and the two error callbacks only hide loading when isShowProgress was
                // true, and they pass on no code or errMsg.
                if (isShowProgress) baseView.hideLoading()
            }

            override fun onFailure(errMsg: String) {
                if (isShowProgress) baseView.hideLoading()
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowProgress) baseView.hideLoading()
            }

        })
    }
}

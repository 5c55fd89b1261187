package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IRefundView

/**
 * 申请退押金: code 0 refunds all, -1 only a part (msg says why), anything else is refused.
 */
class RefundPresenter(private val context: Context, private val refundView: IRefundView) {

    fun refund(showLoading: Boolean) {
        if (showLoading) refundView.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).withdrawPledge()
        RequestUtils.request(context, call, "refund", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) refundView.hideLoading()
                when (response?.code) {
                    0 -> refundView.refundSuccess()
                    -1 -> refundView.refundPart(response.msg)
                    else -> refundView.dataError("refund", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) refundView.hideLoading()
                refundView.dataError("refund", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) refundView.hideLoading()
                refundView.dataError("refund", errMsg)
            }
        })
    }
}

/*
 * Checks whether the debt payment identified by debtOrderNo went through and reduces the answer to
 * two view calls: paySuccess on code 0, payError on everything else. Unlike the other debt
 * requests, no message or error code ever reaches the view. RequestUtils.request is also called
 * here with an extra false argument after the "debtPayResult" tag.
 */
package app.presenter

import android.content.Context
import com.zentera.brirotro.framework.BaseResponse
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import retrofit2.Call
import view.IDebtPayResultView

class DebtPayResultPresenter(private val context: Context, private val debtView: IDebtPayResultView) {

    fun getDebtPayResult(showLoading: Boolean, debtOrderNo: String) {
        if (showLoading) {
            debtView.showLoading()
        }
        val apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.getDebtPayment(debtOrderNo)
        RequestUtils.request(context, call, "debtPayResult", false,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    // A null response or any non-zero code, including 200, is treated as a failed
                    // payment.
                    if (response != null && response.code == 0) {
                        debtView.paySuccess()
                    } else {
                        debtView.payError()
                    }
                }

                // Transport failures are reported exactly like a rejected payment, so the view
                // cannot tell the two apart.
                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.payError()
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.payError()
                }
            })
    }
}

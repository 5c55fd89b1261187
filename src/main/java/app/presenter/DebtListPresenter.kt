/*
 * Fetches the user's order debts and passes them to an IDebtListView as a DebtTotalBean,
 * optionally showing and hiding the view's loading indicator around the call. The request goes
 * through RequestUtils with the tag "debtList", and every failure path reports to dataError under
 * that same tag. hideLoading runs in a branch only when showLoading was true, so the two calls
 * stay paired.
 */
package app.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.DebtTotalBean
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import retrofit2.Call
import view.IDebtListView

class DebtListPresenter(private val context: Context, private val debtView: IDebtListView) {

    /**
     * Alias that forwards straight to getDebtList with the same flag.
     */
    fun loadDebtList(showLoading: Boolean) = getDebtList(showLoading)

    fun getDebtList(showLoading: Boolean) {
        if (showLoading) {
            debtView.showLoading()
        }
        val apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        val call: Call<BaseResponse> = apiService.getOrderDebts()
        RequestUtils.request(context, call, "debtList",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    // Only code 0 counts as success, and the payload is converted to DebtTotalBean
                    // by a Gson serialize-then-parse round trip.
                    if (response != null && response.code == 0) {
                        val json = Gson().toJson(response.data)
                        val debtTotalBean = Gson().fromJson(json, DebtTotalBean::class.java)
                        debtView.getDebtListSuccess(debtTotalBean)
                    } else {
                        // A null response also reaches this branch and passes a null message.
                        debtView.dataError("debtList", response?.msg)
                    }
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.dataError("debtList", errMsg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.dataError("debtList", errMsg)
                }
            })
    }
}

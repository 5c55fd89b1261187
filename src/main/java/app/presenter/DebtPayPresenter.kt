/*
 * Asks the server to pay the user's outstanding order debt through a given channel and reports the
 * outcome to an IDebtPayView. debtPay wraps the channel in a one-entry JSON object, URL-encodes it
 * and sends it via payOrderDebt. The callback then splits results three ways: charge data, already
 * paid, or an error tagged "debtPay".
 */
package app.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.DebtPayBean
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import retrofit2.Call
import view.IDebtPayView
import java.net.URLEncoder
import java.util.HashMap

class DebtPayPresenter(private val context: Context, private val debtView: IDebtPayView) {

    fun debtPay(showLoading: Boolean, channel: String) {
        if (showLoading) {
            debtView.showLoading()
        }
        val map = HashMap<String, String>()
        map.put("channel", channel)
        val apiService: ApiService = RetrofitBuildUtils.getRetrofit(context)
            .create(ApiService::class.java)
        // For channel "abc" the JSON is {"channel":"abc"}. The single-argument URLEncoder.encode
        // turns it into %7B%22channel%22%3A%22abc%22%7D using the platform default charset.
        var data = URLEncoder.encode(Gson().toJson(map))
        val call: Call<BaseResponse> = apiService.payOrderDebt(data)
        RequestUtils.request(context, call, "debtPay",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    // Code 0 yields a DebtPayBean for getPayChargeSuccess, while code 200 calls
                    // hasPay instead. Any other code, or a null response, goes to dataError.
                    if (response != null && response.code == 0) {
                        val json = Gson().toJson(response.data)
                        val debtPayBean = Gson().fromJson(json, DebtPayBean::class.java)
                        debtView.getPayChargeSuccess(debtPayBean)
                    } else if (response != null && response.code == 200) { //返回200表示已支付
                        debtView.hasPay()
                    } else {
                        debtView.dataError("debtPay", response?.msg)
                    }
                }

                // Both transport callbacks hide the indicator only if it was shown and pass the
                // raw error message on unchanged.
                override fun onFailure(errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.dataError("debtPay", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) {
                        debtView.hideLoading()
                    }
                    debtView.dataError("debtPay", errMsg)
                }
            })
    }
}

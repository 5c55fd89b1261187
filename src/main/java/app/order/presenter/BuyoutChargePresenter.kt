/*
 * Starts a buyout payment for an order through the chosen channel by sending {"channel":…},
 * URL-encoded, to payBuyout. With code 0, the channels "account_balance" and "bonus_point" finish
 * at once with buyoutSuccess. Any other channel reads a ChargeRespBean from the data and passes
 * its buyoutOrderNo and charge to getBuyoutChargeSuccess. Every other outcome goes to dataError
 * tagged "buyoutCharge". This request uses the RequestUtils.request overload that takes no boolean
 * argument.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.order.bean.ChargeRespBean
import order.view.IBuyoutChargeView
import java.net.URLEncoder

class BuyoutChargePresenter(private val context: Context, private val buyoutView: IBuyoutChargeView) {
    fun getPayCharge(showLoading: Boolean, channel: String, orderNo: String) {
        if (showLoading) {
            buyoutView.showLoading()
        }
        val mApi = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val params = HashMap<String, Any>()
        params["channel"] = channel
        val call = mApi.payBuyout(orderNo, URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "buyoutCharge", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    buyoutView.hideLoading()
                }
                when (null != response && response.code == 0) {
                    // Only these two exact strings skip the charge step; any other value, unknown
                    // ones included, takes the parsing branch.
                    true -> when (channel == "account_balance" || channel == "bonus_point") {
                        true -> buyoutView.buyoutSuccess()

                        else -> {
                            // The outer check already ensured response is non-null here; data is
                            // serialised to JSON and read back into ChargeRespBean.
                            val data = Gson().fromJson(Gson().toJson(response!!.data), ChargeRespBean::class.java)
                            val charge = data.charge
                            buyoutView.getBuyoutChargeSuccess(data.buyoutOrderNo, charge)
                        }
                    }

                    else -> buyoutView.dataError("buyoutCharge", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    buyoutView.hideLoading()
                }
                buyoutView.dataError("buyoutCharge", errMsg)
            }

            // The code argument is ignored; the view sees only the message.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    buyoutView.hideLoading()
                }
                buyoutView.dataError("buyoutCharge", errMsg)
            }
        })
    }
}

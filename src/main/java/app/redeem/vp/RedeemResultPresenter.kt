/*
 * Queries the outcome of a redeem order by its order number and maps the reply onto
 * IRedeemResultView. Code 0 is split by the status field in data into either success or a non-zero
 * status with its statusCn text. Codes 400 and 402 show the message as an error or as a tip. Any
 * other code, and both transport failures, go to dataError tagged requestRedeemResult.
 */
package app.redeem.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.redeem.api.ApiService
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject

/**
 * 兑换结果查询
 */
class RedeemResultPresenter(private val context: Context, private val view: IRedeemResultView) {


    fun redeemResult(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            view.showLoading()
        }
        val service = RetrofitBuildUtils.Instance.getMtRetrofit(context).create(ApiService::class.java)
        val call = service.redeemResult(orderNo)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response matches neither 400 nor 402 and reaches dataError with a null
                // message.
                when (response?.code) {
                    0 -> {
                        //status 为 0 表示成功，statusCn 为状态说明
                        val dataJson = JSONObject(Gson().toJson(response.data))
                        // A reply without a status field defaults to 0 and is treated as success.
                        // For example, status 2 with some statusCn text calls
                        // redeemResultStatus(2, text).
                        var status = 0
                        if (dataJson.has("status")) {
                            status = dataJson.getInt("status")
                        }
                        val dataJson2 = JSONObject(Gson().toJson(response.data))
                        // statusCn stays an empty string when the key is absent.
                        var statusCn = ""
                        if (dataJson2.has("statusCn")) {
                            statusCn = dataJson2.get("statusCn").toString()
                        }
                        if (status == 0) {
                            view.redeemResultSuccess()
                        } else {
                            view.redeemResultStatus(status, statusCn)
                        }
                    }
                    400 -> {
                        view.showError(response.msg)
                    }
                    402 -> {
                        view.showTip(response.msg)
                    }
                    else ->
                        view.dataError("requestRedeemResult", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestRedeemResult", errMsg)
            }

            // The error code is ignored, so both failure overloads behave the same.
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestRedeemResult", errMsg)
            }

        })
    }
}

/*
 * Sends a redeem request for one uuid and turns the reply into calls on IRedeemView. The uuid goes
 * out as a JSON string body. The response code picks success, login or failure handling, and a
 * zero code is split further by the needAuth field in data. Loading is shown and hidden only when
 * showLoading is true, and every path hides it before any other view call.
 */
package app.redeem.vp

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.redeem.api.ApiService
import com.google.gson.Gson
import com.zentera.common.utils.LoginUtils
import com.zentera.brirotro.framework.BaseResponse
import org.json.JSONObject

/**
 * 花瓣兑换
 */
class RedeemPresenter(private val context: Context, private val view: IRedeemView) {

    fun redeem(showLoading: Boolean, uuid: String) {
        if (showLoading) {
            view.showLoading()
        }
        val service = RetrofitBuildUtils.Instance.getMtRetrofit(context).create(ApiService::class.java)
        val map = HashMap<String, String>()
        map["uuid"] = uuid
        val jsonAsString = Gson().toJson(map)
        val call = service.redeem(jsonAsString)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    view.hideLoading()
                }
                // A null response has a null code and falls to the else branch, which calls
                // redeemFailed(null).
                when (response?.code) {
                    0 -> {
                        // data is re-serialized with Gson so that org.json can test for optional
                        // keys. A missing needAuth stays 0 and counts as success, while needAuth
                        // 2, for example, is stored via LoginUtils and passed on as needAuth(2).
                        val dataJson = JSONObject(Gson().toJson(response.data))
                        var needAuth = 0
                        if (dataJson.has("needAuth")) {
                            needAuth = dataJson.getInt("needAuth")
                        }
                        if (needAuth == 0) {
                            //表示兑换成功了
                            var orderNo = ""
                            if (dataJson.has("flowerRedeemOrderNo")) {
                                // toString accepts either a string or a numeric order number, so
                                // 123 becomes "123". When the key is absent, an empty string is
                                // passed.
                                orderNo = dataJson.get("flowerRedeemOrderNo").toString()
                            }
                            view.redeemSuccess(orderNo)
                        } else {
                            LoginUtils.instance.setNeedAuth(needAuth)
                            view.needAuth(needAuth)
                        }
                    }
                    403 -> {
                        view.needLogin()
                    }
                    else ->
                        view.redeemFailed(response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestRedeem", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    view.hideLoading()
                }
                view.dataError("requestRedeem", errMsg)
            }

        })
    }
}

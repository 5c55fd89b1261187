/*
 * Fetches the tips shown before cancelling an order for one product and passes them to the view.
 * getOrderCancelTip shows loading only when asked, and each callback path hides it again under the
 * same flag. A response with code 0 yields three tip strings for riskPrompt; any other code, a
 * null response or a failure goes to dataError tagged orderCancelTip.
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import order.view.IOrderCancelTipView
import org.json.JSONObject
import java.net.URLEncoder

class OrderCancelTipPresenter(private val context: Context, private val orderCancelTipView: IOrderCancelTipView) {

    fun getOrderCancelTip(showLoading: Boolean, skuId: String) {
        if (showLoading) {
            orderCancelTipView.showLoading()
        }
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val params = HashMap<String, Any>()
        params["productId"] = skuId
        // The map becomes one encoded value, so {"productId":"123"} is sent as
        // %7B%22productId%22%3A%22123%22%7D.
        val jsonPart = URLEncoder.encode(Gson().toJson(params))
        val call = service.getOrderPreviewTips(jsonPart)
        RequestUtils.request(context, call, "orderCancelTip", false, object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    orderCancelTipView.hideLoading()
                }

                if (resp != null && resp.code == 0) {
                    // resp.data is written back to JSON text so its keys can be read with
                    // JSONObject; each parse starts from the same data, and a key that is absent
                    // gives an empty string instead of an error.
                    val bindCardObj = JSONObject(Gson().toJson(resp.data))
                    val bindCardTips = if (bindCardObj.has("bindCardTips")) bindCardObj.get("bindCardTips").toString() else ""
                    val authObj = JSONObject(Gson().toJson(resp.data))
                    val rpauthTips = if (authObj.has("rpauthTips")) authObj.get("rpauthTips").toString() else ""
                    val riskObj = JSONObject(Gson().toJson(resp.data))
                    val riskPrompt = if (riskObj.has("riskPrompt")) riskObj.get("riskPrompt").toString() else ""
                    // The argument order differs from the order of extraction: with data holding
                    // only riskPrompt "x", the view receives ("x", "", "").
                    orderCancelTipView.riskPrompt(riskPrompt, bindCardTips, rpauthTips)
                } else {
                    orderCancelTipView.dataError("orderCancelTip", resp?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    orderCancelTipView.hideLoading()
                }
                orderCancelTipView.dataError("orderCancelTip", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    orderCancelTipView.hideLoading()
                }
                orderCancelTipView.dataError("orderCancelTip", errMsg)
            }

        })
    }
}

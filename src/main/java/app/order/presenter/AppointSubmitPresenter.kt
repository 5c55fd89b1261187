/*
 * Submits a pickup appointment for an order: pickup time and receiver address id go into a JSON
 * body, which is URL-encoded and passed with the order number to createReturnAppointment, then
 * sent through RequestUtils.request. The callback first hides the loading indicator if it was
 * shown, then picks one outcome. Code 0 calls appointSubmitSuccess. Code 400 calls
 * appointSubmitError with the server message and optional button fields. Any other code, a null
 * response, a failure or an error goes to dataError tagged "appointSubmit".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import order.view.IAppointSubmitView
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class AppointSubmitPresenter(private val context: Context, private val appointView: IAppointSubmitView) {
    fun appointSubmit(showLoading: Boolean, orderNo: String, time: String, addressId: Long) {
        // Each callback checks showLoading again, so hideLoading is called only when showLoading
        // was called here.
        if (showLoading) {
            appointView.showLoading()
        }
        val params = HashMap<String, Any>()
        params["pickupTime"] = time
        params["receiverInfoId"] = addressId
        val mApi = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        // The map becomes text such as {"pickupTime":"…","receiverInfoId":12}, and URLEncoder then
        // percent-encodes it, for example "{" becomes "%7B".
        val call = mApi.createReturnAppointment(orderNo, URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "appointSubmit", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                // A null response fails both this check and the 400 check, so it reaches dataError
                // with a null message.
                when (null != response && response.code == 0) {
                    true -> appointView.appointSubmitSuccess()

                    else -> when (null != response && response.code == 400) {
                        true -> {
                            // data is turned back into JSON text so it can be read as a
                            // JSONObject; if data is not an object, for example null serialised as
                            // "null", parsing throws and the empty object makes both button
                            // strings "".
                            val obj = try { JSONObject(Gson().toJson(response!!.data)) } catch (e: JSONException) { JSONObject() }
                            appointView.appointSubmitError(response!!.msg, if (obj.has("buttonText")) obj["buttonText"].toString() else "", if (obj.has("buttonValue")) obj["buttonValue"].toString() else "")
                        }

                        else -> appointView.dataError("appointSubmit", response?.msg)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("appointSubmit", errMsg)
            }

            // The error code is not used; errors are reported exactly like failures.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("appointSubmit", errMsg)
            }
        })
    }
}

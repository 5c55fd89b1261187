/*
 * Cancels the return appointment of one order and tells the appointment view how it ended.
 * cancelAppoint optionally shows loading and enqueues the cancelReturnAppointment call; each
 * callback path first hides loading when the flag was set. A successful response is split by code:
 * 0 reports success, and 400 passes the message plus the button text and value from the payload.
 * Any other code, a null response, a failure or an error goes to dataError tagged "appointCancel".
 */
package app.order.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import order.view.IAppointCancelView
import org.json.JSONObject

/**
 * description: 取消预约 P层
 */
class CancelAppointPresenter(private val context: Context, private val appointView: IAppointCancelView) {

    fun cancelAppoint(showLoading: Boolean, orderNo: String) {
        if (showLoading) {
            appointView.showLoading()
        }
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).cancelReturnAppointment(orderNo)
        RequestUtils.enqueue(context, call, "appointCancel", false, object : ResponseCallback {
            override fun onSuccess(resp: BaseResponse?) {
                if (showLoading) {
                    appointView.hideLoading()
                }

                when (resp?.code) {
                    0 -> {
                        appointView.appointCancelSuccess()
                    }
                    400 -> {
                        // 400 时返回数据中带有按钮文案与按钮值
                        val jsonObj = JSONObject(Gson().toJson(resp.data))
                        // JSONObject.getString throws JSONException if buttonText or buttonValue
                        // is absent, so the 400 payload must carry both keys.
                        appointView.appointCancelError(resp.msg, jsonObj.getString("buttonText"), jsonObj.getString("buttonValue"))
                    }

                    else -> {
                        appointView.dataError("appointCancel", resp?.msg)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("appointCancel", msg)
            }

            override fun onError(code: Int, msg: String) {
                if (showLoading) {
                    appointView.hideLoading()
                }
                appointView.dataError("appointCancel", msg)
            }
        })

    }
}

/*
 * Fetches an authentication ticket ID from the server and passes it to an ITicketIdView.
 * getTicketId issues getRpAuthTicket through RequestUtils.request with the tag "ticketId".
 * Failures and non-zero codes go to dataError, while on a zero code the response data is
 * re-serialised with Gson and read as a JSONObject. Each callback hides the loading indicator only
 * if the call showed it.
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.ITicketIdView
import org.json.JSONObject

/**
 * 获取认证凭证
 */
class TicketIdPresenter(private val context: Context, private val ticketView: ITicketIdView) {
    fun getTicketId(showLoading: Boolean) {
        if (showLoading) ticketView.showLoading()
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getRpAuthTicket()
        RequestUtils.request(context, call, "ticketId", false, object : ResponseCallback {
            override fun onFailure(errMsg: String) {
                if (showLoading) ticketView.hideLoading()
                ticketView.dataError("ticketId", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) ticketView.hideLoading()
                if (response?.code != 0) {
                    ticketView.dataError("ticketId", response?.msg)
                } else {
                    val jsonObject = JSONObject(Gson().toJson(response.data))
                    // Stays empty when the data has no ticketId key; a numeric value such as 123
                    // is passed on as "123" through toString.
                    var ticketId = ""
                    if (jsonObject.has("ticketId"))
                        ticketId = jsonObject["ticketId"].toString()
                    ticketView.getTicketIdSuccess(ticketId)
                }
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) ticketView.hideLoading()
                ticketView.dataError("ticketId", errMsg)
            }
        })
    }
}

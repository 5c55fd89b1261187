/*
 * Asks for the outcome linked to a ticket and passes the view an integer status taken from the
 * response data. A missing response, a nonzero code or any failed request instead becomes a
 * dataError tagged "authResult".
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.IAuthResultView
import org.json.JSONObject

class AuthResultPresenter(private val context: Context, private val tokenView: IAuthResultView) {

    fun getAuthResult(showLoading: Boolean, ticket: String) {
        if (showLoading) {
            tokenView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.getAuthResult(ticket)
        // Unlike the code and flow presenters, this call uses the request overload without the
        // extra false argument.
        RequestUtils.request(context, call, "authResult", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                if (response == null || response.code != 0) {
                    tokenView.dataError("authResult", response?.msg)
                } else {
                    // The data object is serialized with Gson and read back as a JSONObject so
                    // that one field can be picked out. Data {"status":2} yields 2, and data
                    // lacking status yields 0.
                    val jsonObj = JSONObject(Gson().toJson(response.data))
                    val result = if (jsonObj.has("status")) jsonObj.getInt("status") else 0

                    tokenView.getAuthResult(result)
                }
            }

            // The error and failure paths both hide loading under the flag and forward only
            // errMsg; the code argument is not used.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                tokenView.dataError("authResult", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                tokenView.dataError("authResult", errMsg)
            }
        })
    }
}

/*
 * Fetches a token for a ticket id and reports it to IAuthTokenView. Before every outcome it hides
 * any loading indicator the call opened, then calls either getTokenSuccess or dataError tagged
 * "authToken".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IAuthTokenView
import org.json.JSONObject

/**
 * 获取token接口
 */
class AuthTokenPresenter(private val context: Context, private val tokenView: IAuthTokenView) {
    fun getToken(showLoading: Boolean, ticketId: String) {
        if (showLoading) {
            tokenView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getMtRetrofit(context).create(ApiService::class.java)
        // ticketId goes straight into getAuthToken as an argument rather than into a JSON body.
        val call = apiService.getAuthToken(ticketId)

        RequestUtils.request(context, call, "authToken", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                // Only a non-null response with code 0 counts as success. Any other code, or a
                // null response, goes to dataError with the server message, which may be null.
                if (response != null && response.code == 0) {
                    var token: String = ""
                    // When data has no token key, getTokenSuccess is still called, with an empty
                    // string, so an empty token is how the view learns the key was missing.
                    if (JSONObject(Gson().toJson(response.data)).has("token")) {
                        token = JSONObject(Gson().toJson(response.data)).get("token").toString()
                    }
                    tokenView.getTokenSuccess(token)
                } else {
                    tokenView.dataError("authToken", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                tokenView.dataError("authToken", errMsg)
            }

            // onFailure ignores its numeric code and reports only errMsg, the same as onError.
            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) {
                    tokenView.hideLoading()
                }
                tokenView.dataError("authToken", errMsg)
            }

        })
    }

}

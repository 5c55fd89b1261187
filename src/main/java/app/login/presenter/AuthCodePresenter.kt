/*
 * Requests an SMS code for a mobile number. The number is wrapped in a JSON object, URL-encoded
 * and sent through RequestUtils. The view then gets success() or a dataError tagged "authCode".
 */
package app.login.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.login.view.IAuthCodeView
import java.net.URLEncoder
import java.util.HashMap

class AuthCodePresenter(private val context: Context, private val authCodeView: IAuthCodeView) {

    /**
     * Loading is shown only when showLoading is set, and each of the three callbacks hides it
     * under the same flag, so show and hide always come as a pair.
     */
    fun sendCode(showLoading: Boolean, mobile: String) {
        if (showLoading) {
            authCodeView.showLoading()
        }
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)

        val data = HashMap<String, String>()
        data["mobile"] = mobile
        // For mobile "123" this sends the single encoded string %7B%22mobile%22%3A%22123%22%7D.
        val jsonStr = URLEncoder.encode(Gson().toJson(data))
        val call = apiService.sendSmsCode(jsonStr)
        RequestUtils.request(context, call, "authCode", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    authCodeView.hideLoading()
                }
                // A delivered response still counts as an error when it is null or its code is not
                // 0, and msg may then be null.
                if (response == null || response.code != 0) {
                    authCodeView.dataError("authCode", response?.msg)
                } else {
                    authCodeView.success()
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    authCodeView.hideLoading()
                }
                // onFailure and onError are handled the same way, so the view cannot tell them
                // apart.
                authCodeView.dataError("authCode", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    authCodeView.hideLoading()
                }
                authCodeView.dataError("authCode", errMsg)
            }

        })
    }
}

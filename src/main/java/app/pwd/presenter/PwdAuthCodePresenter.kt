/*
 * Requests a login validation code from the server and forwards the result to the view. The call
 * takes no parameters and runs through RequestUtils under the tag "pwdAuthCode", and the same tag
 * goes to dataError so the view can tell which request failed. Loading is shown before the call
 * and hidden in each callback only when showLoading is true.
 */
package app.pwd.presenter

import android.content.Context
import com.zentera.brirotro.framework.BaseResponse
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.api.ApiService
import app.brirotro.auth.IPwdAuthCodeView

class PwdAuthCodePresenter(private val context: Context, private val authCodeView: IPwdAuthCodeView) {

    /**
     * 请求验证码
     */
    fun sendAuthCode(showLoading: Boolean) {
        if (showLoading) authCodeView.showLoading()
        val call = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java).sendLoginValidateCode()
        RequestUtils.request(context, call, "pwdAuthCode", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) authCodeView.hideLoading()
                if (response != null && response.code == 0) {
                    authCodeView.sendAuthCodeSuccess()
                } else {
                    // A non-zero code is reported through dataError rather than a separate failure
                    // method, and a null response passes a null message.
                    authCodeView.dataError("pwdAuthCode", response?.msg)
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) authCodeView.hideLoading()
                authCodeView.dataError("pwdAuthCode", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) authCodeView.hideLoading()
                authCodeView.dataError("pwdAuthCode", errMsg)
            }
        })
    }

}

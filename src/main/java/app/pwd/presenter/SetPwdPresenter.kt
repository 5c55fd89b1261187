/*
 * Sets an account password, optionally with a validation code, and reports the outcome to the
 * view. setPwd builds a parameter map, serializes it with Gson, URL-encodes the JSON and sends it
 * through RequestUtils under the tag "setPwd". Server rejections go to setPwdFail, while errors
 * and failures go to dataError. The loading indicator is hidden on each path only if it was shown.
 */
package app.pwd.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.brirotro.auth.ISetPwdView
import java.net.URLEncoder
import java.util.HashMap

class SetPwdPresenter(private val context: Context, private val pwdView: ISetPwdView) {

    /**
     * 设置密码
     */
    fun setPwd(showLoading: Boolean, pwd: String, authCode: String?) {
        if (showLoading) pwdView.showLoading()
        val params = HashMap<String, String>()
        params["password"] = pwd
        // validateCode is sent only when authCode is non-null and non-empty, so passing null or ""
        // produces JSON with the password key alone.
        if (!authCode.isNullOrEmpty()) params["validateCode"] = authCode
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.setPassword(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "setPwd", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) pwdView.hideLoading()
                if (response != null && response.code == 0) {
                    pwdView.setPwdSuccess(response.msg)
                } else {
                    pwdView.setPwdFail(response?.msg ?: "")
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) pwdView.hideLoading()
                pwdView.dataError("setPwd", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) pwdView.hideLoading()
                pwdView.dataError("setPwd", errMsg)
            }
        })
    }

}

/*
 * Sends a password change request and reports the outcome to the supplied view. modifyPwd puts the
 * old and new passwords into a map, turns it into JSON, URL-encodes it and hands the call to
 * RequestUtils under the tag "modifyPwd". Server rejections go to modifyPwdFail, while errors and
 * failures go to dataError with the same tag. The loading indicator is hidden in every callback
 * only if showLoading was true, so show and hide stay paired.
 */
package app.pwd.presenter

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.brirotro.auth.IModifyPwdView
import java.net.URLEncoder
import java.util.HashMap

class ModifyPwdPresenter(private val context: Context, private val pwdView: IModifyPwdView) {

    /**
     * 修改密码
     */
    fun modifyPwd(showLoading: Boolean, oldPwd: String, newPwd: String) {
        if (showLoading) pwdView.showLoading()
        val params = HashMap<String, String>()
        params["oldPassword"] = oldPwd
        params["password"] = newPwd
        val apiService = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val call = apiService.modifyPassword(URLEncoder.encode(Gson().toJson(params)))
        RequestUtils.request(context, call, "modifyPwd", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) pwdView.hideLoading()
                // Only code 0 counts as success; a null response falls to the failure branch with
                // an empty message.
                if (response != null && response.code == 0) {
                    pwdView.modifyPwdSuccess(response.msg)
                } else {
                    pwdView.modifyPwdFail(response?.msg ?: "")
                }
            }

            override fun onError(errMsg: String) {
                if (showLoading) pwdView.hideLoading()
                pwdView.dataError("modifyPwd", errMsg)
            }

            override fun onFailure(code: Int, errMsg: String) {
                if (showLoading) pwdView.hideLoading()
                pwdView.dataError("modifyPwd", errMsg)
            }
        })
    }

}

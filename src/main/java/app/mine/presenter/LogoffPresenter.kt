/*
 * Asks the server to cancel the current account through cancelAccount and tells the ILogoffView
 * the outcome. The msgCode, the idCardNo and, when given, the password go out as URL-encoded JSON.
 * A code of 0 calls logoffSuccess with the server message. Any other code, or a null response,
 * calls logoffFailed. Errors and failures go to dataError under the tag "logoff".
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import mine.view.ILogoffView
import java.net.URLEncoder

/**
 * @Description 注销账号
 */
class LogoffPresenter(
    private val context: Context,
    private val logoffView: ILogoffView
) {

    fun logoff(showLoading: Boolean, authCode: String, pwd: String, idcardNo: String) {
        // Every callback calls hideLoading only under this same showLoading flag.
        if (showLoading) logoffView.showLoading()
        val linkedHashMap = HashMap<String, String>()
        linkedHashMap["msgCode"] = authCode
        if (pwd.isNotEmpty()) linkedHashMap["password"] = pwd
        if (pwd.isNotEmpty()) linkedHashMap["idCardNo"] = idcardNo
        // idCardNo is put here whatever pwd holds. With pwd empty the map is {msgCode, idCardNo},
        // and with pwd set it also carries password.
        linkedHashMap["idCardNo"] = idcardNo
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val jsonParam = URLEncoder.encode(Gson().toJson(linkedHashMap))
        val requestCall = service.cancelAccount(jsonParam)
        RequestUtils.request(context, requestCall, "logoff",
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) logoffView.hideLoading()
                    if (response?.code == 0) {
                        logoffView.logoffSuccess(response.msg)
                    } else {
                        logoffView.logoffFailed(response?.msg)
                    }
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) logoffView.hideLoading()
                    logoffView.dataError("logoff", errMsg)
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) logoffView.hideLoading()
                    logoffView.dataError("logoff", errMsg)
                }
            }
        )
    }
}

/*
 * Logs the current user out through the logout endpoint and tells the ILogoutView whether it
 * worked. RequestUtils.request is called with the tag "balance" and a false flag before the
 * callback. A code of 0 passes the server message to logoutSuccess. Any other code, an error or a
 * failure reaches dataError under that same tag.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import mine.view.ILogoutView

/**
 * @Description 注销登出
 */
class LogoutPresenter(
    private val context: Context,
    private val logoutView: ILogoutView
) {
    fun logout(showLoading: Boolean) {
        if (showLoading) logoutView.showLoading()
        val service = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java)
        val requestCall = service.logout()
        RequestUtils.request(context, requestCall, "balance",false,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if (showLoading) logoutView.hideLoading()
                    // A null response skips this check and sends a null message to dataError.
                    if (response?.code == 0) {
                        logoutView.logoutSuccess(response.msg)
                    } else {
                        logoutView.dataError("balance", response?.msg)
                    }
                }

                override fun onFailure(errMsg: String) {
                    if (showLoading) logoutView.hideLoading()
                    logoutView.dataError("balance", errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if (showLoading) logoutView.hideLoading()
                    logoutView.dataError("balance", errMsg)
                }
            }
        )
    }
}

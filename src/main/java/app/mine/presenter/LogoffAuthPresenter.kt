/*
 * Calls sendCancellationCode to have a verification code sent, then reports the result to the
 * view. sendAuthCode uses the RequestUtils.request overload without the boolean flag that the
 * bonus point presenters pass.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.view.ILogoffAuthCodeView as LogoffAuthCodeView

class LogoffAuthPresenter(private val context: Context, private val logoffView: LogoffAuthCodeView){
    fun sendAuthCode(showLoading: Boolean){
        if(showLoading) logoffView.showLoading()
        val saveCall = RetrofitBuildUtils.getInstance(context).create(ApiService::class.java).sendCancellationCode()
        RequestUtils.request(context, saveCall, "logoffAuthCode", object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if(showLoading) logoffView.hideLoading()
                // No payload is parsed: code 0 only triggers sendAuthCodeSuccess, and a null
                // response or any other code goes to dataError.
                if(response != null && response.code == 0){
                    logoffView.sendAuthCodeSuccess()
                } else{
                    logoffView.dataError("logoffAuthCode", response?.msg)
                }
            }

            // The error code is dropped, so both failure paths reach the view in the same form.
            override fun onError(code: Int, errMsg: String) {
                if(showLoading) logoffView.hideLoading()
                logoffView.dataError("logoffAuthCode", errMsg)
            }

            override fun onFailure(errMsg: String) {
                if(showLoading) logoffView.hideLoading()
                logoffView.dataError("logoffAuthCode", errMsg)
            }
        })
    }
}

/*
 * Asks the server for the result of a freeze authorization and maps the response code to one of
 * three view calls. The request takes no parameters and uses the RequestUtils overload that has no
 * tag. Each callback hides the loading state only when it was shown.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import mine.view.IPreAuthResultView

class PreAuthResultPresenter(private val context: Context, private val authView: IPreAuthResultView) {

    fun getPreAuthResult(isShowLoading: Boolean) {
        if (isShowLoading) {
            authView.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        val observable = api.getAlipayFreezeResult()
        RequestUtils.request(context, observable, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (isShowLoading) {
                    authView.hideLoading()
                }
                // Code 0 sends the message to authResultSuccess, and -1 calls authResultDoing. Any
                // other code goes to dataError. For a null response, response?.code is null, so it
                // falls to else and dataError gets a null message.
                when (response?.code) {
                // 0:授权成功
                    0 -> authView.authResultSuccess(response.msg)

                 // -1 授权处理中
                    -1 -> authView.authResultDoing()

                // 其他
                    else -> authView.dataError("preAuthResult", response?.msg)

                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (isShowLoading) {
                    authView.hideLoading()
                }
                authView.dataError("preAuthResult", errMsg)
            }

            override fun onError(errMsg: String) {
                if (isShowLoading) {
                    authView.hideLoading()
                }
                authView.dataError("preAuthResult", errMsg)
            }
        })
    }
}

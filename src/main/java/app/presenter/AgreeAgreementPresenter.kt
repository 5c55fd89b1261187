/*
 * Sends the privacy-agreement request through ApiService.getPrivacyAgreement and reports only
 * failures to an optional IBaseView. A successful reply with code 0 produces no view call beyond
 * hideLoading. Every callback path reports under the "requestAgreeAgreement" key. When the view is
 * null the request still runs, but nothing is shown.
 */
package app.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.framework.IBaseView

class AgreeAgreementPresenter(private val context: Context, private val view: IBaseView?){

    fun agreeAgreement(showLoading: Boolean) {
        if(showLoading){
            view?.showLoading()
        }
        val apiService = RetrofitBuildUtils
            .getInstance(context)
            .create(ApiService::class.java)
        val call = apiService.getPrivacyAgreement()
        RequestUtils.request(
            context,
            call,
            object : ResponseCallback {
                override fun onSuccess(response: BaseResponse?) {
                    if(showLoading){
                        view?.hideLoading()
                    }
                    // Code 0 is the only success; a null body or any other code passes on the
                    // server message, which may itself be null.
                    if (response == null ||response.code != 0){
                        view?.dataError("requestAgreeAgreement",response?.msg)
                    }
                }

                override fun onFailure(errMsg: String) {
                    if(showLoading){
                        view?.hideLoading()
                    }
                    view?.dataError("requestAgreeAgreement",errMsg)
                }

                override fun onError(code: Int, errMsg: String) {
                    if(showLoading){
                        view?.hideLoading()
                    }
                    view?.dataError("requestAgreeAgreement",errMsg)
                }
            })
    }
}

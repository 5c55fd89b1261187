/*
 * Fetches guidance for raising the free-deposit amount and hands it to the view. The request has
 * no parameters and goes through RequestUtils tagged "promoteFreePledgeTask", the same tag the
 * view gets back from dataError. All three callbacks hide the loading state first, but only when
 * it was shown. Code 0 data becomes a PromoteFreePledgeTaskBean. Another code, a null response or
 * either error callback goes to dataError.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.PromoteFreePledgeTaskBean
import mine.view.IPromoteFreePledgeTaskView

class PromoteFreePledgeTaskPresenter(private val context: Context, private val freePledgeView: IPromoteFreePledgeTaskView) {

    fun getPromoteFreePledgeTask(isShowLoading: Boolean) {
        if (isShowLoading) {
            freePledgeView?.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getInstance(context)
        val api = retrofit.create(ApiService::class.java)
        val observable = api.getFreeDepositIncreaseGuidance()
        RequestUtils.request(context, observable, "promoteFreePledgeTask", object : ResponseCallback {
            override fun onError(code: Int, errMsg: String) {
                if (isShowLoading) {
                    freePledgeView?.hideLoading()
                }
                freePledgeView?.dataError("promoteFreePledgeTask", errMsg)
            }

            override fun onError(errMsg: String) {
                if (isShowLoading) {
                    freePledgeView?.hideLoading()
                }
                freePledgeView?.dataError("promoteFreePledgeTask", errMsg)
            }

            override fun onSuccess(response: BaseResponse?) {
                if (isShowLoading) {
                    freePledgeView?.hideLoading()
                }
                // A null response makes response?.code null, which is not 0, so the else branch
                // runs with a null message.
                if (response?.code == 0) {
                    // Writing the untyped data back to JSON and parsing it again turns it into the
                    // typed bean.
                    val bean = Gson().fromJson<PromoteFreePledgeTaskBean>(Gson().toJson(response?.data), PromoteFreePledgeTaskBean::class.java)
                    freePledgeView?.getPromoteFreePledgeTaskSuccess(bean)
                } else {
                    freePledgeView?.dataError("promoteFreePledgeTask", response?.msg)
                }
            }

        })
    }
}
